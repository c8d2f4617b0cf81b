package com.syrolor.ihos.house.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.syrolor.db.ConnectionManager;
import com.syrolor.ihos.db.DBSchema;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseCondition;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.util.Guid;
import com.syrolor.util.OrderGenerator;

public class HouseServiceImplTest {

	private static final String OWNER = "agent";

	/**
	 * JUnit makes a new instance per test, so each test gets its own service. The database is
	 * shared by the class.
	 */
	private IHouseService service = new HouseServiceImpl();

	@BeforeClass
	public static void createDatabase() throws Exception {
		ConnectionManager.init("jdbc:hsqldb:mem:housetest", "SA", "");
		DBSchema.create();
	}

	static HouseModel newHouse(String owner, String code, double price) {
		HouseModel house = new HouseModel(HouseType.SALE);
		house.setOwner(owner);
		house.setInnerCode(code);
		house.setPlateGuid("P1");
		house.setCommunityGuid("C1");
		house.setCommunityName("望京花园");
		house.setTitle("望京花园南北通透三居室");
		house.setDescription("<p>近地铁，南北通透</p>");
		house.setRoom(3);
		house.setBuildArea(120);
		house.setPrice(price);
		house.setOrder(OrderGenerator.newOrder());
		return house;
	}

	private String page() throws Exception {
		List<String> codes = new ArrayList<String>();
		for (HouseModel house : service.getPageList(new HouseCondition(OWNER, HouseType.SALE), 1, 10, false)) {
			codes.add(house.getInnerCode());
		}
		return codes.toString();
	}

	@Test
	public void addEditCopyMoveToTopAndDelete() throws Exception {
		HouseModel first = newHouse(OWNER, "A0001", 300);
		first.getFacilities().add("燃气");
		first.getFacilities().add("暖气");
		first.setExtProp("hsLabels", "满五,学区");
		service.addHouse(first);
		service.addHouse(newHouse(OWNER, "A0002", 500));

		HouseModel stored = service.getHouseByGuid(OWNER, first.getGuid());
		assertEquals("<p>近地铁，南北通透</p>", stored.getDescription());
		assertEquals("[燃气, 暖气]", stored.getFacilities().toString());
		assertEquals("满五,学区", stored.getExtProp("hsLabels"));

		// The edit goes on a clone, so `stored` keeps the old title, as checked below.
		HouseModel edited = stored.clone();
		edited.setTitle("望京花园精装三居");
		edited.setPrice(320);
		service.updateHouse(edited);
		HouseModel updated = service.getHouseByGuid(OWNER, first.getGuid());
		assertEquals("望京花园精装三居", updated.getTitle());
		// A whole price is formatted with no decimals: 320.0 gives "320".
		assertEquals("320", updated.getFormatPrice());
		assertEquals("望京花园南北通透三居室", stored.getTitle());

		HouseModel copy = stored.clone();
		// A clone keeps the guid and the order. The copy gets new ones so it is stored as a
		// separate house listed first.
		copy.setGuid(Guid.newGuid());
		copy.setInnerCode("A0003");
		copy.setOrder(OrderGenerator.newOrder());
		service.addHouse(copy);
		assertEquals(3, service.getHouseTotal(OWNER));
		assertEquals("[A0003, A0002, A0001]", page());

		service.moveToTop(OWNER, first.getGuid());
		// moveToTop puts A0001 ahead of the houses added after it.
		assertEquals("[A0001, A0003, A0002]", page());

		// After the move, index 2 is A0002.
		HouseModel second = service.getPageList(new HouseCondition(OWNER, HouseType.SALE), 1, 10, false).get(2);
		service.deleteHouses(OWNER, second.getGuid());
		assertEquals("[A0001, A0003]", page());
		// The total leaves out the deleted house, yet getHouseByGuid still returns it.
		assertEquals(2, service.getHouseTotal(OWNER));
		// 软删除：记录仍在
		assertNotNull(service.getHouseByGuid(OWNER, second.getGuid()));
	}
}
