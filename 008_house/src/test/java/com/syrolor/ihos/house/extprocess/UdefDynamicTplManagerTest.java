package com.syrolor.ihos.house.extprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;

public class UdefDynamicTplManagerTest {

	@Test
	public void companyDescriptionsFillTheAgentAndTheHouse() {
		// Fails whenever a company is added to or dropped from the supported set.
		assertEquals(11, UdefDynamicTplManager.supportCompanies.size());
		UserModel user = new UserModel();
		user.setCompanyId("110019");
		user.setName("张伟");
		user.setMobile("13800000001");
		HouseModel house = new HouseModel(HouseType.RENT);
		house.setCommunityName("芳华苑");
		String html = UdefDynamicTplManager.getDefaultDescHtml(house, user);
		// The mobile must come back grouped 3-4-4, so 13800000001 appears as 138-0000-0001.
		assertTrue(html, html.contains("芳华苑") && html.contains("张伟") && html.contains("138-0000-0001"));
		assertTrue(html.contains(UdefDynamicTplManager.getDefaultVariable("110019", HouseType.RENT, "房屋状况")));
		// No placeholder of the i{...} form may survive the fill.
		assertFalse(html.contains("i{姓名}"));
	}

	@Test
	public void anAgentWithoutAMobileStillGetsTheDescription() {
		UserModel user = new UserModel();
		user.setCompanyId("110019");
		user.setName("张伟");
		HouseModel house = new HouseModel(HouseType.SALE);
		house.setCommunityName("芳华苑");
		String html = UdefDynamicTplManager.getDefaultDescHtml(house, user);
		// Only name and community are checked, since there is no mobile to format.
		assertTrue(html, html.contains("芳华苑") && html.contains("张伟"));
	}
}
