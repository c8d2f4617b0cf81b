package com.syrolor.ihos.connector.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TransferHelperTest {

	private static Map<String, String> request() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginUserName", "agent1");
		params.put("loginPassword", "secret=1");
		params.put("_function_name", "com.syrolor.ihos.connector.server.services.UserOnLineService");
		return params;
	}

	@Test
	public void encodedRequestDecodesToTheSameMap() {
		Map<String, String> sent = TransferHelper.encodeTransferData(request(), "public");
		assertEquals("agent1", sent.get("userName"));
		// The data field must not carry the request map as plain text.
		assertNotEquals(request().toString(), sent.get("data"));
		assertEquals(request(), TransferHelper.decodeTransferData(sent, "public"));
	}

	@Test
	public void changedSignIsRefused() {
		Map<String, String> sent = TransferHelper.encodeTransferData(request(), "public");
		// Setting the first character to '0' and every later '0' to '1' changes any sign except
		// one that already starts with '0' and has no other '0'.
		sent.put("sign", "0" + sent.get("sign").substring(1).replace('0', '1'));
		assertEquals("011", TransferHelper.decodeTransferData(sent, "public").get("RetCode"));
	}

	@Test
	public void dataUnderAnotherKeyIsRefused() {
		Map<String, String> sent = TransferHelper.encodeTransferData(request(), "public");
		// With a provider returning another password, agent1's key cannot open data encoded for
		// "public".
		TransferConfig.setPasswordProvider((mode, user) -> "other");
		try {
			assertEquals("003", TransferHelper.decodeTransferData(sent, "agent1").get("RetCode"));
		} finally {
			TransferConfig.setPasswordProvider(null);
		}
		// After the provider is cleared, agent1's own key still does not match.
		assertEquals("003", TransferHelper.decodeTransferData(sent, "agent1").get("RetCode"));
	}
}
