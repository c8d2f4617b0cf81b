/*
 * Mode keys and int codes (0 recycle, 1 publish, 2 cancel) shared as constants.
 */
package com.syrolor.ihos.house.model;

/** 
 指示常量
 */
public interface HouseConstants {
	String REPEAT_PUBLISH_MODE = "repeatPublishMode";
	
	int RECYCLE = 0;
	int PUBLISH = 1;
	int CANCEL = 2;

	String RECYCLE_MODE = "recycleMode";
}
