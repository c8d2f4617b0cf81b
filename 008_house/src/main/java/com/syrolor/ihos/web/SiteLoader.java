package com.syrolor.ihos.web;

import com.syrolor.ihos.house.HouseFactoryManager;
import com.syrolor.ihos.model.City;
import com.syrolor.ihos.site.engine.SiteManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * 登录后注册用户所在城市的网站：各城市插件向扩展点 com.syrolor.ihos.house.site 提供城市工厂（city）
 * 和网站工厂（site），取与用户城市相同的
 */
public class SiteLoader {

	public static final String EXT_SITE_ID = "com.syrolor.ihos.house.site";

	private static final String ATT_CLASS = "class";

	/**
	 * 从扩展点读出全部工厂，注册 city 城市的网站
	 */
	public static void load(City city) throws Exception {
		List<Object> factories = new ArrayList<Object>();
		for (IConfigurationElement config : Platform.getExtensionRegistry().getConfigurationElementsFor(EXT_SITE_ID)) {
			// If any one extension cannot be created, the exception aborts the whole load and
			// nothing is registered.
			factories.add(config.createExecutableExtension(ATT_CLASS));
		}
		load(city, factories);
	}

	/**
	 * 该城市的城市工厂加载引擎数据，该城市的网站工厂注册到 HouseFactoryManager，网站模型注册到 SiteManager
	 */
	public static void load(City city, List<?> factories) throws Exception {
		// All matching city factories load their engine data in a first pass, so every city's data
		// exists before any site is registered in the second pass.
		for (Object factory : factories) {
			// Cities are compared by identity, so getCity must return the same City instance the
			// caller passed.
			if (factory instanceof ICityFactory && ((ICityFactory) factory).getCity() == city) {
				((ICityFactory) factory).loadEngineData();
			}
		}
		for (Object factory : factories) {
			if (factory instanceof WebSiteFactory && ((WebSiteFactory) factory).getCity() == city) {
				WebSiteFactory siteFactory = (WebSiteFactory) factory;
				// The site model goes to SiteManager before the factory goes to
				// HouseFactoryManager; if loadSiteModel throws, that factory is not registered,
				// but factories handled earlier stay registered.
				SiteManager.singleton().register(siteFactory.loadSiteModel());
				HouseFactoryManager.singleton().register(siteFactory);
			}
		}
	}
}
