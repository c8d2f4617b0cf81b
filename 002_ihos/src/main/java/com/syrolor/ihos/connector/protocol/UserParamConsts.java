/*
 * Defines the names of user-setting parameters and the integer codes that may be stored under
 * them. Most names are the prefix "userparam" plus a dotted path such as
 * ".publish.actionWhenFull". USERPARAM_SITE_USER_UNLOCK_NUM is a plain literal without that
 * prefix. USERPARAM_TITLE_ADWORD_PREFIX ends in a dot, so a site key must be appended to it to
 * form a full name. Codes are reused across parameters: 1 means RECYCLEOLD under actionWhenFull
 * but PUTRECYCLE under actionWhenRecycle, so a stored number only has meaning together with the
 * parameter name it was read from.
 */
package com.syrolor.ihos.connector.protocol;

/**
 * 用户设置参数定义常量
 */
public class UserParamConsts {
	
	//param name consts
	public static final String PARAM_NAME_PREFIX="userparam";
	
	//模板定时更新模式，值为：隔x小时更新
	public static final String USERPARAM_REFRESHTEMPLATES=PARAM_NAME_PREFIX + ".refreshTemplates";
	
	//是否同步浏览站点的房源，值为："true"为同步, "false"为不同步
	public static final String USERPARAM_ALLVIEWEDWEBHOUSEIDS=PARAM_NAME_PREFIX + ".allViewedWebHouseIds";
	
	
	//重复发布时，处理模式，值为"REPEAT_PUBLISH_MODE_OPTION_*"的值
	public static final String USERPARAM_REPEAT_PUBLISH_MODE=PARAM_NAME_PREFIX + ".publish.repeatPublishMode";
	//val:回收原房源后，重新发布
	public static final int REPEAT_PUBLISH_MODE_OPTION_RECYCLEFIRST=1;
	//val:直接重复发布
	public static final int REPEAT_PUBLISH_MODE_OPTION_PUBLISHDIRECT=2;
	
	
	//标题广告语参数，值为手机号、固话等公示信息对应的广告语，不同站点name的值可能不一样，所以这是个前缀，需要拼站点key
	public static final String USERPARAM_TITLE_ADWORD_PREFIX=PARAM_NAME_PREFIX + ".fixed.titlePrefix.";
	
	
	//发布房源超限时的处理模式，值为"ACTION_WEN_FULL_OPTION_*"的值
	public static final String USERPARAM_ACTION_WEN_FULL=PARAM_NAME_PREFIX + ".publish.actionWhenFull";
	//val:回收最旧的一条房源
	public static final int ACTION_WEN_FULL_OPTION_RECYCLEOLD=1;
	//val:取消本次发布
	public static final int ACTION_WEN_FULL_OPTION_CANCEL=2;


	//去除房源的处理模式，值为"ACTION_WEN_RECYCLE_OPTION_*"的值
	public static final String USERPARAM_ACTION_WEN_RECYCLE=PARAM_NAME_PREFIX + ".publish.actionWhenRecycle";
	//val:下架房源
	public static final int ACTION_WEN_RECYCLE_OPTION_PUTRECYCLE=1;
	//val:直接删除
	public static final int ACTION_WEN_RECYCLE_OPTION_DIRECTDEL=2;

	//去除赶集VIP站点中房源的处理模式，值为"ACTION_WEN_RECYCLE_GANJIVIP_OPTION_*"的值
	public static final String USERPARAM_ACTION_WEN_RECYCLE_GANJIVIP=PARAM_NAME_PREFIX + ".publish.actionWhenRecycle.ganjivip";
	//val:删除
	public static final int ACTION_WEN_RECYCLE_GANJIVIP_OPTION_DELETE=1;
	//val:取消
	public static final int ACTION_WEN_RECYCLE_GANJIVIP_OPTION_CANCEL=2;
	
