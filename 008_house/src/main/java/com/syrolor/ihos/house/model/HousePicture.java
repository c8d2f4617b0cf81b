/*
 * Locates a house picture's image file under the owner's house-picture directory and produces
 * randomized copies of it. Every path is built from getOwner, which falls back to the root
 * environment's owner when the owner is unset. getPictureFile only sets a path, and getImageData
 * loads the bytes that cutRandomPicture passes to RandomPicture. getRandomPictureFile asks
 * ImageHelper for a random image from that path, but first prefers a copy already stored with
 * setRandomPicture.
 */
package com.syrolor.ihos.house.model;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.env.Env;
import com.syrolor.ihos.core.model.JSONInvisible;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.imgprocess.ProcessedFile;
import com.syrolor.util.ImageHelper;
import com.syrolor.util.StringUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 房源图片类
 */
public class HousePicture extends PictureModel implements Serializable {

	private static final long serialVersionUID = -3217383403166243151L;

	private boolean isCover;
	private String houseGuid;
	private String refFavPicGuid;
	private String communityId;
	private HousePicType picType;

	// 扩展属性
	private ProcessedFile randomPicture;

	public HousePicture() {
		super();
	}

	public HousePicture(String owner, String houseGuid, String picGuid,
			String fileName, HousePicType housePicType) {
		super();
		this.houseGuid = houseGuid;
		this.picType = housePicType;
		this.setOwner(owner);

		this.setGuid(picGuid);
		this.setFileName(fileName);
	}

	/**
	 * Leaves the owner unset, so getOwner falls back and reports until setOwner is called.
	 */
	public HousePicture(String houseGuid, HousePicType picType) {
		this.houseGuid = houseGuid;
		this.picType = picType;
	}

	public boolean isCover() {
		return this.isCover;
	}

	public HousePicType getPicType() {
		return picType;
	}

	@JSONInvisible("")
	public ProcessedFile getPictureFile() {
		ProcessedFile processedFile = new ProcessedFile();
		String picRootPath = PictureDirs.getHousePictureRoot(getOwner())
				.getAbsolutePath();
		String picStorePath = PictureDirs.getHousePictureStorePath(getOwner(),
				houseGuid, getGuid());
		processedFile
				.setFilePath(picRootPath + File.separator + picStorePath);
		return processedFile;
	}

	@Override
	public String getOwner() {
		String owner = super.getOwner();
		// An empty owner is replaced by the root environment's owner, and the gap is reported with
		// the house and picture guids so that paths still resolve.
		if (StringUtils.isEmpty(owner)) {
			owner = Env.rootEnv.getOwner();
			ServiceContext.report(owner, IHosModule.HOUSE,
					new IHosException("owner is null：" + houseGuid + "-->"
							+ getGuid()));
		}
		return owner;
	}

	public ProcessedFile getRandomPictureFile(String imageProviderName) {
		// A picture set through setRandomPicture wins. A result made below is returned but not
		// stored in the field.
		if (randomPicture != null) {
			return randomPicture;
		}
		ProcessedFile pictureFile = getPictureFile();
		try {
			byte[] imageData = ImageHelper.asRandomImage(
					pictureFile.getFilePath(), new String[] {});
			// Null or empty image data, or any exception, falls back to the unrandomized file,
			// whose data is not loaded.
			if (imageData == null || imageData.length <= 0) {
				return pictureFile;
			}
			ProcessedFile curRandomPicture = new ProcessedFile();
			curRandomPicture.setFileData(imageData);
			curRandomPicture.setFilePath(pictureFile.getFilePath());
			return curRandomPicture;
		} catch (Exception e) {
			ServiceContext.report(getOwner(), IHosModule.HOUSE, e);
			return pictureFile;
		}
	}

	private byte[] getImageData() {
		ProcessedFile pictureFile = this.getPictureFile();
		// Loads from disk only when the data is not already in memory. A load failure is reported,
		// and whatever getFileData holds is returned, possibly null.
		if (!pictureFile.isInMemory()) {
			try {
				pictureFile.loadData();
			} catch (Exception e) {
				ServiceContext.report(getOwner(), IHosModule.HOUSE, e);
			}
		}
		return pictureFile.getFileData();
	}

	public ProcessedFile cutRandomPicture(byte[] imageData,
			String imageProviderName) {
		ProcessedFile curRandomPicture = new ProcessedFile();
		// Null input makes this read the picture from disk. The returned file holds only the
		// randomized bytes, with no path set.
		if (imageData == null) {
			imageData = getImageData();
		}
		RandomPicture randomPictureItem = new RandomPicture(getOwner(),
				imageData);
		randomPictureItem.setPicProvicerNameName(imageProviderName);
		curRandomPicture.setFileData(randomPictureItem.getRandomPicture());
		return curRandomPicture;
	}

	public String getHouseGuid() {
		return houseGuid;
	}

	public void setHouseGuid(String houseGuid) {
		this.houseGuid = houseGuid;
	}

	public String getRefFavPicGuid() {
		return refFavPicGuid;
	}

	public void setRefFavPicGuid(String refFavPicGuid) {
		this.refFavPicGuid = refFavPicGuid;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public void setCover(boolean isCover) {
		this.isCover = isCover;
	}

	public void setPicType(HousePicType picType) {
		this.picType = picType;
	}

	/**
	 * Uses the inherited store path, whereas getPictureFile builds its path from the owner, house
	 * guid and picture guid.
	 */
	@JSONInvisible("")
	@Override
	public String getFullPath() {
		return PictureDirs.getHousePictureRoot(getOwner()).getAbsolutePath()
				+ File.separator + getStorePath();
	}

	public ProcessedFile getRandomPicture() {
		return randomPicture;
	}

	public void setRandomPicture(ProcessedFile randomPicture) {
		this.randomPicture = randomPicture;
	}

}
