package com.syrolor.ihos.connector.client.tracker;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.model.UserParams;
import com.syrolor.ihos.core.ui.login.LoginContext;

import stubs.server.IhosServer;

public class UserParamManagerTest {

	private static IhosServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = IhosServer.start(0, Files.createTempDirectory("ihos-server").toFile());
		RemoteConfiger.iHosUserCenter = server.getBaseUrl();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void savedUserOptionsComeBackAtTheNextSignIn() {
		assertEquals("001", LoginContext.loginDirect("agent1", "agent123").get("RetCode"));
		// Nine options are saved. Signing in again reloads UserParams from the server, so the
		// checks read what was stored.
		assertEquals("001", UserParamManager.saveUserOptions(2, 2, 1, 1, 1, 2, 2, 1, 2).get("RetCode"));

		assertEquals("001", LoginContext.loginDirect("agent1", "agent123").get("RetCode"));
		UserParams params = OnLineContext.getUserParam();
		assertEquals(2, params.getRepeatPublishMode());
		assertEquals(2, params.getActionWhenFull());
		assertEquals(1, params.getRefreshWhenOffline());
		assertEquals(1, params.getWebhouseRefreshMinute());
		assertEquals(1, params.getActionWhenRecycle());
		assertEquals(2, params.getActionWhenRecycleGanjiVip());
		assertEquals(1, params.getActionWhenDelete());
	}
}
