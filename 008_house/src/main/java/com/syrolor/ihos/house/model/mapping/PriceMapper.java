/*
 * Extracts a price as the number before 万元, then 万, then 元, returning the first positive value
 * unscaled, or 0 for null or unmatched text.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.util.StringUtils;

/**
 * 
 * 价格映射工具类，能根据匹配到的价格提取出Double型的结果。
 */
public class PriceMapper {
	/**
	 * 财产性收入价格提取算法
	 * 125万 125
	 * 100万6千，1006，如果是租金出现这样的价格，请直接录入不提取
	 */
	public static double parse(String txt){
		if (txt == null){
			return 0;
		}
		txt = txt.replaceAll(MapperConstants.EMPTY_CHARS, "");
		
		String[] matchWords = new String[]{"万元","万","元"};
		double price = 0;
		for (String word : matchWords) {
			price = StringUtils.extractBeforeNumber(txt, word);
			if(price>0){//一旦提取到位数则跳出
				return price;
			}			
		}
		return price;
	}
	
}
