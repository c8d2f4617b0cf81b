/*
 * Classifies the decoration level by keywords checked in a fixed order, so earlier rules win: text
 * with both 简 and 精 gives SIMPLE, and text matching nothing also gives SIMPLE.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.Fitment;

public class FitMentMapper {
	public static Fitment parse(String txt){
		txt = txt.replaceAll(MapperConstants.EMPTY_CHARS, "");
		if(txt.indexOf("毛")!=-1 || txt.indexOf("坯")!=-1 | txt.indexOf("无装修")!=-1){
			return Fitment.BLANK;
		}else if(txt.indexOf("简")!=-1 || txt.contains("一般")){
			return Fitment.SIMPLE;
		}else if(txt.indexOf("精")!=-1 || txt.indexOf("高档")!=-1){
			return Fitment.FINE;
		}else if(txt.indexOf("豪")!=-1){
			return Fitment.LUXURY;
		}else if(txt.contains("中") || txt.indexOf("普通")!=-1){
			return Fitment.MEDIUM;
		}else{
			return Fitment.SIMPLE;
		}
	}
}
