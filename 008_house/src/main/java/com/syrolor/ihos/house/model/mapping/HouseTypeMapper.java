/*
 * Returns RENT when the text contains 租 anywhere, and SALE for every other input.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.HouseType;

public class HouseTypeMapper {
	public static HouseType parse(String txt){
		HouseType result = HouseType.SALE;
		if(txt.indexOf("租")!=-1){
			result = HouseType.RENT;
		}
		return result;
	}
}
