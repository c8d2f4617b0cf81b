/*
 * Parameter names for pushing a header image to the client: the latest version, image bytes, link,
 * title and phone, plus the keys inherited from BaseConsts.
 */
package com.syrolor.ihos.connector.protocol;

public class LdgHeadImgPushConsts extends BaseConsts {

    /**
     * 最大版本号
     */
    public static final String LastVer = "LastVer";
    /**
     * 最新版图片二进制数据，不修改则返回空
     */
    public static final String ImgData = "ImgData";
    /**
     * 跳转地址
     */
    public static final String LinkUrl = "LinkUrl";
    /**
     * 标题
     */
    public static final String Title = "Title";
    /**
     * 手机号码
     */
    public static final String Phone = "Phone";
}
