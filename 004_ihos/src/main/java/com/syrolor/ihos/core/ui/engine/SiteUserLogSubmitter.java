/*
 * Buffers site-user log maps in memory and posts them in batches from a background thread every 10
 * seconds. start must run first, because it reads the MAC address attached to every posted entry
 * and launches the thread.
 */
package com.syrolor.ihos.core.ui.engine;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.util.MACUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SiteUserLogSubmitter {
	private static List<Map<String, String>> siteUserLogs = new LinkedList<Map<String, String>>();

	public static void start() {
		mac = MACUtil.getMacAddress();
		new RecordThread().start();
	}
	
	private static String mac = null;

	public static void addPublishLogs(Map<String, String>... logs) {
		synchronized (siteUserLogs) {
			for (int i = 0; i < logs.length; i++) {
				siteUserLogs.add(logs[i]);
			}
		}
	}

	static class RecordThread extends Thread {
		public RecordThread() {
			this.setName("SiteUserLog-Record-Thread");
		}

		@Override
		public void run() {

			while (true) {
				// The queue is drained under the lock and sent outside it, so callers of
				// addPublishLogs wait only for the copy, not the network.
				List<Map<String, String>> curNeedSaveUserLogs = new LinkedList<Map<String, String>>();
				synchronized (siteUserLogs) {
					curNeedSaveUserLogs.addAll(siteUserLogs);
					siteUserLogs.clear();
				}

				try {
					List<NameValuePair> params = new LinkedList<NameValuePair>();
					for (int i = 0; i < curNeedSaveUserLogs.size(); i++) {
						Map<String, String> ihosSiteUserLog = curNeedSaveUserLogs
								.get(i);
						// Each log's keys get its 1-based index as a prefix: two logs give
						// 1.siteId through 1.mac and 2.siteId through 2.mac.
						String idx = (i + 1) + ".";
						for (Entry<String, String> entry : ihosSiteUserLog
								.entrySet()) {
							params.add(new BasicNameValuePair(idx
									+ entry.getKey(), entry.getValue()));
						}
						params.add(new BasicNameValuePair(idx + "mac" , mac));
					}
					if (params.size() > 0) {
						HttpClient httpClient = new HttpClient();
						httpClient.doPost(RemoteConfiger.getSiteUserLogUrl(),
								params);
					}
				} catch (Exception e) {
					// A failed post is only printed; the drained batch is not put back.
					e.printStackTrace();
				}
				try {
					Thread.sleep(10 * 1000);
				} catch (Exception e) {
				}
			}
		}
	}
}
