package com.syrolor.ihos.house.ui.utils;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.syrolor.db.ConnectionManager;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.db.DBSchema;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.service.impl.HouseServiceImpl;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.OrderGenerator;

import stubs.server.IhosServer;

public class HouseInnerCodeUtilTest {

	private static IhosServer server;

	@BeforeClass
	public static void signInWithADatabase() throws Exception {
		server = IhosServer.start(0, Files.createTempDirectory("ihos-server").toFile());
		RemoteConfiger.iHosUserCenter = server.getBaseUrl();
		assertEquals("001", LoginContext.loginDirect("agent1", "agent123").get("RetCode"));
		ConnectionManager.init("jdbc:hsqldb:mem:innercode", "SA", "");
		DBSchema.create();
		ServiceContext.register(new HouseServiceImpl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static void addHouse(String owner, String innerCode) throws Exception {
		HouseModel house = new HouseModel(HouseType.SALE);
		house.setOwner(owner);
		house.setInnerCode(innerCode);
		house.setPlateGuid("P1");
		house.setCommunityGuid("C1");
		house.setOrder(OrderGenerator.newOrder());
		ServiceContext.getService(IHouseService.class).addHouse(house);
	}

	@Test
	public void innerCodeFollowsTheUsersHighestSequenceOfToday() throws Exception {
		String today = "H" + DatetimeUtils.getTime("yyMMdd");
		assertEquals(today + "001", HouseInnerCodeUtil.generate());

		addHouse("agent1", today + "009");
		addHouse("agent2", today + "041");
		addHouse("agent1", "H991231050");
		assertEquals(today + "010", HouseInnerCodeUtil.generate());
	}
}
