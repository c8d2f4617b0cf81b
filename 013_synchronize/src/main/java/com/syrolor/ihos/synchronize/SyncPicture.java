/*
 * Starts a background thread that finds picture paths in the local database whose files are
 * missing, groups them in caches owned by SyncMonitor, and fetches them in batches through
 * SyncConnector.queryPicture. The results are written by SyncDao.writePicture. House pictures are
 * handled before favorite pictures. SyncMonitor.state moves from 1 to 2 to 3 as each phase ends,
 * and errors are reported without stopping the next phase.
 */
package com.syrolor.ihos.synchronize;

import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.core.ui.monitor.SyncMonitor;
import com.syrolor.ihos.db.IDBConst;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.sync.engine.SyncDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * <b>图片同步器</b>
 * 
 * 
 */
public class SyncPicture {
	/**
	 * 启动图片同步器
	 * 
	 */
	public static void start() {
		// Each call starts a new thread. State 1 means house pictures are loading, 2 means
		// favorite pictures, and 3 means done.
		Thread execThread = new Thread(new Runnable() {
			public void run() {
				SyncMonitor.state = 1;
				// loadHousePicture catches and reports its own exceptions, so the state always
				// moves on to 2.
				loadHousePicture();
				SyncMonitor.state = 2;
				loadFavPicture();
				SyncMonitor.state = 3;
			}
		}, "iHosPictureSyncLoadThread");
		execThread.start();
	}

	/**
	 * 从服务器上获取房源图片
	 * 
	 */
	private static void loadHousePicture() {
		try {
			// This is the shared cache from SyncMonitor. Paths are appended here, and entries
			// leave it only when loadPicture removes keys after a batch.
			Map<String, List<String>> housePicMap = SyncMonitor
					.getHousePicMap();
			//通过sql语句取得房源图片的房源guid和存储路径
			MemoryDataSet mds = ContextDao.queryDataBySQL(QUERY_HOUSEPIC,
					new Object[0]);
			//开始遍历数据集
			while (mds.next()) {
				//取得房源guid
				String houseGuid = mds.getString(1);
				//取得图片路径
				String path = mds.getString(2);
				//再根据图片存储路径格式创立出目标图片对应file
				//看本地是否已经存在该图片
				File file = new File(LoginContext.getUserPictureDir(),
						"housePictures" + File.separator + path);
				//如果不存在，开始处理图片
				if (!file.exists()) {
					//看看有没有这个房源的图片map
					List<String> picList = (List<String>) housePicMap
							.get(houseGuid);
					//如果没有，就在housePicMap中为该房源建立图片路径集合
					if (picList == null) {
						// A list is created only when the first missing picture of a house is
						// found, so the cache holds only houses with something to fetch.
						picList = new ArrayList<String>();
						housePicMap.put(houseGuid, picList);
					}
					//把本地不存在的图片路径加入该房源的集合中
					picList.add(path);
				}
			}
			//如果housePicMap有数据 就开始对housePic调用核心图片处理方法LoadPicture
			if (!housePicMap.isEmpty()) {
				// The table name becomes the parameter name under which every path is posted.
				String tableName = IDBConst.TBL_IHOS_HOUSE_PIC.toString();
				loadPicture(tableName, housePicMap);
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.SYNC, e);
		}
	}

	/**
	 * 从服务器上获取收藏夹图片
	 * 
	 */
	private static void loadFavPicture() {
		try {
			Map<String, List<String>> favPicMap = SyncMonitor.getFavPicMap();
			MemoryDataSet mds = ContextDao.queryDataBySQL(QUERY_FAVPIC,
					new Object[0]);
			while (mds.next()) {
				String path = mds.getString(1);
				File file = new File(LoginContext.getUserPictureDir(),
						"favPictures" + File.separator + path);
				if (!file.exists()) {
					// The category is the text before the first backslash; for example,
					// "kitchen\\a.jpg" gives "kitchen". A path with no backslash makes substring
					// throw, which the outer catch reports, and the rest of the favorite scan is
					// abandoned.
					int index = path.indexOf("\\");
					String category = path.substring(0, index);
					List<String> picList = (List<String>) favPicMap
							.get(category);
					if (picList == null) {
						picList = new ArrayList<String>();
						favPicMap.put(category, picList);
					}
					picList.add(path);
				}
			}
			if (!favPicMap.isEmpty()) {
				String tableName = IDBConst.TBL_IHOS_BASE_LIBPIC.toString();
				loadPicture(tableName, favPicMap);
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.SYNC, e);
		}
	}

