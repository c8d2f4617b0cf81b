package com.syrolor.ihos.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class UserParamsTest {

	@Test
	public void refreshPlansSurviveSavingAndReading() {
		UserParams params = new UserParams(new HashMap<String, String>());
		List<RefreshTemplate> plans = params.getRefreshTemplates();
		assertEquals(5, plans.size());
		assertEquals(3, plans.get(0).getKeyTimes().size());
		assertEquals(6, plans.get(0).getBakTimes().size());

		plans.get(1).getKeyTimes().set(0, "08:30");
		plans.get(1).getBakTimes().clear();
		params.setRefreshTemplates(UserParams.warpRefreshTemplates(plans));
		List<RefreshTemplate> read = params.getRefreshTemplates();
		assertEquals("方案二", read.get(1).getName());
		assertEquals("08:30", read.get(1).getKeyTimes().get(0));
		assertEquals(5, read.size());
	}

	@Test
	public void clearedViewedHousesAreNoLongerListed() {
		UserParams params = new UserParams(new HashMap<String, String>());
		params.setViewedWebhouseIds("w1,w2");
		assertEquals(2, params.getViewedWebHouseIdSet().size());
		params.setViewedWebhouseIds("");
		assertTrue(params.getViewedWebHouseIdSet().isEmpty());
	}
}
