/*
 * Loads the standard city and community data for the logged-in city at startup and hands each
 * stream to EngineManager. Each data file is looked up in the resource directory by the name part
 * before its first underscore, and a missing or older local copy triggers a download that also
 * stores the payload on disk. Stored files keep the payload without the fixed HEADER prefix, so
 * reading re-adds it before unpacking, while a fresh download is unpacked straight from the
 * response bytes.
 */
package com.syrolor.ihos.core.ui.engine;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.http.HttpResult;
import com.syrolor.util.FileUtil;
import com.syrolor.util.IOUtil;
import com.syrolor.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EngineStartup {
	/**
	 * Prefix compared by checkHeader; it is stripped before saving and put back before unpacking.
	 */
	private static final byte[] HEADER = new byte[] {31, -117, 8, 0, 0, 0, 0, 0, 0, 0};

	public static void startup()
			throws Exception
	{
	    // City data is registered before community data, and both use the current login city.
	    InputStream cityStream = getStreamData(RemoteConfiger.standardCityXmlName);
	    EngineManager.registerCity(LoginContext.getCity(), cityStream);

	    InputStream communityStream = getStreamData(RemoteConfiger.standardCommXmlName);
	    EngineManager.registerCommunity(LoginContext.getCity(), communityStream);
	}

	private static InputStream getStreamData(String fileName)
			throws Exception {
		File resDir = LoginContext.getResDir();
		File dataFile = getFileByName(resDir, fileName);
		if (dataFile == null) {
			return download(resDir, fileName);
		}
		// If the local copy is older than the requested name, a fresh download is tried; if that
		// throws, the error is reported and the local file is used instead.
		if (compare(dataFile.getName(), fileName) < 0) {
			try {
				return download(resDir, fileName);
			} catch (Exception e) {
				ExceptionReportor.report(IHosModule.CORE, e);
			}
		}
		FileInputStream fis = new FileInputStream(dataFile);
		try {
			byte[] fileData = IOUtil.getBytes(fis);
			byte[] unpackData = getDecodeData(fileData);
			return new ByteArrayInputStream(unpackData);
		} finally {
			fis.close();
		}
	}

	private static int compare(String fileName1, String fileName2) {
		String version1 = getVersion(fileName1);
		String version2 = getVersion(fileName2);
		return StringUtils.compareVersion(version1, version2);
	}

	/**
	 * Returns the text between the first underscore and the last dot, e.g. "city_1.2.xml" gives
	 * "1.2".
	 */
	private static String getVersion(String fileName) {
		int start = fileName.indexOf("_");
		int end = fileName.lastIndexOf(".");
		return fileName.substring(start + 1, end);
	}

	private static File getFileByName(File resDir, String name) {
		// The name must contain an underscore, otherwise substring throws.
		int index = name.indexOf("_");
		String prefix = name.substring(0, index);
		List<File> list = new ArrayList<File>();
		for (File file : resDir.listFiles()) {
			if (file.getName().startsWith(prefix)) {
				list.add(file);
			}
		}
		if (list.isEmpty()) {
			return null;
		}
		// With several matches, only the single oldest one is deleted, and then the newest
		// remaining one is returned.
		if (list.size() > 1) {
			deleteOldest(list);
		}
		return getLatest(list);
	}

	private static void deleteOldest(List<File> fileList) {
		File oldestFile = fileList.get(0);
		for (int i = 1; i < fileList.size(); i++) {
			File file = fileList.get(i);
			if (compare(file.getName(), oldestFile.getName()) < 0) {
				oldestFile = file;
			}
		}
		fileList.remove(oldestFile);
		oldestFile.delete();
	}

	private static File getLatest(List<File> fileList) {
		File latestFile = fileList.get(0);
		for (int i = 1; i < fileList.size(); i++) {
			File file = fileList.get(i);
			if (compare(file.getName(), latestFile.getName()) > 0) {
				latestFile = file;
			}
		}
		return latestFile;
	}

	private static InputStream download(File resDir, String fileName)
			throws Exception {
		// Posts the owner, file name and data auth key to the queryStandardData endpoint with the
		// client's own unpacking turned off, so the raw bytes arrive.
		HttpClient client = new HttpClient();
		client.gZipUnPack = false;

		String owner = LoginContext.getUsername();

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("owner", owner));
		nvps.add(new BasicNameValuePair("fileName", fileName));
		nvps.add(new BasicNameValuePair("authKey", LoginContext.getDataAuthKey()));

		String postUrl = RemoteConfiger.iHosWeb + "queryStandardData";
		HttpResult result = client.doPostForByteData(postUrl, nvps);

		byte[] byteData = result.getByteData();

		// The payload is saved without the HEADER prefix under the requested name, so a later
		// getFileByName finds it with the new version.
		byte[] encodeData = getEncodeData(byteData);

		File destFile = new File(resDir, fileName);
		FileUtil.writeByte2File(destFile, encodeData);

		byte[] unpackData = StringUtils.gZipUnPack(byteData);
		return new ByteArrayInputStream(unpackData);
	}

	private static byte[] getEncodeData(byte[] byteData) {
		if (checkHeader(byteData)) {
			byte[] newData = new byte[byteData.length - HEADER.length];
			System.arraycopy(byteData, 10, newData, 0, newData.length);
			return newData;
		}
		return byteData;
	}

	private static byte[] getDecodeData(byte[] byteData)
		throws Exception {
		if (checkHeader(byteData)) {
			return StringUtils.gZipUnPack(byteData);
		}
		// No prefix is present (the form written by download), so HEADER is copied in front before
		// unpacking.
		byte[] newData = new byte[byteData.length + HEADER.length];
		System.arraycopy(HEADER, 0, newData, 0, HEADER.length);
		System.arraycopy(byteData, 0, newData, HEADER.length, byteData.length);
		return StringUtils.gZipUnPack(newData);
	}

	/**
	 * Reads the first ten bytes, so the data must be at least HEADER.length long.
	 */
	private static boolean checkHeader(byte[] byteData) {
		for (int i = 0; i < HEADER.length; i++) {
			if (byteData[i] != HEADER[i]) {
				return false;
			}
		}
		return true;
	}
}
