/*
 * Keeps the owner's server session alive and mirrors which site users are busy in advertisement
 * refresh. run posts the owner, auth key and MAC address to the keepLive endpoint every nine
 * minutes, without end. A reply containing reloginExamineFailure raises the relogin alert; any
 * other non-empty reply replaces the shared list with its comma-separated keys. flush adds or
 * removes single keys between polls, and AutoRefreshThread calls contains to skip those users.
 */
package com.syrolor.ihos.refresh.ui;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.core.ui.login.ReloginExamine;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.http.HttpResult;
import com.syrolor.util.MACUtil;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 会话保活线程
 */
public class KeepLiveThread implements Runnable {

	/**
	 * Holds siteId_username keys, and is also the lock object for the updates in run and flush.
	 */
	private static List<String> advFreshRunningUserList = new ArrayList<String>();

	@Override
	public void run() {

		HttpClient client = new HttpClient();
		String url = new StringBuilder().append(RemoteConfiger.iHosWeb)
				.append("keepLive").toString();
		// Parameters are built once, so every request sends the owner and auth key read when the
		// thread started.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("owner", LoginContext.getUsername()));
		nvps.add(new BasicNameValuePair("authKey", LoginContext
				.getDataAuthKey()));
		nvps.add(new BasicNameValuePair("Mac", MACUtil.getMacAddress()));

		while (true) {
			try {
				HttpResult result = client.doPost(url, nvps, 200);
				String content = result.getContent();
				if (!StringUtils.isEmpty(content)) {
					if (content.contains("reloginExamineFailure")) {
						ReloginExamine.alert();
					} else {
						synchronized (advFreshRunningUserList) {
							advFreshRunningUserList.clear();
							// A reply of "3_a,5_b" leaves exactly the two keys 3_a and 5_b.
							for (String siteUser : content.split(",")) {
								advFreshRunningUserList.add(siteUser);
							}
						}
					}
				}

			} catch (Exception e) {
				ExceptionReportor.report(IHosModule.REFRESH, e);
			} finally {
				// Sleeping in finally keeps the nine-minute interval even after a failed request.
				sleep();
			}
		}
	}

	// 指定用户会话是否已经被利用
	public static boolean contains(String userKey) {
		return advFreshRunningUserList.contains(userKey);
	}

	// 当进入广告刷新或者退出广告刷新时,将最新的状态刷新入列表
	public static void flush(String status, String siteId, String username) {
		synchronized (advFreshRunningUserList) {
			String userKey = new StringBuilder().append(siteId).append("_")
					.append(username).toString();
			// Status "1" adds the key without duplicating it; any other status removes it.
			if (status.equals("1")) {
				if (!advFreshRunningUserList.contains(userKey)) {
					advFreshRunningUserList.add(userKey);
				}
			} else {
				if (advFreshRunningUserList.contains(userKey)) {
					advFreshRunningUserList.remove(userKey);
				}
			}
		}
	}

	private void sleep() {
		try {
			Thread.sleep(_sessionLifePeriod);
		} catch (InterruptedException e) {
		}
	}

	private static long _sessionLifePeriod = 1000 * 60 * 9;// 每隔9分钟保持最新的状态
}
