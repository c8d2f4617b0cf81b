package com.syrolor.ihos.site.service;

import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.model.SiteUserState;

import java.util.List;

/**
 * 站点帐号服务（表 IHOS_SITE_USER）
 */
public interface IUserService {

	/** 指定用户的全部帐号；不指定用户时返回所有分区的帐号 */
	public List<SiteUserModel> getUsers(String... owners) throws Exception;

	public void addUser(SiteUserModel userBean) throws Exception;

	public void removeUser(String owner, String... guids) throws Exception;

	public void updateUser(SiteUserModel userBean) throws Exception;

	/**
	 * KeepLiveRunner.updateState calls this with DISABLED. The row is found by owner and the
	 * account's guid, not by site and name.
	 */
	public void updateState(SiteUserState userState, String owner, String guid) throws Exception;

	/**
	 * Looks up by site and account name. The overload below looks up by guid.
	 */
	public SiteUserModel getSiteUser(String owner, String siteId, String userName) throws Exception;

	public SiteUserModel getSiteUser(String owner, String guid) throws Exception;

	public List<SiteUserModel> getSiteUsers(String siteId, String userName) throws Exception;

	public void unlock(String owner, String siteId, String userName, String updTime) throws Exception;
}
