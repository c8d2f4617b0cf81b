package com.syrolor.ihos.web.bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

import com.syrolor.ihos.house.HouseFactoryManager;
import com.syrolor.ihos.house.IHouseFactory;
import com.syrolor.ihos.model.City;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.web.SiteLoader;
import com.syrolor.ihos.web.WebSiteModel;

/**
 * Registration of the Beijing sites from this folder's contribution (plugin.xml) and the lookups
 * the UI and the engine make by site id and by listing address.
 */
public class SiteLoaderTest {

	/** the factories that plugin.xml contributes to com.syrolor.ihos.house.site */
	private static List<Object> contributed() throws Exception {
		// Reads plugin.xml relative to the working directory, so the test must run from the
		// project folder. Every child of a matching extension is instantiated through its
		// no-argument constructor, including children that are not IHouseFactory.
		List<Object> factories = new ArrayList<Object>();
		Element plugin = new SAXBuilder().build(new File("plugin.xml")).getRootElement();
		for (Object extension : plugin.getChildren("extension")) {
			if (SiteLoader.EXT_SITE_ID.equals(((Element) extension).getAttributeValue("point"))) {
				for (Object factory : ((Element) extension).getChildren()) {
					factories.add(Class.forName(((Element) factory).getAttributeValue("class")).getDeclaredConstructor().newInstance());
				}
			}
		}
		return factories;
	}

	@Test
	public void theCitysSitesAreRegisteredUnderOneIdEach() throws Exception {
		List<Object> factories = contributed();
		int before = SiteManager.singleton().getVisibleSites().size();
		// Loading the same factories for SH adds no visible site.
		SiteLoader.load(City.SH, factories);
		assertEquals(before, SiteManager.singleton().getVisibleSites().size());

		SiteLoader.load(City.BJ, factories);

		List<String> ids = new ArrayList<String>();
		for (Object factory : factories) {
			if (factory instanceof IHouseFactory) {
				String id = ((IHouseFactory) factory).getId();
				SiteModel site = SiteManager.singleton().getSite(id);
				assertEquals(id, site.getId());
				assertEquals(factory, HouseFactoryManager.singleton().getFactory(id));
				assertTrue(id, site.getUrl().startsWith("http://"));
				assertFalse(id, ids.contains(id));
				ids.add(id);
			}
		}
		// The same singleton is loaded again by other tests, so the count staying at 56 also shows
		// that reloading adds no duplicates.
		assertEquals(56, ids.size());
		assertEquals(56, SiteManager.singleton().getVisibleSites().size());
		assertEquals("安居客", SiteManager.singleton().getSite("bj_anjuke").getName());
		// the site with no model of its own in this folder
		assertEquals("bj_meizhai", SiteManager.singleton().getSite("bj_meizhai").getId());
	}

	@Test
	public void aListingAddressFindsTheSiteThatReadsIt() throws Exception {
		SiteLoader.load(City.BJ, contributed());

		assertEquals("bj_anjuke", SiteManager.singleton().accept("http://beijing.anjuke.com/house/12.html").getId());
		// sina's listings are on its brokers' host; sina2 does not read
		assertEquals("bj_sina", SiteManager.singleton().accept("http://broker2.esf.leju.com/house/3.html").getId());
		assertEquals("bj_sina", SiteManager.singleton().accept("http://bj.esf.sina.com.cn/house/3.html").getId());
		// A 58 listing address is claimed by no site, so accept returns null.
		assertNull(SiteManager.singleton().accept("http://bj.58.com/house/3.html"));
		assertEquals("http://broker2.esf.leju.com/login?client_citycode=bj",
				((WebSiteModel) SiteManager.singleton().getSite("bj_sina")).getLoginUrl());
		assertEquals("http://bj.58.com/login", ((WebSiteModel) SiteManager.singleton().getSite("bj_tongcheng58")).getLoginUrl());
	}
}
