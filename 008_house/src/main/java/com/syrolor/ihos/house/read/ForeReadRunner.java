/*
 * Base for runners that read one house from a URL, plus shared post-processing. After a subclass
 * reads a house, resetPictures rewrites the bytes of each picture according to the picture mode
 * the caller set. getLikeFloor turns a high, middle or low description into an estimated floor.
 */
package com.syrolor.ihos.house.read;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.ReadPictureMode;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.model.ReadHouseModel;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.runner.Runner;
import com.syrolor.util.ImageHelper;

import java.awt.image.BufferedImage;

public abstract class ForeReadRunner extends Runner
{
	public static int MAX_PICNUM = 15;
	public static int MOSAIC_VALUE = 8;

	private ReadPictureMode pictureMode;
	
	public ForeReadRunner(SiteModel site)
	{
		super(site); //传递site到runner的初始化
	}
	
	/**
	 * @return the pictureMode
	 */
	public ReadPictureMode getPictureMode()
	{
		return pictureMode;
	}

	/**
	 * @param pictureMode the pictureMode to set
	 */
	public void setPictureMode(ReadPictureMode pictureMode)
	{
		this.pictureMode = pictureMode;
	}

	/**
	 * 抓取完房源后根据图片抓取模式 修改房源模型中的图片
	 * 普通抓取模式：不需要处理
	 * 铺满模式：剪切后再缩放至原图分辨率
	 * 局部抓取模式：只剪切
	 * 打马赛克：在指定区域打马赛克
	 */
	public void resetPictures(ReadHouseModel readHouse, int width, int height, int startWidth, int startHeight)
	{
		// IGNORE and DEFAULT leave pictures untouched. A null mode passes this check, and the
		// byte-level method then returns its data unchanged.
		if(pictureMode == ReadPictureMode.IGNORE || pictureMode == ReadPictureMode.DEFAULT) { return; }
		
		for(HousePicture pic : readHouse.getPictures())
		{
			pic.setPicData(this.resetPictures(pic.getPicData(), width, height, startWidth, startHeight));
		}
	}
	
	public byte[] resetPictures(byte[] pictures, int width, int height, int startWidth, int startHeight)
	{
		if(pictureMode == ReadPictureMode.CUT_ONLY || pictureMode == ReadPictureMode.CUT_STRETCH)
		{
			try
			{
				BufferedImage image = ImageHelper.read(pictures);
				// The original size is captured before cutting so that CUT_STRETCH can scale the
				// cut image back to it.
				int imageWidth = image.getWidth();
				int imageHeight = image.getHeight();
				byte[] cutData = ImageHelper.cut(image, 0, 0, 0, height + startHeight, "jpg");
				if(pictureMode == ReadPictureMode.CUT_STRETCH)
				{
					cutData = ImageHelper.stretchPictureToSize(cutData, imageWidth, imageHeight);
				}
				// This is assigned only after every step succeeds, so after an exception is
				// reported the original bytes are returned.
				pictures = cutData;
			}
			catch(Exception e)
			{
				this.report(IHosModule.READHOUSE, e);
			}
		}
		else if(pictureMode == ReadPictureMode.MOSAIC)
		{
			try
			{
				// The region offsets and size are passed through with the shared MOSAIC_VALUE. On
				// failure the original bytes are kept.
				pictures = ImageHelper.addMosaic(pictures, MOSAIC_VALUE, startWidth, startHeight, width, height);
			}
			catch(Exception e)
			{
				this.report(IHosModule.READHOUSE, e);
			}
		}
		
		return pictures;
	}


	
	/**
	 * 根据楼层描述（高、中、低）和总楼层 估算一个楼层
	 * @param floorStr 楼层描述
	 * @param lastFloor 总楼层
	 * @return 估算的楼层
	 */
	protected int getLikeFloor(String floorStr, int lastFloor)
	{
		// The high check comes first, so text that contains both markers counts as high; for
		// example, 20 floors gives 18. floorStr must be non-null.
		if(floorStr.contains("高") && lastFloor > 2)
		{
			return lastFloor - 2;
		}
		
		int midFloor = lastFloor / 2;
		if(floorStr.contains("中") && lastFloor > 2) //总楼层小于等于2 就别搞什么中楼层了
		{
			return midFloor;
		}
		
		// Low or unmarked text gives a quarter of the total, but at least 2 in buildings over 2
		// floors and 1 otherwise; for example, 20 floors gives 5, 6 gives 2 and 2 gives 1.
		int floor = midFloor / 2;
		return floor > 2 ? floor : (lastFloor > 2 ? 2 : 1);
	}
	
	public abstract ReadHouseModel run(String url, PropertyTypeGroup group) throws IHosException;


}
