package com.syrolor.ihos.site.engine;

import com.syrolor.ihos.site.model.SiteModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 已加载的网站，按注册顺序保存
 */
public class SiteManager {

	private static final SiteManager singleton = new SiteManager();

	/**
	 * LinkedHashMap keeps registration order, which getVisibleSites and accept follow. Registering
	 * an id again replaces the model but keeps its original place.
	 */
	private Map<String, SiteModel> sites = new LinkedHashMap<String, SiteModel>();

	private SiteManager() {
	}

	public static SiteManager singleton() {
		return singleton;
	}

	/**
	 * 注册网站，同一标识的网站会被替换
	 */
	public synchronized void register(SiteModel site) {
		sites.put(site.getId(), site);
	}

	/**
	 * 未加载的网站返回 null
	 */
	public synchronized SiteModel getSite(String siteId) {
		return sites.get(siteId);
	}

	public synchronized boolean contains(String siteId) {
		return sites.containsKey(siteId);
	}

	public synchronized List<SiteModel> getVisibleSites() {
		// Returns a new list, so callers can iterate it without holding this lock.
		List<SiteModel> list = new ArrayList<SiteModel>();
		for (SiteModel site : sites.values()) {
			if (site.isVisible()) {
				list.add(site);
			}
		}
		return list;
	}

	/**
	 * 找出能读取该房源地址的网站，没有时返回 null
	 */
	public synchronized SiteModel accept(String url) {
		// When prefixes overlap, the first readable site in registration order wins.
		for (SiteModel site : sites.values()) {
			if (site.isSupportRead() && site.accept(url)) {
				return site;
			}
		}
		return null;
	}
}
