/*
 * Resolves a free-text community name and property-type group to a standard Community held in
 * shared static maps. addCommunity indexes each community under type-prefixed keys, once by its
 * name without middle dots and once by a name shortened with trimUnneedInfo. mappingCommunity
 * rewrites the input through reviseMap, which initReviseCommunity fills on a background thread,
 * and loads the maps from EngineManager when they are empty. It then tries exact keys, then
 * userCache, then the most similar shortened name. mappingPlate does a cached best-similarity
 * search over every town's plates.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.http.HttpResult;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 小区映射
 *
 */
public class CommunityMapper {

	/**
	 * Applied with replaceAll in list order; the first entry is the blank-character regex, and 公寓楼
	 * and 宿舍楼 precede 公寓 and 宿舍 so the longer forms are removed whole.
	 */
	private static List<String> ignoreWords = new LinkedList<>();
	private static List<String> ignorePartWords = new LinkedList<>();
	
	public static Map<String,String> reviseMap = new ConcurrentHashMap<>();
	public static Map<String,Community> userCache = new ConcurrentHashMap<>();
	/**
	 * Keyed by one type-group character plus a semicolon and the name without middle dots;
	 * communities with an empty type group are keyed by the bare name.
	 */
	public static Map<String,Community> standCommunityMap = new ConcurrentHashMap<String,Community>();
	public static Map<String,Community> middleCommunityMap = new ConcurrentHashMap<String,Community>();
	
	static{
			
		ignoreWords.add(MapperConstants.EMPTY_CHARS);
		ignoreWords.add("小区");
		ignoreWords.add("家园");
		ignoreWords.add("公寓楼");
		ignoreWords.add("公寓");
		ignoreWords.add("宿舍楼");
		ignoreWords.add("宿舍");
		ignoreWords.add("别墅");
		ignoreWords.add("广场");
		ignoreWords.add("花园");
		ignoreWords.add("大街");
		ignoreWords.add("社区");
		ignoreWords.add("胡同");
		ignoreWords.add("大厦");
		ignoreWords.add("中心");
		ignoreWords.add("干休所");
		ignoreWords.add("写字楼");
		ignoreWords.add("号院");

		ignorePartWords.add("区");
		ignorePartWords.add("楼");
		ignorePartWords.add("街");
		ignorePartWords.add("期");
		ignorePartWords.add("路");
		ignorePartWords.add("里");
	}
	
	/**
	 * The length check runs before each removal, so names shorter than 4 characters keep their
	 * words. E.g. 阳光花园3期 (6 characters) loses 花园 to become 阳光3期, then the 期 after 3 is removed,
	 * giving 阳光3, and the remaining checks stop at 3 characters.
	 */
	public static String trimUnneedInfo(String input){
		for (int i = 0; i < ignoreWords.size(); i++) {
			if(input.length()<4){
				break;
			}
			input = input.replaceAll(ignoreWords.get(i), "");
		}
		
		//加强对数字小区号的匹配
		String perfix = "([1-9一二三四五六七八九东西南北])";
		for (int i = 0; i < ignorePartWords.size(); i++) {
			if(input.length()<4){
				break;
			}
			String regex = perfix + ignorePartWords.get(i);
			String[] extracts = StringUtils.extract(input, regex);
			if(extracts!=null&&extracts.length>0){
				String last = extracts[extracts.length-1];
				//存在列表中的最后一个数字，去掉后面的小区后缀
				//如永嘉7区，去掉后变成永嘉7，系统还可以通过算法匹配，以期提高匹配率
				int lastIndexOf = input.lastIndexOf(last);
				input = replaceFrom(input, lastIndexOf, ignorePartWords.get(i), "");
			}
		}
		return input;
	}
	
	/**
	 * 从指定的位置开始替换后续的的字符串
	 */
	private static String replaceFrom(String input,int start, String str1,String str2){
		String afterStr = input.substring(start);
		afterStr = afterStr.replaceAll(str1, str2);
		
		String retStr = input.substring(0, start)+afterStr;
		return retStr;
	}
	
	private static String[] getPrefix(Community community){ 
		String proTypeGroup = community.getProTypeGroup();
		if(!StringUtils.isEmpty(proTypeGroup)){
			int length = proTypeGroup.length();
			String[] values = new String[length];
			for (int i = 0; i < length; i++) {
				values[i] = proTypeGroup.substring(i,i+1)+";";
			}
			return values;
		}
		return new String[]{""};
	}
	
	/**
	 * 对用户输入的数据进行系统的修订
	 */
	private static String reviseCommunity(String communityName, PropertyTypeGroup proType){
		//进行系统修订
		for (Map.Entry<String,String> entry : reviseMap.entrySet()) {
			// Each rule key is tested against the name and against name_typeValue, so a key ending
			// in _value applies to one type only; a hit returns the replacement as the whole new
			// name.
			if(communityName.contains(entry.getKey())){
				return entry.getValue();
			}
			if((communityName+"_"+proType.getValue()).contains(entry.getKey())){
				return entry.getValue();
			}
		}
		return communityName;
	}
	
	public static void putRevise(String revise){
		if(StringUtils.isEmpty(revise)){
			return;
		}
		// Lines without exactly one --> separator are ignored; U+FEFF is stripped from both sides.
		String[] entry = revise.split("-->");
		if(entry.length==2){
			reviseMap.put(trim(entry[0]), trim(entry[1]));
		}
	}
	
	private static String trim(String value){
		return value.replaceAll("\uFEFF", "");
	}
	
