package com.syrolor.ihos.house.model;

/**
 * 房源的一个字段：字段名和显示名称
 */
public class ModelProperty {

	private String name;
	private String title;

	public ModelProperty(String name, String title) {
		this.name = name;
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns only the title, so anywhere this object is turned into a string the display name
	 * appears, not the field name.
	 */
	@Override
	public String toString() {
		return title;
	}
}
