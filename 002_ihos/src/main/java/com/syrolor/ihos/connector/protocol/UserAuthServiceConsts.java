/*
 * Parameter names for login and user account calls: the credentials sent in, the profile, licence
 * and limit values returned, the old and new password pair, and the server URLs and file names.
 * Sex travels as the string 1 for male and 2 for female rather than as a word. Keys prefixed
 * license. group the licence values, and each key ending in .Max pairs with a per-day key of the
 * same stem. Extending BaseConsts adds the RetCode, Message, ExtInfo, Mac and version keys.
 */
package com.syrolor.ihos.connector.protocol;

/**
 * 获取用户信息够要需要的参数
 *
 *
 */
public class UserAuthServiceConsts extends BaseConsts {

    /**
     * Xonsole中登录用户名
     */
    public static final String loginUserName = "loginUserName";
    /**
     * xonsole中登录密码
     */
    public static final String loginPassword = "loginPassword";


    /*
    以下参数作为返回参数
     */
    /**
     * 手机号码
     */
    public static final String Mobile = "Mobile";
    /**
     * 真实手机号
     */
    public static final String True_Mobile = "True_Mobile";
    /**
     * 真实姓名
     */
    public static final String TrueName = "TrueName";

    /**
     * 性别
     */
    public static final String Sex = "Sex";

    /**
     * 性别保存值也male
     */
    public static final String Sex_MALE = "1";
    /**
     * 性别保存值也female
     */
    public static final String Sex_FEMALE = "2";

    /**
     * 城市编号
     */
    public static final String CityId = "CityId";
    /**
     * 区域编号
     */
    public static final String TownId = "TownId";
    /**
     * 公司编号
     */
    public static final String CompanyId = "CompanyId";
    /**
     * 邮箱
     */
    public static final String Email = "Email";


    /**
     * 板块信息
     */
    public static final String PlateId="PlateId";

    /**
     * 商户名称
     */
    public static final String ShopName="ShopName";


    /**
     * 功能掩码
     */
    public static final String FunMasks = "FunMasks";

    /**
     * iHosWindows版本到期时间
     */
    public static final String onlineDay = "onLineDay";

    /**
     * 贴子信息
     */
    public static final String NoteMsg = "NoteMsg";




    /*
    密码修改参数
     */
    /**
     * 旧密码
     */
    public static final String oldPassword = "oldPassword";
    /**
     * 新密码
     */
    public static final String newPassword = "newPassword";

    /*
    用户登录相关信息，在其他的模块功能申请服务时必须要传输的信息
     */
    /**
     * 登录用户唯一标识GUID
     */
    public static final String loginRecordGuid = "loginRecordGuid";

    /**
     * 用户最小剩余时间
     */
    public static final String LeastDays = "LeastDays";

    /**
     * 过期时间
     */
    public static final String ExpiryDate = "license.ExpiryDate";
    /**
     * 授权key
     */
    public static final String LicenseKey = "license.LicenseKey";
    /**
     * 授权Tag
     */
    public static final String LicenseDateTag = "license.DateTag";
    /**
     * 软件版本
     */
    public static final String SoftVersion = "license.DateTag";

    /**
     * 软件版本
     */
    public static final String SoftLevel = "license.SoftLevel";

    /**
     * 是否排除客户（有1）
     */
    public static final String recommendUser = "recommendUser";

    /**
     * 用户填写的问卷相关信息
     */
    public static final String questionGuid = "questionGuid";
    /**
     * 服务端返回给客服端信息：iHos主要网页访问信息
     */
    public static final String iHosWebUrl = "iHosWebUrl";


