/*
 * Holds a template name with a main list and a backup list of refresh times. The one-argument
 * constructor starts both lists empty, while the three-argument one stores the given lists as they
 * are. The getters return those same list objects.
 */
package com.syrolor.ihos.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新模板模型
 * 封装刷新模板名称、主刷新时间列表和备用刷新时间列表
 */
public class RefreshTemplate {
	/** 刷新模板名 */
	private String name;
	/** 主刷新时间列表 */
	private List<String> keyList;
	/** 备用刷新时间列表 */
	private List<String> bakList;

	public RefreshTemplate(String name) {
		this.name = name;
		this.keyList = new ArrayList<String>();
		this.bakList = new ArrayList<String>();
	}

	public RefreshTemplate(String name, List<String> keyList, List<String> bakList) {
		this.name = name;
		this.keyList = keyList;
		this.bakList = bakList;
	}
	/**
	 * 获得刷新模板名称
	 */
	public String getName() {
		return name;
	}
	/** 获取主刷新时间列表 */
	public List<String> getKeyTimes() {
		return keyList;
	}
	/** 获取备用刷新时间列表 */
	public List<String> getBakTimes() {
		return bakList;
	}
	/** 判断刷新模板是否没有有效时间（均为"-:-"） */
	public boolean isEmpty() {
		// A time counts as unset only when it is exactly "-:-". Null or empty lists count as
		// empty, so a new template is empty.
		if (keyList != null) {
			for (String time : keyList) {
				if (!time.equals("-:-")) {
					return false;
				}
			}
		}

		if (bakList != null) {
			for (String time : bakList) {
				if (!time.equals("-:-")) {
					return false;
				}
			}
		}

		return true;
	}
}
