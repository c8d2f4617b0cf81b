/*
 * Lists facilities, each with a numeric code, a title and the property groups it applies to. It
 * lets callers list the facilities that fit a group, or turn a code or title back into a constant.
 * Codes fall into blocks: 1 to 9 for homes, 21 to 26 for villas, 31 to 39 for furnishings, and 41
 * to 48 for offices and shops. Unlike the other lookups in this package, unknown input gives null
 * here, not a default, so callers must check for null.
 */
package com.syrolor.ihos.house.enums;

import com.syrolor.ihos.core.model.PropertyTypeGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设施
 */
public enum Facility {

	/** 住宅设施 **/
	水(1, "水", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA,
			PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP), 
	电(2, "电", PropertyTypeGroup.HOUSE, PropertyTypeGroup.VILLA,
			PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP), 
	燃气(3, "燃气", PropertyTypeGroup.HOUSE,
			PropertyTypeGroup.VILLA, PropertyTypeGroup.OFFICE,
			PropertyTypeGroup.SHOP), 
	暖气(4, "暖气", PropertyTypeGroup.HOUSE,
	        PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	有线(5, "有线",  PropertyTypeGroup.HOUSE), 
	宽带(6, "宽带",  PropertyTypeGroup.HOUSE), 
	电梯(7, "电梯", PropertyTypeGroup.HOUSE), 
	停车位(8, "停车位", PropertyTypeGroup.HOUSE,
			PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	储藏室(9, "储藏室", PropertyTypeGroup.HOUSE),
	
	/** 别墅设施 **/
	露台(21, "露台", PropertyTypeGroup.VILLA),
	阁楼(22, "阁楼", PropertyTypeGroup.VILLA),
	车库(23, "车库", PropertyTypeGroup.VILLA),
	车位(24, "车位", PropertyTypeGroup.VILLA),
	游泳池(25, "游泳池", PropertyTypeGroup.VILLA),
	阳光房(26, "阳光房", PropertyTypeGroup.VILLA),
	
    /** 成套设施 **/
    床(31, "床", PropertyTypeGroup.HOUSE,  PropertyTypeGroup.VILLA),
    家具(32, "家具", PropertyTypeGroup.HOUSE,  PropertyTypeGroup.VILLA),
    厨具(33, "厨具", PropertyTypeGroup.HOUSE,  PropertyTypeGroup.VILLA),
    电话(34, "电话", PropertyTypeGroup.HOUSE,  PropertyTypeGroup.VILLA),
    电视(35, "电视", PropertyTypeGroup.HOUSE,  PropertyTypeGroup.VILLA),
    冰箱(36, "冰箱", PropertyTypeGroup.HOUSE,  PropertyTypeGroup.VILLA),
    空调(37, "空调", PropertyTypeGroup.HOUSE,  PropertyTypeGroup.VILLA,  PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
    洗衣机(38, "洗衣机", PropertyTypeGroup.HOUSE,  PropertyTypeGroup.VILLA),
    热水器(39, "热水器", PropertyTypeGroup.HOUSE,  PropertyTypeGroup.VILLA),

	/** 写字楼设施 **/
	客梯(41, "客梯", PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	货梯(42, "货梯", PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	扶梯(43, "扶梯", PropertyTypeGroup.SHOP),
	网络(44, "网络", PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	电话线(45, "电话线", PropertyTypeGroup.OFFICE),
	卫生间(46, "卫生间", PropertyTypeGroup.OFFICE, PropertyTypeGroup.SHOP),
	办公家具(47, "办公家具", PropertyTypeGroup.OFFICE),
	
	/** 商铺设施 **/
	物业管理(48, "物业管理", PropertyTypeGroup.SHOP),
	
	/**
	 * The lone semicolon ends the constant list before the fields.
	 */
	;

	private int value;
	private String title;
	/**
	 * Holds the varargs array passed to the constructor. getGroups returns this same array, so a
	 * caller that writes into it changes which groups accept that facility.
	 */
	private PropertyTypeGroup[] groups;

	Facility(int value, String title, PropertyTypeGroup... groups) {
		this.value = value;
		this.title = title;
		this.groups = groups;
	}
	
	public int getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}

	public PropertyTypeGroup[] getGroups() {
		return groups;
	}
	
	/**
	 * Scans the groups by identity. For example, 暖气 accepts OFFICE but not VILLA, and a null
	 * argument matches none of them.
	 */
	public boolean accept(PropertyTypeGroup value) {
		for (PropertyTypeGroup group : groups) {
			if (group == value) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return title;
	}

	public static Facility valueOf(int value) {
		return valueOf(new Integer(value));
	}
	
	/**
	 * Returns null for a code that is not defined, such as 10 or 30.
	 */
	public static Facility valueOf(Integer value) {
		return finder.get(value);
	}

	/**
	 * Declared before the static block that fills it, as static initialisers need.
	 */
	private static Map<Integer, Facility> finder = new HashMap<Integer, Facility>();
	static {
		for (Facility item : Facility.values()) {
			finder.put(new Integer(item.getValue()), item);
		}
	}

	/**
	 * A numeric string with no matching code, such as "10", misses the code lookup and then every
	 * title, so it returns null. Text such as "电梯" matches by title.
	 */
	public static Facility parse(String value) {
		if (value == null || value.length() == 0) {
			return null;
		}

		try {
			int intval = Integer.parseInt(value);
			Facility ret = valueOf(intval);
			if (ret != null) {
				return ret;
			}
		} catch (NumberFormatException e) {
		}

		for (Facility item : Facility.values()) {
			if (item.getTitle().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Keeps declaration order. For example, SHOP gives 12 facilities: 水, 电, 燃气, 暖气, 停车位, 空调, 客梯,
	 * 货梯, 扶梯, 网络, 卫生间 and 物业管理.
	 */
	public static List<Facility> values(PropertyTypeGroup group) {
		List<Facility> facilities = new ArrayList<Facility>();
		for (Facility facility : values()) {
			if (facility.accept(group)) {
				facilities.add(facility);
			}
		}
		return facilities;
	}
	
    /**
     * Returns every title whatever its group, in declaration order, as a new array.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (Facility item : Facility.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[0]);
    }

}
