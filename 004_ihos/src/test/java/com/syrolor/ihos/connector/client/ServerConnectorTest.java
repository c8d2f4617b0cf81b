package com.syrolor.ihos.connector.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.file.Files;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.syrolor.ihos.core.ui.login.LoginContext;

import stubs.server.IhosServer;

public class ServerConnectorTest {

	private static IhosServer server;

	@BeforeClass
	public static void signIn() throws Exception {
		// Port 0 lets the stub server pick a free port, and getBaseUrl reports it.
		server = IhosServer.start(0, Files.createTempDirectory("ihos-server").toFile());
		RemoteConfiger.iHosUserCenter = server.getBaseUrl();
		// Every test needs a signed-in session, and 001 is the success code.
		assertEquals("001", LoginContext.loginDirect("agent1", "agent123").get("RetCode"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void friendIsAddedListedAndRemoved() throws Exception {
		// reply[0] is the status and reply[1] the friend's display name.
		String[] reply = ServerConnector.addFriend("agent2");
		assertEquals("SUCC", reply[0]);
		assertEquals("李娜", reply[1]);
		Element friend = (Element) ServerConnector.getFriends().getChildren("selfFriend").get(0);
		assertEquals("agent2", friend.getAttributeValue("username"));

		assertEquals("SUCC", ServerConnector.removeFriend("agent2")[0]);
		assertEquals(0, ServerConnector.getFriends().getChildren("selfFriend").size());
		// An unknown user name is not added.
		assertNotEquals("SUCC", ServerConnector.addFriend("nobody")[0]);
	}
}
