/*
 * Loads per-company description templates from text resources beside this class and serves them,
 * along with per-company title prefixes, through static lookups. The static block runs once at
 * class initialization. For each company id it reads a template file, pairs it with a map of
 * default variable values in a DynamicDescTemplate, and stores it in descTplCache under the id
 * plus "_SALE" or "_RENT". It also fills supportCompanies and titleTplFixPrefixCache. Description
 * lookups key on the HouseType enum name, while title lookups key on HouseType.getValue(), so the
 * two caches use different key suffixes. All state is public, mutable and static, and no method
 * here adds to it after initialization.
 */
package com.syrolor.ihos.house.extprocess;

import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.util.CharSet;
import com.syrolor.util.FileUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UdefDynamicTplManager {
	/**
	 * Keys are a company id, "_", and HouseType.name(), for example "110019_RENT". A key may share
	 * its value object with another key, as 110003 does for sale and rent.
	 */
	public static Map<String,DynamicDescTemplate> descTplCache = new HashMap<String,DynamicDescTemplate>();
	/**
	 * Read only by getTitleFixPrefix. A value may be an empty string, which that method returns as
	 * a match instead of falling through.
	 */
	public static Map<String,String> titleTplFixPrefixCache = new HashMap<String,String>();
	/**
	 * Receives, in registration order, each company id that gets descTplCache entries in the
	 * static block. No method in this class reads it.
	 */
	public static List<String> supportCompanies = new LinkedList<String>();
	
	static{
		// A single try covers every registration step. If any read or put throws, every entry
		// after that point is never added, the class still initializes, and lookups for those ids
		// behave as if the company had no template.
		try{
			String century21_axrd_id = "110019";
			supportCompanies.add(century21_axrd_id);
			String fileName = "21CENTURY_AXRD_SALE.txt";
			// A relative resource name resolves inside this class's package directory on the class
			// path, so the .txt files must be packaged alongside the class.
			InputStream is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String centery21_sale_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			// The default values are keyed by variable name. getDefaultVariable later reads them
			// back through getDefaultPartValue on the template.
			Map<String,String> defaultVariables = new HashMap<String,String>();
			defaultVariables.put("房屋状况", "小区绿化率高，房子采光特别好 ，业主在装修方面业主很用心，全部民水民电，为您最大限度的节约成本 ，超低价位，看房随时。");
			defaultVariables.put("价格优势", "小区的地理位置很好，从居住、投资角度来说都非常的适合。");
			defaultVariables.put("周边配套", "娱乐休闲场所，超市、学校，便利店、银行一应俱全。");
			defaultVariables.put("交通便利", "300米内有多路公交站台，到地铁也很快，四通八达，非常便利。");
			defaultVariables.put("学校教育", "附近有双语幼儿园，从小学到初中，上学都方便。");
			defaultVariables.put("其他信息", "我们专业、专注、专心为您提供放心、省心的房地产交易一站式服务。");
			defaultVariables.put("姓名", "xxx");
			defaultVariables.put("从业年限", "3");
			defaultVariables.put("门店名称", "xxx");
			defaultVariables.put("主营小区", "xxx");
			defaultVariables.put("联系电话", "XXX-XXXX-XXXX");
			// The template text and its defaults travel together in one object, and that object is
			// what the cache stores.
			DynamicDescTemplate dynamicDescTemplate = new DynamicDescTemplate(centery21_sale_html,defaultVariables);
			
			// The key must be built as id + "_" + HouseType.name() to match the key that
			// getDefaultDescHtml and getDynamicDescTemplate build.
			descTplCache.put(century21_axrd_id+"_SALE", dynamicDescTemplate);
			
			fileName = "21CENTURY_AXRD_RENT.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String centery21_rent_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			// A new map is created instead of clearing the previous one, because the previous map
			// was handed to the template already built and stays in use there.
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("房屋状况", "小区绿化率高，房子采光特别好 ，业主在装修方面业主很用心，居住方便，配套设施齐全 ，超低价位，看房随时。");
			defaultVariables.put("周边配套", "娱乐休闲场所，超市、学校，便利店、银行一应俱全。");
			defaultVariables.put("交通便利", "300米内有多路公交站台，到地铁也很快，四通八达，非常便利。");
			defaultVariables.put("其他信息", "我们专业、专注、专心为您提供放心、省心的房地产交易一站式服务。");
			defaultVariables.put("姓名", "xxx");
			defaultVariables.put("从业年限", "3");
			defaultVariables.put("门店名称", "xxx");
			defaultVariables.put("主营小区", "xxx");
			defaultVariables.put("联系电话", "XXX-XXXX-XXXX");
			dynamicDescTemplate = new DynamicDescTemplate(centery21_rent_html,defaultVariables);
			
			descTplCache.put(century21_axrd_id+"_RENT", dynamicDescTemplate);
			String xinzun_id = "110003";
			fileName = "XINZUN.txt";
			supportCompanies.add(xinzun_id);
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String xinzun_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("版块", "回龙观");
			// Only the one default variable is set, and this single template object serves both
			// house types below.
			dynamicDescTemplate = new DynamicDescTemplate(xinzun_html,defaultVariables);
			
			descTplCache.put(xinzun_id+"_RENT", dynamicDescTemplate);
			// Both keys point to the same instance, so any change to its state shows up for sale
			// and rent alike.
			descTplCache.put(xinzun_id+"_SALE", dynamicDescTemplate);
			
			String wiwjId = "110002";
			fileName = "5i5j_sale.txt";
			supportCompanies.add(wiwjId);
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String wiwj_sale_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("门店名称", "XXX");
			defaultVariables.put("内部编号", "XXXXXXX");
			defaultVariables.put("联系电话", "XXXXXXXXXXX");
			dynamicDescTemplate = new DynamicDescTemplate(wiwj_sale_html,defaultVariables);
			
			// Each template is cached right after it is built, before the next file is read. An
			// exception on a later file therefore leaves this entry in place.
			descTplCache.put(wiwjId+"_SALE", dynamicDescTemplate);
			
			fileName = "5i5j_rent.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String wiwj_rent_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("门店名称", "XXX");
			defaultVariables.put("内部编号", "XXXXXXX");
			defaultVariables.put("联系电话", "XXXXXXXXXXX");
			dynamicDescTemplate = new DynamicDescTemplate(wiwj_rent_html,defaultVariables);
			
			descTplCache.put(wiwjId+"_RENT", dynamicDescTemplate);
			
			// sale and rent share the same template file
			String homelink_id = "110001";
			supportCompanies.add(homelink_id);
			// The existing comment says sale and rent share this file, but it is read twice below.
			// Each key gets its own DynamicDescTemplate and its own defaults map, unlike the
			// shared instance used for 110003.
			fileName = "homelink.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String homelink_sale_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("联系电话", "XXXXXXXXXXX");
			dynamicDescTemplate = new DynamicDescTemplate(homelink_sale_html,defaultVariables);
			
			descTplCache.put(homelink_id+"_SALE", dynamicDescTemplate);
			
			fileName = "homelink.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String homelink_rent_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("联系电话", "XXXXXXXXXXX");
			dynamicDescTemplate = new DynamicDescTemplate(homelink_rent_html,defaultVariables);
			
			descTplCache.put(homelink_id+"_RENT", dynamicDescTemplate);
			
			String zyht_id = "110010";
			supportCompanies.add(zyht_id);
			fileName = "ZYHT_SALE.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String zyht_sale_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("联系电话", "XXXXXXXXXXX");
			dynamicDescTemplate = new DynamicDescTemplate(zyht_sale_html,defaultVariables);
			
			descTplCache.put(zyht_id+"_SALE", dynamicDescTemplate);
			
			fileName = "ZYHT_RENT.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String zyht_rent_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("联系电话", "XXXXXXXXXXX");
			dynamicDescTemplate = new DynamicDescTemplate(zyht_rent_html,defaultVariables);
			
			descTplCache.put(zyht_id+"_RENT", dynamicDescTemplate);
			
			String wzqh_id = "110797";
			supportCompanies.add(wzqh_id);
			fileName = "WZQH_SALE.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String wzqh_sale_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("联系电话", "XXXXXXXXXXX");
			dynamicDescTemplate = new DynamicDescTemplate(wzqh_sale_html,defaultVariables);
			
			descTplCache.put(wzqh_id+"_SALE", dynamicDescTemplate);
			
			fileName = "WZQH_RENT.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String wzqh_rent_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("联系电话", "XXXXXXXXXXX");
			dynamicDescTemplate = new DynamicDescTemplate(wzqh_rent_html,defaultVariables);
			
			descTplCache.put(wzqh_id+"_RENT", dynamicDescTemplate);
			
			// This id is seven digits long. Keys are plain string concatenations, so a lookup must
			// pass the id exactly as written here.
			String jiayedc_id = "1101002";
			supportCompanies.add(jiayedc_id);
			fileName = "JIAYE_SALE.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String jiaye_sale_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("联系电话", "XXXXXXXXXXX");
			dynamicDescTemplate = new DynamicDescTemplate(jiaye_sale_html,defaultVariables);
			
			descTplCache.put(jiayedc_id+"_SALE", dynamicDescTemplate);
			
			fileName = "JIAYE_RENT.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String jiaye_rent_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("联系电话", "XXXXXXXXXXX");
			dynamicDescTemplate = new DynamicDescTemplate(jiaye_rent_html,defaultVariables);
			
			descTplCache.put(jiayedc_id+"_RENT", dynamicDescTemplate);
			
			
			String houze_id = "110838";
			supportCompanies.add(houze_id);
			fileName = "HOUZE.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String houze_sale_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("联系电话", "XXXXXXXXXXX");
			dynamicDescTemplate = new DynamicDescTemplate(houze_sale_html,defaultVariables);
			
			descTplCache.put(houze_id+"_SALE", dynamicDescTemplate);
			
			// As with the earlier shared file, the same resource is read a second time, giving the
			// RENT key a separate template object.
			fileName = "HOUZE.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String houze_rent_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("联系电话", "XXXXXXXXXXX");
			dynamicDescTemplate = new DynamicDescTemplate(houze_rent_html,defaultVariables);
			
			descTplCache.put(houze_id+"_RENT", dynamicDescTemplate);
			
			String ztzd_id = "110009";
			supportCompanies.add(ztzd_id);
			fileName = "ZTZD.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String ztzd_sale_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			// No defaults are supplied, so getDefaultVariable for this company finds no preset
			// values in the map.
			dynamicDescTemplate = new DynamicDescTemplate(ztzd_sale_html,defaultVariables);
			
			descTplCache.put(ztzd_id+"_SALE", dynamicDescTemplate);
			
			fileName = "ZTZD.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String ztzd_rent_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			dynamicDescTemplate = new DynamicDescTemplate(ztzd_rent_html,defaultVariables);
			
			descTplCache.put(ztzd_id+"_RENT", dynamicDescTemplate);
			
			// The id is added to supportCompanies after the file name is set, but before the read.
			// If this read fails, the id is listed even though it has no template.
			String xinqicheng_id = "1101025";
			fileName = "XQC_SALE.txt";
			supportCompanies.add(xinqicheng_id);
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String xqc_sale_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("门店名称", "XXX");
			dynamicDescTemplate = new DynamicDescTemplate(xqc_sale_html,defaultVariables);
			
			descTplCache.put(xinqicheng_id+"_SALE", dynamicDescTemplate);
			
			fileName = "XQC_RENT.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String xqc_rent_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("门店名称", "XXX");
			dynamicDescTemplate = new DynamicDescTemplate(xqc_rent_html,defaultVariables);
			
			descTplCache.put(xinqicheng_id+"_RENT", dynamicDescTemplate);
			
			String hongcheng_id = "110821";
			fileName = "HCDC_SALE.txt";
			supportCompanies.add(hongcheng_id);
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String hongcheng_sale_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("门店名称", "XXX");
			dynamicDescTemplate = new DynamicDescTemplate(hongcheng_sale_html,defaultVariables);
			
			descTplCache.put(hongcheng_id+"_SALE", dynamicDescTemplate);
			
			// This is the last template registration in the block. A failure here still leaves
			// every earlier description entry cached, but skips all the title prefixes below.
			fileName = "HCDC_RENT.txt";
			is = UdefDynamicTplManager.class.getResourceAsStream(fileName);
			String hongcheng_rent_html = FileUtil.readStreamContent(is, CharSet.UTF8);
			defaultVariables = new HashMap<String,String>();
			defaultVariables.put("姓名", "XXX");
			defaultVariables.put("门店名称", "XXX");
			dynamicDescTemplate = new DynamicDescTemplate(hongcheng_rent_html,defaultVariables);
			
			descTplCache.put(hongcheng_id+"_RENT", dynamicDescTemplate);
			
			
			
			
			// keys are a company id, or a company id plus "_" and the house type value
			titleTplFixPrefixCache.put("110001", "【链家房源，如你所见】");
			// Company-only keys like this one match for any house type, provided no type-specific
			// key exists for that company.
			titleTplFixPrefixCache.put("110004", "《中原真实房》");
			titleTplFixPrefixCache.put("110019", "【21世纪官方推荐】");
			// Several ids can map to the same prefix text. Values are independent strings, so
			// changing one key affects no other.
			titleTplFixPrefixCache.put("110021", "【21世纪官方推荐】");
			titleTplFixPrefixCache.put("110003", "【鑫尊主推优质房源】");
			titleTplFixPrefixCache.put("110797", "【万紫千红真房源，真价格】");
			titleTplFixPrefixCache.put("110821", "【鸿诚地产真房源】");
			titleTplFixPrefixCache.put("1101079", "《百姓梦●万豪心》");
			titleTplFixPrefixCache.put("1101081", "【梦洁地产 家的方向】");
			titleTplFixPrefixCache.put("110346", "【金色时光佣金1%】");
			titleTplFixPrefixCache.put("1101075", "【恒瑞地产】");
			titleTplFixPrefixCache.put("1101177", "【垠坤低价推荐】");
			titleTplFixPrefixCache.put("110014", "【房通网-思源地产】");
			titleTplFixPrefixCache.put("110523", "【房通网-思源地产】");
			titleTplFixPrefixCache.put("110972", "【家思家】");
			titleTplFixPrefixCache.put("1101275", "【易房房产 优房推荐】");
			titleTplFixPrefixCache.put("1101259", "【21世纪】");
			titleTplFixPrefixCache.put("1101371", "【北京苏富比】");
			titleTplFixPrefixCache.put("110096", "《晨建顺热销房源》");
			titleTplFixPrefixCache.put("1101303", "《中远信和★精品房》");
			titleTplFixPrefixCache.put("1101355", "【Q房网，找房子】");
			// For company 1101363, a house type whose getValue() is 1 yields this text. A value of
			// 2 yields the empty string on the next line. No company-only key exists for this id,
			// so any other type yields "".
			titleTplFixPrefixCache.put("1101363_1", "中介费只收0.5%");
			titleTplFixPrefixCache.put("1101363_2", "");
			titleTplFixPrefixCache.put("1101284_1", "【爱屋吉屋 高效买房】");
		}catch(Exception ex){
			// The exception is only printed and swallowed. Nothing rethrows it, so callers cannot
			// tell from this class that initialization was partial.
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Builds the key from the user's company id and the house type's enum name. For company
	 * "110019" and a RENT house, the key is "110019_RENT". The matching template renders with the
	 * user and house. There is no fallback company here: an unknown key gives "". The house type
	 * must be non-null, because name() is called on it.
	 */
	public static String getDefaultDescHtml(HouseModel houseModel,UserModel userModel){
		String companyId = userModel.getCompanyId();
		String houseType = houseModel.getHouseType().name();
		String cacheKey = companyId+"_"+houseType;
		DynamicDescTemplate temp = descTplCache.get(cacheKey);
		if(temp != null){
			return temp.getDefaultTemplateHtml(userModel,houseModel);
		}else{
			return "";
		}
	}
	
	// falls back to the 110019 template when the company has none
	private static DynamicDescTemplate getDynamicDescTemplate(String companyId,HouseType houseType){
		// The key uses name(), the same convention as the static block and getDefaultDescHtml.
		DynamicDescTemplate dynamicDescTemplate = descTplCache.get(companyId + "_" +houseType.name());
		if(dynamicDescTemplate == null){
			dynamicDescTemplate = descTplCache.get("110019" + "_" +houseType.name());
		}
		
		// This can still be null if neither key exists, for example when the static block stopped
		// before the 110019 entries were added.
		return dynamicDescTemplate;
	}
	
	/**
	 * The template is dereferenced without a check, so the lookup must find a template, either the
	 * company's own or the 110019 fallback. Otherwise this throws NullPointerException.
	 */
	public static String getDefaultVariable(String companyId,HouseType houseType,String varName){
		DynamicDescTemplate dynamicDescTemplate = getDynamicDescTemplate(companyId,houseType);
		return dynamicDescTemplate.getDefaultPartValue(varName);
	}
	
	
	/**
	 * Looks up in two stages, from most to least specific. First it tries companyId + "_" +
	 * getValue(), then companyId alone, and finally returns "". For example, "1101284" with a type
	 * whose value is 1 hits "1101284_1". "110001" with any type misses the suffixed key and falls
	 * back to the "110001" entry.
	 */
	public static String getTitleFixPrefix(String companyId,HouseType houseType){
		if(houseType != null){
			String key = companyId + "_" + houseType.getValue();
			String titlePrefix = titleTplFixPrefixCache.get(key);
			// A non-null match returns immediately, even when it is an empty string, so a stored
			// "" blocks the company-only fallback.
			if(titlePrefix != null) return titlePrefix;
		}
		
		String titlePrefix = titleTplFixPrefixCache.get(companyId);
		
		return titlePrefix == null ? "" : titlePrefix;
	}
	
	/**
	 * The house type is fixed to SALE, so only SALE-specific keys are tried before the
	 * company-only key.
	 */
	public static String getTitleFixPrefix(String companyId){
		return getTitleFixPrefix(companyId,HouseType.SALE);
	}

	/**
	 * Manual demo: builds a user for company 110019 and a RENT house, then prints the default
	 * description. Referencing the class first runs the static block, so a missing resource shows
	 * up here as a printed stack trace followed by an empty line.
	 */
	public static void main(String[] args) {
		UserModel uModel = new UserModel();
		uModel.setShopName("通洲店");
		uModel.setName("张三");
		uModel.setMobile("13800000000");
		uModel.setCompanyId("110019");
		HouseModel hModel = new HouseModel(HouseType.RENT);
		System.out.println(getDefaultDescHtml(hModel,uModel));
	}

}
