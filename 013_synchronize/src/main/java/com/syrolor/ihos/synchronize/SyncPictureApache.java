/*
 * Starts a background thread that downloads missing pictures one at a time by HTTP GET from the
 * static image server and writes each to its file under the user's picture directory. House
 * pictures come first, then favorite pictures, with SyncMonitor.state showing progress. Stored
 * paths that resolve outside their type directory are skipped. A failed picture is reported with
 * its URL and does not stop the others.
 */
package com.syrolor.ihos.synchronize;

import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.model.ExceptionMap;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.core.ui.monitor.SyncMonitor;
import com.syrolor.ihos.db.IDBConst;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.http.HttpResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>图片同步器</b>
 * 
 * 
 */
public class SyncPictureApache {
	/**
	 * 启动图片同步器
	 * 
	 */
	public static void start() {
		// Same state sequence as the other picture loader: 1 for house, 2 for favorite, 3 when
		// both are done.
		Thread execThread = new Thread(new Runnable() {
			public void run() {
				SyncMonitor.state = 1;
				loadPicture(QUERY_HOUSEPIC, "housePictures");
				SyncMonitor.state = 2;
				loadPicture(QUERY_FAVPIC, "favPictures");
				SyncMonitor.state = 3;
			}
		}, "iHosPictureSyncLoadThread");
		execThread.start();
	}

	/**
	 * 从服务器上获取图片并保存
	 * 
	 * @param querySql
	 *            查询图片路径SQL
	 * @param picType
	 *            图片位置
	 */
	private static void loadPicture(String querySql, String picType) {
		try {
			//获取图片存储目录，并声明存放缺失图片的Map<String, File>,key为图片路径，
			//value为对应的本地文件
			File picDir = LoginContext.getUserPictureDir();
			File picTypeDir = new File(picDir, picType);
			// Keyed by stored path, so a path listed twice is fetched once.
			Map<String, File> picMap = new HashMap<String, File>();
			//从数据库中取出所有图片路径，本地不存在的放入picMap中
			MemoryDataSet mds = ContextDao.queryDataBySQL(querySql,
					new Object[0]);
			while (mds.next()) {
				//取得图片路径
				String path = mds.getString(1);
				//根据图片路径创建对应的本地文件
				File picFile = new File(picDir, picType + File.separator
						+ path);
				//不在图片位置目录下的路径不处理
				if (!isInsideDir(picTypeDir, picFile))
					continue;
				//如果不存在则以路径为key、本地文件为value加入picMap
				if (!picFile.exists()) {
					picMap.put(path, picFile);
				}
			}
			//如果有本地缺失的图片
			if (!picMap.isEmpty()) {
				//开启一个http请求服务
				HttpClient client = new HttpClient();

				//图片地址前缀：图片服务器 + UserPictures/用户名/picture/图片位置/
				String url = RemoteConfiger.v2StaticImageServer + "UserPictures/"
						+ LoginContext.getUsername() + "/picture/" + picType
						+ "/";
				//对picMap开始遍历
				for (Map.Entry<String, File> entry : picMap.entrySet()) {
					//拼出每一张图片的地址
					String picUrl = url + entry.getKey().replaceAll("\\\\", "/");
					// The stored path's backslashes become slashes; for example, user u with
					// favorite path "a\\b.jpg" gives v2StaticImageServer +
					// "UserPictures/u/picture/favPictures/a/b.jpg". Each picture has its own try,
					// so one failure only skips that file.
					try {
						//请求图片数据
						HttpResult result = client.doGetForByteData(picUrl,
								200);
						//建立起文件夹架构
						File picFile = (File) entry.getValue();
						File parent = picFile.getParentFile();
						// Creates any missing folders in the stored path before the file is
						// opened.
						if (!parent.exists())
							parent.mkdirs();
						//开始写入数据
						FileOutputStream fos = new FileOutputStream(picFile);
						try {
							fos.write(result.getByteData());
							fos.flush();
						} finally {
							fos.close();
						}
					} catch (Exception e) {
						ExceptionMap params = new ExceptionMap("picUrl", picUrl);
						ExceptionReportor.report(IHosModule.SYNC, e, params);
					}
				}
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.SYNC, e);
		}
	}

	/**
	 * Compares canonical paths, so ".." segments are resolved before the check. The trailing
	 * separator keeps a sibling such as "housePictures2" from passing as inside "housePictures".
	 * For example, base /p/housePictures with file /p/housePictures/../x.jpg resolves to /p/x.jpg
	 * and returns false.
	 */
	private static boolean isInsideDir(File baseDir, File file)
			throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	private static final String QUERY_FAVPIC = "select BLP_STOREPATH from "
			+ IDBConst.TBL_IHOS_BASE_LIBPIC;
	/**
	 * Unlike the other picture loader, this house query reads only the path column, with no join
	 * or ordering.
	 */
	private static final String QUERY_HOUSEPIC = new StringBuilder(
			"select ").append("HP_STOREPAHT").append(" from ").append(
			IDBConst.TBL_IHOS_HOUSE_PIC).toString();
}
