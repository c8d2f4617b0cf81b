/*
 * Function identifiers a client sends to pick a server-side service, each the fully qualified name
 * of a class under the server services package. The identifier travels as the value of the
 * parameter named by FUNCTION_PARAM_NAME. The login validation entry is the image service name
 * with .LoginValidateService appended, so the two share a prefix and a prefix check on the image
 * name also matches login validation.
 */
package com.syrolor.ihos.connector.protocol;

/**
 * The values are plain strings, not class literals, so renaming or moving a service class is not
 * caught by the compiler and each string must be updated by hand to match.
 */
public class FunctionNames {
    /**
     * 标识功能模块的函数的参数名
     */
    public static final String FUNCTION_PARAM_NAME = "_function_name";


    /**
     * 登录验证
     */
    public static final String FUNC_LOGIN_VALIDATE = "com.syrolor.ihos.connector.server.services.ImageService.LoginValidateService";
    /**
     * 图片服务
     */
    public static final String FUNC_IMAGE = "com.syrolor.ihos.connector.server.services.ImageService";
    /**
     * 状态栏
     */
    public static final String FUNC_STATUSBAR = "com.syrolor.ihos.connector.server.services.StatusBarService";
    /**
     * 帐号信息修改
     */
    public static final String FUNC_USER_MODIFY = "com.syrolor.ihos.connector.server.services.UserModifyService";


    /**
     * 密码修改
     */
    public static final String FUNC_USERPASSWORD_MODIFY = "com.syrolor.ihos.connector.server.services.UserPasswordModifyService";
    /**
     * 手机号修改
     */
    public static final String FUNC_USERPHONE_MODIFY = "com.syrolor.ihos.connector.server.services.UserPhoneModifyService";

    /**
     * 异常信息
     */
    public static final String FUNC_EXCEPTION = "com.syrolor.ihos.connector.server.services.ProductExceptionService";
    /**
     * 真实消费者手机号
     */
    public static final String FUNC_COLLECT_TRUEPHNE = "com.syrolor.ihos.connector.server.services.CollectUserPhone";
    /**
     * 反馈意见
     */
    public static final String FUNC_SUGGESTBACK = "com.syrolor.ihos.connector.server.services.SuggestBack";

    /**
     * 读取网络房源
     */
    public static final String FUNC_WEBHOUSE = "com.syrolor.ihos.connector.server.services.ReadWebhouse";

    /**
     * 返回用户消费
     */
    public static final String FUNC_USERCONSUME = "com.syrolor.ihos.connector.server.services.UserConsumeService";


    /**
     * 返回用户轨迹
     */
    public static final String FUNC_USERTRACKER = "com.syrolor.ihos.connector.server.services.UserTrackerService";

    /**
     * 当前用户在线
     */
    public static final String FUNC_USERONLINE = "com.syrolor.ihos.connector.server.services.UserOnLineService";

    /**
     * 获取用户参数
     */
    public static final String FUNC_USERPARAM = "com.syrolor.ihos.connector.server.services.UserParamService";

    /**
     * 获取推荐好友
     */
    public static final String FUNC_RECOMMENDUSER = "com.syrolor.ihos.connector.server.services.RecommendUserInfcer";

    /**
     * 获取达人填写的相关信息
     */
    public static final String FUNC_QUESTIONNAIRE = "com.syrolor.ihos.connector.server.services.QuestionnairesInfcer";


}
