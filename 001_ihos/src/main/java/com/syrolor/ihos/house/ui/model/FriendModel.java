package com.syrolor.ihos.house.ui.model;

/**
 * 好友：用户名和真实姓名（来自服务器的好友列表）
 */
public class FriendModel {

	private String username;
	private String realname;

	public FriendModel(String username, String realname) {
		this.username = username;
		this.realname = realname;
	}

	public String getUsername() {
		return username;
	}

	public String getRealname() {
		return realname;
	}
}
