package com.syrolor.ihos.sync.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据类型
 * 
 */
public enum DataType {

	INTEGER (1, "整数"),
	LONG(2, "长整数"), 
	STRING (3, "字符串"), 
	BLOB(4, "二进制"),
	DOUBLE(5,"浮点型");

	/** 数值 */
	private int value;
	
	/**标题 */
	private String title;
	
	/**查找列表 */
	private static Map<Integer, DataType> finder = new HashMap<Integer, DataType>();

	static {
		for (DataType item : values())
			finder.put(new Integer(item.value()), item);
	}
	
	/**
	 * 构造函数
	 * @param value
	 * @param title
	 */
	private DataType(int value, String title) {
		this.value = value;
		this.title = title;
	}

	/**
	 * 取得数值
	 * @return int
	 */
	public int value() {
		return value;
	}
	
	public String title() {
		return title;
	}

	public String toString() {
		return title;
	}

	/**
	 * 按数值查找
	 * @param value
	 * @return DataType
	 */
	public static DataType valueOf(int value) {
		// Boxes the int and looks it up in finder; returns null when no constant has that value.
		return DataType.valueOf(new Integer(value));
	}

	/**
	 * 按数值查找
	 * @param value
	 * @return DataType
	 */
	public static DataType valueOf(Integer value) {
		return (DataType) finder.get(value);
	}
	
	/**
	 * 按名称解析
	 * @param s
	 * @return DataType
	 */
	public static DataType parse(String s) {
		// Returns null for null or empty input.
		if ((s == null) || (s.length() == 0))
			return null;
		//首先查找数值
		try {
			// A numeric string is tried as a value first, so "3" gives STRING; a number with no
			// match goes on to the title search.
			int val = Integer.parseInt(s);
			DataType ret = valueOf(val);
			if (ret != null)
				return ret;
		} catch (NumberFormatException e) {
			
		}
		//查找名称
		for (DataType item : DataType.values())
			if (item.title().equalsIgnoreCase(s))
				return item;

		return null;
	}

}
