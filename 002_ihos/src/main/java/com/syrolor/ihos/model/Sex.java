package com.syrolor.ihos.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The Enum Sex.
 */
public enum Sex {
	
	/** The man. */
	MAN(1, "先生"), 
	
	/** The woman. */
	WOMAN(2, "女士");
	
	/** The value. */
	private int value;
	
	/** The title. */
	private String title;

	/**
	 * Instantiates a new sex.
	 *
	 * @param value the value
	 * @param title the title
	 */
	Sex(int value, String title) {
		this.value = value;
		this.title = title;
	}
	
	/**
	 * Value.
	 *
	 * @return the int
	 */
	public int value(){
		return value;
	}
	
	/**
	 * Title.
	 *
	 * @return the string
	 */
	public String title(){
		return title;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public String toString(){
		return title;
	}
	
	/** The finder. */
	private static Map<Integer, Sex> finder = new HashMap<Integer, Sex>();
	
	/**
	 * Value of.
	 *
	 * @param value the value
	 * @return the sex
	 */
	public static Sex valueOf(int value){
		return valueOf(new Integer(value));
	}
	
	/**
	 * Value of.
	 *
	 * @param value the value
	 * @return the sex
	 */
	public static Sex valueOf(Integer value){
		// Unknown values give null, unlike DataMappingState, which falls back to INIT.
		return finder.get(value);
	}
	
	/**
	 * Parses the.
	 *
	 * @param s the s
	 * @return the sex
	 */
	public static Sex parse(String s){
		// Checks in order: the numeric value (1 or 2), then the title, then "M" or "F". Null or
		// empty input gives null.
		if (s == null || s.length() == 0)
			return null;
		
		try{
			int val = Integer.parseInt(s);
			// An unknown number such as "3" gets null here and falls through to the text checks,
			// which also fail.
			Sex ret = valueOf(val);
			if (ret != null)
				return ret;
		}catch(NumberFormatException e){
		}
		
		for (Sex e : values()){
			if (e.title().equalsIgnoreCase(s))
				return e;
		}
		
		// Case-sensitive, so "m" and "f" give null.
		if ("M".equals(s))
			return MAN;
		if ("F".equals(s))
			return WOMAN;
		
		return null;
	}
	
	static {
		// Runs after the finder initializer, so the map exists; keyed by value().
		for (Sex e : values()){
			finder.put(new Integer(e.value()), e);
		}
	}
}
