/*
 * Maps office grade text to FIRST, SECOND or THIRD by the first of 甲, 乙 and 丙 found, checked in
 * that order, or to OTHER.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.OfficeLevel;

public class OfficeLevelMapper {
	public static OfficeLevel parse(String txt){
		if(txt.indexOf("甲")!=-1){
			return OfficeLevel.FIRST;
		}else if(txt.indexOf("乙")!=-1){
			return OfficeLevel.SECOND;
		}else if(txt.indexOf("丙")!=-1){
			return OfficeLevel.THIRD;
		}else{
			return OfficeLevel.OTHER;
		}
	}
}
