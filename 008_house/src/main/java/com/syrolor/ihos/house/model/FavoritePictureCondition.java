package com.syrolor.ihos.house.model;

/**
 * 图片库查询条件：关键字匹配图片名称或说明，为空时查询全部
 */
public class FavoritePictureCondition {

	/**
	 * The owner is fixed at construction. A null or empty keyword matches all pictures.
	 */
	private String owner;
	private String keyword;

	public FavoritePictureCondition(String owner) {
		this.owner = owner;
	}

	public String getOwner() {
		return owner;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
