/*
 * Maps text to a shop location type using the first matching keyword group, in the order below,
 * with HOUSE as the fallback.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.ShopType;

public class ShopTypeMapper {
	
	public static ShopType parse(String txt) {

		// This group wins over all later ones, so text naming both a residential and an office
		// setting returns HOUSE.
		if (txt.indexOf("住宅") != -1 || txt.indexOf("社区") != -1 || txt.indexOf("商住") != -1) {
			return ShopType.HOUSE;
		} else if (txt.indexOf("商业街") != -1 || txt.indexOf("临街") != -1) {
			return ShopType.BUSINESS;
		} else if (txt.indexOf("酒店") != -1) {
			return ShopType.HOTEL;
		} else if (txt.indexOf("旅游") != -1) {
			return ShopType.TRAVEL;
		} else if (txt.indexOf("写字楼") != -1 || txt.indexOf("办公") != -1) {
			return ShopType.OFFICE;
		} else if (txt.indexOf("综合体") != -1 || txt.indexOf("卖场") != -1 || txt.indexOf("购物中心") != -1) {
			return ShopType.COMPLEX;
		} else {
			return ShopType.HOUSE;
		}
	}
	
}
