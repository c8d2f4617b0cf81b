package com.syrolor.ihos.core.env;

/**
 * 验证类型
 */
public enum AuthType {
	/** 验证成功 */
	SUCCESS,
	/** 用户名密码错误 */
	FAILURE,
	/** 手机验证 */
	MOBILE,
	/** 过期*/
	OUTDATE;
}
