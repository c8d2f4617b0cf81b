/*
 * Lists the supported cities with numeric id, name, province, English name, area code and short
 * code. parse resolves text to a city: first an exact id lookup in a map filled by the static
 * block, then a case-insensitive scan of name, the province_name form from toString, and English
 * name. Null, empty or unmatched input yields BJ.
 */
package com.syrolor.ihos.model;

import java.util.HashMap;
import java.util.Map;

public enum City {
	
	BJ("110", "北京", "北京", "beijing", "010", "bj"),
	GZ("210", "广州", "广东", "guangzhou", "020", "gz"),
	SH("310", "上海", "上海", "shanghai", "021", "sh"),
	TJ("120", "天津", "天津", "tianjin", "022", "tj"),
	CQ("500", "重庆", "重庆", "chongqing", "023", "cq"),
	SY("2101", "沈阳", "辽宁", "shenyang", "024", "sy"),
	WUHAN("4201", "武汉", "湖北", "wuhan", "027", "wh"),
	XIAN("6101", "西安", "陕西", "xian", "029", "xa");
	
	private String id;
	
	private String name;
	
	private String province;
	
	private String areaCode;
	
	private String enName;
	
	private String nickName;

	/**
	 * enName comes before areaCode, matching the order in the constant lists above.
	 */
	City(String id, String name, String province, String enName, String areaCode, String nickName) {
		this.id = id;
		this.name = name;
		this.province = province;
		this.enName = enName;
		this.areaCode = areaCode;
		this.nickName = nickName;
	}
	
	public String getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}
	
	public String getProvince(){
		return province;
	}
	
	public String getAreaCode(){
		return areaCode;
	}
	
	public String getNickName(){
		return nickName;
	}
	
	public String getEnName() {
		return enName;
	}
	
	@Override
	public String toString(){
		return province + "_" + name;
	}
	
	private static Map<String, City> finder = new HashMap<String, City>();
	
	public static City parse(String value){
		if (value == null || value.length() == 0)
			return BJ;
		
		// Exact, case-sensitive id match, e.g. "310" gives SH.
		City city = finder.get(value);
		if (city != null)
			return city;
		
		// For example, "广东_广州" matches GZ via toString and "Shanghai" matches SH via the English
		// name. Area codes and short codes are never checked.
		for (City e : values()){
			if (e.getName().equalsIgnoreCase(value) || e.toString().equalsIgnoreCase(value) || e.getEnName().equalsIgnoreCase(value))
				return e;
		}
		return BJ;
	}
	
	static {
		for (City e : values()){
			finder.put(e.getId(), e);
		}
	}
}
