package com.syrolor.ihos.core.ui.login;

import java.io.File;

/**
 * 登录框顶部图片：图片文件、提示标题和点击打开的链接
 */
public class TitleImage {

	/**
	 * All three are null until set. Nothing here checks that the file exists.
	 */
	private File file;

	private String title;

	private String url;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