	//房型类型，对应站点房型id，由于站点不同房型id可能对应不同的值，在此约定几个常用的
	public static final int USERPARAM_HOUSE_MODE_GANJIVIP_OPTION_STORE=0;
	/**
	 * House-mode codes for the GANJIVIP site run from 0 (STORE, declared just above) to 3, so 0 is
	 * a valid mode here. The TAOFW, ANJUKE and BAIXING sets start at 1 instead.
	 */
	public static final int USERPARAM_HOUSE_MODE_GANJIVIP_OPTION_NORMAL=1;
	public static final int USERPARAM_HOUSE_MODE_GANJIVIP_OPTION_NEW=2;
	public static final int USERPARAM_HOUSE_MODE_GANJIVIP_OPTION_FANGXIN=3;
	/**
	 * House-mode codes overlap between sites: 1 is NORMAL for GANJIVIP, TOP for TAOFW and STORE
	 * for ANJUKE, so a mode value must always be read together with the site it belongs to.
	 */
	public static final int USERPARAM_HOUSE_MODE_TAOFW_OPTION_TOP=1;
	public static final int USERPARAM_HOUSE_MODE_TAOFW_OPTION_ONLINE=2;
	public static final int USERPARAM_HOUSE_MODE_TAOFW_OPTION_OFFLINE=3;
	public static final int USERPARAM_HOUSE_MODE_ANJUKE_OPTION_STORE=1;
	public static final int USERPARAM_HOUSE_MODE_ANJUKE_OPTION_FIXPRICE=2;
	public static final int USERPARAM_HOUSE_MODE_ANJUKE_OPTION_PHONE=3;
	
	
	//行为策略——出现发布限额，值为"ACTION_WEN_PUBLISH_LIMIT_SOUFUN_OPTION_*"
	public static final String USERPARAM_ACTION_WEN_PUBLISH_LIMIT_SOUFUN=PARAM_NAME_PREFIX + ".publish.actionWhenPublishLimit.soufun";
	//val:将超期房源转下架后再发布本次插入
	public static final int ACTION_WEN_PUBLISH_LIMIT_SOUFUN_OPTION_OFFLINE=1;
	//val:取消插入
	public static final int ACTION_WEN_PUBLISH_LIMIT_SOUFUN_OPTION_CANCEL=2;
	
	//房型类型，对应站点房型id，由于站点不同房型id可能对应不同的值，在此约定几个常用的
	public static final int USERPARAM_HOUSE_MODE_OPTION_ONLINE=1;
	/**
	 * ONLINE and OFFLINE take 1 and 2, and the SOUFUN publish codes continue the same sequence at
	 * 3, 4 and 5, so none of these five values collide.
	 */
	public static final int USERPARAM_HOUSE_MODE_OPTION_OFFLINE=2;
	public static final int ACTION_WEN_PUBLISH_RENT_SOUFUN_OPTION_STANDARD=3;
	public static final int ACTION_WEN_PUBLISH_RENT_SOUFUN_OPTION_UNION=4;  //联合发布
	public static final int ACTION_WEN_PUBLISH_SOUFUN_OPTION_WIRELESS = 5;  //无线发布
	/**
	 * The VIP58 special modes FREETAX and CHENGXIN use the negative codes -1 and -2. This keeps
	 * them apart from VIP58's NORMAL code 1 and from the non-negative house-mode codes used for
	 * the other sites.
	 */
	public static final int USERPARAM_HOUSE_MODE_VIP58_OPTION_FREETAX = -1;
	public static final int USERPARAM_HOUSE_MODE_VIP58_OPTION_CHENGXIN = -2;
	public static final int USERPARAM_HOUSE_MODE_VIP58_OPTION_NORMAL = 1;
	/**
	 * BAIXING has two house modes, NORMAL 1 and NEW 2. These happen to equal GANJIVIP's NORMAL and
	 * NEW codes, but the match does not hold elsewhere: 2 is ONLINE for TAOFW.
	 */
	public static final int USERPARAM_HOUSE_MODE_BAIXING_OPTION_NORMAL = 1;
	public static final int USERPARAM_HOUSE_MODE_BAIXING_OPTION_NEW = 2;
	
	//行为策略——发布时，手机号处理策略，值为"ACTION_WEN_PUBLISH_MOBILE_OPTION_*"
	public static final String USERPARAM_ACTION_WEN_PUBLISH_MOBILE=PARAM_NAME_PREFIX + ".publish.actionWhenPublishMobile";
	//val:以网站查询为准，未绑定手机号则发布固话
	public static final int ACTION_WEN_PUBLISH_MOBILE_OPTION_SITE=1;
	//val:以库存端手机绑定表为主，未绑定此手机号则发布固话
	public static final int ACTION_WEN_PUBLISH_MOBILE_OPTION_IHOS=2;
	
	//行为策略——发布时，遇到赶集VIP站无line信息时，策略，值为"ACTION_WEN_PUBLISH_INNERCODE_OPTION_*"
	public static final String USERPARAM_ACTION_WEN_PUBLISH_INNERCODE=PARAM_NAME_PREFIX + ".publish.actionWhenPublishIgnoreInnerCode";
	//val:提示输入
	public static final int ACTION_WEN_PUBLISH_INNERCODE_OPTION_INPUT=1;
	//val:默认不发布
	public static final int ACTION_WEN_PUBLISH_INNERCODE_OPTION_IGNORE=2;
	
	//定时刷新行为，出现下架的值为"REFRESH_WEN_OFFLINE_OPTION_*"
	public static final String USERPARAM_REFRESH_WEN_OFFLINE=PARAM_NAME_PREFIX + ".refresh.actionWhenOffline";
	/**
	 * These are the codes stored under USERPARAM_REFRESH_WEN_OFFLINE: 1 puts an offline listing
	 * back online when the refresh finds it, and 2 cancels.
	 */
	public static final int REFRESH_WEN_OFFLINE_OPTION_ONLINE=1;  	//上架
	public static final int REFRESH_WEN_OFFLINE_OPTION_CANCEL=2;	//取消
	
