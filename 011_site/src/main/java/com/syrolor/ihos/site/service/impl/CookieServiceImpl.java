/*
 * Service layer for per-user cookie strings keyed by owner, site id and user name; each method
 * hands its arguments unchanged to the matching static CookieDAO call and lets any exception
 * propagate to the caller.
 */
package com.syrolor.ihos.site.service.impl;

import com.syrolor.ihos.site.dao.CookieDAO;
import com.syrolor.ihos.site.service.ICookieService;

import java.util.List;

public class CookieServiceImpl implements ICookieService{
	
	public List<String> getCookie(String owner, String siteId,
			String userName) throws Exception{
		return CookieDAO.getCookie(owner, siteId, userName);
	}
	
	public void addCookie(String owner, String siteId,
			String userName, String cookie) throws Exception{
		CookieDAO.addCookie(owner, siteId, userName, cookie);
	}

	public void deleteCookie(String owner, String siteId,
			String userName) throws Exception{
		CookieDAO.deleteCookie(owner, siteId, userName);
	}
}
