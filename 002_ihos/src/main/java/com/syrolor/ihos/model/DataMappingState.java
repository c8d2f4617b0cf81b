/*
 * Lists mapping states, each with an int code and a title that toString returns. valueOf maps
 * codes through a map filled in the static block and falls back to INIT for unknown codes. parse
 * accepts a numeric code or a title and returns null for null, empty or unmatched non-numeric
 * text.
 */
package com.syrolor.ihos.model;

import java.util.HashMap;
import java.util.Map;

public enum DataMappingState {

	INIT(0, "初始状态"), REMOVE(1, "删除"), CORRECT(2, "手动纠正");
	
	private int value;
	
	private String title;

	DataMappingState(int value, String title) {
		this.value = value;
		this.title = title;
	}
	
	public int getValue(){
		return value;
	}
	
	public String getTitle(){
		return title;
	}
	
	@Override
	public String toString(){
		return title;
	}
	
	private static Map<Integer, DataMappingState> finder = new HashMap<Integer, DataMappingState>();
	
	public static DataMappingState valueOf(int value){
		return valueOf(new Integer(value));
	}
	
	public static DataMappingState valueOf(Integer value){
		if (finder.containsKey(value))
			return finder.get(value);
		return INIT;
	}
	
	public static DataMappingState parse(String s){
		if (s == null || s.length() == 0)
			return null;
		
		try{
			// Any integer string resolves here because valueOf never returns null, e.g. "7" gives
			// INIT.
			int val = Integer.parseInt(s);
			DataMappingState ret = valueOf(val);
			if (ret != null)
				return ret;
		}catch(NumberFormatException e){
		}
		
		for (DataMappingState e : values()){
			if (e.getTitle().equalsIgnoreCase(s))
				return e;
		}
		
		return null;
	}
	
	static {
		for (DataMappingState e : values()){
			finder.put(new Integer(e.getValue()), e);
		}
	}
}
