package com.syrolor.ihos.connector.protocol;

/***
 *@说明：iHOSV2在线配置相关常量类
 */
public class UserOnLineConsts{
	
	/**
	 * 服务端返回给客户端:检查时间间隔(分钟)
	 */
	public static final String CONTROL_ONLINECHECKMINUTE = "control.onLineCheckMinute";		// 服务端返回给客户端:检查时间间隔(分钟)
	/**
	 * 服务端返回给客户端:最少0,续费方式提示天数
	 */
	public static final String CONTROL_PROMTFORFEEDAYS = "control.promtForFeeDays";			// 服务端返回给客户端:最少0,续费方式提示天数
	/**
	 * 服务端返回给客户端:不支持站点列表(多个以逗号分隔)
	 */
	public static final String CONTROL_NOTSUPPORTEDSITE = "control.notSupportSites";		// 服务端返回给客户端:不支持站点列表(多个以逗号分隔)
	/**
	 * 服务端返回给客户端:无法注册MAC(多个以逗号分隔)
	 */
	public static final String CONTROL_MACERROR = "control.MACERROR";						// 服务端返回给客户端:无法注册MAC(多个以逗号分隔)
	/**
	 * 服务端返回给客户端:变更为该级别
	 */
	public static final String CONTROL_LICENSECHANGE = "control.licenseChange";				// 服务端返回给客户端:变更为该级别
	/**
	 * 服务器端同步提交版本更新通知部件URL
	 */
	public static final String CONTROL_SYNSUBMIT_URL = "control.synSubmitUrl";				// 服务器端同步提交版本更新通知部件URL
	/**
	 * 服务器端同步提交最小时间间隔
	 */
	public static final String CONTROL_SYNSUBMIT_PERIOD = "control.synSubmitPeriod";		// 服务器端同步提交最小时间间隔
	/**
	 * 服务器端每次同步提交最大图片数量
	 */
	public static final String CONTROL_SYNPICNUM_PERTIME = "control.synPicNumPerTime";		// 服务器端每次同步提交最大图片数量
	/**
	 * 服务器端发送的正式用户最大城市数量
	 */
	public static final String CONTROL_WEBHOUSE_FORMALUSER_TOWNNUM = "control.webHouseFormalTownNum";	// 服务器端发送的正式用户最大城市数量
	/**
	 * 服务器端发送的测试用户最大城市数量
	 */
	public static final String CONTROL_WEBHOUSE_TESTUSER_TOWNNUM = "control.webHouseTestTownNum";		// 服务器端发送的测试用户最大城市数量
	/**
	 * 服务器端支持本地最新的最大房源数量配置
	 */
	public static final String CONTROL_MAX_HOUSE_NUM = "control.maxHouseNum";				// 服务器端支持本地最新的最大房源数量配置
	/**
	 * 服务端同步推送URL
	 */
	public static final String CONTROL_SYN_SERVER_URL = "control.synServerUrl";				// 服务端同步推送URL
	/**
	 * 服务端同步推送发送间隔时间
	 */
	public static final String CONTROL_SYN_PERIOD_TIME = "control.synPeriodTime";			// 服务端同步推送发送间隔时间
	/**
	 * Souhouse网站发布方式标志(自动发布：1，手工发布：0)
	 */
	public static final String CONTROL_SOUFUN_PUBLISH_MODE = "control.souFunPublishMode";	// Souhouse网站发布方式(自动发布：1，手工发布：0)
	/**
	 * Souhouse网站图片服务器路径
	 */
	public static final String CONTROL_SOUFUN_IMAGE_SERVER = "control.soufunImageServer";	// Souhouse网站图片服务器路径
	/**
	 * Anjuke网站图片服务器路径
	 */
	public static final String CONTROL_ANJUKE_IMAGE_SERVER = "control.anjukeImageServer";	// Anjuke网站图片服务器路径
	/**
	 * 58网站图片服务器路径
	 */
	public static final String CONTROL_58_IMAGE_SERVER = "control.58ImageServer";			// 58网站图片服务器路径
	/**
	 * 焦点推广过期可用用户类型
	 */
	public static final String CONTROL_FOCUS_OUTDATE = "control.focusOutdateEnableUsers";	// 焦点推广过期可用用户类型(试用用户：1,0:未试用用户)
	/**
	 * 用户验证逻辑开关(服务器端 校验用户账号，权限时间，使用方式，用户试用次数) (是:1,否:0)
	 */
	public static final String CONTROL_USER_CHECKUSERACCOUNTVALIDATE = "control.checkUserAccountValidate";	// 用户验证逻辑开关(服务器端 校验用户账号，权限时间，使用方式，用户试用次数) (是:1,否:0)
	/**
	 * 用户点击记录开关 (开启:1,关闭:0)
	 */
	public static final String CONTROL_USER_CLICK = "control.recordUserClickTrace";								// 用户点击记录开关 (开启:1,关闭:0)
	/**
	 * 编辑站点用户最小允许使用时间间隔
	 */
	public static final String CONTROL_MINHOUSE_EDIT_SITEUSER = "control.minHourCanEditSiteUser";	// 编辑站点用户最小允许使用时间间隔
	/**
	 * 站点用户最大数量（数值）
	 */
	public static final String CONTROL_MAX_ACCOUNT_FORSITE = "control.maxAccountForSite";		//站点用户最大数量（数值）
	