	/**
	 * 从服务器上获取并保存图片
	 * 
	 * @param tableName
	 *            用户数据表名
	 * @param picMap
	 *            用户图片缓存
	 */
	private static void loadPicture(String tableName,
			Map<String, List<String>> picMap) {
		// Sends paths in batches of at most maxNum, while keyList holds keys whose lists are fully
		// queued. For example, with maxNum 3 and {A:[a1,a2], B:[b1,b2]}: [a1,a2,b1] is sent and A
		// is removed, then [b2] is sent and B is removed. The keys are copied into an array, so
		// removing map entries does not disturb the loop.
		List<String> keyList = new ArrayList<String>();
		List<String> pathList = new ArrayList<String>();

		int maxNum = OnLineContext.getControlParam().getSyncMaxPicNum();
		Set<String> keySet = picMap.keySet();
		for (String key : (String[]) keySet.toArray(new String[keySet.size()])) {
			List<String> picList = (List<String>) picMap.get(key);
			for (String pic : picList) {
				pathList.add(pic);
				if (pathList.size() >= maxNum) {
					loadPicture(tableName, pathList);
					// Removes only keys already completed; the current key stays until all of its
					// paths are queued.
					clearCachePicture(picMap, keyList);
				}
			}
			keyList.add(key);
		}

		if (!pathList.isEmpty()) {
			loadPicture(tableName, pathList);
			clearCachePicture(picMap, keyList);
		}
	}

	/**
	 * 清理缓存集合
	 * 
	 * @param picMap
	 *            图片缓存
	 * @param keyList
	 *            图片缓存键集合
	 */
	private static void clearCachePicture(Map<String, List<String>> picMap,
			List<String> keyList) {
		// Dropping finished keys from the shared cache keeps later runs from asking for them
		// again.
		for (String key : keyList)
			picMap.remove(key);
		keyList.clear();
	}

	/**
	 * Failures are reported and not rethrown. pathList is cleared in finally either way, so paths
	 * of a failed batch are not retried here, and the caller still removes their keys from the
	 * cache.
	 */
	private static void loadPicture(String tableName, List<String> pathList) {
		String owner = LoginContext.getUsername();
		File picRootDir = LoginContext.getUserPictureDir();
		try {
			Element picRootTag = SyncConnector.queryPicture(tableName,
					pathList, owner);
			SyncDao.writePicture(picRootTag, picRootDir);
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.SYNC, e);
		} finally {
			pathList.clear();
		}
	}

	/**
	 * Column 1 is the favorite picture's stored path, relative to favPictures and split on a
	 * backslash by loadFavPicture.
	 */
	private static final String QUERY_FAVPIC = "select BLP_STOREPATH from "
			+ IDBConst.TBL_IHOS_BASE_LIBPIC;
	/**
	 * Column 1 is the house guid and column 2 the stored path; the join with houses orders rows by
	 * SH_ORDER descending, so higher-ordered houses are scanned first.
	 */
	private static final String QUERY_HOUSEPIC = new StringBuilder(
			"select hp.").append("SH_GUID").append(", hp.").append(
			"HP_STOREPAHT").append(" from ").append(
			IDBConst.TBL_IHOS_HOUSE_PIC).append(" hp inner join ").append(
			IDBConst.TBL_IHOS_HOUSE).append(" sh on hp.").append("SH_GUID")
			.append(" = sh.").append("SH_GUID").append(" order by sh.").append(
					"SH_ORDER").append(" desc").toString();
}
