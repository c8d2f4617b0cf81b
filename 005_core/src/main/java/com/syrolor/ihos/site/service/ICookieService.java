package com.syrolor.ihos.site.service;

import java.util.List;

/**
 * 站点帐号的登录 cookie（表 IHOS_SITE_COOKIE），一条记录一个 cookie
 */
public interface ICookieService {

	/**
	 * KeepLiveRunner calls isEmpty() on the result, so it expects a list (possibly empty), never
	 * null. Each entry is in the formatCookie text format.
	 */
	public List<String> getCookie(String owner, String siteId, String userName) throws Exception;

	public void addCookie(String owner, String siteId, String userName, String cookie) throws Exception;

	/**
	 * Removes every cookie saved for that account.
	 */
	public void deleteCookie(String owner, String siteId, String userName) throws Exception;
}
