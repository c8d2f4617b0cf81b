/*
 * Protocol parameter names shared by the constant classes that extend this one, which inherit the
 * device, return code, message, extra info and version keys.
 */
package com.syrolor.ihos.connector.protocol;

public class BaseConsts {

    public static final String iHosProductName = "ihos";

    /**
     * 设备MAC地址
     */
    public static final String BASE_Mac = "Mac";
    /*
    以下为返回参数Name
     */
    /**
     * 错误代码
     */
    public static final String BASE_RetCode = "RetCode";
    /**
     * 错误消息
     */
    public static final String BASE_Message = "Message";
    /**
     * 扩展信息
     */
    public static final String BASE_ExtInfo = "ExtInfo";

    /**
     * iHos版本信息
     */
    public static final String BASE_IHOSMAINVERSION = "IHosMainVersion";
}
