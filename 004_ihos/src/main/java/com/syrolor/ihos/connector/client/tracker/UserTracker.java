package com.syrolor.ihos.connector.client.tracker;

import com.syrolor.ihos.connector.client.infce.UserConsumeInfcer;
import com.syrolor.ihos.connector.client.infce.UserTrackerInfcer;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.connector.privacy.PrivacyStat;
import com.syrolor.ihos.connector.protocol.ReturnObjectEnum;
import com.syrolor.ihos.connector.protocol.UserConsumeConsts;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用户跟踪：登录记录提交到UserTrackerService；发布、刷新、读取、查看网络房源的消费
 * 提交到UserConsumeService，并按服务器返回的剩余次数更新当前授权
 *
 */
public class UserTracker {

	/**
	 * null until initUserTrack. While it is null, traceBack submits nothing.
	 */
	private static String userName;

	private static final UserLoginRecord loginRecord = new UserLoginRecord();

	/**本次登录已查看过的网络房源编号，再次查看不扣减次数 */
	private static final Set<String> viewedWebHouses = Collections.synchronizedSet(new HashSet<String>());

	/**单一后台线程按顺序提交登录记录，不阻塞调用者 */
	private static final ExecutorService submitter = Executors.newSingleThreadExecutor(r -> {
		// A daemon thread does not keep the JVM alive, so submissions still queued at exit are
		// dropped.
		Thread t = new Thread(r, "UserLogin-Tracker");
		t.setDaemon(true);
		return t;
	});

	public static void initUserTrack(String loginRecordGuid, String userName) {
		UserTracker.userName = userName;
		// Forgets the previous login's views, so each login is charged for its own first view of a
		// house.
		viewedWebHouses.clear();
		// Runs after userName is set, so this first change is already submitted.
		loginRecord.setLrguid(loginRecordGuid);
	}

	public static UserLoginRecord getUserLoginRecord() {
		return loginRecord;
	}

	/**
	 * 发布成功数（出售、出租）与失败数
	 */
	public static synchronized void trkAddPublish(int sale, int rent, int failure) {
		// Failures are only counted in the login record. Successes go to the server as
		// consumption.
		loginRecord.add("loginRecord.publishFailNum", failure);
		consumeCount(UserConsumeConsts.ACTIONTYPE_NEWPUBLISHHOUSECOUNT_SALE, sale);
		consumeCount(UserConsumeConsts.ACTIONTYPE_NEWPUBLISHHOUSECOUNT_RENT, rent);
	}

	/**
	 * 手动刷新成功数（出售、出租）与失败数
	 */
	public static synchronized void trkAddHandRefresh(int sale, int rent, int failure) {
		loginRecord.add("loginRecord.handRefreshFailNum", failure);
		consumeCount(UserConsumeConsts.ACTIONTYPE_NEWREFRESHHOUSECOUNT_SALE, sale);
		consumeCount(UserConsumeConsts.ACTIONTYPE_NEWREFRESHHOUSECOUNT_RENT, rent);
	}

	/**
	 * 自动刷新成功数（出售、出租）与失败数
	 */
	public static synchronized void trkAddAutoRefresh(int sale, int rent, int failure) {
		loginRecord.add("loginRecord.autoRefreshFailNum", failure);
		// Auto and manual refreshes consume the same sale and rent action types. Only their
		// failure keys differ.
		consumeCount(UserConsumeConsts.ACTIONTYPE_NEWREFRESHHOUSECOUNT_SALE, sale);
		consumeCount(UserConsumeConsts.ACTIONTYPE_NEWREFRESHHOUSECOUNT_RENT, rent);
	}

	/**
	 * 读取房源数（出售、出租）
	 */
	public static synchronized void trkAddRead(int sale, int rent) {
		consumeCount(UserConsumeConsts.ACTIONTYPE_NEWREADHOUSECOUNT_SALE, sale);
		consumeCount(UserConsumeConsts.ACTIONTYPE_NEWREADHOUSECOUNT_RENT, rent);
	}

