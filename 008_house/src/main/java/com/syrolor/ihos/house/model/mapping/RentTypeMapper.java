/*
 * Returns WHOLE when the text contains 整, and UNION for any other text.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.RentType;

public class RentTypeMapper {
	public static RentType parse(String txt){		
		if(txt.indexOf("整")!=-1){
			return RentType.WHOLE;
		}else{
			return RentType.UNION;
		}
	}
}
