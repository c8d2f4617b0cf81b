/*
 * Converts between the two task states, their codes 1 and 2, and their titles, with PROCESSING as
 * the fallback for unknown or empty input. A code-to-constant map built at class load backs
 * valueOf, parse layers number and title matching over it, and getTitles lists the titles for
 * display.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum TaskStatus {
	/** 处理中 */
	PROCESSING(1, "处理中"),
	/** 已完成 */
	FINISHED(2, "已完成");

	private int value;
	private String title;
	
	TaskStatus(int value, String title) {
		this.value = value;
		this.title = title;
	}

	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}

	public String toString() {
		return this.title;
	}

	private static Map<Integer, TaskStatus> finder = new HashMap<Integer, TaskStatus>();
	static {
		TaskStatus[] list = TaskStatus.values();
		for (TaskStatus item : list)
			finder.put(new Integer(item.getValue()), item);
	}

	public static TaskStatus valueOf(int value) {
		return valueOf(new Integer(value));
	}

	/**
	 * A null Integer is never a key, so it also yields PROCESSING instead of an exception.
	 */
	public static TaskStatus valueOf(Integer value) {
		if (finder.containsKey(value))
			return finder.get(value);
		return PROCESSING;
	}

	/**
	 * 将字符串解析为对应的枚举类型
	 * 
	 * @param src
	 *            字符串。将首先尝试进行数字到枚举的转换，如果转换失败，则再直接比较文本同名枚举，仍然失败则默认返回
	 */
	public static TaskStatus parse(String src) {
		if (null == src || src.length() == 0) {
			return PROCESSING;
		}

		try {
			int val = Integer.parseInt(src);
			// valueOf never returns null, so every numeric string returns here: "2" gives
			// FINISHED, while "7" gives PROCESSING without any title check.
			TaskStatus ret = TaskStatus.valueOf(val);
			if (null != ret)
				return ret;
		} catch (NumberFormatException e) {
		}

		TaskStatus[] list = TaskStatus.values();
		for (TaskStatus item : list)
			if (item.getTitle().equalsIgnoreCase(src))
				return item;

		return PROCESSING;
	}
	
	/**
	 * 获得数据标题
	 */
	public static String[] getTitles() {
		// Titles come out in declaration order, so index 0 holds PROCESSING's title.
		List<String> list = new ArrayList<String>();
		for (TaskStatus item : values()) {
			list.add(item.title);
		}
		return list.toArray(new String[0]);
	}
}
