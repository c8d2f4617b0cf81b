/*
 * Static helpers that talk to a data server (RemoteConfiger.iHosWeb) and an image server
 * (RemoteConfiger.imageServer) over HTTP POST and turn the XML replies into maps or JDOM elements.
 * Every URL gets the current time in milliseconds as a timestamp parameter. Every reply is parsed
 * by newSAXBuilder, which has external entities turned off. Replies from the data server's
 * queryMirror and queryData may come back gzip-compressed. The methods keep no state between
 * calls, and each one builds its own HttpClient.
 */
package com.syrolor.ihos.synchronize;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.http.HttpResult;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 同步通信器
 */
public class SyncConnector {

	/**
	 * Posts owner and data auth key, then expects a reply shaped as table elements (with a name)
	 * holding record elements (with guid and timestamp), and fills mirrorMap with table name to
	 * (guid to timestamp). A table name seen again replaces the earlier map, and a repeated guid
	 * keeps its last timestamp. A missing or non-numeric timestamp makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static void initMirrorMap(String owner,
			Map<String, Map<String, Integer>> mirrorMap) throws Exception {
		HttpClient client = new HttpClient();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("owner", owner));
		nameValuePairs.add(new BasicNameValuePair("authKey", LoginContext
				.getDataAuthKey()));

		String url = RemoteConfiger.iHosWeb + "queryMirror?timestamp="
				+ DatetimeUtils.getTimeInMillis();
		HttpResult result = client.doPostForByteData(url, nameValuePairs);
		byte[] buf = result.getByteData();
		// Decompresses only when StringUtils.isGzipBytes detects gzip data, so plain and
		// compressed replies are both accepted.
		if (StringUtils.isGzipBytes(buf))
			buf = StringUtils.gZipUnPack(buf);

		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		SAXBuilder saxBuilder = newSAXBuilder();
		Document doc = saxBuilder.build(bais);
		Element rootTag = doc.getRootElement();
		@SuppressWarnings("unchecked")
		List<Element> tableTags = rootTag.getChildren("table");
		for (Element tableTag : tableTags) {
			Map<String, Integer> recordMap = new HashMap<String, Integer>();
			@SuppressWarnings("unchecked")
			List<Element> recordTags = tableTag.getChildren("record");
			for (Element recordTag : recordTags) {
				String guid = recordTag.getAttributeValue("guid");
				String timestamp = recordTag.getAttributeValue("timestamp");
				recordMap.put(guid, Integer.valueOf(timestamp));
			}
			mirrorMap.put(tableTag.getAttributeValue("name"), recordMap);
		}
	}

	/**
	 * Each table becomes one parameter whose value is its guids joined by commas, named with an
	 * _insert or _update suffix. For example, add {house:[a,b]} and update {house:[c]} give
	 * house_insert=a,b and house_update=c. A table with an empty list adds no parameter because
	 * its buffer stays empty.
	 */
	public static Element queryData(Map<String, List<String>> addGuidMap,
			Map<String, List<String>> updateGuidMap, String owner)
			throws Exception {
		HttpClient client = new HttpClient();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("owner", owner));
		nameValuePairs.add(new BasicNameValuePair("authKey", LoginContext
				.getDataAuthKey()));

		for (Map.Entry<String, List<String>> entry : addGuidMap.entrySet()) {
			String tableName = entry.getKey() + "_insert";
			StringBuilder buf = new StringBuilder();
			for (String guid : entry.getValue())
				buf.append(guid).append(",");
			if (buf.length() > 0) {
				// Drops the trailing comma left by the loop above.
				buf.deleteCharAt(buf.length() - 1);
				nameValuePairs.add(new BasicNameValuePair(tableName, buf
						.toString()));
			}
		}

		for (Map.Entry<String, List<String>> entry : updateGuidMap.entrySet()) {
			String tableName = entry.getKey() + "_update";
			StringBuilder buf = new StringBuilder();
			for (String guid : entry.getValue())
				buf.append(guid).append(",");
			if (buf.length() > 0) {
				buf.deleteCharAt(buf.length() - 1);
				nameValuePairs.add(new BasicNameValuePair(tableName, buf
						.toString()));
			}
		}

