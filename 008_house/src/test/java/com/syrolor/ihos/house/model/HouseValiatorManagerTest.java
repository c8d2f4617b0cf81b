package com.syrolor.ihos.house.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.PriceUnit;

public class HouseValiatorManagerTest {

	@Test
	public void everyBrokenRuleOfASaleHouseIsReportedAndCanBeFiltered() {
		HouseModel house = new HouseModel(HouseType.SALE, PropertyTypeGroup.HOUSE);
		house.setRecordCode("12");
		house.setCurrentFloor(12);
		house.setTotalFloor(10);
		house.setBuildArea(5);
		house.setPrice(300);
		house.setTitle("【急售】");
		house.setDescription("<p> </p>");

		// One message per broken rule, in rule order: floor 12 of 10 breaks the floor rule, area 5
		// the 10 m² minimum.
		assertEquals("[房源编号不能为空, 备案编号必须为7位数字, 小区不能为空, 当前楼层必需小于总楼层, 建筑面积必须大于10平方米, "
				+ "均价不合理，请填写合理的售价和面积, 请填写完整的房源标题, 房源标题不能少于5字, 房源描述不能为空]",
				HouseValiatorManager.validate(house).toString());
		// Naming properties keeps only their rules: price gives the average-price message, title
		// its two.
		assertEquals("[均价不合理，请填写合理的售价和面积, 请填写完整的房源标题, 房源标题不能少于5字]",
				HouseValiatorManager.validate(house, HouseProperties.price, HouseProperties.title).toString());
	}

	@Test
	public void officeRentUsesTheRatioForUseAreaAndTheMonthlyRentLimit() {
		HouseModel house = new HouseModel(HouseType.RENT, PropertyTypeGroup.OFFICE);
		house.setInnerCode("A0001");
		house.setCommunityName("国贸大厦");
		house.setTotalFloor(30);
		house.setBuildArea(200);
		house.setLiveArea(80);
		house.setPrice(50);
		house.setTitle("国贸大厦整层出租");
		house.setDescription("<p>国贸大厦整层出租，交通便利，配套齐全，随时看房，价格可以商量，欢迎来电咨询。</p>");

		// An office rent takes a monthly price unit without one being set.
		assertEquals(PriceUnit.MONTH, house.getPriceUnit());
		// A rent of 50 per month is under the 100 minimum, the only broken rule.
		assertEquals("[租金不能低于100元/月]", HouseValiatorManager.validate(house).toString());
		// For an office rent the use area is derived, 200 × 0.8 = 160, ignoring the 80 that was
		// set.
		assertEquals("160", house.getFormatLiveArea());
	}
}
