package com.syrolor.ihos.connector.protocol;

/***
 *@说明：iHOSV2用户消费协议常量类
 */
public class UserConsumeConsts{
	
	/**
	 * 返回新增已浏览网络房源ID和总量（json数组）
	 */
	public static final String CLIENTPARAM_NEWVIEWEDWEBHOUSEIDS = "clientparam.newViewedWebHouseIds";// 返回新增已浏览网络房源ID和总量（json数组）
	/**
	 * 返回新增已发布房源总量
	 */
	public static final String CLIENTPARAM_NEWPUBLISHHOUSENUM = "clientparam.newPublishHouseNum";// 返回新增已发布房源总量
	
	/*
	 * actionType键值
	 */
	/**
	 * 返回新增已浏览网络房源ID
	 */
	public static final String ACTIONTYPE_NEWVIEWWEBHOUSEIDS = "newViewWebHouseIds";// 返回新增已浏览网络房源ID
	/**
	 * 返回新增已发布(出售)房源总量
	 */
	public static final String ACTIONTYPE_NEWPUBLISHHOUSECOUNT_SALE = "newPublishHouseCountSale";// 返回新增已发布(出售)房源总量
	/**
	 * 返回新增已刷新(出售)房源总量
	 */
	public static final String ACTIONTYPE_NEWREFRESHHOUSECOUNT_SALE = "newRefreshHouseCountSale";// 返回新增已刷新(出售)房源总量
	/**
	 * 返回新增已阅读(出售)房源总量
	 */
	public static final String ACTIONTYPE_NEWREADHOUSECOUNT_SALE = "newReadHouseCountSale";// 返回新增已阅读(出售)房源总量
	/**
	 * 返回新增已发布(出租)房源总量
	 */
	public static final String ACTIONTYPE_NEWPUBLISHHOUSECOUNT_RENT = "newPublishHouseCountRent";// 返回新增已发布(出租)房源总量
	/**
	 * 返回新增已刷新(出租)房源总量
	 */
	public static final String ACTIONTYPE_NEWREFRESHHOUSECOUNT_RENT = "newRefreshHouseCountRent";// 返回新增已刷新(出租)房源总量
	/**
	 * 返回新增已阅读(出租)房源总量
	 */
	public static final String ACTIONTYPE_NEWREADHOUSECOUNT_RENT = "newReadHouseCountRent";// 返回新增已阅读(出租)房源总量
	/**
	 * 返回新增可用浏览网络房源总量
	 */
	public static final String CLIENTPARAM_CANVIEWWEBHOUSENUM = "clientparam.canViewWebHouseNum";// 返回新增可用浏览网络房源总量
	/**
	 * 返回新增可用发布房源总量(出售+出租)
	 */
	public static final String CLIENTPARAM_CANPUBLISHHOUSENUM = "clientparam.canPublishHouseNum";// 返回新增可用发布房源总量(出售+出租)
	/**
	 * 返回新增可用刷新房源总量(出售+出租)
	 */
	public static final String CLIENTPARAM_CANREFRESHHOUSENUM = "clientparam.canRefreshHouseNum";// 返回新增可用刷新房源总量(出售+出租)
}
