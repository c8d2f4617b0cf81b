/*
 * Wraps one picture for the UI, keeping its file path, its descriptive fields and an optional
 * cached image byte array that takes precedence over the file wherever it is set.
 * parsePictureModel builds a wrapper from a PictureModel, and update2Model or fit2Model copies the
 * edits back. fit2Model also supplies compressed bytes when nothing is cached. loadData fills the
 * cache by compressing the file, and unLoadData drops it so reads fall back to the file.
 * getImageData and scaleTo decode the image for display, and exists and delete look at the file
 * behind picturePath.
 */
package com.syrolor.ihos.house.ui.model;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.model.PictureModel;
import com.syrolor.util.IOUtil;
import com.syrolor.util.ImageHelper;
import com.syrolor.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

/**
 * 仅供UI使用的图片包装<br>
 * 
 */
public final class ExtPicture{
	private String modelGuid;
	private String houseGuid;

	private String picGuid;
	private HousePicType picType;
	private boolean isCover = false;
	private String desc;//图片描述
	private String picturePath;//图片路径
	private String fileName;//图片文件名 
	private String refFavPicGuid;
	
	/** 临时图片数据（用于显示或保存），当它不为空的时候，引用它的值 */
	private byte[] tmpImgData;
	
	public String getRefFavPicGuid() {
		return refFavPicGuid;
	}

