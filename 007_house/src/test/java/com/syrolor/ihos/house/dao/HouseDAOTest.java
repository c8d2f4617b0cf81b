package com.syrolor.ihos.house.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;

import com.syrolor.db.ConnectionManager;
import com.syrolor.ihos.db.DBSchema;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.house.enums.Fitment;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.RentType;
import com.syrolor.ihos.house.enums.SortType;
import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.ihos.house.enums.UnionRentSex;
import com.syrolor.ihos.house.enums.UnionRentType;
import com.syrolor.ihos.house.model.HouseCondition;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.model.City;
import com.syrolor.ihos.sync.engine.SyncDao;
import com.syrolor.util.OrderGenerator;

public class HouseDAOTest {

	private static final String OWNER = "agent";

	private static HouseModel add(HouseType type, String code, double price, double area, int room, int floor, int year,
			Toward toward, Fitment fitment, PropertyType proType, Payment payment) throws Exception {
		HouseModel house = new HouseModel(type);
		house.setOwner(OWNER);
		house.setInnerCode(code);
		house.setPlateGuid("P1");
		house.setCommunityGuid("C1");
		house.setCommunityName("望京花园");
		house.setTitle("望京花园" + code);
		house.setDescription("");
		house.setPrice(price);
		house.setBuildArea(area);
		house.setRoom(room);
		house.setCurrentFloor(floor);
		house.setTotalFloor(20);
		house.setBuildYear(year);
		house.setToward(toward);
		house.setFitment(fitment);
		house.setPropertyType(proType);
		house.setPayment(payment);
		house.setOrder(OrderGenerator.newOrder());
		HouseDAO.addHouse(house);
		return house;
	}

	@BeforeClass
	public static void addHouses() throws Exception {
		// Each in-memory database name is a separate store, so rows added by the other test
		// classes never reach this one.
		ConnectionManager.init("jdbc:hsqldb:mem:searchtest", "SA", "");
		DBSchema.create();
		String city = "<city><towns><town id='T0' name='朝阳'><plate id='P0' name='团结湖'/></town>"
				+ "<town id='T1' name='海淀'><plate id='P1' name='中关村'/></town></towns></city>";
		// The city must be registered before the first add, because setPlateGuid fills the plate
		// and town names from it. Plate P1 is under town T1.
		EngineManager.registerCity(City.BJ, new ByteArrayInputStream(city.getBytes(StandardCharsets.UTF_8)));
		HouseModel marked = add(HouseType.SALE, "S1", 200, 80, 2, 5, 2005, Toward.SOUTH, Fitment.FINE, PropertyType.PTZZ, Payment.ONCE);
		add(HouseType.SALE, "S2", 400, 120, 3, 15, 2012, Toward.NORTHSOUTH, Fitment.MEDIUM, PropertyType.GONGYU, Payment.BANK);
		add(HouseType.SALE, "S3", 800, 200, 4, 3, 2018, Toward.EAST, Fitment.FINE, PropertyType.PTZZ, Payment.BANK);
		// The mark goes in after the insert and is saved through updateHouse. The key search below
		// expects to find S1 by it.
		marked.setExtProp("houseMark", "重点");
		HouseDAO.updateHouse(marked);
		add(HouseType.RENT, "R1", 3000, 90, 2, 6, 2000, Toward.SOUTH, Fitment.FINE, PropertyType.PTZZ, Payment.SEASON);
		HouseModel union = add(HouseType.RENT, "R2", 1500, 20, 1, 6, 2000, Toward.SOUTH, Fitment.FINE, PropertyType.PTZZ, Payment.MONTH);
		// The union rent fields are also saved only by the update. The union search expects to
		// read all three back.
		union.setRentType(RentType.UNION);
		union.setUnionRentType(UnionRentType.SECOND);
		union.setUnionRentSex(UnionRentSex.WOMAN);
		HouseDAO.updateHouse(union);
	}

	/**
	 * Reads the first page, up to 10 rows, for this owner and type.
	 */
	private static List<HouseModel> find(HouseType type, Consumer<HouseCondition> filter) throws Exception {
		HouseCondition condition = new HouseCondition(OWNER, type);
		filter.accept(condition);
		return HouseDAO.getPageList(condition, 1, 10, false);
	}

	private static String codes(Consumer<HouseCondition> filter) throws Exception {
		List<String> codes = new ArrayList<String>();
		for (HouseModel house : find(HouseType.SALE, filter)) {
			codes.add(house.getInnerCode());
		}
		// Gives the inner codes in the DAO's order, e.g. "[S3, S2, S1]".
		return codes.toString();
	}

