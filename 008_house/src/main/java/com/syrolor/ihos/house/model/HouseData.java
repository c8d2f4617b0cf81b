/*
 * Bit flags, each a distinct power of two, that select groups of house data. Combine them with |
 * and test them with &; for example, HOUSE_PICTURE | HOUSE_PUBLISHLOG_COUNT is 0x0C.
 */
package com.syrolor.ihos.house.model;

public class HouseData {
	public static int HOUSE_ALL =  0x01;//房源所有基本属性,包括楼栋,房间,朝向，面积等
	public static int HOUSE_EXCLUDE_DESC =  0x02;//房源所有基本属性,不包括描述
	public static int HOUSE_PICTURE =  0x04;//房源图片
	public static int HOUSE_PUBLISHLOG_COUNT = 0x08;//发布记录数
	public static int HOUSE_PUBLISHLOG_LIST = 0x10;//发布记录
	public static int HOUSE_REFRESHLOG_COUNT = 0x20;//刷新记录数
	public static int HOUSE_REFRESHLOG_LIST = 0x40;//刷新记录
	
	public static void main(String[] args) {
		System.out.println(HOUSE_EXCLUDE_DESC);
	}
}