	/**
	 * 服务端配置后台发布站点
	 */
	public static final String TASK_ATBACKGROUND_SITES = "control.taskAtBackgroundSites";		//服务端配置后台发布站点
	
	/**
	 * 问卷调查
	 */
	public static final String CONTROL_QUESTIONNAIRE = "control.questionnaire.rate";			//服务端配置是否启用问卷调查，返回数值为问卷调查的生效概率
	
	/**
	 * 焦点推广置顶刷新开关
	 */
	public static final String CONTROL_FOCUS_ADV_FRESH = "control.focusAdvFresh";				//焦点推广置顶刷新开关标识：1为开启，0为未开启，默认为0
	
	/**
	 * 当前发布提醒内容
	 */
	public static final String CONTROL_CUR_PUBLISH_NOTICE = "control.curPublishNotice";
	

	
	/**
	 * 客户端上次执行清理任务的时间
	 */
	public static final String CONTROL_WORKER_LAST_CLEAN_TIME = "control.lastCleanTime";		//客户端上次执行清理任务的时间
	
	/**
	 * 部分客户端，增加homelink导入支持标识
	 */
	public static final String CONTROL_HOMELINK_IMPTS_USERS = "control.supportHomelinkImport";	//部分客户端，增加homelink导入支持标识:多个用逗号分隔:1,10
	
	/** 特定用户(客户管理功能列表开关) */
	public static final String CONTROL_CUSTOMER_MGR_USERS = "control.customerMgrUsers";
	/** 可稍微多发房的用户(1：正式用户 6：测试用户 12：年费用户) */
	public static final String CONTROL_MORE_HOUSE_USERS = "control.moreHouseUsers";
	/** 无互抄好友房源合法性检查的用户 */
	public static final String CONTROL_NO_FRIEND_HOUSE_USERS = "control.noFriendHouseUsers";
	/** 58账号黑名单 */
	public static final String CONTROL_BLACK_58_ACCOUNT = "control.black58Account";
	/** 赶集账号黑名单 */
	public static final String CONTROL_BLACK_GANJI_ACCOUNT = "control.blackGanjiAccount";
	/** 安居客账号黑名单 */
	public static final String CONTROL_BLACK_ANJUKE_ACCOUNT = "control.blackAnjukeAccount";
	/** 搜房账号黑名单 */
	public static final String CONTROL_BLACK_SOUFUN_ACCOUNT = "control.blackSoufunAccount";
	/** 新浪乐居账号黑名单 */
	public static final String CONTROL_BLACK_SINA_ACCOUNT = "control.blackSinaAccount";
}
