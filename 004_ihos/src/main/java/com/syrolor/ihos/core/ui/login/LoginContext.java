/*
 * Holds the signed-in session as static state and runs the two-stage login that fills it.
 * loginDirect authenticates against the user center and then sends the request to the iHos web
 * interface. The second reply fills the shared user model, the city, the server URLs in
 * RemoteConfiger, Env.rootEnv and OnLineContext. setInstallDir must run before the directory
 * getters and the start-file methods are used, and the per-user directories also need the username
 * that login sets. The dialog shown by open is kept in a static field so the header image job can
 * update it from another thread.
 */
package com.syrolor.ihos.core.ui.login;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.infce.LoginInfcer;
import com.syrolor.ihos.connector.client.tracker.UserTracker;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.connector.protocol.ReturnObjectEnum;
import com.syrolor.ihos.core.env.Env;
import com.syrolor.ihos.core.model.ControlParams;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.core.model.UserParams;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.monitor.OnLineMonitor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.model.City;
import com.syrolor.ihos.model.Sex;
import com.syrolor.util.Base64;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.NetUtil;
import com.syrolor.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class LoginContext {
	private static City city;
	private static String username;
	private static String password;
	private static List<String> sellerNameList;
	private static List<String> sellerPhoneList;
	/**
	 * One instance serves the whole process, and each successful login overwrites its fields
	 * instead of replacing it.
	 */
	private static UserModel user = new UserModel();
	
	private static String noteMsg;
	/**
	 * Stays -1 until a login reply carries a non-blank LeastDays, and later replies without it
	 * keep the previous value.
	 */
	private static int leastDays = -1;
	/**
	 * Reset to false at the start of every loginDirect and set to true only after the second stage
	 * succeeds.
	 */
	private static boolean loginSuccess; 
	public static LoginDialog loginDialog;

	private static File installDir;
	private static File resDir;
	private static File commonWorkSpaceDir;

	/**
	 * Returns the dialog and clears the static reference only when the dialog closes with OK. On
	 * any other return code it returns null and the reference stays set.
	 */
	public static LoginDialog open(String initUserName) throws Exception {
		LoginDialog lgDialog = new LoginDialog(null, initUserName);
		loginDialog = lgDialog;
		if (lgDialog.open() == Window.OK) {
			loginDialog = null;
			return lgDialog;
		}
		return null;
	}

	public static LoginDialog open(String initUserName, String initPassword) throws Exception {
		LoginDialog lgDialog = new LoginDialog(null, initUserName, initPassword);
		loginDialog = lgDialog;
		if (lgDialog.open() == Window.OK) {
			loginDialog = null;
			return lgDialog;
		}
		return null;
	}

	/**
	 * Copies the credentials from the dialog into the static fields, and lets the dialog refresh
	 * its settings only after a successful login.
	 */
	public static Map<String, String> login(LoginDialog loginDlg) {
		username = loginDlg.getUserName();
		password = loginDlg.getPassword();
		Map<String, String> result = loginDirect(username, password);
		if (loginSuccess) {
			loginDlg.refreshDialogSetting(loginSuccess);
		}
		return result;
	}

	/**
	 * Returns the reply of the last request made, or null if anything throws, including a missing
	 * or non-numeric count in loadUserLicense. A user-center code other than E_SUCCESS, E_098 or
	 * E_099 ends the login with that first reply.
	 */
	public static Map<String, String> loginDirect(String iUserName, String iPassword) {
		username = iUserName;
		password = iPassword;
		loginSuccess = false;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("loginUserName", username);
			params.put("loginPassword", password);
			Map<String, String> result = new LoginInfcer().login(params, RemoteConfiger.getIHosUserCenterInfceUrl());
			String Code = result.get("RetCode");
			ReturnObjectEnum retCode = ReturnObjectEnum.getByCode(Code);
			if (retCode == ReturnObjectEnum.E_SUCCESS || retCode == ReturnObjectEnum.E_098
					|| retCode == ReturnObjectEnum.E_099) {
				ControlParams controlParam = null;
				String questionGuid = null;
				// Only a full success from the user center supplies the license fields and the
				// note message. For E_098 or E_099, the web request carries only the credentials.
				if (retCode == ReturnObjectEnum.E_SUCCESS) {
					RemoteConfiger.iHosWeb = result.get("iHosWebUrl");
					noteMsg = result.get("NoteMsg");
					questionGuid = result.get("questionGuid");
					params.put("license.ExpiryDate", result.get("license.ExpiryDate"));
					params.put("license.LicenseKey", result.get("license.LicenseKey"));
					params.put("license.SoftLevel", result.get("license.SoftLevel"));
					params.put("onLineDay", result.get("onLineDay"));
				}
				// The same params map is sent to the web interface, so the credentials go again
				// with any license fields added.
				result = new LoginInfcer().login(params, RemoteConfiger.getIHosWebInfceUrl());
				Code = result.get("RetCode");
				retCode = ReturnObjectEnum.getByCode(Code);
				if (retCode == ReturnObjectEnum.E_SUCCESS) {
					String currentTime = result.get("server_current_time");
					if (!StringUtils.isEmpty(currentTime)) {
						DatetimeUtils.start(Long.valueOf(currentTime));
					}
					String loginUserName = result.get("loginUserName");
					// Takes the server's spelling when it matches ignoring case. If "ABC" is typed
					// and "abc" comes back, username becomes "abc", which later names the user
					// workspace directory.
					if (loginUserName != null && loginUserName.equalsIgnoreCase(username)) {
						username = loginUserName;
					}

					city = City.parse(result.get("CityId"));
					user.setUsername(username);
					user.setPassword(password);
					user.setCityId(city.getId());
					user.setCompanyId(result.get("CompanyId"));
					user.setEmail(result.get("Email"));
					user.setMobile(result.get("Mobile"));
					user.setName(result.get("TrueName"));
					user.setSex(Sex.parse(result.get("Sex")));
					user.setTownId(result.get("TownId"));
					user.setPlateId(result.get("PlateId"));
					user.setShopName(result.get("ShopName"));
					loginSuccess = true;
					RemoteConfiger.imageServer = result.get("image_server_url");
					RemoteConfiger.v2StaticImageServer = result.get("v2_static_image_server_url");
					RemoteConfiger.esrUrl = result.get("www_syrolor_com_url");

					RemoteConfiger.standardCityXmlName = result.get("com_syrolor_ihos_city_file_name");
					RemoteConfiger.standardCommXmlName = result.get("com_syrolor_ihos_community_file_name");

					Env.rootEnv.setCity(city);
					Env.rootEnv.setUser(user);
					Env.rootEnv.setIp(NetUtil.getIp());
					Env.rootEnv.setCmpName(NetUtil.getCmpName() + "/" + NetUtil.getCmpUserName());
					String strLeastDays = result.get("LeastDays");
					if (strLeastDays != null && strLeastDays.trim().length() > 0) {
						leastDays = Integer.parseInt(strLeastDays);
					}
					
					String sellerNameStr = result.get("seller_name");
					String sellerPhoneStr = result.get("seller_phone");
					// The seller lists change only when names are present, and they become
					// fixed-size views of the split arrays.
					if (!StringUtils.isEmpty(sellerNameStr)) {
						String[] sellerNames = StringUtils.split(sellerNameStr, ";");
						String[] sellerPhones = StringUtils.split(sellerPhoneStr, ";");
						sellerNameList = Arrays.asList(sellerNames);
						sellerPhoneList = Arrays.asList(sellerPhones);
					}
					// controlParam is still null here, so loadUserOnLineContext builds a new
					// ControlParams from the reply.
					loadUserOnLineContext(username, result, controlParam);

					// questionGuid comes from the user-center reply and is copied onto the web
					// reply returned to the caller.
					result.put("questionGuid", questionGuid);
				}

			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Starts user tracking with the login record id, which getDataAuthKey later reads. It then
	 * stores the user params, license and control params in OnLineContext and starts the online
	 * monitor with the check interval from the control params.
	 */
	private static void loadUserOnLineContext(String userName, Map<String, String> retParams, ControlParams controlParam) {
		String loginRecordGuid = retParams.get("loginRecordGuid");
		UserTracker.initUserTrack(loginRecordGuid, userName);
		UserParams userParams = new UserParams(retParams);
		OnLineContext.setUserName(userName);
		OnLineContext.setUserParam(userParams);
		loadUserLicense(retParams);
		if (controlParam == null) {
			controlParam = new ControlParams(retParams);
		} else {
			controlParam.setParams(retParams);
		}
		OnLineContext.setControlParam(controlParam);
		OnLineMonitor.service(controlParam.getOnLineCheckMinute());
	}
	
	/**
	 * Every count key, and LeastDays too, must be present and numeric, or Integer.parseInt throws
	 * and loginDirect returns null. Unlike loginDirect, this method doesn't skip a blank
	 * LeastDays.
	 */
	public static void loadUserLicense(Map<String, String> params) {
		UserLicence userLicense = new UserLicence();
		userLicense.setCanPublishCount(Integer.parseInt(params.get("publishHouseCount")));
		userLicense.setCanViewHouseCount(Integer.parseInt(params.get("viewWebHouseCount")));
		userLicense.setCanRefreshCount(Integer.parseInt(params.get("refreshHouseCount")));
		userLicense.setCanReadCount(Integer.parseInt(params.get("readHouseCount")));
		userLicense.setPublishCountLimit(Integer.parseInt(params.get("publishHouseCount.Max")));
		userLicense.setViewHouseCountLimit(Integer.parseInt(params.get("viewWebHouseCount.Max")));
		userLicense.setRefreshCountLimit(Integer.parseInt(params.get("refreshHouseCount.Max")));
		userLicense.setReadCountLimit(Integer.parseInt(params.get("readHouseCount.Max")));
		userLicense.setDateTag(params.get("license.DateTag"));
		userLicense.setExpiryDate(params.get("license.ExpiryDate"));
		userLicense.setLicenseKey(params.get("license.LicenseKey"));
		userLicense.setExpiryDays(Integer.parseInt(params.get("LeastDays")));
		userLicense.setSoftLevel(params.get("license.SoftLevel"));
		userLicense.setSaveCountLimit(Integer.parseInt(params.get("saveHouseCount")));
		OnLineContext.setUserLicence(userLicense);
	}

	/**
	 * Needs a completed login because it reads the tracker's login record. The joined text goes to
	 * encode with a minimum length of 50.
	 */
	public static String getDataAuthKey() {
		String authKey = username + ";" + UserTracker.getUserLoginRecord().getLrguid();
		return encode(authKey, 50);
	}

	public static String getPictureAuthKey() {
		return encode(username, 20);
	}

	public static City getCity() {
		return city;
	}

	public static String getUsername() {
		return username;
	}

	public static String getPassword() {
		return password;
	}

	/**
	 * getBytes uses the platform default charset, so the result for non-ASCII passwords depends on
	 * the machine.
	 */
	public static String getBase64Password() {
		return Base64.encodeToString(password.getBytes());
	}

	public static UserModel getUserModel() {
		return user;
	}
	
	public static int getLeastDays() {
		return leastDays;
	}

	public static String getNoticeMsg() {
		return noteMsg;
	}
	
	/**
	 * Creates and keeps an empty mutable list when no login has supplied sellers.
	 */
	public static List<String> getSellerName() {
		if (sellerNameList == null) {
			sellerNameList = new ArrayList<String>();
		}
		return sellerNameList;
	}

	public static List<String> getSellerPhone() {
		if (sellerPhoneList == null) {
			sellerPhoneList = new ArrayList<String>();
		}
		return sellerPhoneList;
	}

	/**
	 * Keeps the static password and the shared user model in step.
	 */
	public static void setPassword(String newPassword) {
		password = newPassword;
		user.setPassword(newPassword);
	}

	/**
	 * Resolves the bundle URL to a file location and creates res and workspace beneath it, one
	 * level each. On failure the error is reported, and any directory not yet set stays null.
	 */
	public static void setInstallDir(URL installUrl) {
		try {
			URI installURI = NetUtil.url2URI(FileLocator.resolve(installUrl));
			installDir = new File(installURI);
			resDir = new File(installDir, "res");
			if (!resDir.exists()) {
				resDir.mkdir();
			}
			
			commonWorkSpaceDir = new File(installDir, "workspace");
			if (!commonWorkSpaceDir.exists()) {
				commonWorkSpaceDir.mkdir();
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.CORE, e);
		}
	}

	public static File getResDir() {
		return resDir;
	}

	public static File getInstallDir() {
		return installDir;
	}
	
	public static File getCommonWorkSpaceDir() {
		return commonWorkSpaceDir;
	}

	/**
	 * Named after the current username and created on demand. mkdir creates only this one level
	 * under the workspace directory.
	 */
	public static File getUserWorkSpaceDir() {
		File userDir = new File(commonWorkSpaceDir, username);
		if (!userDir.exists()) {
			userDir.mkdir();
		}
		return userDir;
	}
	
	public static File getDatabaseDir() {
		File databaseDir = new File(getUserWorkSpaceDir(), "database");
		if (!databaseDir.exists()) {
			databaseDir.mkdir();
		}
		return databaseDir;
	}
	
	public static String getVersionPropertiesPath() {
		return getUserWorkSpaceDir().getAbsolutePath() + File.separator + "version.properties";
	}

	/**
	 * Uses the larger of the value's length and the default. If StringUtils.getLength reports 12
	 * with a default of 50, encodePassword gets 50; if it reports 60, it gets 60.
	 */
	public static String encode(String value, int defaultLength) {
		int length = StringUtils.getLength(value);
		if (length < defaultLength) {
			length = defaultLength;
		}
		return StringUtils.encodePassword(value, length);
	}

	/**
	 * Writes the encoded credentials to workspace/start, which canProgramStart treats as recent
	 * for one minute. The stream is closed even if store fails, and errors are reported rather
	 * than thrown.
	 */
	public static void saveProgramStartInfo() {
		try {
			Properties prop = new Properties();
			prop.setProperty("UserName", encode(username, 30));
			prop.setProperty("Password", encode(password, 30));
			File startFile = new File(getCommonWorkSpaceDir(), "start");
			OutputStream ops = new FileOutputStream(startFile);
			try {
				prop.store(ops, "Start File");
			} finally {
				ops.close();
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.CORE, e);
		}
	}

	/**
	 * If the file was modified 30 s ago, this returns false. At 90 s the file is deleted and this
	 * returns true. Math.abs also makes a modification time more than a minute in the future count
	 * as old.
	 */
	public static boolean canProgramStart() {
		long now = DatetimeUtils.getTimeInMillis();
		File startFile = new File(getCommonWorkSpaceDir(), "start");
		if (!startFile.exists()) {
			return true;
		}
		if (Math.abs(now - startFile.lastModified()) >= 60000L) {
			startFile.delete();
			return true;
		}
		return false;
	}

	/**
	 * syncExec runs the update on the UI thread and blocks the calling thread, such as the image
	 * job, until it finishes.
	 */
	public static void setLoginDialgoImg(TitleImage tImg) {
		if (loginDialog != null) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					loginDialog.setTitleImg(tImg);
				}
			});
		}
	}
	
	/**
	 * Created on demand under the user workspace, the same way as getDatabaseDir.
	 */
	public static File getUserPictureDir() {
		File pictureDir = new File(getUserWorkSpaceDir(), "picture");
		if (!pictureDir.exists()) {
			pictureDir.mkdir();
		}
		return pictureDir;
	}

}
