/*
 * Maps office type keywords, checked in order, to an OfficeType; 纯 wins over later keywords, and
 * text matching none falls back to OFFICE, as 纯 does.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.OfficeType;

public class OfficeTypeMapper {
	public static OfficeType parse(String txt){
		if(txt.indexOf("纯")!=-1){
			return OfficeType.OFFICE;
		}else if(txt.indexOf("商住")!=-1){
			return OfficeType.BUSINESS;
		}else if(txt.indexOf("商业")!=-1||txt.indexOf("综合体")!=-1){
			return OfficeType.COMPLEX;
		}else if(txt.indexOf("酒店")!=-1){
			return OfficeType.HOTEL;
		}else{
			return OfficeType.OFFICE;
		}
	}
}