	//行为策略——同步删除时，从网站删除本次发布的房源，值为"ACTION_WEN_DELHOUSE_OPTION_*"
	public static final String USERPARAM_ACTION_WEN_DELHOUSE=PARAM_NAME_PREFIX + ".publish.actionWhenDeleteHouse";
	//val:只删除网站房源，保留站点记录
	public static final int ACTION_WEN_DELHOUSE_OPTION_REMOVESITE=1;
	//val:删除网站房源，并删除本地绑定关系
	public static final int ACTION_WEN_DELHOUSE_OPTION_DIRECTDEL=2;
	
	//房源信息表刷新时间
	public static final String USERPARAM_WEBHOUSE_REFTIME=PARAM_NAME_PREFIX + ".webhouse.refreshMinute";
	//房源信息表刷新时间的最小值
	public static final String USERPARAM_WEBHOUSE_MIN_REFTIME=PARAM_NAME_PREFIX + ".webhouse.minRefreshMinute";
	//用户定义需要参与删除的站点对应的查询，值为：网站房源地域检索对应的查询条件，没有则表示不删除
	public static final String USERPARAM_WEBHOUSE_ATTENTION_TOWN=PARAM_NAME_PREFIX + ".webhouse.attentionbar";

	//用户已浏览过Webhouse_id
	public static final String USERPARAM_REFRESH_VIEWEDREFRESHNOTE=PARAM_NAME_PREFIX + ".refresh.viewedRefreshNote";
	
	//属性：关注的小区相应的房源，值为:Json数组,结构为[{"GUID":"","PropTypeGroup":"2,4","IsEnable":"true"},{"GUID":"","PropTypeGroup":"5","IsEnable":"false"}]
	public static final String USERPARAM_CONCERNED_PROPTYPEGROUP=PARAM_NAME_PREFIX + ".concerned.propTypeGroup";
	
	
	//属性：发布时将自己好友设定为电话信誉好友，值为：Json数组结构为["号码1","号码2"]
	public static final String USERPARAM_FRIENDS_BYSELF=PARAM_NAME_PREFIX + ".friends.bySelf";
	
	//属性：发布时将他人好友设定为电话信誉好友，值为：Json数组结构为["号码1","号码2"]
	public static final String USERPARAM_FRIENDS_BYOTHERS=PARAM_NAME_PREFIX + ".friends.byOthers";
	
	//智能刷新，应排除的小区名称前缀,格式为: ".ProviderName=xxx.CommnityNames=name1,name2.Jobs=jobtype", 如果为全部，则无任何后缀
	public static final String ADVFRESH_SITE_COMMUNITIES_PREFIX=PARAM_NAME_PREFIX + ".advFresh.communityNames";
	
	//发布时等待完成，值为："true"为等待、"false"为不等待
	public static final String PUBLISH_WAITFOR_PROGRESS=PARAM_NAME_PREFIX + ".publish.waitForProgress";

	//推荐好友在线状态标识，是否启用 true为启用
	public static final String FRESH_PARTNER_STAT=PARAM_NAME_PREFIX + ".fresh.partnerStat";
	
	//发布时标题长度，值为数值
	public static final String USERPARAM_HOUSE_TITLE_LEN=PARAM_NAME_PREFIX + ".house.titleLen";
	
	// SiteUser 权限半年内免费解锁房源次数 站点名称（SiteUnlock.Name）
	public static final String USERPARAM_SITE_USER_UNLOCK_NUM="userparam_siteUser_unlock_num";
	
	//自动回收操作，值为 on：开启  off：关闭
	public static final String USERPARAM_AUTOCLEAN=PARAM_NAME_PREFIX + ".house.autoClean";
	
	//智能聚合刷新，忽略的站点key，使用逗号分割
	public static final String USERPARAM_AIFRESH_FORBID_SITES=PARAM_NAME_PREFIX + ".aifresh.forbidSites";
	
	//小区专家，开启认证的站点key，使用逗号分割
	public static final String USERPARAM_CLEAN_OPEN_SITES=PARAM_NAME_PREFIX + ".clean.openSites";
	
	//专家认证身份证
	public static final String USERPARAM_USER_IDENTITY_CARD_ID=PARAM_NAME_PREFIX + ".user_identity_card_id";
	
	//专家认证手机号更改日期
	public static final String USERPARAM_USER_PHONE_MODIFY_DATE=PARAM_NAME_PREFIX + ".user_phone_modify_date";
	
    // 全局标记，值为json数组 [{"MarkName":"标记1","MarkCount":"20"},{"MarkName":"标记2","MarkCount":"21"}]
    public static final String USERPARAM_USER_HOUSE_MARKS =PARAM_NAME_PREFIX + ".house.marks";
    
    // 标记长度
    public static final int USERPARAM_USER_HOUSE_MARKS_MAX_NUM=10;
    
    // 房源标记 houseinfo表对应remark站点名称序列化json的key
    public static final String HOUSE_INFO_REMARK_HOUSE_MARK="houseMark";
}
