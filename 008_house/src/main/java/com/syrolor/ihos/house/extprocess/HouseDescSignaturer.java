/*
 * Declares signature marker strings and encode/decode entry points between description HTML and a
 * HouseDescSign.
 */
package com.syrolor.ihos.house.extprocess;

public class HouseDescSignaturer {

	public static final String SIGN_PERFIX = "0iY";
	public static final String SIGN_SUFFIX = "X3E";
	
	public static String encode(String htmlInput, HouseDescSign sign) {
		return null;
	}
		
	public static HouseDescSign decode(String htmlOutput) {
		return null;
	}
	
}
