package com.syrolor.ihos.connector.client.infce;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.model.Sex;

import stubs.server.IhosServer;

/** The profile and password changes of the PersonEditor, kept by the server for the next sign-in. */
public class ModifyInfcerTest {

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
	public void changedProfileComesBackAtTheNextSignIn() {
		assertEquals("001", LoginContext.loginDirect("agent3", "agent123").get("RetCode"));
		UserModel user = LoginContext.getUserModel();
		// Company, town and plate are sent back from the signed-in profile, so only name, sex,
		// email and shop change.
		assertEquals("001", new ModifyUserInfcer().modifyUserInfo("agent3", "王小强", String.valueOf(Sex.WOMAN.value()),
				"wxq@example.com", user.getCompanyId(), user.getTownId(), user.getPlateId(), "望花店").get("RetCode"));
		assertEquals("001", LoginContext.loginDirect("agent3", "agent123").get("RetCode"));
		user = LoginContext.getUserModel();
		assertEquals("王小强", user.getName());
		assertEquals(Sex.WOMAN, user.getSex());
		assertEquals("wxq@example.com", user.getEmail());
		assertEquals("望花店", user.getShopName());
	}

	@Test
	public void passwordChangesOnlyWithTheRightOldPassword() {
		// Each test signs in as a different agent, because the server keeps changes for the rest
		// of the class.
		assertEquals("001", LoginContext.loginDirect("agent2", "agent123").get("RetCode"));
		// A wrong old password gives 007 and leaves the password as it was, which the next call
		// relies on.
		assertEquals("007", new ModifyPwdInfcer().modifyPwd("agent2", "wrong", "new456").get("RetCode"));
		assertEquals("001", new ModifyPwdInfcer().modifyPwd("agent2", "agent123", "new456").get("RetCode"));
		// 003 shows the old password no longer signs in.
		assertEquals("003", LoginContext.loginDirect("agent2", "agent123").get("RetCode"));
		assertEquals("001", LoginContext.loginDirect("agent2", "new456").get("RetCode"));
	}
}
