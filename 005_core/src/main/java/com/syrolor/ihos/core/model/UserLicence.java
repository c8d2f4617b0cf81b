/*
 * Holds one user's licence state as a plain mutable bean with no validation: a level string,
 * expiry data, a key, and the remaining and maximum counts for four actions (publish, view web
 * house, refresh, read), plus a save limit. getAllParams flattens this state into a string map
 * under fixed keys. The consume getters derive the used amount from each limit and its remaining
 * count. The level predicates work only from the softLevel string.
 */
package com.syrolor.ihos.core.model;

import com.syrolor.ihos.enums.IHosProductVersion;

import java.util.HashMap;
import java.util.Map;

public class UserLicence 
{
	/**
	 * Only reachable through its getter and setter; getAllParams does not export it.
	 */
	private String dateTag;
	
	/**
	 * 软件等级
	 */
	private String softLevel;
	
	/**
	 * 到期日期
	 */
	private String expiryDate;
	
	/**
	 * 剩余有效期天数
	 */
	private int expiryDays;
	
	/**
	 * 注册码
	 */
	private String licenseKey;
	
	/**
	 * 可发房源次数
	 */
	private int canPublishCount;
	
	/**
	 * 可查看网络房源次数
	 */
	private int canViewHouseCount;
	
	/**
	 * 可刷新网络房源次数
	 */
	private int canRefreshCount;
	
	/**
	 * 可阅读房源次数；
	 * 此标记的含义为，允许用户下载管理房源、并查看详细信息的次数。
	 */
	private int canReadCount;
	
	/**
	 * 存稿房源数量限制
	 */
	private int saveCountLimit;
	
	/**
	 * 最多可发布数量
	 */
	private int publishCountLimit;
	
	/**
	 * 可查看的的房源数
	 */
	private int viewHouseCountLimit;
	
	/**
	 * 最多可刷新数量
	 */
	private int refreshCountLimit;
	
	/**
	 * 最多可阅读房源次数
	 */
	private int readCountLimit;
	
	
	/**
	 * Builds a new map on every call. The ints become decimal strings through + "", while the
	 * string fields go in as they are, so an unset expiry date, key or level appears as a null
	 * value. "LeastDays" carries expiryDays, and "saveHouseCount" carries saveCountLimit, which is
	 * a limit rather than a remaining count.
	 */
	public Map<String, String> getAllParams()
	{
		Map<String, String> retMap = new HashMap<String, String>();
		retMap.put("LeastDays", getExpiryDays() + "");
		retMap.put("license.ExpiryDate", this.getExpiryDate());
		retMap.put("license.LicenseKey", getLicenseKey());
		retMap.put("license.SoftLevel", getSoftLevel());
		retMap.put("publishHouseCount.Max", getPublishCountLimit() + "");
		retMap.put("viewWebHouseCount.Max", getViewHouseCountLimit() + "");
		retMap.put("refreshHouseCount.Max", getRefreshCountLimit() + "");
		retMap.put("readHouseCount.Max", getReadCountLimit() + "");
		
		
		retMap.put("publishHouseCount", getCanPublishCount() + "");
		retMap.put("viewWebHouseCount", getCanViewHouseCount() + "");
		retMap.put("refreshHouseCount", getCanRefreshCount() + "");
		retMap.put("readHouseCount", getCanReadCount() + "");
		retMap.put("saveHouseCount", getSaveCountLimit() + "");
		
		return retMap;
	}
	

	public int getCanPublishCount()
	{
		return canPublishCount;
	}

	public void setCanPublishCount(int canPublisCount)
	{
		this.canPublishCount = canPublisCount;
	}

	public int getCanViewHouseCount()
	{
		return canViewHouseCount;
	}

	public void setCanViewHouseCount(int canViewHouseCount)
	{
		this.canViewHouseCount = canViewHouseCount;
	}

	public String getDateTag()
	{
		return dateTag;
	}

	public void setDateTag(String dateTag)
	{
		this.dateTag = dateTag;
	}

	public String getExpiryDate()
	{
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate)
	{
		this.expiryDate = expiryDate;
	}

	public String getLicenseKey()
	{
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey)
	{
		this.licenseKey = licenseKey;
	}

	public int getExpiryDays()
	{
		return expiryDays;
	}

	public void setExpiryDays(int expiryDays)
	{
		this.expiryDays = expiryDays;
	}
	
	/**
	 * Safe when softLevel is null, which gives false. The test is a case-sensitive substring
	 * match, so any level containing "Free" counts as a test level.
	 */
	public boolean isTestLevel()
	{
		if(softLevel != null && softLevel.contains("Free"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public String getSoftLevel()
	{
		return softLevel;
	}
	
	public boolean isDiamondVersion()
	{
		// Requires softLevel to be set, since equals is called on it; a null level throws
		// NullPointerException. The match is exact and case-sensitive.
		return softLevel.equals("Diamond");
	}
	
	public boolean isSupportRefresh()
	{
		// True only when softLevel equals the code of DIAMOND, REFRESH or REFRESH_TY. Like
		// isDiamondVersion, it needs a non-null softLevel.
		if(softLevel.equals(IHosProductVersion.DIAMOND.getCode()) ||
				softLevel.equals(IHosProductVersion.REFRESH.getCode()) ||
				softLevel.equals(IHosProductVersion.REFRESH_TY.getCode()))
			return true;
		else
			return false;
	}

	public void setSoftLevel(String softLevel)
	{
		this.softLevel = softLevel;
	}

	public int getPublishCountLimit()
	{
		return publishCountLimit;
	}

	public void setPublishCountLimit(int publishCountLimit)
	{
		this.publishCountLimit = publishCountLimit;
	}

	public int getSaveCountLimit()
	{
		return saveCountLimit;
	}

	public void setSaveCountLimit(int saveCountLimit)
	{
		this.saveCountLimit = saveCountLimit;
	}

	public int getViewHouseCountLimit()
	{
		return viewHouseCountLimit;
	}

	public void setViewHouseCountLimit(int viewHouseCountLimit)
	{
		this.viewHouseCountLimit = viewHouseCountLimit;
	}

	public int getCanRefreshCount()
	{
		return canRefreshCount;
	}

	public void setCanRefreshCount(int canRefreshCount)
	{
		this.canRefreshCount = canRefreshCount;
	}

	public int getCanReadCount()
	{
		return canReadCount;
	}
	
	public void setCanReadCount( int canReadCount )
	{
		this.canReadCount = canReadCount;
	}
	


	public int getRefreshCountLimit()
	{
		return refreshCountLimit;
	}

	public void setRefreshCountLimit(int refreshCountLimit)
	{
		this.refreshCountLimit = refreshCountLimit;
	}

	public int getReadCountLimit()
	{
		return readCountLimit;
	}

	public void setReadCountLimit(int readCountLimit)
	{
		this.readCountLimit = readCountLimit;
	}
	
	public int getConsumePublishCount()
	{
		// Used amount is the limit minus the remaining count, for example limit 100 and 30 left
		// gives 70. The three getters below follow the same rule. There is no clamping, so a
		// remaining count above its limit yields a negative number.
		return publishCountLimit - canPublishCount;
	}
	
	public int getConsumeViewHouseCount()
	{
		return viewHouseCountLimit - canViewHouseCount;
	}
	
	public int getConsumeRefreshCount()
	{
		return refreshCountLimit - canRefreshCount;
	}
	
	public int getConsumeReadCount()
	{
		return readCountLimit - canReadCount;
	}
	
	
}