	public static void initReviseCommunity(final String owner, final String reviseUrl) throws IHosException{
		
		// Returns at once; lookups made before the download finishes see only the rules loaded so
		// far, and any failure is reported to ServiceContext instead of reaching the caller.
		Thread execThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				HttpClient client = new HttpClient();
				try {
					HttpResult result = client.doGet(reviseUrl,200);
					String content = result.getContent();
					if(!StringUtils.isEmpty(content)){
						String[] revises = content.split("\r\n");
						for (String revise : revises) {
							putRevise(revise);
						}
					}
				} catch (Exception e) {
					ServiceContext.report(owner, IHosModule.CORE, e);
				}
			}
		}, "reviseCommunityInitThread");
		execThread.start();	
	}
	
	/**
	 * 获取当前区域、项目类型下的候选匹配项
	 */
	private static String[] getPropertyMappingCommunity(
			String communityName, PropertyTypeGroup proType) {
		// HOUSE uses 小区 as its title. E.g. 阳光小区 yields 阳光小区 and 阳光, while 阳光 yields 阳光 and 阳光小区.
		String title = proType==PropertyTypeGroup.HOUSE?"小区":proType.getTitle();
		if(communityName.endsWith(title)){
			int endIndex = communityName.length()-title.length();
			String prefix = communityName.substring(0, endIndex);
			return new String[]{communityName,prefix};
		}else{
			return new String[]{communityName,communityName+title};
		}
	}
	
	
	
	public static void addCommunity(Community community){
		String commName = community.getName();
		String trimName = commName.replaceAll("·", "");		
		for(String pre : getPrefix(community)){
			standCommunityMap.put((pre+trimName), community);
			middleCommunityMap.put(pre + trimUnneedInfo(commName), community);
		}
	}
	
	/**
	 * 小区匹配算法
	 */
	public static Community mappingCommunity(String communityName, PropertyTypeGroup proType) throws IHosException{

		communityName = reviseCommunity(communityName, proType);
		
		String proTypeGroupValue = String.valueOf(proType.getValue());
		// Filled lazily on first use; if EngineManager supplies no communities, every call throws
		// IHosException.
		if(standCommunityMap.isEmpty()){
			for (Community community : EngineManager.getCommunities()) {
				addCommunity(community);
			}
		}
		if(standCommunityMap.isEmpty()){
			throw new IHosException("系统异常，没有加载标准数据"); 
		}
		
		//匹配标准名称，包括：输入、输入+后缀、去掉后缀的输入
		for (String pmcn : getPropertyMappingCommunity(communityName,proType)) {
			pmcn = pmcn.replaceAll("·", "");
			// The typed key is tried first, then the bare key, which only communities with an
			// empty type group receive.
			String commKey = proTypeGroupValue+";"+pmcn;
			if(standCommunityMap.containsKey(commKey)){
				Community community = standCommunityMap.get(commKey);
				return community;
			}
			if(standCommunityMap.containsKey(pmcn)){
				Community community = standCommunityMap.get(pmcn);
				return community;
			}
		}
		
		//精确匹配内置缓存
		String inputName = trimUnneedInfo(communityName);
		String cacheKey = proTypeGroupValue + ";" + inputName;
		if(userCache.containsKey(cacheKey)){
			return userCache.get(cacheKey);
		}
		
		//按相似度查找同类型下最匹配的小区
		Community mostLikeCommunity = null;
		double likeRation = 0.0;
		for (Map.Entry<String, Community> entry : middleCommunityMap.entrySet()) {
			Community community = entry.getValue();
			String proGroup = community.getProTypeGroup();
			// Only communities with no type group, or whose group contains the requested value,
			// are scored. Strict greater-than keeps the first best entry on ties, and a score of 0
			// never wins, so null means nothing scored above 0.
			if(StringUtils.isEmpty(proGroup) || proGroup.contains(proTypeGroupValue)){
				double matchRation = compareMath(entry.getKey(), inputName);
				if(matchRation > likeRation){
					likeRation = matchRation;
					mostLikeCommunity = community;
				}
			}
		}
		//将匹配的结果缓存起来，防止多次匹配。ConcurrentHashMap不接受空值
		if(mostLikeCommunity != null){
			userCache.put(cacheKey, mostLikeCommunity);
		}
		return mostLikeCommunity;
	}
	
	public static Community mappingCommunity(String communityName, PropertyType proType) throws IHosException{
		return mappingCommunity(communityName, proType.getGroup());
	}
	
	//计算比较不同的小区字符串的相似度，忽略键中的项目类型前缀
	private static double compareMath(String sv, String tv) {
		// Drops a key's one-character type prefix and semicolon, e.g. a;阳光3 becomes 阳光3, so only
		// names are compared.
		if(sv.indexOf(";")==1){
			sv = sv.substring(2);
		}
		return StringUtils.getSimilarity(sv, tv);
	}

	private static Map<String,Plate> plateCache = Collections.synchronizedMap(new HashMap<String,Plate>());
	public static Plate mappingPlate(String plateName){
		Town[] towns = EngineManager.getTowns();
		Plate mosteLikePlate = null;
		// Starting below zero lets a plate scoring 0 still be chosen, unlike the community search,
		// which starts at 0.
		double likeRation = -1; 
		//去掉空白字符
		String inputName = plateName.replaceAll(MapperConstants.EMPTY_CHARS, "");
		mosteLikePlate = plateCache.get(inputName);
		if(mosteLikePlate!=null){
			return mosteLikePlate;
		}
		for (Town town : towns) {
			Plate[] plates = EngineManager.getPlates(town.getId());
			for (Plate plate : plates) {
				
				String trimName = plate.getName().trim();
				double matchRation = StringUtils.getSimilarity(trimName, inputName);
				if(likeRation < matchRation){
					likeRation = matchRation;
					mosteLikePlate = plate;
				}
			}
		}
		plateCache.put(inputName, mosteLikePlate);
		return mosteLikePlate;
	}
}