		String url = RemoteConfiger.iHosWeb + "queryData?timestamp="
				+ DatetimeUtils.getTimeInMillis();
		HttpResult result = client.doPostForByteData(url, nameValuePairs);
		byte[] buf = result.getByteData();
		if (StringUtils.isGzipBytes(buf))
			buf = StringUtils.gZipUnPack(buf);

		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		SAXBuilder saxBuilder = newSAXBuilder();
		Document doc = saxBuilder.build(bais);
		return doc.getRootElement();
	}

	/**
	 * Each path is posted as its own parameter, all under the same name (tableName), and the auth
	 * key comes from getPictureAuthKey rather than the login data key. The reply is parsed as is,
	 * with no gzip check.
	 */
	public static Element queryPicture(String tableName, List<String> pathList,
			String owner) throws Exception {
		HttpClient client = new HttpClient();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("owner", owner));
		nameValuePairs.add(new BasicNameValuePair("authKey",
				getPictureAuthKey(owner)));
		for (String path : pathList)
			nameValuePairs.add(new BasicNameValuePair(tableName, path));

		String url = RemoteConfiger.imageServer + "queryPicture?timestamp="
				+ DatetimeUtils.getTimeInMillis();
		HttpResult result = client.doPostForByteData(url, nameValuePairs);
		ByteArrayInputStream bais = new ByteArrayInputStream(result.getByteData());
		SAXBuilder saxBuilder = newSAXBuilder();
		Document doc = saxBuilder.build(bais);
		return doc.getRootElement();
	}

	/**
	 * Sends only owner and the picture auth key, and returns the parsed reply root.
	 */
	public static Element queryLostPicture(String owner) throws Exception {
		HttpClient client = new HttpClient();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("owner", owner));
		nameValuePairs.add(new BasicNameValuePair("authKey",
				getPictureAuthKey(owner)));

		String url = RemoteConfiger.imageServer + "queryLostPicture?timestamp="
				+ DatetimeUtils.getTimeInMillis();
		HttpResult result = client.doPostForByteData(url, nameValuePairs);
		ByteArrayInputStream bais = new ByteArrayInputStream(result.getByteData());
		SAXBuilder saxBuilder = newSAXBuilder();
		Document doc = saxBuilder.build(bais);
		return doc.getRootElement();
	}

	/**
	 * The reply maps each table name to a map from each child element's tag name to its "result"
	 * attribute. Boolean.valueOf gives true only for "true" in any letter case, so a missing or
	 * different value becomes false.
	 */
	public static Map<String, Map<String, Boolean>> reportData(Document doc)
			throws Exception {
		HttpClient client = new HttpClient();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
		outputter.output(doc, baos);
		// The whole pretty-printed document is gzip-compressed and posted as the raw request body;
		// no owner or auth key parameters are added here, so they must already be in doc if the
		// server needs them.
		byte[] buf = StringUtils.gZipCompress(baos.toByteArray());
		ByteArrayEntity entity = new ByteArrayEntity(buf);

		String url = RemoteConfiger.iHosWeb + "reportData?timestamp="
				+ DatetimeUtils.getTimeInMillis();
		HttpResult result = client.doPostEntity(url, entity);

		ByteArrayInputStream bais = new ByteArrayInputStream(result.getByteData());
		SAXBuilder saxBuilder = newSAXBuilder();
		Document resultDoc = saxBuilder.build(bais);
		Element rootTag = resultDoc.getRootElement();
		Map<String, Map<String, Boolean>> resultMap = new HashMap<String, Map<String, Boolean>>();
		@SuppressWarnings("unchecked")
		List<Element> tableTags = rootTag.getChildren("table");
		for (Element tableTag : tableTags) {
			String tableName = tableTag.getAttributeValue("name");
			Map<String, Boolean> tableMap = new HashMap<String, Boolean>();
			@SuppressWarnings("unchecked")
			List<Element> methodTags = tableTag.getChildren();
			for (Element methodTag : methodTags) {
				String state = methodTag.getAttributeValue("result");
				String name = methodTag.getName();
				tableMap.put(name, Boolean.valueOf(state));
			}
			resultMap.put(tableName, tableMap);
		}

		return resultMap;
	}

	/**
	 * Wraps picTableTag in a new root that carries owner and the picture auth key. JDOM's
	 * addContent throws if picTableTag already has a parent, so callers must pass a detached
	 * element. Only the reply's status code is used, printed to standard output.
	 */
	public static void reportPicture(Element picTableTag, String owner)
			throws Exception {
		HttpClient client = new HttpClient();
		Element rootTag = new Element("root");
		rootTag.setAttribute("owner", owner);
		rootTag.setAttribute("authKey", getPictureAuthKey(owner));
		rootTag.addContent(picTableTag);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
		outputter.output(new Document(rootTag), baos);
		ByteArrayEntity entity = new ByteArrayEntity(baos.toByteArray());

		String url = RemoteConfiger.imageServer + "reportPicture?timestamp="
				+ DatetimeUtils.getTimeInMillis();
		HttpResult result = client.doPostEntity(url, entity);
		System.out.println(result.getStatusCode());
	}

	/**
	 * Uses the owner's length as the key length but never less than 20; for example, an
	 * 8-character owner gives 20 and a 25-character owner gives 25.
	 */
	private static String getPictureAuthKey(String owner) {
		int length = StringUtils.getLength(owner);
		if (length < 20)
			length = 20;
		return StringUtils.encodePassword(owner, length);
	}

	/**
	 * 创建不解析外部实体的XML解析器
	 */
	private static SAXBuilder newSAXBuilder() {
		SAXBuilder saxBuilder = new SAXBuilder();
		saxBuilder.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
		return saxBuilder;
	}
}
