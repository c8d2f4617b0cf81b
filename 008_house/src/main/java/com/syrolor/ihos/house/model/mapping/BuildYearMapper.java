/*
 * Parses a build year: the number before 年 is tried first, then the first digit run; results from
 * 1 to 299 are treated as an age, so 20 becomes the current year minus 20.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

public class BuildYearMapper {

	public static int parse(String txt){
		if (txt == null){
			return 0;
		}
		txt = txt.replaceAll(MapperConstants.EMPTY_CHARS, "");
		
		int year = (int)StringUtils.extractBeforeNumber(txt, "年");
		if(year==0){
			String[] parts = StringUtils.extract(txt, "(\\d+)");
			if(parts.length>0){
				//如果使用正则提取不到，并且原始内容数字也不等于待提取的年份
				try {
					year = Integer.parseInt(parts[0]);
				} catch (Exception e) {
				}
			}
		}
		if(year>0 && year<300){//输入时间为久远时间的距离
			year = DatetimeUtils.getCurrentYear()-year;
		}
		return year;
	}	
}
