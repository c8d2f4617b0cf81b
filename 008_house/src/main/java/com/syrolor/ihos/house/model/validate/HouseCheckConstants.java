/*
 * Shared limits read by the listing validators, plus two picture file-dialog arrays whose entries
 * pair by index. The numeric fields are static but not final, so changing one at runtime alters
 * every later check that reads it.
 */
package com.syrolor.ihos.house.model.validate;

/**
 * 房源校验常量
 */
public class HouseCheckConstants {
	
		public static int TITLE_MAXLEN = 35;	//标题最大长度
		public static int TITLE_MINLEN = 5;//标题最小长度
		public static int DESC_MINLEN = 30;//描述最小长度
		public static int ROMM_MAXCOUNT = 10;//房间个数上限
		public static int HALL_MAXCOUNT = 10;//厅个数上限
		public static int KITCHEN_MAXCOUNT = 10;//厨房最大个数
		public static int TOILET_MAXCOUNT = 10;//卫生间最大个数
		public static int BALCONY_MAXCOUNT = 10;//阳台最大个数
		public static int CURFLOOR_MAX = 99;//当前楼层上限
		public static int CURFLOOR_MIN = -9;//当前楼层下限
		public static int TOTALFLOOR_MAX = 99;//总楼层上限
		public static final String[] PictureFilterExtensions = { "*.jpg;*.gif;*.png",  
			"*.jpg","*.gif","*.png"};
		
		public static final String[] PictureFilterNames = {  
			"所有格式(*.jpg;*.gif;*.png)",  
			"JPG格式(*.jpg)","GIF格式(*.gif)","PNG格式(*.png)"};
		
	
}
