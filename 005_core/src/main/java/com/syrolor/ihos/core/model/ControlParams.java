/*
 * Keeps only the input entries whose keys start with "control" and turns them into typed settings
 * with defaults. getParam is the single lookup: a missing or empty value yields the default. Most
 * getters read the map on every call; the per-site account limits and the last-clean map are
 * parsed once and kept, so later setParams calls do not reach them.
 */
package com.syrolor.ihos.core.model;

import com.syrolor.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 远程控制参数模型
 */
public class ControlParams {
	
	private Map<String, String> datas = new HashMap<String, String>();
	
	public Map<String, String> getDatas() {
		return datas;
	}
	
	public ControlParams(Map<String,String> inputParams){
		setParams(inputParams);
	}
	
	/**
	 * Repeated calls merge: matching keys are overwritten, and earlier entries stay.
	 */
	public void setParams(Map<String,String> inputParams){
		if(inputParams != null){
			Set<Map.Entry<String,String>> items = inputParams.entrySet();
			for(Map.Entry<String,String> item : items){
				if(item.getKey().startsWith("control")){
					this.getDatas().put(item.getKey(), item.getValue());
				}				
			}
		}		
	}
	
	public Map<String,String> getAllParams(){
		return this.getDatas();
	}
	
	/**
	 * 获取指定参数配置的值，如果值为空，则获取默认值
	 */
	public String getParam(String name,String defaultVal){
		String val = (String) this.getDatas().get(name);		
		if(StringUtils.isEmpty(val)){
			val = new String(defaultVal);
		}
		return val;
	}
	
	/**
	 * 获取指定参数配置的值，如果值为空，则获取默认值
	 */
	public int getParam(String name,int defaultVal){		
		String sval = (String) this.getDatas().get(name);		
		int val = 0;
		if(StringUtils.isEmpty(sval)){
			val = defaultVal;
		}else{
			// A non-numeric value throws NumberFormatException instead of falling back to the
			// default.
			val = Integer.parseInt(sval);
		}
		return val;
	}
	
	/** 检测远程控制中心的时间间隔（分钟） */
	public int onLineCheckMinute = 60;	
	/** 提醒用户收费的间隔天数 */
	public int promtForFeeDays = 7;
	/** 不支持的站点ID集合 */
	private Set<String> notSupportSiteIdSet = new HashSet<String>();
	
	public int getOnLineCheckMinute(){
		// The public field serves only as the default; a control.onLineCheckMinute entry overrides
		// it.
		return this.getParam("control.onLineCheckMinute", this.onLineCheckMinute);
	}
	
	public int getPromtForFeeDays(){
		return this.getParam("control.promtForFeeDays", this.promtForFeeDays);
	}
	
	/**
	 * The same set instance is cleared and refilled on every call, so a set held by a caller
	 * changes on the next call. Example: "a,b" gives {a, b}, and an empty value gives an empty
	 * set.
	 */
	public Set<String> getNotSupportSiteIdSet(){
		String notSupportSiteIdStr = "";	
		notSupportSiteIdStr = this.getParam("control.notSupportSites", "");
		notSupportSiteIdSet.clear();
		if(!StringUtils.isEmpty(notSupportSiteIdStr)){
			String[] notSupportSiteIds = notSupportSiteIdStr.split(",");
			for(int i =0;i<notSupportSiteIds.length;i++){
				notSupportSiteIdSet.add(notSupportSiteIds[i]);
			}		
		}
		return notSupportSiteIdSet;
	}

	
	public int getSyncPeriodTime(){
		return this.getParam("control.synPeriodTime", 10);
	}
	
	
	public String getSyncServerUrl(){
		return this.getParam("control.synServerUrl", "http://sync-server.example/sync/");
	}
	
	//同步单次图片数量
	public int getSyncMaxPicNum(){
		return this.getParam("control.synPicNumPerTime", 10);
	}
	
	//搜房网发布模式
	public String getSouFunPublishMode(){
		return this.getParam("control.souFunPublishMode", "0");
	}
	
	public String getSouFunImageServer(){
		return this.getParam("control.soufunImageServer", "0");
	}	
	
	public String get58ImageServer(){
		return this.getParam("control.58ImageServer", "0");
	}
	
	public String getAnjukeImageServer(){
		return this.getParam("control.anjukeImageServer", "http://upd1.ajkimg.com/");
	}
	

	//对接FOCUS站点数据的过期天数用户，多个用户以逗号分隔
	public String getFocusOutdateEnableUsers(){
		return this.getParam("control.focusOutdateEnableUsers", "");
	}
	
