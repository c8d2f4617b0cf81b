package com.syrolor.ihos.site.model;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;

import java.util.HashMap;
import java.util.Map;

/**
 * 网站模型：一个网站的标识、名称、地址、能力和小区对应关系
 * <p>
 * 各网站的基类给出标识、名称和能力，城市子类给出地址、城市代码和默认区域/板块/小区。
 */
public abstract class SiteModel {

	/** iHos 小区标识 -> 该网站上的小区 */
	private Map<String, Community> communities = new HashMap<String, Community>();

	/** 站点标识，与 ISiteFactory.getId() 相同 */
	public abstract String getId();

	/** 站点名称 */
	public abstract String getName();

	/** 站点首页地址 */
	public abstract String getUrl();

	/** 网站自己的城市代码 */
	public abstract String getCity();

	public abstract Town getDefaultTown();

	public abstract Plate getDefaultPlate();

	/** 找不到小区对应时发布到的小区，可以为 null */
	public abstract Community getDefaultCommunity();

	/** 两次发布的最小间隔（秒），0 表示不限制 */
	public int getTaskMinGap() {
		// Subclasses override this and the other defaults below to declare what their site can do.
		return 0;
	}

	public boolean isSupportRefresh() {
		return true;
	}

	/** 是否支持备用刷新时间 */
	public boolean isSupportBakRefresh() {
		return false;
	}

	/** 是否支持读取帐号下的房源 */
	public boolean isSupportRead() {
		return false;
	}

	/** @param houseType HouseType 的数值 */
	public boolean isSupportHouseType(int houseType) {
		return true;
	}

	public boolean isSupportProTypeGroup(PropertyTypeGroup group) {
		return true;
	}

	/** 是否在界面的站点列表中显示 */
	public boolean isVisible() {
		return true;
	}

	/**
	 * 该网站能读取的房源地址前缀，默认为首页地址
	 */
	protected String[] getAcceptUrls() {
		// getUrl() may return null. accept() skips null prefixes rather than failing.
		return new String[] { getUrl() };
	}

	/**
	 * 地址是否属于该网站
	 */
	public boolean accept(String url) {
		for (String prefix : getAcceptUrls()) {
			if (prefix != null && url.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 取 iHos 小区在该网站上的对应小区
	 * <p>
	 * 还没有对应关系时返回一个待查找的小区（匹配度 2.0，名称为 iHos 小区名），发布时由网站查找后保存；
	 * iHos 小区库中没有该小区时返回 null。
	 */
	public Community getCommunity(String communityGuid) {
		// The lock is held only for the map lookup. The library lookup below runs outside it.
		synchronized (communities) {
			Community community = communities.get(communityGuid);
			if (community != null) {
				return community;
			}
		}
		Community sysCommunity = EngineManager.getCommunity(communityGuid);
		if (sysCommunity == null) {
			return null;
		}
		// The placeholder is not stored. Each call before saveCommunity returns a new one, so
		// changes to it are lost unless saved.
		Community community = new Community(null, sysCommunity.getName(), null);
		community.setMaxMatch(2.0);
		return community;
	}

	/**
	 * Replaces any earlier mapping for the same iHos community.
	 */
	public void saveCommunity(String communityGuid, Community community) {
		synchronized (communities) {
			communities.put(communityGuid, community);
		}
	}

	@Override
	public String toString() {
		return getName();
	}
}
