/*
 * Lists the kinds of field, each with a numeric code and a display title, and resolves them from a
 * code or from text. A static map filled once from values() backs valueOf, which returns null for
 * an unknown code. parse tries the text as a code first and falls back to a case-insensitive title
 * match, returning null for null, empty or unmatched text.
 */
package com.syrolor.ihos.sync.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * 字段类型
 * 
 */
public enum FieldType {
	NONE(1, "普通字段"),
	GUID(2, "主键字段"), 	
	OWNER(3, "所有者字段"), 
	TIMESTAMP(4, "时间戳字段"), 
	LOGTIME(5, "日志时间字段"), 
	PICPATH(6, "图片路径字段"),
	LOGSTATE(7, "日志状态字段");

	/**数值类型 */
	private int value;
	
	/**标题 */
	private String title;
	
	/**查找列表 */
	private static Map<Integer, FieldType> finder = new HashMap<Integer, FieldType>();

	static {
		// The static block runs after all constants exist, and the codes are distinct, so each
		// code maps to exactly one constant.
		for (FieldType item : values())
			finder.put(new Integer(item.value()), item);
	}
	
	/**
	 * 构造函数
	 * @param value
	 * @param title
	 */
	private FieldType(int value, String title) {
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
	 * @return FieldType
	 */
	public static FieldType valueOf(int value) {
		return FieldType.valueOf(new Integer(value));
	}

	/**
	 * 按数值查找
	 * @param value
	 * @return FieldType
	 */
	public static FieldType valueOf(Integer value) {
		return (FieldType) finder.get(value);
	}
	
	/**
	 * 按名称解析
	 * @param s
	 * @return FieldType
	 */
	public static FieldType parse(String s) {
		if ((s == null) || (s.length() == 0))
			return null;
		//首先查找数值
		try {
			int val = Integer.parseInt(s);
			FieldType ret = valueOf(val);
			// A number with no matching code, such as "9", falls through to the title search and
			// then yields null.
			if (ret != null)
				return ret;
		} catch (NumberFormatException e) {
			
		}
		//查找名称
		for (FieldType item : FieldType.values())
			if (item.title().equalsIgnoreCase(s))
				return item;

		return null;
	}

}
