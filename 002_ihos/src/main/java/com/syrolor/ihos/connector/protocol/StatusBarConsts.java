package com.syrolor.ihos.connector.protocol;

/**
 * 状态栏协议需要的参数
 *
 *
 */
public class StatusBarConsts extends BaseConsts {


    /**
     * 分隔符号
     */
    public static final String SEPARATOR = "|";
    /*
    以下参数为In参数
     */
    /**
     * In参数状态栏内需要展示的内容
     */
    public static final String Labels = "Labels";
    /**
     * In参数状态栏内需要展示的Links
     */
    public static final String Links = "Links";
}
