/*
 * Holds a global sync state and two shared maps of picture lists, keyed by string, for house
 * pictures and inbox pictures.
 */
package com.syrolor.ihos.core.ui.monitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步状态监听
 * <p>
 * 根据状态,更新界面上图片
 * </p>
 */
public class SyncMonitor {
	
	/** 同步状态  */
	public static int state = 0;
	/** 房屋图片状态 */
	public static final int STATE_HOUSEPIC = 1;
	/** 收件箱图片状态 */
	public static final int STATE_FAVPIC = 2;
	/** 完成 */
	public static final int STATE_COMPLETE = 3;
	/** 收件箱图片信息 */
	private static Map<String,List<String>> favPicMap = new HashMap<String,List<String>>();
	/** 房屋图片信息 */
	private static Map<String,List<String>> housePicMap = new HashMap<String,List<String>>();

	/**
	 * 获取收件箱图片下载位的XML信息
	 * 
	 * @return 收件箱图片
	 */
	public static Map<String,List<String>> getFavPicMap() {
		// Returns the shared map itself, so changes made by one caller are seen by every other
		// caller.
		return favPicMap;
	}
	/**
	 * 获取房屋图片下载位的XML信息
	 * 
	 * @return 房屋图片
	 */
	public static Map<String,List<String>> getHousePicMap() {
		return housePicMap;
	}
	
}
