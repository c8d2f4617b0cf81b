package com.syrolor.ihos.house.ui.editor.favpicture;

import com.syrolor.ihos.house.model.FavoritePictureCondition;

/**
 * 图片库某一类图片（户型/室内/小区）的查询条件和数量：总数、显示数、还可以保存的张数
 */
public class FavoritePicturePathInfo extends FavoritePictureCondition {

	private String pathName;
	private int totalCount;
	private int viewCount;
	private int leastCount;

	public FavoritePicturePathInfo(String owner) {
		super(owner);
		setKeyword("");
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getLeastCount() {
		return leastCount;
	}

	public void setLeastCount(int leastCount) {
		this.leastCount = leastCount;
	}
}
