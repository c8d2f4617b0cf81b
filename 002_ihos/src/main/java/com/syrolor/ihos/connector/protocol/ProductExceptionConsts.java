/*
 * Parameter names a client sends when reporting a product exception: the product, version, input,
 * stack, user and module, plus the house or site user data involved.
 */
package com.syrolor.ihos.connector.protocol;

/**
 * 产品异常
 *
 *
 */
public class ProductExceptionConsts extends BaseConsts {

    /*
    以下参数为In参数
     */
    /**
     * 产品名
     */
    public static final String PRODUCT= "product";
    /**
     * 输入参数
     */
    public static final String INPUTPARAMS = "InputParams";
    /**
     * 产品版本信息
     */
    public static final String SOFTVERSION= "version";
    /**
     * 堆栈信息
     */
    public static final String STACKMESSAGE = "StackMessage";


    /**
     * 用户名称
     */
    public static final String USERNAME = "userName";

    /**
     * A one-character String rather than a char, used as a joining character.
     */
    public static final String CONNECT_CHAR = "_";

    /**
     * 错误模块
     */
    public static final String MODULE = "MODULE";


    /**
     * Status code and web content keys sent with the reported exception.
     */
    public static final String STATUS_CODE = "statusCode";
    public static final String WEB_CONTENT = "webContent";


    /**
     * 在发布前增加对房源数据有效性验证的时候需要
     */
    public static final String HOUSEINFO="house";

    /**
     * 在发布房源验证重复的时候，需要站点用户信息
     */
    public static final String SITE_USER="siteUser";

    /**
     * 发布次数
     */
    public static final String SUBMITTIME = "submitTimes";
}
