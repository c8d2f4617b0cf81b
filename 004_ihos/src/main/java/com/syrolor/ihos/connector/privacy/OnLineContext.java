package com.syrolor.ihos.connector.privacy;

import com.syrolor.ihos.core.model.ControlParams;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.model.UserParams;

/**
 * 在线上下文：登录成功后由LoginContext填入的当前用户名、用户参数、授权和控制参数
 *
 */
public class OnLineContext {

	/**
	 * null before login.
	 */
	private static String userName;

	private static UserParams userParam;

	private static UserLicence userLicence;

	private static ControlParams controlParam;

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		OnLineContext.userName = userName;
	}

	public static UserParams getUserParam() {
		return userParam;
	}

	public static void setUserParam(UserParams userParam) {
		OnLineContext.userParam = userParam;
	}

	/**
	 * 授权在线检测时（control.licenseChange）会整体替换
	 */
	public static UserLicence getUserLicence() {
		return userLicence;
	}

	public static void setUserLicence(UserLicence userLicence) {
		OnLineContext.userLicence = userLicence;
	}

	public static ControlParams getControlParam() {
		return controlParam;
	}

	public static void setControlParam(ControlParams controlParam) {
		OnLineContext.controlParam = controlParam;
	}
}
