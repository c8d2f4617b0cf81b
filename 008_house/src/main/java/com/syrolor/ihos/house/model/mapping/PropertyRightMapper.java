/*
 * Maps ownership text to a PropertyRight by ordered keyword checks after removing blanks,
 * defaulting to TRADE. Order matters: 经济适用 is tested before the broader 使用, so affordable-housing
 * text gives AFFORD rather than APPLY.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.PropertyRight;

public class PropertyRightMapper {
	public static PropertyRight parse(String txt){
		PropertyRight result = PropertyRight.TRADE;
		txt = txt.replaceAll(MapperConstants.EMPTY_CHARS, "");
		if(txt.indexOf("商品")!=-1){
			result = PropertyRight.TRADE;
		}else if(txt.indexOf("个人")!=-1){
			result = PropertyRight.PERSON;
		}else if(txt.indexOf("单位")!=-1){
			result = PropertyRight.UNIT;
		}else if(txt.indexOf("经济适用")!=-1){
			result = PropertyRight.AFFORD;
		}else if(txt.indexOf("房改")!=-1){
			result = PropertyRight.MODIFY;
		}else if(txt.indexOf("使用")!=-1){
			result = PropertyRight.APPLY;
		}
		return result;
	}
}
