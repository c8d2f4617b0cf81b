/*
 * Lists the ways pictures can be handled during entry, each with an integer code and a title, and
 * converts codes or text back to a constant. Lookups go through a static code map. parse tries the
 * text as a code, then as a title. Both fall back to DEFAULT, code 1, instead of null.
 */
package com.syrolor.ihos.house.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录入图片处理方式
 */
public enum ReadPictureMode {

    /**
     * 修复水印
     */
    REPAIR_MASK(6, "修复水印"),

    /**
     * 使用原图
     */
    DEFAULT(1, "使用原图"),

    /**
     * 不读图片
     */
    IGNORE(2, "不读图片"),

    /**
     * 裁剪水印
     */
    CUT_ONLY(3, "裁剪水印"),

    /**
     * 裁剪水印并拉伸
     */
    CUT_STRETCH(5, "裁剪水印并拉伸"),

    /**
     * 加马赛克
     */
    MOSAIC(4, "加马赛克");

    private int value;
    private String title;

    /**
     * Keyed by code and filled once after all constants exist; the map's entries do not depend on
     * the declaration order.
     */
    private static Map<Integer, ReadPictureMode> finder = new HashMap<Integer, ReadPictureMode>();

    static {
        for (ReadPictureMode item : ReadPictureMode.values()) {
            finder.put(new Integer(item.getValue()), item);
        }
    }

    private ReadPictureMode(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return this.value;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The title is what gets displayed; the implicit valueOf(String) still matches names such as
     * CUT_ONLY.
     */
    public String toString() {
        return this.title;
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static ReadPictureMode valueOf(int value) {
        return valueOf(new Integer(value));
    }

    /**
     * 解析
     *
     * @param value
     * @return
     */
    public static ReadPictureMode valueOf(Integer value) {
        // Codes outside 1 to 6 and a null argument map to DEFAULT, e.g. valueOf(0) gives DEFAULT.
        if (finder.containsKey(value)) {
            return finder.get(value);
        } else {
            return DEFAULT;
        }
    }

    /**
     * 解析
     *
     * @param s 字符串
     * @return
     */
    public static ReadPictureMode parse(String s) {
        if (s == null || s.length() == 0) {
            return DEFAULT;
        }

        try {
            // "6" yields REPAIR_MASK here. Any other integer string also returns at this point,
            // with unknown codes already turned into DEFAULT.
            int val = Integer.parseInt(s);
            ReadPictureMode ret = ReadPictureMode.valueOf(val);
            if (ret != null) {
                return ret;
            }
        } catch (NumberFormatException ex) {
        }

        for (ReadPictureMode item : ReadPictureMode.values()) {
            if (item.getTitle().equalsIgnoreCase(s)) {
                return item;
            }
        }
        return DEFAULT;
    }

    /**
     * Declaration order is not code order: REPAIR_MASK, code 6, comes first and MOSAIC, code 4,
     * last. An index in this array therefore does not give a code.
     */
    public static String[] getTitles() {
        List<String> list = new ArrayList<String>();
        for (ReadPictureMode item : ReadPictureMode.values()) {
            list.add(item.title);
        }
        return list.toArray(new String[0]);
    }

}
