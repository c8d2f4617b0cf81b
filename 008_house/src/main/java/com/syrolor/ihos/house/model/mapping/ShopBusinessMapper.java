/*
 * Turns free listing text into shop business categories by substring keyword tests. The checks are
 * independent, so one text can yield several categories, listed in the order of the checks below.
 * Text with no keyword yields an empty list.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.ShopBusiness;

import java.util.ArrayList;
import java.util.List;

public class ShopBusinessMapper {

	public static List<ShopBusiness> parse(String txt) {
		List<ShopBusiness> businessList = new ArrayList<ShopBusiness>();
		if (txt.contains("百货") || txt.contains("超市")) {
			businessList.add(ShopBusiness.BHCS);
		}
		if (txt.contains("餐饮") || txt.contains("美食")) {
			businessList.add(ShopBusiness.CYMS);
		}
		if (txt.contains("休闲") || txt.contains("娱乐")) {
			businessList.add(ShopBusiness.XXYL);
		}
		if (txt.contains("酒店") || txt.contains("宾馆")) {
			businessList.add(ShopBusiness.JDBG);
		}
		if (txt.contains("生活服务") || txt.contains("美容美发")) {
			businessList.add(ShopBusiness.SHFW);
		}
		// Single-character keywords here match any text that contains that character anywhere.
		if (txt.contains("衣服") ||txt.contains("服装") || txt.contains("饰") || txt.contains("鞋")
				|| txt.contains("包") || txt.contains("帽")) {
			businessList.add(ShopBusiness.FSXB);
		}
		if (txt.contains("其他") || txt.contains("其它")) {
			businessList.add(ShopBusiness.OTHER);
		}		
		return businessList;
	}
}