	public void setRefFavPicGuid(String refFavPicGuid) {
		this.refFavPicGuid = refFavPicGuid;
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

	public boolean isCover() {
		return isCover;
	}
	
	public void setCover(boolean isCover) {
		this.isCover = isCover;
	}

	/**
	 * Only the path is set here; the guids, description, type and cover flag come from the setters
	 * or from parsePictureModel.
	 */
	public ExtPicture(String picturePath){
		this.picturePath = picturePath;
	}
	
	/**
	 * 加载图片内容并压缩为临时数据<br>
	 */
	public void loadData() throws Exception{
		// The guard makes repeated calls cheap: the file is compressed only once, and cached bytes
		// set by other code are never replaced.
		if(this.picturePath != null && this.tmpImgData == null){
			// The image is shrunk inside the expected box with its aspect ratio kept and re-encoded
			// as JPEG the way the normal save path does it (SWT's scaledTo and JPEG writer give
			// striped pictures on GTK), so that later reads through getImageData decode these bytes
			// instead of the file.
			this.tmpImgData = this.scaleToByte(PictureModel.EXPECT_WIDTH, PictureModel.EXPECT_HEIGHT);
		}
	}

	/** 释放临时数据 */
	public void unLoadData() {
		// After this, getImageData and scaleToByte read from the file at picturePath again.
		this.tmpImgData = null;
	}

	/**
	 * Cover flag and picture type are copied only for a HousePicture; for other models they stay
	 * false and null.
	 */
	public static ExtPicture parsePictureModel(PictureModel picModel){
		ExtPicture extPic = new ExtPicture(picModel.getFullPath());
		extPic.setModelGuid(picModel.getGuid());
		
		extPic.setDesc(picModel.getDesc());
		extPic.setFileName(picModel.getFileName());
		
		// When the model has no bytes the cache stays null, so loadData or fit2Model will later
		// compress the file at getFullPath.
		if(picModel.getPicData() != null){
			extPic.setTmpImgData(picModel.getPicData());
		}
		
		if(picModel instanceof HousePicture){
			HousePicture hPic = (HousePicture)picModel;
			extPic.setCover(hPic.isCover());
			extPic.setPicType(hPic.getPicType());
		}
		
		return extPic;
	}
	
	public String getModelGuid() {
		return modelGuid;
	}

	public void setModelGuid(String modelGuid) {
		this.modelGuid = modelGuid;
	}

	/**
	 * 将UI数据发送到图片实体，没有临时数据时压缩图片
	 */
	public void fit2Model(PictureModel picModel) throws Exception{
		// A null model is ignored without error.
		if(picModel == null){
			return;
		}
		// update2Model copies the fields and any cached bytes first; setPicData below then writes
		// the final bytes anyway.
		this.update2Model(picModel);
		
		byte[] imgData = null;
		// Bytes compressed here are handed to the model but not stored in tmpImgData, so each call
		// without a cache reads and compresses the file again.
		if(this.tmpImgData == null){
			imgData = this.scaleToByte(PictureModel.EXPECT_WIDTH, PictureModel.EXPECT_HEIGHT);
		}else{
			imgData = tmpImgData;
		}
		
		picModel.setPicData(imgData);
	}


	/**
	 * 将UI数据更改到实体参数上，不对图片压缩 
	 */
	public void update2Model(PictureModel picModel){
		// With no cached bytes the model's existing picture data is left as it is.
		if(tmpImgData != null){
			picModel.setPicData(tmpImgData);
		}
		picModel.setDesc(desc);
		picModel.setFileName(fileName);
		if(picModel instanceof HousePicture){
			HousePicture hPic = (HousePicture)picModel;
			hPic.setCover(isCover());
			hPic.setPicType(getPicType());
		}
	}

	/**
	 * 获取图片数据
	 * @return ImageData
	 * @throws Exception
	 */
	public ImageData getImageData() throws Exception {
		ImageData[] imgDatas = null;
		ImageLoader loader = new ImageLoader();
		// Cached bytes win over the file, so a picture can be shown even when picturePath does not
		// exist.
		if(tmpImgData != null){
			imgDatas = loader.load(new ByteArrayInputStream(tmpImgData));
		}else{
			imgDatas = loader.load(picturePath);
		}
		// Only the first frame is used; when nothing is decoded the problem is reported under the
		// house module and a generic exception is thrown.
		if(imgDatas != null && imgDatas.length > 0){
			return imgDatas[0];
		}
		ExceptionReportor.report(IHosModule.HOUSE, new IHosException("图片数据为空" + picturePath));
		throw new Exception("加载房源图片信息失败");
	}

	/**
	 * 将图片以宽、高矩阵转换
	 * @param width int
	 * @param height int
	 * @throws Exception
	 * @return ImageData
	 */
	public ImageData scaleTo(int width, int height) throws Exception {
		ImageData originData = getImageData();
		double originWidth = originData.width * 1.0;
		double originHeight = originData.height * 1.0;
		double fx = width / originWidth;
		double fy = height / originHeight;
		// The smaller ratio makes the image fit inside the box with its aspect ratio kept; e.g.
		// 800x600 into 400x400 gives fx 0.5 and fy 0.667, so factor 0.5 and a 400x300 result, with
		// fractions truncated by the int casts.
		double factor = fx < fy? fx : fy;
		int targetWidth = (int)(originWidth * factor);
		int targetHeight = (int)(originHeight * factor);
		ImageData targetData = originData.scaledTo(targetWidth, targetHeight);
		return targetData;
	}

	/**
	 * 读取图片数据，然后将读取的数据转换为byte数组
	 * @throws Exception
	 * @return byte[]
	 */
	public byte[] scaleToByte(int width, int height) throws Exception {
		byte[] fileByte = null;
		// Cached bytes are reused as input, so calling this after loadData compresses bytes that
		// were already compressed.
		if(this.tmpImgData != null){
			fileByte = this.tmpImgData;
		}else{
			FileInputStream fis = new FileInputStream(picturePath);
			// The finally block closes the stream even when reading fails.
			try{
				fileByte = IOUtil.getBytes(fis);
			}finally{
				fis.close();
			}
		}
		return ImageHelper.scaleAndAutoQuality(fileByte, PictureModel.EXPECT_WIDTH, PictureModel.EXPECT_HEIGHT, "jpg");
	}

	public String getHouseGuid() {
		return houseGuid;
	}

	public void setHouseGuid(String houseGuid) {
		this.houseGuid = houseGuid;
	}

	public HousePicType getPicType() {
		return picType;
	}

	public void setPicType(HousePicType picType) {
		this.picType = picType;
	}

	public String getPicGuid() {
		return picGuid;
	}

	public void setPicGuid(String picGuid) {
		this.picGuid = picGuid;
	}

	public byte[] getTmpImgData() {
		return tmpImgData;
	}

	public void setTmpImgData(byte[] tmpImgData) {
		this.tmpImgData = tmpImgData;
	}
	
	public boolean exists(){
		// A picture counts as present when bytes are cached, even if its file is gone.
		if(tmpImgData == null && !new File(picturePath).exists()){
			return false;
		}
		return true;
	}

	/**
	 * 当文件不存在的時候，也可以认为是删除成功 
	 */
	public boolean delete(){
		// A null or empty path, or a file that is already missing, counts as success; the cached
		// bytes are not cleared.
		if(!StringUtils.isEmpty(picturePath)){
			File file = new File(picturePath);
			if(file.exists()){
				return file.delete();
			}
		}
		return true;
	}
}
