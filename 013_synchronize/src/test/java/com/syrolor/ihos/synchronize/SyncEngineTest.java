package com.syrolor.ihos.synchronize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.syrolor.db.ConnectionManager;
import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.core.ui.monitor.ProgressSplashMonitor;
import com.syrolor.ihos.core.ui.monitor.SyncMonitor;
import com.syrolor.ihos.db.DBSchema;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import stubs.server.IhosServer;

public class SyncEngineTest {

	private static IhosServer server;

	@BeforeClass
	public static void signIn() throws Exception {
		// Port 0 lets the stub server pick a free port; its base URL then replaces the user center
		// address.
		server = IhosServer.start(0, Files.createTempDirectory("ihos-server").toFile());
		RemoteConfiger.iHosUserCenter = server.getBaseUrl();
		// The rest of the class needs a logged-in agent1, the owner of every inserted row.
		assertEquals("001", LoginContext.loginDirect("agent1", "agent123").get("RetCode"));
	}

	@AfterClass
	public static void stopServer() {
		// The reporter is told to shut down before the server it reports to goes away.
		SyncReporter.setShutdown(true);
		server.stop();
	}

	/** A new install folder and an empty user database, as on a new computer. */
	private static void newComputer(String db) throws Exception {
		LoginContext.setInstallDir(Files.createTempDirectory("ihos-install").toUri().toURL());
		// Each name is a separate in-memory database, so "second" starts with empty tables.
		ConnectionManager.init("jdbc:hsqldb:mem:" + db, "SA", "");
		DBSchema.create();
		// Reset so the later wait on SyncMonitor.state sees only what this run reaches.
		SyncMonitor.state = 0;
	}

	@Test
	public void housesAndPicturesReportedFromOneDatabaseComeBackIntoANewOne() throws Exception {
		newComputer("first");
		byte[] jpeg = { (byte) 0xff, (byte) 0xd8, 1, 2, 3 };
		File pic = new File(LoginContext.getUserPictureDir(), "housePictures/h1/p1.jpg");
		pic.getParentFile().mkdirs();
		Files.write(pic.toPath(), jpeg);
		ContextDao.executeSQL("INSERT INTO IHOS_HOUSE (SH_GUID, SH_HOUTYPE, SH_TITLE, SH_DESC, SH_PRICE, SH_OWNER)"
				+ " VALUES (?, ?, ?, ?, ?, ?)", new Object[] { "h1", 1, "团结湖两居 <南北通透>", "描述 & 说明"
						.getBytes(StandardCharsets.UTF_8), 300.5, "agent1" });
		ContextDao.executeSQL("INSERT INTO IHOS_HOUSE_PIC (HP_GUID, HP_STOREPAHT, SH_GUID, HP_OWNER) VALUES (?, ?, ?, ?)",
				new Object[] { "p1", "h1/p1.jpg", "h1", "agent1" });
		// today's publish log (a log table: only recent logs are synced)
		ContextDao.executeSQL("INSERT INTO IHOS_PUBLISH_LOG (PL_GUID, SH_GUID, PL_TIME, PL_RESULT, PL_OWNER) VALUES (?, ?, ?, ?, ?)",
				new Object[] { "l1", "h1", DatetimeUtils.getTime(DatetimeUtils.YYYYMMDDHHMMSS), StatusCode.SUCCESS.getValue(), "agent1" });

		SyncEngine.start(new ProgressSplashMonitor(new NullProgressMonitor(), false));
		assertEquals(SyncState.SUCCESS, SyncEngine.state);
		// the reporter's first pass sends the new rows and their picture
		long end = System.currentTimeMillis() + 20000;
		// Polls every 100 ms for up to 20000 ms until all three rows appear in the mirror.
		while (!(reported("IHOS_HOUSE", "h1") && reported("IHOS_HOUSE_PIC", "p1") && reported("IHOS_PUBLISH_LOG", "l1"))
				&& System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(reported("IHOS_HOUSE", "h1") && reported("IHOS_HOUSE_PIC", "p1") && reported("IHOS_PUBLISH_LOG", "l1"));

		// A new install folder too, so the picture can only come back from the server.
		newComputer("second");
		SyncEngine.start(new ProgressSplashMonitor(new NullProgressMonitor(), false));
		assertEquals(SyncState.SUCCESS, SyncEngine.state);
		MemoryDataSet mds = ContextDao.queryDataBySQL("SELECT SH_TITLE, SH_PRICE, SH_TIMESTAMP FROM IHOS_HOUSE"
				+ " WHERE SH_GUID = ? AND SH_OWNER = ?", new Object[] { "h1", "agent1" });
		assertTrue(mds.next());
		assertEquals("团结湖两居 <南北通透>", mds.getString(1));
		// The price 300.5 must come back exactly, not rounded.
		assertEquals("300.5", mds.getString(2));
		assertEquals(1, mds.getInt(3));
		mds = ContextDao.queryDataBySQL("SELECT SH_DESC FROM IHOS_HOUSE WHERE SH_GUID = ?", new Object[] { "h1" });
		assertTrue(mds.next());
		// The description went in as raw UTF-8 bytes, yet the synced copy must be unpacked with
		// gZipUnPack.
		assertEquals("描述 & 说明", new String(StringUtils.gZipUnPack(mds.getBytes("SH_DESC")), StandardCharsets.UTF_8));
		assertTrue(ContextDao.queryDataBySQL("SELECT PL_GUID FROM IHOS_PUBLISH_LOG WHERE PL_GUID = ?", new Object[] { "l1" }).next());
		// the picture sync fetches the missing file
		end = System.currentTimeMillis() + 20000;
		// Waits up to 20 s; the file checks below run even if the wait times out.
		while (SyncMonitor.state != 3 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		File back = new File(LoginContext.getUserPictureDir(), "housePictures/h1/p1.jpg");
		assertTrue(back.isFile());
		assertArrayEquals(jpeg, Files.readAllBytes(back.toPath()));
	}

	private static boolean reported(String table, String guid) {
		Map<String, Integer> mirror = SyncEngine.MIRROR_MAP.get(table);
		// A table with no mirror yet counts as not reported.
		return mirror != null && mirror.containsKey(guid);
	}
}
