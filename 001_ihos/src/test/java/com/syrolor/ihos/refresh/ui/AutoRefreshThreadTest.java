package com.syrolor.ihos.refresh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.login.LoginContext;

import stubs.server.IhosServer;

public class AutoRefreshThreadTest {

	@Test
	public void onlyAPaidLicenceStartsTheKeepAlive() throws Exception {
		File data = Files.createTempDirectory("ihos-server").toFile();
		IhosServer server = IhosServer.start(0, data);
		try {
			RemoteConfiger.iHosUserCenter = server.getBaseUrl();
			assertEquals("001", LoginContext.loginDirect("agent1", "agent123").get("RetCode"));
			File keepLive = new File(data, "users/agent1/keeplive.log");

			AutoRefreshThread.startup();
			Thread.sleep(1000);
			assertFalse("the unpaid licence starts nothing", keepLive.exists());

			// a paid licence, which the server's replacement never sends
			UserLicence licence = OnLineContext.getUserLicence();
			licence.setSoftLevel("Diamond");
			licence.setExpiryDays(30);
			AutoRefreshThread.startup();
			for (int i = 0; i < 100 && !keepLive.exists(); i++) {
				Thread.sleep(100);
			}
			assertTrue(keepLive.exists());
		} finally {
			server.stop();
		}
	}
}
