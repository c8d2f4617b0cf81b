/*
 * Parses free-text floor area into a double: blank characters are removed, a number before each
 * square-metre unit is tried in order, and otherwise the first run of digits and dots is parsed,
 * with 0 when nothing parses.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.util.StringUtils;

public class AreaMapper {
	public static double parse(String txt){
		if (txt == null){
			return 0;
		}
		txt = txt.replaceAll(MapperConstants.EMPTY_CHARS, "");
		
		String[] trailWords = new String[]{"平米","平方米","㎡","m²"};
		double area = 0;
		for (String word : trailWords) {
			area = StringUtils.extractBeforeNumber(txt, word);
			if(area>0){
				return area;
			}			
		}
		if(area==0){
			String[] numbers = StringUtils.extract(txt, "([\\d\\.]+)");
			if(numbers.length>0){
				try{
					area = Double.parseDouble(numbers[0]);
				}catch(NumberFormatException e){
					area = 0;
				}
			}
		}
		return area;
	}
}