	//是否检查账号过期（默认不检查）
	public boolean isCheckAccountValidate(){
		// Only the exact value 1 enables the check; 0, any other number or a missing entry
		// disables it.
		if(this.getParam("control.checkUserAccountValidate", 0) == 1){
			return true;
		}else{
			return false;
		}
	}
	//是否需要记录用户点击轨迹 （默认不记录）
	public boolean isControlTraceClick(){
		if(this.getParam("control.recordUserClickTrace", 0) == 1){
			return true;
		}else{
			return false;
		}
	}
	
	//获取可以更换站点账号的最小小时数
	public int getMinHourCanEditSiteUser(){
		return this.getParam("control.minHourCanEditSiteUser", 48);
	}
	
	private HashMap<String,Integer> siteMaxAccounts=null;
	//获取指定站点允许的最大账号数，未配置时为1
	public int getMaxAccountForSite(String siteId){
		// Parsed on first use as comma-separated site=count pairs, skipping empty items. Example:
		// "s1=3,s2=2" makes s1 return 3, and any unlisted site returns 1.
		if(siteMaxAccounts==null){
			siteMaxAccounts=new HashMap<String,Integer>();
			String param =this.getParam("control.maxAccountForSite","");
			String[] parts= StringUtils.split(param, ",");
			for(int i=0;i<parts.length;i++){
				String item=parts[i];
				if(StringUtils.isEmpty(item)){
					continue;
				}
				String[] nums=item.split("=");
				siteMaxAccounts.put(nums[0], Integer.parseInt(nums[1]));
			}
		}
		Integer num=siteMaxAccounts.get(siteId);
		if(num==null){
			num=1;
		}
		return num;		
	}
	
	public String[] getTaskAtBackgroundSites(){
		String param =this.getParam("control.taskAtBackgroundSites","");
		String[] res=new String[0];
		// An empty or missing value gives a zero-length array, not null.
		if(!StringUtils.isEmpty(param)){
			res= StringUtils.split(param, ",");
		}
		return res;
	}
	
	public Set<String> getSupportFocusAdvFreshUsers(){
		Set<String> retSet=new HashSet<String>();
		String param =this.getParam("control.focusAdvFresh","");
		if(!StringUtils.isEmpty(param)){
			String[] res= StringUtils.split(param, ",");
			for(String user:res){
				retSet.add(user);
			}
			return retSet;
		}
		return retSet;
	}
		
	private Map<String,String> lastCleanMap = null;
	
	/**
	 * 获取最后清理时间数据
	 * @return 返回结果格式工作名称=清理时间,工作名称=清理时间
	 */
	public String getLastCleanMapStrData(){
		List<String> items=new LinkedList<String>();
		// lastCleanMap starts null; it is parsed here from control.lastCleanTime when not yet loaded.
		if(lastCleanMap == null){
			// The empty name only triggers the parse; its result is discarded.
			getLastCleanDate("");
		}
		for (Map.Entry<String,String> entry:lastCleanMap.entrySet()){
			items.add(entry.getKey()+"="+entry.getValue());
		}
		// Pairs come out in HashMap order, and values added by setLastCleanDate appear too.
		return StringUtils.join(items.toArray(),",");
	}
	
	/**
	 * 获取指定工作的最后清理日期
	 */
	public String getLastCleanDate(String workName){
		// Parses control.lastCleanTime once as comma-separated name=date pairs, trimming both
		// sides and dropping items without exactly one '='. Example: "a = 2, b" keeps only a→"2".
		// An unknown name returns null.
		if(lastCleanMap == null){
			lastCleanMap = new HashMap<String,String>();
			String data = (String)this.getDatas().get("control.lastCleanTime");
			String[] items = new String[]{};
			if(data!=null){
				items = StringUtils.split(data,",");
			}		
			for(int i=0;i<items.length;i++){
				String[] props = items[i].split("=");
				if(props.length==2){
					lastCleanMap.put(props[0].trim(), props[1].trim());
				}
			}
		}
		
		return lastCleanMap.get(workName);
	}
	/*
	 * 设置指定工作的最后清理日期
	 */
	public void setLastCleanDate(String workName,String date){
		// If this runs before any read, the map starts empty and control.lastCleanTime is never
		// parsed, because parsing happens only while the map is null.
		if(lastCleanMap == null){
			lastCleanMap = new HashMap<String,String>();
		}
		
		lastCleanMap.put(workName, date);
	}
}
