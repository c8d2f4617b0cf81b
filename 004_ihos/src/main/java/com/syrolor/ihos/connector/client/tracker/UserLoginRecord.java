package com.syrolor.ihos.connector.client.tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本次登录的记录：版本、启动同步结果、更新情况及各项操作次数；
 * 每次变化后由UserTracker提交到UserTrackerService
 *
 */
public class UserLoginRecord {

	/**登录记录GUID，由登录返回的loginRecordGuid给出 */
	private String lrguid;

	/**提交的记录项 */
	private Map<String, String> items = new LinkedHashMap<String, String>();

	public String getLrguid() {
		return lrguid;
	}

	void setLrguid(String lrguid) {
		this.lrguid = lrguid;
		put("loginRecord.lrguid", lrguid);
	}

	/**
	 * 当前软件版本
	 */
	public void setVersionCurrent(String versionCurrent) {
		put("loginRecord.versionCurrent", versionCurrent);
	}

	/**
	 * 启动同步是否成功：1成功，0失败
	 */
	public void setStartupSyncSucc(int startupSyncSucc) {
		put("loginRecord.startupSyncSucc", String.valueOf(startupSyncSucc));
	}

	/**
	 * 提示更新次数 + 1
	 */
	public void updatePromptTimeInc() {
		add("loginRecord.updatePromptTime", 1);
	}

	public void setUpdateSuccess() {
		put("loginRecord.updateSuccess", "1");
	}

	public void setUpdateFailue() {
		put("loginRecord.updateSuccess", "0");
	}

	/**
	 * 房源添加数 + 1
	 */
	public void houseAddNumInc() {
		add("loginRecord.houseAddNum", 1);
	}

	/**
	 * 计数项增加num，num为0时不变
	 */
	void add(String key, int num) {
		// Returning before traceBack means a zero count causes no submission.
		if (num == 0)
			return;
		synchronized (this) {
			String old = items.get(key);
			items.put(key, String.valueOf((old == null ? 0 : Integer.parseInt(old)) + num));
		}
		// Called after the lock is released. The background submission reads the items through the
		// synchronized getItems.
		UserTracker.traceBack();
	}

	private void put(String key, String value) {
		synchronized (this) {
			// null is stored as an empty string, so every submitted value is non-null.
			items.put(key, value == null ? "" : value);
		}
		UserTracker.traceBack();
	}

	synchronized Map<String, String> getItems() {
		// The copy is taken under the lock, so the submitting thread gets a consistent snapshot
		// while updates continue.
		return new LinkedHashMap<String, String>(items);
	}
}
