package com.syrolor.ihos.refresh.ui;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import com.syrolor.db.ConnectionManager;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.db.DBSchema;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.RentType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.service.impl.PublishRecordServiceImpl;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.Guid;

import stubs.server.IhosServer;

public class RefreshExecutorTest {

	@Test
	public void aRefreshThatSkipsTheHousesPublishedTodayAndHasNoneLeftIsDone() throws Exception {
		IhosServer server = IhosServer.start(0, Files.createTempDirectory("ihos-server").toFile());
		try {
			RemoteConfiger.iHosUserCenter = server.getBaseUrl();
			assertEquals("001", LoginContext.loginDirect("agent1", "agent123").get("RetCode"));
			ConnectionManager.init("jdbc:hsqldb:mem:refreshexecutor", "SA", "");
			DBSchema.create();
			PublishRecordServiceImpl records = new PublishRecordServiceImpl();
			ServiceContext.register(records);

			HouseModel house = new HouseModel(HouseType.SALE);
			house.setGuid(Guid.newGuid());
			SiteUserModel user = new SiteUserModel();
			user.setSiteId("bj_anjuke");
			user.setUsername("broker");
			PublishRecordModel record = new PublishRecordModel();
			record.setGuid(Guid.newGuid());
			record.setOwner("agent1");
			record.setHouseGuid(house.getGuid());
			record.setHouseType(HouseType.SALE);
			record.setRentType(RentType.WHOLE);
			record.setProType(PropertyType.PTZZ);
			record.setSiteId(user.getSiteId());
			record.setUsername(user.getUsername());
			record.setTime(DatetimeUtils.getCurrentTime());
			record.setDestId("1");
			records.addRecord(record);

			RefreshExecutor executor = new RefreshExecutor(true, false, Arrays.asList(user), house);
			assertEquals(0, executor.getTaskSize());
			assertEquals(100, executor.getProgress());
		} finally {
			server.stop();
		}
	}
}
