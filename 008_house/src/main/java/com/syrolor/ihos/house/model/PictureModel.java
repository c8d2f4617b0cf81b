package com.syrolor.ihos.house.model;

import com.syrolor.util.Guid;

/**
 * 图片实体的父类：房源图片和图片库图片
 * <p>
 * picData 为内存中尚未写入文件的图片数据，写入后置为 null。
 */
public abstract class PictureModel implements Cloneable {

	/** 保存时把图片缩放到的尺寸 */
	public static final int EXPECT_WIDTH = 800;
	public static final int EXPECT_HEIGHT = 600;

	private String guid;
	private String fileName;
	private String desc;
	private String storePath;
	private String owner;
	private String order;
	private byte[] picData;

	/**
	 * Every new instance gets a fresh guid; setGuid replaces it.
	 */
	public PictureModel() {
		this.guid = Guid.newGuid();
	}

	/** 图片文件的完整路径 */
	public abstract String getFullPath();

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/** 相对于图片根目录的存储路径 */
	public String getStorePath() {
		return storePath;
	}

	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public byte[] getPicData() {
		return picData;
	}

	public void setPicData(byte[] picData) {
		this.picData = picData;
	}

	/**
	 * 浅复制，图片数据共用
	 */
	@Override
	public PictureModel clone() {
		try {
			// super.clone copies field values only, so the clone and the original share one
			// picData array, and a change to its bytes shows in both.
			return (PictureModel) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot be reached while the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		// picData is left out, so printing never dumps image bytes.
		return guid + "[" + fileName + "," + desc + "," + storePath + "," + owner + "]";
	}
}
