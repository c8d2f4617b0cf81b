/*
 * Builds a favourite picture's full path from the owner's favourite-picture root directory plus
 * its store path.
 */
package com.syrolor.ihos.house.model;

import java.io.File;

public class FavoritePicture extends PictureModel {

	@Override
	public String getFullPath() {
		return PictureDirs.getFavoritePictureRoot(getOwner())
				.getAbsolutePath()
				+ File.separator + getStorePath();
	}
	
}