	@Test
	public void pagesAreCountedAndCutNewestFirst() throws Exception {
		HouseCondition condition = new HouseCondition(OWNER, HouseType.SALE);
		assertEquals(3, HouseDAO.getRowCount(condition));
		assertEquals(2, HouseDAO.getPageList(condition, 1, 2, false).size());
		// With three sale rows and a page size of 2, page 2 holds only the house added first, S1.
		assertEquals("S1", HouseDAO.getPageList(condition, 2, 2, false).get(0).getInnerCode());
		assertEquals("[S3, S2, S1]", codes(c -> {}));
		assertEquals("[S1, S2, S3]", codes(c -> c.setSortType(SortType.PRICEASC)));
	}

	@Test
	public void advancedSearchConditions() throws Exception {
		assertEquals("[S1]", codes(c -> c.setKey("重点")));
		// S1 at 200 is below the minimum, so it drops out.
		assertEquals("[S3, S2]", codes(c -> c.setMinPrice(300)));
		assertEquals("[S2]", codes(c -> {
			c.setMinArea(100);
			c.setMaxArea(150);
		}));
		assertEquals("[S2]", codes(c -> c.setRoom(3)));
		assertEquals("[S1]", codes(c -> {
			// Of the floors 5, 15 and 3, only S1's floor 5 falls within 4 to 10.
			c.setMinFloor(4);
			c.setMaxFloor(10);
		}));
		// The build years are 2005, 2012 and 2018, so S1 drops out.
		assertEquals("[S3, S2]", codes(c -> c.setMinYear(2010)));
		assertEquals("[S3, S2]", codes(c -> c.setPayment(Payment.BANK)));
		assertEquals("[S3, S1]", codes(c -> c.setTowardList(new ArrayList<Toward>(Arrays.asList(Toward.SOUTH, Toward.EAST)))));
		assertEquals("[S2]", codes(c -> c.setFitmentList(new ArrayList<Fitment>(Arrays.asList(Fitment.MEDIUM)))));
		assertEquals("[S2]", codes(c -> c.setUseTypeList(new ArrayList<PropertyType>(Arrays.asList(PropertyType.GONGYU)))));
		assertEquals("[]", codes(c -> c.setPublishState(1)));

		List<HouseModel> unions = find(HouseType.RENT, c -> c.setUnionRent(true));
		assertEquals(1, unions.size());
		assertEquals(RentType.UNION, unions.get(0).getRentType());
		assertEquals(UnionRentType.SECOND, unions.get(0).getUnionRentType());
		assertEquals(UnionRentSex.WOMAN, unions.get(0).getUnionRentSex());
	}

	@Test
	public void aSavedHouseIsReadBackWithItsTownAndPlate() throws Exception {
		// the table keeps only the plate's id (BP_CODE)
		HouseModel house = find(HouseType.SALE, c -> {}).get(0);
		// The first row is the newest sale house. All three share plate P1.
		assertEquals("P1", house.getPlateGuid());
		assertEquals("中关村", house.getPlateName());
		assertEquals("T1", house.getTownGuid());
		assertEquals("海淀", house.getTownName());
	}

	@Test
	public void aDeletedHouseIsHiddenAndItsRemovalIsReported() throws Exception {
		// R3 is a rent house, so the sale counts asserted in the other tests hold in any test
		// order.
		HouseModel house = add(HouseType.RENT, "R3", 2000, 60, 1, 2, 2000, Toward.SOUTH, Fitment.FINE, PropertyType.PTZZ, Payment.MONTH);
		// marked reported, as the sync reporter does once the server took the new row
		SyncDao.updateDBTimestamp(OWNER, "IHOS_HOUSE", new String[] { house.getGuid() });
		// The version is read before the delete, so the check below shows that the delete raised
		// it.
		int reported = SyncDao.execQueryMirror("IHOS_HOUSE", OWNER).get(house.getGuid());

		HouseDAO.deleteHouseByMark(OWNER, house.getGuid());

		assertEquals(2, HouseDAO.getRowCount(new HouseCondition(OWNER, HouseType.RENT)));
		// a newer local version than the server's is what the sync reporter sends
		assertTrue(SyncDao.execQueryMirror("IHOS_HOUSE", OWNER).get(house.getGuid()) > reported);
	}
}
