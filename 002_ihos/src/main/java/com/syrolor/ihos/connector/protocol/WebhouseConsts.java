package com.syrolor.ihos.connector.protocol;

/*
 * 网络房源相关常量参数
 */
public class WebhouseConsts extends BaseConsts {
	/** 请求参数，收集网络房源的类型，为批量收集 */
	public static final String TYPE = "type";
	
	/** 请求参数，标识获取网络房源或获取关注地点等操作类型 */
	public static final String ACTION_TYPE = "actionType";
	
	/** 请求参数值，获取关注地点 */
	public static final String ACTION_ATTENTION_TOWN = "attentiontown";
	
	/** 请求参数值，获取网络房源 */
	public static final String ACTION_TYPE_WEBHOUSE = "webhousedata";
	
	/** 请求参数值，获取图片数据 */
	public static final String ACTION_TYPE_IMAGE = "imagedata";	
	
	/** 请求参数，上次最新数据更新的时间 */
	public static final String LASTREADTIME = "lastReadTime";
	
	/** 请求参数，每组数据返回数量 */
	public static int ONCE_NUMBER = 100;
	
	/** 返回json对象的名称(存放网络房源对象的名字) */
	public static final String WEBHOUSES = "webhouses";
	
	/** 批量收集网络房源时，批量项之间的分隔符 */
	public static final String SEPARATOR = ",";
	
	// 客户关注，业主关注，楼栋关注
	/** 批量收集网络房源时，房源内的三种关注类型之间的分隔符*/
	public static final String WEBHOUSE_ATTENTION_TYPE_SEPRATE = "[ihos]";
}
