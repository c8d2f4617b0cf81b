/*
 * Picks a shop frontage type from text by the first keyword found, checked in the order below;
 * text matching none maps to OTHER.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.ShopFacadeType;

public class ShopFacadeTypeMapper {

	public static ShopFacadeType parse(String txt) {
		if (txt.indexOf("店铺") != -1) {
			return ShopFacadeType.SHOP;
		} else if (txt.indexOf("摊位") != -1) {
			return ShopFacadeType.BOOTH;
		} else if (txt.indexOf("柜台") != -1) {
			return ShopFacadeType.COUNTER;
		} else {
			return ShopFacadeType.OTHER;
		}
	}
}
