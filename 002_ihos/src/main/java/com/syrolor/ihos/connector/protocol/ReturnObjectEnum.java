/*
 * Return codes of the connector protocol, each a three-digit code string with a display title,
 * with lookups from code or title back to the constant. A static map keyed by code is filled once
 * at class load and serves both lookups.
 */
package com.syrolor.ihos.connector.protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 *@说明：返回对象的状态机枚举类
 */
public enum ReturnObjectEnum{
	
	E_SUCCESS("001"," "),
	E_002("002","未找到相应服务"),
	E_003("003","用户名或密码错误"),
	E_004("004","用户试用期已满"),
	E_005("005","用户授权已过期"),
	E_006("006","帐号被暂停使用，请联系您的专职销售或者客服"), // 帐号被暂停使用，请联系您的专职销售或者客服
	E_007("007","旧密码输入错误"),
	E_008("008","传入参数有误"),
	E_009("009","用户不存在"),
	E_010("010", "数据解析错误"),
	E_011("011", "数据正确性验证失败"),	// 用于数据正确性验证失败
	E_012("012","帐号处于暂停状态"),
	E_013("013","该手机号对应多个帐号，不能使用手机号登录，请使用用户名登录"),
	E_097("097","处理发理异常"),
	E_098("098","网络连接异常"),
	E_099("099","远程服务发生异常"),
	E_100("100","请用堆栈信息覆盖");
	
	private String code;
	private String title;
	/**
	 * Filled in the static block below, because an enum constructor may not touch static fields;
	 * the codes are distinct, so no entry is overwritten.
	 */
	private static Map<String,ReturnObjectEnum> finder = new HashMap<String,ReturnObjectEnum>();
	static {
		for(ReturnObjectEnum ret : ReturnObjectEnum.values())
		{
			finder.put(ret.code(), ret);
		}
	}
	private ReturnObjectEnum(String code, String title) {
		this.code = code;
		this.title = title;
	}
	public String code() {
		return this.code;
	}
	public String title(){
		return this.title;
	}
	/**
	 * Returns the title, so string concatenation shows the message rather than the constant name.
	 */
	@Override
	public String toString() {
		return this.title;
	}
	public static ReturnObjectEnum getByCode(String code) {
		return finder.get(code);
	}
	/**
	 * Scans the map in hash order; the titles are distinct, so that order does not change the
	 * result, and a null or unknown title gives null.
	 */
	public static ReturnObjectEnum getByTitle(String title)
	{
		for(String code : finder.keySet())
		{
			ReturnObjectEnum ret = finder.get(code);
			if(ret.title().equals(title))
				return ret;
		}
		return null;
	}
	public static String[] getTitles()
	{
		List<String> titleList = new ArrayList<String>();
		for(ReturnObjectEnum ret : ReturnObjectEnum.values())
		{
			titleList.add(ret.title);
		}
		return titleList.toArray(new String[0]);
	}
}
