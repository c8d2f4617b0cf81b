/*
 * Enumerates refresh time kinds, KEY with value 0 and BAK with value 1, each with a display title.
 * Lookups by number go through a static map from value to constant, filled once when the class
 * initializes. parse accepts either the number or the title.
 */
package com.syrolor.ihos.house.refresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 刷新时间类型
 * <ul>关键刷新时间</ul>
 * <ul>备选刷新时间</ul>
 *
 */
public enum RefreshTimeType {
	KEY(0,"关键"),BAK(1,"备选");
	private int value;
	private String title;
	RefreshTimeType(int value,String title) {
		this.value=value;
		this.title=title;
	}
	public int value() {return value;}
	public String title(){return title;}
	public String toString(){return title;}
	public static RefreshTimeType valueOf(int value){ return valueOf(new Integer(value));}
	public static RefreshTimeType valueOf(Integer value){
		// Returns null for an unknown value, e.g. valueOf(5).
		return (RefreshTimeType) finder.get(value);
	}
	/**
	 * Null or empty input returns null. A number with no match, such as "7", falls through to
	 * title matching and then returns null.
	 */
	public static RefreshTimeType parse(String s) {  
		if(s==null || s.length() ==0 )  
			return null;  
		try {  
			int val = Integer.parseInt(s);  
			RefreshTimeType ret = RefreshTimeType.valueOf(val);  
			if( ret != null) return ret;  
		}  
		catch(NumberFormatException e) {  
		}  
		for(RefreshTimeType item : values()) {  
			if(item.title().equalsIgnoreCase(s)){ 
				return item;  
			}  
			
		}  
		return null;  
	}
	public static String[] getTitles() {
		List<String> list = new ArrayList<String>();
		for (RefreshTimeType item : values()) { 
			list.add(item.title);  
		}  
		return (String[]) list.toArray(new String[0]); 
	}
	/**
	 * Static initializers run in textual order after the constants are created, so the map is
	 * filled before any lookup can use it.
	 */
	private static Map<Integer,RefreshTimeType> finder=new HashMap<Integer,RefreshTimeType>();
	static{
		for (RefreshTimeType item : RefreshTimeType.values()) {
			finder.put(new Integer(item.value()), item);
		}
	}
	/**
	 * Prints the BAK title through toString.
	 */
	public static void main(String[] args) {
		System.out.println(RefreshTimeType.valueOf(1));
	}
}
