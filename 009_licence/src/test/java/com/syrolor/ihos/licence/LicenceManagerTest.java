package com.syrolor.ihos.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.syrolor.ihos.licence.runtime.IHosLicenceFactory;

public class LicenceManagerTest {

	/**
	 * Layout: one length byte, the UTF-8 product id, then the UTF-8 payload; ids over 255 bytes do
	 * not fit.
	 */
	private static byte[] licenceFile(String productId, String payload) {
		byte[] id = productId.getBytes(StandardCharsets.UTF_8);
		byte[] body = payload.getBytes(StandardCharsets.UTF_8);
		byte[] file = new byte[1 + id.length + body.length];
		file[0] = (byte) id.length;
		System.arraycopy(id, 0, file, 1, id.length);
		System.arraycopy(body, 0, file, 1 + id.length, body.length);
		return file;
	}

	private static int refusal(byte[] file) {
		try {
			LicenceManager.addLicence(file);
			fail("licence accepted");
		} catch (LicenceException e) {
			return e.getErrorCode();
		}
		// fail throws, so this return is never reached.
		return -2;
	}

	@Test
	public void noLicenceCanBeAdded() throws Exception {
		// With no factory registered, even a well-formed file has an unknown product id.
		assertEquals(ErrorCode.UNKNOWN_PRODUCT_ID, refusal(licenceFile(IHosLicenceFactory.ID, "<licence/>")));
		LicenceManager.registerFactory(new IHosLicenceFactory());
		// An empty payload is refused as malformed before any key is looked up.
		assertEquals(ErrorCode.FORMATTE_ERROR, refusal(licenceFile(IHosLicenceFactory.ID, "")));
		// A well-formed payload still fails here because no public key is found.
		assertEquals(ErrorCode.PUBKEY_NOTFOUND, refusal(licenceFile(IHosLicenceFactory.ID, "<licence/>")));
		// Every add was refused, so no licence is held afterwards.
		assertFalse(LicenceManager.hasLicence(IHosLicenceFactory.ID));
		try {
			LicenceManager.validate(IHosLicenceFactory.ID, "com.syrolor.ihos.thirdparty");
			fail("function allowed without a licence");
		} catch (LicenceException e) {
			assertEquals(ErrorCode.NO_LICENCE, e.getErrorCode());
		}
	}
}
