package com.syrolor.ihos.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.model.Community;

public class EngineManagerTest {

	@BeforeClass
	public static void load() throws Exception {
		// 北京周边 is second in the document, yet getTowns is expected to list it after the other
		// towns.
		String city = "<city><towns>"
				+ "<town id='1' name='朝阳'><plate id='11' name='望京'/><plate id='12' name='国贸'/></town>"
				+ "<town id='2' name='北京周边'><plate id='21' name='燕郊'/></town>"
				+ "<town id='3' name='海淀'><plate id='31' name='中关村'/></town>"
				+ "</towns><companies><company id='c1' name='示例地产'/></companies></city>";
		String communities = "<c><communities>"
				+ "<community id='m1' name='望京花园' townId='1' plateId='11' buildYear='2001' address='望京路1号' proTypeGroup='1,2'/>"
				+ "<community id='m2' name='旧小区' townId='3' plateId='31' removed=''/>"
				+ "</communities></c>";
		EngineManager.registerCity(City.BJ, stream(city));
		EngineManager.registerCommunity(City.BJ, stream(communities));
	}

	private static ByteArrayInputStream stream(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void townsKeepDocumentOrderWithTheSurroundingAreaLast() {
		String names = "";
		for (com.syrolor.ihos.model.Town town : EngineManager.getTowns()) {
			names += town.getName() + ",";
		}
		assertEquals("朝阳,海淀,北京周边,", names);
		assertEquals(2, EngineManager.getPlates("1").length);
		assertEquals(0, EngineManager.getPlates("9").length);
		assertEquals("示例地产", EngineManager.getCompany("c1").getName());
		assertEquals("国贸", EngineManager.getPlateByName("国贸").getName());
	}

	@Test
	public void removedCommunitiesAreFoundOnlyByLookup() {
		assertEquals(1, EngineManager.getCommunities().length);
		assertEquals("旧小区", EngineManager.getCommunity("m2").getName());
		assertEquals("m2", EngineManager.getCommunityByName("旧小区").getId());
		assertEquals("m1", EngineManager.getCommunityByNameAndtype("望京花园", "2").getId());
		assertNull(EngineManager.getCommunityByNameAndtype("望京花园", "4"));
		// An empty id gives null rather than an exception.
		assertNull(EngineManager.getTown(""));
	}

	@Test
	public void communitiesMatchTheirPinyin() {
		Community community = EngineManager.getCommunity("m1");
		// wjhy is the initials of the name's pinyin and wangjing a full-pinyin prefix. Chinese
		// text matches as a substring.
		assertTrue(community.matches("wjhy"));
		assertTrue(community.matches("wangjing"));
		assertTrue(community.matches("花园"));
		assertTrue(!community.matches("zgc"));
	}
}
