package com.syrolor.ihos.site.web;

import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.site.model.SiteUserModel;

/**
 * 网站登录，由各网站的工厂创建并交给运行器
 * <p>
 * KeepLiveRunner 在工作前先用保存的 cookie 恢复会话并调用 isLogin 检查，会话无效时调用 login，
 * 登录成功后把 client 中的 cookie 保存起来供以后使用。
 */
public abstract class LoginRunner {

	/**
	 * 用帐号登录网站，成功后 client 持有登录 cookie。
	 * 失败时抛出 IHosException：帐号问题为 SU_LOGIN ~ SU_NOPAID，验证码问题为 CHECKCODE_EMPTY/CHECKCODE_WRONG，
	 * 网站给出的提示以“网站提示：”开头；其它 IOException 视为网络连接问题。
	 */
	public abstract void login(HttpClient client, SiteUserModel user) throws Exception;

	/**
	 * 恢复 cookie 后检查会话是否仍然有效，默认视为有效（工作中出现网站错误时运行器会让会话失效）
	 */
	public boolean isLogin(HttpClient client, SiteUserModel user) throws Exception {
		// Returning true means any restored cookie is used unchecked. A stale session then shows
		// up only when work against the site fails.
		return true;
	}

	/**
	 * 登录占用的进度步数
	 */
	public int getStepCount() {
		// Counted by KeepLiveRunner only while it holds no session.
		return 1;
	}
}
