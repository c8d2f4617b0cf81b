/*
 * Maps property types to integer codes, display titles and a PropertyTypeGroup, so a type can be
 * resolved from a stored code or from submitted text and then grouped. A static code map backs
 * valueOf. parse tries a code first, then titles and constant names. Failed lookups return PTZZ,
 * the same constant getDefault returns. The group methods walk values() in declaration order and
 * select by group identity.
 */
package com.syrolor.ihos.house.enums;

import com.syrolor.ihos.core.model.PropertyTypeGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业类型
 */
public enum PropertyType {

    /**
     * 普通住宅
     */
    PTZZ(1, "普通住宅", PropertyTypeGroup.HOUSE),

    /**
     * 公寓
     */
    GONGYU(2, "公寓", PropertyTypeGroup.HOUSE),

    /**
     * 别墅
     */
    BIESHU(3, "别墅", PropertyTypeGroup.VILLA),

    /**
     * 四合院
     */
    SHY(4, "四合院", PropertyTypeGroup.HOUSE),

    /**
     * 写字楼
     */
    XZL(5, "写字楼", PropertyTypeGroup.OFFICE),

    /**
     * 商铺
     */
    SHANGPU(6, "商铺", PropertyTypeGroup.SHOP),
    
    /**
     * 平房
     */
    PINGFANG(8, "平房", PropertyTypeGroup.HOUSE),

    /**
     * 其他
     */
    OTHER(7, "其他", PropertyTypeGroup.HOUSE);

    private int value;
    private String title;
    private PropertyTypeGroup group;

    /**
     * Keyed by code and filled once in the static block after all constants exist; codes are
     * unique here, so no entry overwrites another.
     */
    private static Map<Integer, PropertyType> finder = new HashMap<Integer, PropertyType>();

    static {
        for (PropertyType item : PropertyType.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private PropertyType(int value, String title, PropertyTypeGroup group) {
        this.value = value;
        this.title = title;
        this.group = group;
    }

    public int getValue() {
        return this.value;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Shows the title, not the constant name; the implicit valueOf(String) still expects names
     * like PTZZ.
     */
    public String toString() {
        return this.title;
    }
    
    public static PropertyType getDefault(){
    	return PTZZ;
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static PropertyType valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static PropertyType valueOf(Integer value) {
        // Codes not declared, including 9 and 0, and a null argument all yield PTZZ.
        if (finder.containsKey(value)) {
            return finder.get(value);
        } else {
            return PTZZ;
        }
    }

    /**
     * 解析
     *
     * @param s 字符串
     * @return
     */
    public static PropertyType parse(String s) {
        if (s == null || s.length() == 0) {
            return PTZZ;
        }

        try {
            // Every integer string returns at this point, since valueOf never gives null: "8"
            // yields PINGFANG and "0" yields PTZZ.
            int val = Integer.parseInt(s);
            PropertyType ret = PropertyType.valueOf(val);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException ex) {
        }

        // Each constant is checked against its title first and then its name, so "gongyu" or "Xzl"
        // match GONGYU and XZL; ignoring case matters only for these ASCII names.
        for (PropertyType item : PropertyType.values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            } else if (item.name().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return PTZZ;
    }

    /**
     * Titles follow declaration order, not code order: PINGFANG (code 8) is declared before OTHER
     * (code 7), so an index in this array is not the code minus one.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (PropertyType item : PropertyType.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[0]);
    }

    /**
     * 所属分组
     */
    public PropertyTypeGroup getGroup() {
        return this.group;
    }

    /**
     * Counts constants whose group is the same instance as the argument. With the groups declared
     * here, HOUSE gives 5 (PTZZ, GONGYU, SHY, PINGFANG, OTHER), and VILLA, OFFICE and SHOP give 1
     * each.
     */
    public static int countOfGroup(PropertyTypeGroup group) {
        int count = 0;
        for (PropertyType item : PropertyType.values()) {
            if (item.getGroup() == group) {
                count++;
            }
        }
        return count;
    }

    /**
     * Uses the same filter as countOfGroup, so the array length equals countOfGroup(group); titles
     * keep declaration order.
     */
    public static String[] getTitles(PropertyTypeGroup group) {
        List<String> list = new ArrayList<String>();
        for (PropertyType item : PropertyType.values()) {
            if (item.getGroup() == group) {
                list.add(item.title);
            }
        }
        return list.toArray(new String[0]);
    }

}
