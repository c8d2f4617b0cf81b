package com.syrolor.ihos.web;

import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.web.LoginRunner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 以帐号名和密码提交网站的登录页面，登录 cookie 留在 client 中
 */
public class WebLoginRunner extends LoginRunner {

	@Override
	public void login(HttpClient client, SiteUserModel user) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		WebPage.add(params, "username", user.getUsername());
		WebPage.add(params, "password", user.getPassword());
		// check turns an error element (class login for a bad name or password) into an exception;
		// on success the login cookies stay in client.
		WebPage.check(client.doPost(((WebSiteModel) user.getSite()).getLoginUrl(), params, 200));
	}

	/**
	 * 保存的 cookie 还能打开经纪人后台时会话有效
	 */
	@Override
	public boolean isLogin(HttpClient client, SiteUserModel user) throws Exception {
		// Any error element on the member page, e.g. nologin, counts as not logged in; a network
		// failure propagates as an exception, not as false.
		return client.doGet(WebPage.url(user.getSite(), "member"), 200).getDocument().getElementById("error") == null;
	}
}
