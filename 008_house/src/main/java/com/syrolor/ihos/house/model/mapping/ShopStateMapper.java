/*
 * Classifies shop state by keyword, testing new-shop words first; any other text, including empty
 * text, is treated as OPEN.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.ShopState;

public class ShopStateMapper {

	public static ShopState parse(String txt) {
		if (txt.contains("新铺")) {
			return ShopState.NEW;
		} else if (txt.contains("空铺") || txt.contains("闲置")) {
			return ShopState.EMPTY;
		} else {
			return ShopState.OPEN;
		}
	}
}
