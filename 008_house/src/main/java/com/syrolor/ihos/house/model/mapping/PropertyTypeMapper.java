/*
 * Maps property type text to a PropertyType after removing blanks, defaulting to PTZZ, the same
 * value the 住宅 check sets. Checks run in order, so 公寓 beats 别墅, and 商铺写字楼 gives XZL because 写字楼 is
 * tested before 商铺.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.PropertyType;

public class PropertyTypeMapper {
	public static PropertyType parse(String txt){
		PropertyType result = PropertyType.PTZZ;
		txt = txt.replaceAll(MapperConstants.EMPTY_CHARS, "");
		if(txt.indexOf("住宅")!=-1){
			result = PropertyType.PTZZ;
		}else if(txt.indexOf("公寓")!=-1){
			result = PropertyType.GONGYU;
		}else if(txt.indexOf("别墅")!=-1){
			result = PropertyType.BIESHU;
		}else if(txt.indexOf("四合院")!=-1){
			result = PropertyType.SHY;
		}else if(txt.indexOf("平房")!=-1){
			result = PropertyType.PINGFANG;
		}else if(txt.indexOf("写字楼")!=-1){
			result = PropertyType.XZL;
		}else if(txt.indexOf("商铺")!=-1){
			result = PropertyType.SHANGPU;
		}
		return result;
	}
}