	public static boolean trkWebHouseIsViewed(String code) {
		return viewedWebHouses.contains(code);
	}

	/**
	 * 查看一条网络房源：已查看过的直接允许；否则需授权还有可查看次数，并由服务器记下本次查看
	 */
	public static synchronized PrivacyStat trkViewWebHouse(String code) {
		// A house already viewed in this login is allowed without checking the licence or
		// consuming anything.
		if (viewedWebHouses.contains(code))
			return new PrivacyStat(true, null);
		UserLicence licence = OnLineContext.getUserLicence();
		// With no views left, expiry is reported first, then the free version, then the daily
		// limit.
		if (licence.getCanViewHouseCount() <= 0) {
			String msg;
			if (licence.getExpiryDays() <= 0)
				msg = "您的 iHos 授权已过期，不能查看个人房源！";
			else if (licence.isTestLevel())
				msg = "您当前使用 iHos 免费版，不能查看个人房源！";
			else
				msg = "今天查看个人房源的次数已用完，请明天再查看！";
			return new PrivacyStat(false, msg);
		}
		Map<String, String> result = consume(UserConsumeConsts.ACTIONTYPE_NEWVIEWWEBHOUSEIDS, "ids", code);
		// On refusal the server's own message is passed through.
		if (ReturnObjectEnum.getByCode(result.get("RetCode")) != ReturnObjectEnum.E_SUCCESS)
			return new PrivacyStat(false, result.get("Message"));
		// Added only after the server accepts, so a refused view can be tried and charged again
		// later.
		viewedWebHouses.add(code);
		return new PrivacyStat(true, null);
	}

	private static void consumeCount(String actionType, int count) {
		// Zero or negative counts send nothing to the server.
		if (count > 0)
			consume(actionType, "count", String.valueOf(count));
	}

	/**
	 * 提交一次消费；成功时按返回的剩余次数更新授权，并记下服务器返回的已查看网络房源
	 */
	private static Map<String, String> consume(String actionType, String key, String value) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("actionType", actionType);
		params.put(key, value);
		Map<String, String> result = new UserConsumeInfcer().consume(userName, params);
		// Licence counts absent from the reply keep their old values.
		if (ReturnObjectEnum.getByCode(result.get("RetCode")) == ReturnObjectEnum.E_SUCCESS) {
			// Fetched on every call because OnLineContext may replace the licence object.
			UserLicence licence = OnLineContext.getUserLicence();
			String num = result.get(UserConsumeConsts.CLIENTPARAM_CANPUBLISHHOUSENUM);
			if (!StringUtils.isEmpty(num))
				licence.setCanPublishCount(Integer.parseInt(num));
			num = result.get(UserConsumeConsts.CLIENTPARAM_CANREFRESHHOUSENUM);
			if (!StringUtils.isEmpty(num))
				licence.setCanRefreshCount(Integer.parseInt(num));
			num = result.get(UserConsumeConsts.CLIENTPARAM_CANVIEWWEBHOUSENUM);
			if (!StringUtils.isEmpty(num))
				licence.setCanViewHouseCount(Integer.parseInt(num));
			String ids = result.get(UserConsumeConsts.CLIENTPARAM_NEWVIEWEDWEBHOUSEIDS);
			if (!StringUtils.isEmpty(ids))
				Collections.addAll(viewedWebHouses, ids.split(","));
		}
		return result;
	}

	/**
	 * 登录记录变化后提交当前内容；登录前不提交
	 */
	static void traceBack() {
		if (userName == null)
			return;
		// The user is captured now. The record's items are read only when the task runs, so it
		// sends the latest state.
		final String user = userName;
		submitter.execute(() -> new UserTrackerInfcer().traceBack(user, loginRecord.getItems()));
	}
}
