package com.syrolor.ihos.house.enums;

import com.syrolor.ihos.core.model.PropertyTypeGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists house photo categories. Each has a residential title and sub-category names, plus a second
 * title and sub-names used for office and shop properties. The title and sub-name accessors choose
 * between the two sets from the property group passed in. Lookups by code or text return null when
 * nothing matches.
 */
public enum HousePicType {

	typeUnit(1, "户型图", "平面图", new String[0], new String[0]),
    indoor(2, "室内图", "内景图", new String[] { "卧室", "客厅", "厨房", "卫生间", "阳台" }, new String[] { "办公区域", "楼内公共区域" }),
    community(3, "小区图", "外景图", new String[0], new String[] { "外立面", "周边环境" });

	private int value;
	private String title;
	/**
	 * Title shown for shop and office properties.
	 */
	private String osTitle; //商铺、写字楼标题
	private String[] subNames;
	/**
	 * Sub-category names used for shop and office properties.
	 */
	private String[] osSubNames;  //商铺、写字楼下级图目录
	HousePicType(int value, String title, String osTitle, String[] subNames,
			String[] osSubNames) {
		this.value = value;
		this.title = title;
		this.osTitle = osTitle;
		this.subNames = subNames;
		this.osSubNames = osSubNames;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Only the first group counts. OFFICE or SHOP gives the office and shop names, and anything
	 * else, or no group, gives the residential names. For example, indoor with OFFICE gives 办公区域
	 * and 楼内公共区域. The enum's own arrays are returned.
	 */
	public String[] getSubNames(PropertyTypeGroup... groups) {
		if (groups == null || groups.length == 0) {
			return subNames;
		}
		if (groups[0] == PropertyTypeGroup.OFFICE || groups[0] == PropertyTypeGroup.SHOP) {
			return osSubNames;
		}
		return subNames;
	}

	public String getTitle(PropertyTypeGroup... groups) {
		if (groups == null || groups.length == 0) {
			return title;
		}
		if (groups[0] == PropertyTypeGroup.OFFICE || groups[0] == PropertyTypeGroup.SHOP) {
			return osTitle;
		}
		return title;
	}

	/**
	 * Always gives the residential title, whatever the group, unlike getTitle.
	 */
	@Override
	public String toString() {
		return title;
	}

	public static HousePicType valueOf(int value) {
		return valueOf(new Integer(value));
	}

	public static HousePicType valueOf(Integer value) {
		return finder.get(value);
	}

	private static Map<Integer, HousePicType> finder = new HashMap<Integer, HousePicType>();
	static {
		for (HousePicType item : HousePicType.values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	/**
	 * Matches a code, the residential title or the office and shop title. For example, "平面图" gives
	 * typeUnit and "外景图" gives community.
	 */
	public static HousePicType parse(String value) {
		if (value == null || value.length() == 0) {
			return null;
		}

		try {
			int intval = Integer.parseInt(value);
			HousePicType ret = valueOf(intval);
			if (ret != null) {
				return ret;
			}
		} catch (NumberFormatException e) {
		}

		for (HousePicType item : HousePicType.values()) {
			if (item.title.equalsIgnoreCase(value)
					|| item.osTitle.equalsIgnoreCase(value)) {
				return item;
			}
		}
		return null;
	}
}
