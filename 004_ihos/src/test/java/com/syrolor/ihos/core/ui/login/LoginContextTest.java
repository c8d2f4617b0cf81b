package com.syrolor.ihos.core.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.infce.OnLineRequestInfcer;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.model.City;
import com.syrolor.util.MACUtil;

import stubs.server.IhosServer;

public class LoginContextTest {

	private static IhosServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 and a new temporary directory for each run, so runs do not share server files.
		server = IhosServer.start(0, Files.createTempDirectory("ihos-server").toFile());
		RemoteConfiger.iHosUserCenter = server.getBaseUrl();
		// Cleared so the assertion after sign-in shows that login itself sets iHosWeb to the
		// server's address.
		RemoteConfiger.iHosWeb = "";
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void signInLoadsTheSessionWithTheUnpaidLicence() {
		Map<String, String> result = LoginContext.loginDirect("agent1", "agent123");
		assertEquals("001", result.get("RetCode"));
		assertEquals(server.getBaseUrl(), RemoteConfiger.iHosWeb);
		assertEquals(City.BJ, LoginContext.getCity());
		assertEquals("agent1", OnLineContext.getUserName());
		UserLicence licence = OnLineContext.getUserLicence();
		// These expect an unpaid test-level account: one publish, no reads, and no expiry days
		// left.
		assertTrue(licence.isTestLevel());
		assertEquals(1, licence.getCanPublishCount());
		assertEquals(0, licence.getCanReadCount());
		assertTrue(licence.getExpiryDays() <= 0);
	}

	@Test
	public void aLoginFromAnotherMacSendsTheFirstSessionOffline() throws Exception {
		LoginContext.loginDirect("agent1", "agent123");
		// getMacAddress reads this static field, so setting it lets the same process appear as
		// another machine. It is restored after the second login.
		Field mac = MACUtil.class.getDeclaredField("macAddress");
		mac.setAccessible(true);
		String own = MACUtil.getMacAddress();
		// Before the second login, the first session reports no MAC error.
		assertEquals(null, new OnLineRequestInfcer().iamOnLine("agent1", "").get("control.MACERROR"));
		mac.set(null, own + "-FF"); // the same account signs in on another machine
		LoginContext.loginDirect("agent1", "agent123");
		// Restored before the check, so the check runs as the first machine, which the second
		// login has sent offline.
		mac.set(null, own);
		assertEquals("1", new OnLineRequestInfcer().iamOnLine("agent1", "").get("control.MACERROR"));
	}

	@Test
	public void wrongPasswordIsRefused() {
		Map<String, String> result = LoginContext.loginDirect("agent1", "wrong");
		assertEquals("003", result.get("RetCode"));
		// Only requires some message, not a particular text.
		assertTrue(result.get("Message").length() > 0);
	}
}
