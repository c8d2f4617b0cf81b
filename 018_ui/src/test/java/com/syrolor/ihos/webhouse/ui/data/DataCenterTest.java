package com.syrolor.ihos.webhouse.ui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.tracker.UserParamManager;
import com.syrolor.ihos.core.enums.WebHouseType;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.webhouse.ui.model.WebhouseModel;

import stubs.server.IhosServer;

public class DataCenterTest {

	private static IhosServer server;
	private static File data;

	@BeforeClass
	public static void signIn() throws Exception {
		data = Files.createTempDirectory("ihos-server").toFile();
		server = IhosServer.start(0, data);
		RemoteConfiger.iHosUserCenter = server.getBaseUrl();
		assertEquals("001", LoginContext.loginDirect("agent1", "agent123").get("RetCode"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void aSecondReadBringsOnlyLeadsNewerThanTheCursor() throws Exception {
		// 关注朝阳：北京的求购信息中有三条在朝阳
		UserParamManager.saveUserOption("userparam.webhouse.attentionbar", "朝阳[ihos]朝阳[ihos]朝阳[ihos]朝阳");
		DataCenter.getWebhouse("3");
		List<WebhouseModel> cache = DataCenter.getCache(WebHouseType.ASKTOBUY);
		assertEquals(3, cache.size());
		assertEquals(3, DataCenter.getReadNum(WebHouseType.ASKTOBUY));

		// a lead dropped from the cache would come back if the server sent the old leads again
		WebhouseModel dropped = cache.remove(2);
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + 60000));
		Files.write(new File(data, "leads.txt").toPath(), (String.join("|", "000099", now, "3", "110", "朝阳", "国贸",
				"国贸公寓", "求购国贸两居", "2室1厅", "80", "600万", "钱先生", "13911110099") + "\n")
				.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		DataCenter.getWebhouse("3");
		assertEquals(1, (int) DataCenter.getCurTimeReadNum().get(WebHouseType.ASKTOBUY));
		assertEquals(4, DataCenter.getReadNum(WebHouseType.ASKTOBUY));
		assertEquals(3, cache.size());
		assertFalse(cache.contains(dropped));
		// newest first
		assertEquals("000099", cache.get(0).getCode());
	}
}