    /**
     * 以下长量在客户端登录成功之后，需要设置到本地配置文件中
     */
    /**
     * 软件每天发布信息总量(最大值,用于客户端限制用户发布,当用户当日发布数量超过这个值时,不能再发布)
     */
    public static final String PUBLISH_HOUSE_COUNT_PERDAY="publishHouseCount";
    /**
     * 软件每天浏览总量(最大值,用于客户端限制用户浏览,当用户当日浏览数量超过这个值时,不能再浏览)
     */
    public static final String VIEW_WEBHOUSE_COUNT_PERDAY="viewWebHouseCount";
    /**
     * 软件每天刷新总量(最大值,用于客户端限制用户刷新,当用户当日刷新数量超过这个值时,不能再刷新)
     */
    public static final String REFRESH_HOUSE_COUNT_PERDAY="refreshHouseCount";
    /**
     * 软件每天已读总量(最大值,用户客户端限制用户已读(阅读未读消息),当用户当日阅读数量超过这个值时,不能再阅读)
     */
    public static final String READ_HOUSE_COUNT_PERDAY="readHouseCount";
    /**
     * 软件每天保存总量(最大值,用户客户端限制用户保存,当用户当日保存数量超过这个值时,不能再保存)
     */
    public static final String SAVE_HOUSE_COUNT_PERDAY="saveHouseCount";
    /**
     * 是否支持焦点大图和置顶长量
     */
    public static final String SUPPORT_FUN_ADV_FRESH="supportFuncAdvFresh";

    /**
     * 付费站点数量限制
     */
    public static final String PAY_SITE_ACCOUNT_NUM_LIMIT = "paySiteAccountNumLimit";
    /**
     * 免费站点数量限制
     */
    public static final String FREE_SITE_ACCOUNT_NUM_LIMIT = "freeSiteAccountNumLimit";

    /**
     * 付费站点锁住时间
     */
    public static final String PAY_SITE_ACCOUNT_LOCK_HOURS = "paySiteAccountLockHours";
    /**
     * 付费站点总量
     */
    public static final String PAY_SITE_ACCOUNT_MAX_TOTAL = "paySiteAccountMaxTotal";

    /**
     * 免费站点锁住时间
     */
    public static final String FREE_SITE_ACCOUNT_LOCK_HOURS = "freeSiteAccountLockHours";

    /**
     *  isValidateUser 返回最大浏览
     */
    public static final String PUBLISH_HOUSE_COUNT_MAX = "publishHouseCount.Max";

    /**
     * Built as the per-day key viewWebHouseCount with .Max appended, so it names a separate entry
     * and never collides with VIEW_WEBHOUSE_COUNT_PERDAY; changing either stem without the other
     * breaks that pairing.
     */
    public static final String VIEW_WEBHOUSE_COUNT_MAX = "viewWebHouseCount.Max";

    /**
     * Same pattern for refreshHouseCount, REFRESH_HOUSE_COUNT_PERDAY plus .Max; the four .Max keys
     * cover publish, view, refresh and read, not save.
     */
    public static final String REFRESH_HOUSE_COUNT_MAX = "refreshHouseCount.Max";

    /**
     * Read limit key readHouseCount.Max; the per-day and maximum read limits travel under two
     * keys, so a reader must look up both names to get both values.
     */
    public static final String READ_HOUSE_COUNT_MAX = "readHouseCount.Max";


    /**
     * 图片服务器URL
     */
    public static final String IMAGE_SERVER_URL = "image_server_url";
    /**
     * 相对V1来说的最新版本
     */
    public static final String V2_STATIC_IMAGE_SERVER_URL = "v2_static_image_server_url";

    /**
     * 主网址
     */
    public static final String WWW_SYROLOR_COM_URL = "www_syrolor_com_url";

    /**
     * 验证码识别服务URL
     */
    public static final String VCODE_REONGNIZE_URL = "vcode_reongnize_url";
    /**
     * 验证秘钥
     */
    public static final String VCODE_REONGNIZE_AUTHKEY = "vcode_reongnize_authkey";

    /**
     * 城市和区域信息端文件名字
     */
    public static final String COM_SYROLOR_IHOS_CITY_FILE_NAME = "com_syrolor_ihos_city_file_name";
    /**
     * 楼盘信息端文件名字
     */
    public static final String COM_SYROLOR_IHOS_COMMUNITY_FILE_NAME = "com_syrolor_ihos_community_file_name";

    /**
     * 服务器当前时间
     */
    public static final String SERVER_CURRENT_TIME = "server_current_time";

    /** 销售经理姓名 */
    public static final String SELLER_NAME = "seller_name";
    /** 销售经理号码 */
    public static final String SELLER_PHONE = "seller_phone";
}
