/*
 * Builds a per-owner picture directory tree under a root path set by register, and creates each
 * directory on demand. The layout is root/owner/picture, with favPictures/picTypeName and
 * housePictures/houseGuid beneath it. Each getter calls the one for its parent first, so parent
 * directories exist before a child is made. Calling a getter has the side effect of creating
 * directories.
 */
package com.syrolor.ihos.house.model;

import com.syrolor.ihos.house.enums.HousePicType;

import java.io.File;

/**
 * 描述: 本地图片目录结构
 */
public class PictureDirs {

	/**
	 * This stays null until register is called. In that case java.io.File treats the owner path as
	 * relative to the working directory.
	 */
	private static String workspace;

	public static void register(String rootPath) {
		workspace = rootPath;
	}

	public static boolean isLocalFileSystem() {
		if (workspace != null) {
			return true;
		}

		return false;
	}

	public static File getPictureRoot(String owner) {
		File userPicDir = new File(workspace, owner + File.separator + "picture");
		if (!userPicDir.exists()) {
			userPicDir.mkdirs();
		}

		return userPicDir;
	}

	/**
	 * 根目录
	 */
	public static File getFavoritePictureRoot(String owner) {

		File userPicRoot = getPictureRoot(owner);

		File favPicRoot = new File(userPicRoot, "favPictures");
		if (!favPicRoot.exists()) {
			favPicRoot.mkdirs();
		}

		return favPicRoot;
	}

	/**
	 * 收藏子目录
	 */
	public static File getFavoritePictureFolder(String owner, HousePicType picType) {

		File favPicRoot = getFavoritePictureRoot(owner);

		File favPicDir = new File(favPicRoot, picType.name());
		if (!favPicDir.exists()) {
			favPicDir.mkdirs();
		}

		return favPicDir;
	}

	/**
	 * 房源根目录
	 */
	public static File getHousePictureRoot(String owner) {

		File userPicRoot = getPictureRoot(owner);

		File housePicRoot = new File(userPicRoot, "housePictures");
		if (!housePicRoot.exists()) {
			housePicRoot.mkdirs();
		}

		return housePicRoot;
	}

	/**
	 * 房源子目录
	 */
	public static File getHousePictureFolder(String owner, String houseGuid) {

		File housePicRoot = getHousePictureRoot(owner);

		File housePicDir = new File(housePicRoot, houseGuid);
		if (!housePicDir.exists()) {
			housePicDir.mkdirs();
		}

		return housePicDir;
	}

	/**
	 * The house folder is created as a side effect. The returned path is relative to the house
	 * picture root, for example "h1/p1.jpg" on a system whose separator is "/".
	 */
	public static String getHousePictureStorePath(String owner, String houseGuid, String pictureGuid) {

		// 确保房源目录存在
		getHousePictureFolder(owner, houseGuid);

		return houseGuid + File.separator + pictureGuid + ".jpg";
	}

	/**
	 * Every picture type gets the same limit of 50. picType is not consulted.
	 */
	public static int getMaxSave(HousePicType picType) {

		return 50;
	}

}
