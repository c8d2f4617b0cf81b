/*
 * Chooses a villa layout type from text by the first keyword found, checked in the order below,
 * and falls back to OTHER when none appears.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.VillaType;

public class VillaTypeMapper {

	public static VillaType parse(String txt) {
		if (txt.indexOf("独栋") != -1) {
			return VillaType.ONE;
		} else if (txt.indexOf("双拼") != -1) {
			return VillaType.TWO;
		} else if (txt.indexOf("联排") != -1) {
			return VillaType.LINE;
		} else if (txt.indexOf("叠加") != -1) {
			return VillaType.FLOOR;
		} else {
			return VillaType.OTHER;
		}
	}
}
