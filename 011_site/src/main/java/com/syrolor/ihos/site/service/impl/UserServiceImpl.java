/*
 * Service layer for site user records that forwards each call straight to the static UserDAO
 * method of the same purpose, adding no checks or state of its own; any exception from the DAO
 * passes through to the caller.
 */
package com.syrolor.ihos.site.service.impl;

import com.syrolor.ihos.site.dao.UserDAO;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.model.SiteUserState;
import com.syrolor.ihos.site.service.IUserService;

import java.util.List;

public class UserServiceImpl implements IUserService{
	
	public List<SiteUserModel> getUsers(String... arg)throws Exception{
		return UserDAO.getUsers(arg);
	}
	
	public void addUser(SiteUserModel userBean) throws Exception{
		UserDAO.addUser(userBean);
	}
	
	public void removeUser(String owner, String... arg) throws Exception{
		// Deletes each guid in turn under the same owner; an empty arg deletes nothing, and an
		// exception on one guid stops the loop, leaving earlier deletions done and later ones
		// untouched.
		for(String guid: arg){
			UserDAO.deleteUser(owner, guid);
		}
	}
	
	public void updateUser(SiteUserModel userBean) throws Exception{
		UserDAO.updateUser(userBean);
	}
	
	public void updateState(SiteUserState userState, String owner, String guid) throws Exception{
		UserDAO.updateState(userState, owner, guid);
	}
	
	public SiteUserModel getSiteUser(String owner, String siteName, String userName) throws Exception{
		return UserDAO.getSiteUser(owner, siteName, userName);
	}
	
	/**
	 * This overload finds the user by owner and guid rather than by site name and user name.
	 */
	public SiteUserModel getSiteUser(String owner, String guid) throws Exception{
		return UserDAO.getSiteUser(owner, guid);
	}
	
	public List<SiteUserModel> getSiteUsers(String siteName, String userName) throws Exception{
		return UserDAO.getSiteUsers(siteName, userName);
	}
	
	public void unlock(String owner, String siteId, String userName, String updTime) throws Exception{
		UserDAO.unlockUser(owner, siteId, userName, updTime);
	}
}
