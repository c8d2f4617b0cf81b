/*
 * Runs the startup data sync on the caller's thread. It loads the server's guid-to-timestamp
 * mirror, deletes local rows the server no longer lists, and downloads added or newer records into
 * the local store through SyncDao. The static state field tracks the run, and MIRROR_MAP keeps the
 * server mirror after the run. Whatever the outcome, start then hands over to the picture sync and
 * to SyncReporter.
 */
package com.syrolor.ihos.synchronize;

import com.syrolor.ihos.connector.client.tracker.UserTracker;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.core.ui.monitor.ISplashMonitor;
import com.syrolor.ihos.core.ui.monitor.SyncMonitor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.sync.engine.SyncDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public class SyncEngine {
	/** 同步线程运行状态 */
	public static SyncState state;

	/**
	 * Filled by SyncConnector.initMirrorMap without being cleared first, so tables from an earlier
	 * load stay unless the server sends them again. After a download, load removes guids whose
	 * insert did not come back, and whole tables that came back with no rows.
	 */
	public static final Map<String, Map<String, Integer>> MIRROR_MAP;

	/**
	 * Records 1 or 0 as the startup sync result in the login record. Picture loading and
	 * SyncReporter start in finally, so they run even when load throws.
	 */
	public static void start(ISplashMonitor monitor) {
		try {
			state = SyncState.RUNNING;
			load(monitor);
			state = SyncState.SUCCESS;
			UserTracker.getUserLoginRecord().setStartupSyncSucc(1);
		} catch (Exception e) {
			state = SyncState.FAILURE;
			ExceptionReportor.report(IHosModule.SYNC, e);
			UserTracker.getUserLoginRecord().setStartupSyncSucc(0);
		} finally {
			// 不加载图片时直接标记图片同步结束
			if (monitor.ignoreLoadImages())
				SyncMonitor.state = 3;
			else
				SyncPictureApache.start();
			SyncReporter.start();
		}
	}

	/**
	 * Picks local mirror guids whose value is above 0 and that the server does not list. For
	 * example, local {a:3, b:0, c:5} with server keys {a} gives [c]; b is skipped because its
	 * value is 0.
	 */
	private static String[] getDeleteGuids(String iHosTblName, String owner,
			Set<String> serverKeys) throws Exception {
		List<String> deleteGuids = new ArrayList<String>();
		Map<String, Integer> localMap = SyncDao.execQueryMirror(iHosTblName,
				owner);
		for (Map.Entry<String, Integer> entry : localMap.entrySet()) {
			String guid = entry.getKey();
			if (entry.getValue() > 0 && !serverKeys.contains(guid))
				deleteGuids.add(guid);
		}
		return deleteGuids.toArray(new String[deleteGuids.size()]);
	}

	private static void load(ISplashMonitor monitor) throws Exception {
		monitor.stepIn(10);
		monitor.setMessage("正在应用更新策略...");
		String owner = LoginContext.getUsername();
		SyncConnector.initMirrorMap(owner, MIRROR_MAP);

		Map<String, List<String>> addGuidMap = new HashMap<String, List<String>>();
		Map<String, List<String>> updateGuidMap = new HashMap<String, List<String>>();
		for (Map.Entry<String, Map<String, Integer>> entry : MIRROR_MAP
				.entrySet()) {
			String tableName = entry.getKey();
			Map<String, Integer> serverMap = entry.getValue();
			// Deletion only happens for tables where SyncDao has no log-time field name. It runs
			// before the empty check below, so an empty server table deletes every local row with
			// a positive mirror value.
			if (SyncDao.getLogTimeFieldName(tableName) == null) {
				String[] guids = getDeleteGuids(tableName, owner,
						serverMap.keySet());
				if (guids.length > 0)
					SyncDao.execDeleteClient(owner, LoginContext
							.getUserPictureDir(), tableName, guids);
			}

			if (serverMap.isEmpty())
				continue;

			Map<String, Integer> localMap = SyncDao.execQueryMirror(tableName,
					owner);
			List<String> addList = new ArrayList<String>();
			List<String> updateList = new ArrayList<String>();
			// A guid missing locally is queued for insert, and one with a lower local timestamp
			// for update. For example, server {x:5, y:7, z:2} against local {y:7, z:1} gives add
			// [x] and update [z].
			for (Map.Entry<String, Integer> serverEntry : serverMap.entrySet()) {
				String guid = serverEntry.getKey();
				if (!localMap.containsKey(guid))
					addList.add(guid);
				else if (localMap.get(guid) < serverEntry.getValue())
					updateList.add(guid);
			}
			if (!addList.isEmpty())
				addGuidMap.put(tableName, addList);
			if (!updateList.isEmpty())
				updateGuidMap.put(tableName, updateList);
		}

		// The download is skipped entirely when no table has anything to add or update.
		if (!addGuidMap.isEmpty() || !updateGuidMap.isEmpty()) {
			monitor.stepIn(10);
			monitor.setMessage("正在下载用户数据...");
			Element rootTag = SyncConnector.queryData(addGuidMap,
					updateGuidMap, owner);
			Map<String, List<String>> queryInsertMap = new HashMap<String, List<String>>();
			@SuppressWarnings("unchecked")
			List<Element> tableTags = rootTag.getChildren("table");
			// Every returned table goes through execInsert and then execUpdate, and the guids
			// execInsert reports are kept to reconcile MIRROR_MAP below.
			for (Element tableTag : tableTags) {
				String tableName = tableTag.getAttributeValue("name");
				List<String> guidList = SyncDao.execInsert(owner, tableName,
						tableTag);
				queryInsertMap.put(tableName, guidList);
				SyncDao.execUpdate(owner, tableName, tableTag);
			}

			for (Map.Entry<String, List<String>> entry : addGuidMap.entrySet()) {
				String tableName = entry.getKey();
				List<String> guidList = queryInsertMap.get(tableName);
				// A table that was asked for but not present in the reply loses its whole mirror
				// entry.
				if (guidList == null) {
					MIRROR_MAP.remove(tableName);
					continue;
				}
				// Never null here, because the keys of addGuidMap were taken from MIRROR_MAP and
				// only this table's entry could have been removed.
				Map<String, Integer> mirrorMap = MIRROR_MAP.get(tableName);
				for (String guid : entry.getValue()) {
					if (!guidList.contains(guid))
						mirrorMap.remove(guid);
				}
			}
		}
	}

	static {
		state = SyncState.READY;
		MIRROR_MAP = new HashMap<String, Map<String, Integer>>();
	}
}
