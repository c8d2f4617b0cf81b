/*
 * Reads and writes house publish-log rows in tables partitioned by owner, and is used only through
 * static calls. Each public method gets its SQL from a private builder, which finds the owner's
 * partition table through IDBConst. It runs the SQL through ContextDao and maps the MemoryDataSet
 * rows to models, dropping rows for sites SiteManager does not hold. Filtered queries share
 * buildCondition, which appends SQL fragments and their parameters in matching order to a list
 * whose first entry must already be the owner. Logs whose result is RUNNING have their own query
 * and delete paths, addressed by a partition suffix or a full table name.
 */
package com.syrolor.ihos.house.dao;

import com.syrolor.db.ConnectionManager;
import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.db.IDBConst;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.enums.Fitment;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.PriceUnit;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.ihos.house.model.PublishLogCondition;
import com.syrolor.ihos.house.model.PublishLogModel;
import com.syrolor.ihos.house.model.StatisticModel;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class PublishLogDAO {
	/**
	 * Appended to a bare date in buildCondition so that a start date and a finish date each cover
	 * the whole day.
	 */
	private static final String MIN_TIME = " 00:00:00";
	private static final String MAX_TIME = " 24:00:00";

	/**
	 * Counts each site's successful publishes whose time matches today, yesterday and the day
	 * before (as date-prefix LIKE patterns), plus those earlier than the day before. Example: for
	 * day D the patterns are "D%", "D-1%" and "D-2%", and COUNT4 uses PL_TIME < D-2.
	 */
	public static List<StatisticModel> getSiteStatics(String owner, int houseType) throws Exception {
		List<StatisticModel> list = new ArrayList<StatisticModel>();

		Calendar c = DatetimeUtils.getCalendar();
		String date1 = DatetimeUtils.getDate(c.getTimeInMillis());
		c.add(Calendar.DATE, -1);
		String date2 = DatetimeUtils.getDate(c.getTimeInMillis());
		c.add(Calendar.DATE, -1);
		String date3 = DatetimeUtils.getDate(c.getTimeInMillis());
		// Parameters are added in the order the placeholders appear in getQueryCountSql: three
		// LIKE patterns, the cut-off date for COUNT4, then the owner.
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(date1 + "%");
		paramList.add(date2 + "%");
		paramList.add(date3 + "%");
		paramList.add(date3);
		paramList.add(owner);
		// getQueryCountSql may append the owner and the house type for the house sub-query, so it
		// must run after the owner is added.
		String sql = getQueryCountSql(owner, houseType, paramList);
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, paramList.toArray(new Object[paramList.size()]));
		while (mds.next()) {
			String siteId = mds.getString(1);
			SiteModel site = SiteManager.singleton().getSite(siteId);
			// Sites unknown to SiteManager are left out of the statistics.
			if (site == null) {
				continue;
			}
			StatisticModel model = new StatisticModel();
			model.setSiteName(site.getName());
			model.setLastTime(mds.getString(2));
			model.setCount1(mds.getInt(3));
			model.setCount2(mds.getInt(4));
			model.setCount3(mds.getInt(5));
			model.setCount4(mds.getInt(6));
			list.add(model);
		}
		return list;
	}

	public static List<PublishLogModel> getPageList(PublishLogCondition condition, int curPage, int pageSize)
			throws Exception {
		String owner = condition.getOwner();
		// curPage is 1-based. Example: page 3 with a page size of 20 gives an offset of 40.
		int offset = (curPage - 1) * pageSize;
		List<Object> paramList = new ArrayList<Object>();
		// The owner goes first because the base query from getQuerySql ends with pl.PL_OWNER = ?,
		// and the filter placeholders come after it.
		paramList.add(owner);
		String filterSql = buildCondition(condition, paramList);
		String orderSql = " ORDER BY pl.PL_TIME DESC";
		String sql = getQuerySql(owner) + filterSql + orderSql + ConnectionManager.getLimitStatement(offset, pageSize);
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, paramList.toArray(new Object[paramList.size()]));
		return getData(mds);
	}

	/**
	 * Uses the same filters as getPageList so that the total matches the pages. Returns 0 when the
	 * count query yields no row.
	 */
	public static int getRowCount(PublishLogCondition condition) throws Exception {
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(condition.getOwner());
		String sql = getQueryPageCountSql(condition.getOwner()) + buildCondition(condition, paramList);
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, paramList.toArray(new Object[paramList.size()]));
		if (mds.next()) {
			return mds.getInt(1);
		}
		return 0;
	}

	/**
	 * Stores one log row. When StringUtils.getCnLength reports more than 500, the message is cut
	 * to its first 250 characters.
	 */
	public static void addLog(PublishLogModel model) throws Exception {
		String message = model.getMessage();
		if (StringUtils.getCnLength(message) > 500) {
			message = message.substring(0, 250);
		}
		// The values follow the column order of getInsertSql, with the current ServiceContext
		// timestamp as the twelfth.
		ContextDao.executeSQL(getInsertSql(model.getOwner()),
				new Object[] { model.getGuid(), model.getHouseGuid(), model.getHouseType().getValue(),
						model.getSiteId(), model.getUsername(), model.getTime(), model.getResult().getValue(),
						message, model.getDestId(), model.getDestUrl(), model.getOwner(),
						ServiceContext.getTimestamp() });
	}

	/**
	 * Lists the accounts whose newest log today has a limit or account status rather than success.
	 * Rows come newest first, so the first row seen for each site and user pair decides the
	 * outcome.
	 */
	public static List<SiteUserModel> getTodayLimitSiteUsers(String owner) throws Exception {
		List<String> ignoreList = new ArrayList<String>();
		List<SiteUserModel> userList = new ArrayList<SiteUserModel>();
		SiteManager manager = SiteManager.singleton();
		String today = DatetimeUtils.getCurrentDate();
		MemoryDataSet mds = ContextDao.queryDataBySQL(getTodayLimitSql(owner), new Object[] { owner, today });
		while (mds.next()) {
			String siteId = mds.getString(1);
			if (!manager.contains(siteId)) {
				continue;
			}
			String username = mds.getString(2);
			// The key is recorded before the status check. A success row therefore also marks the
			// pair as seen, and older failure rows for it are ignored.
			String key = siteId + ";" + username;
			if (ignoreList.contains(key)) {
				continue;
			}
			ignoreList.add(key);
			int status = mds.getInt(3);
			if (status == StatusCode.SUCCESS.getValue()) {
				continue;
			}
			SiteUserModel user = new SiteUserModel();
			user.setSite(manager.getSite(siteId));
			user.setUsername(username);
			// The log message of that newest row becomes the user's extra text.
			user.setExtra(mds.getString(4));
			user.setOwner(owner);
			userList.add(user);
		}
		return userList;
	}

	/**
	 * True when the house has at least one successful log with a time later than today's date
	 * value.
	 */
	public static boolean isTodayPublished(String owner, String houseGuid) throws Exception {
		String sql = getTodayPublishSql(owner);
		String today = DatetimeUtils.getCurrentDate();
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, new Object[] { owner, houseGuid, today });
		return mds.next();
	}

	/**
	 * Returns the distinct sites with at least one successful log for this owner, keeping only
	 * sites SiteManager still holds.
	 */
	public static List<String> getLogSites(String owner) throws Exception {
		List<String> logSites = new ArrayList<String>();
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQuerySiteSql(owner), new Object[] { owner });
		while (mds.next()) {
			String siteId = mds.getString(1);
			if (SiteManager.singleton().contains(siteId)) {
				logSites.add(siteId);
			}
		}
		return logSites;
	}

	/**
	 * Same query and filters as getPageList, but without a row limit.
	 */
	public static List<PublishLogModel> getLogs(PublishLogCondition condition) throws Exception {
		String owner = condition.getOwner();
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(owner);
		String sql = getQuerySql(owner) + buildCondition(condition, paramList) + " ORDER BY pl." + "PL_TIME" + " DESC";
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, paramList.toArray(new Object[paramList.size()]));
		return getData(mds);
	}

	/**
	 * Ages out logs relative to the owner's newest log time, not the clock, so an idle owner's
	 * recent history is kept.
	 */
	public static void clearOutdateLogs(String owner) throws Exception {
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQueryMaxDateSql(owner), new Object[] { owner });
		if (mds.next()) {
			String time = mds.getString(1);
			// An owner with no logs gives an empty MAX, and nothing is deleted.
			if (StringUtils.isEmpty(time)) {
				return;
			}
			long timeInMillis = DatetimeUtils.getTime(time, DatetimeUtils.YYYYMMDDHHMMSS);
			// one week in milliseconds
			long weekBefore = timeInMillis - 604800000L;
			String date = DatetimeUtils.getDate(weekBefore);
			// Deletes the rows whose PL_TIME is earlier than the date seven days before the newest
			// log.
			ContextDao.executeSQL(getClearSql(owner), new Object[] { owner, date });
		}
	}

	public static void deleteByHouse(String owner, String houseGuid) throws Exception {
		ContextDao.executeSQL(getDeleteSql(owner), new Object[] { owner, houseGuid });
	}

	/**
	 * Removes today's failed logs for one house, site and account. Success rows and RUNNING rows
	 * are kept by the SQL.
	 */
	public static void deleteTodayFailureLogs(String owner, String houseGuid, String siteId, String username)
			throws Exception {
		String today = DatetimeUtils.getCurrentDate();
		ContextDao.executeSQL(getDeleteTodayFailureLogsSql(owner),
				new Object[] { owner, houseGuid, siteId, username, today });
	}

	/**
	 * Maps rows from the log-to-house join into display-ready models, formatting numbers, the
	 * layout, the floor, the facing and the fitment as text.
	 */
	private static List<PublishLogModel> getData(MemoryDataSet mds) {
		List<PublishLogModel> models = new ArrayList<PublishLogModel>();
		// Formats without grouping and with at most two decimals. Example: 1234.567 becomes
		// "1234.57" and 80.0 becomes "80".
		NumberFormat numFormater = NumberFormat.getNumberInstance();
		numFormater.setGroupingUsed(false);
		numFormater.setMinimumIntegerDigits(1);
		numFormater.setMaximumFractionDigits(2);
		while (mds.next()) {
			String siteId = mds.getString("SU_SITE");
			if (!SiteManager.singleton().contains(siteId)) {
				continue;
			}
			PublishLogModel model = new PublishLogModel();
			model.setGuid(mds.getString("PL_GUID"));
			model.setHouseGuid(mds.getString("SH_GUID"));
			int houseTypeValue = mds.getInt("SH_TYPE");
			HouseType houseType = HouseType.valueOf(houseTypeValue);
			model.setHouseType(houseType);
			model.setInnerCode(mds.getString("SH_INNERCODE"));
			model.setTitle(mds.getString("SH_TITLE"));
			model.setCommunityName(mds.getString("BC_NAME"));
			model.setStyle(getStyle(mds));
			double buildArea = mds.getDouble("SH_BUILDAREA");
			model.setBuildArea(numFormater.format(buildArea) + "平米");

			String priceUnit = getPriceUnit(mds, houseType);
			double price = mds.getDouble("SH_PRICE");
			model.setPrice(numFormater.format(price) + priceUnit);

			int curFloor = mds.getInt("SH_CURFLOOR");
			int totalFloor = mds.getInt("SH_TOLFLOOR");
			// Example: current floor 5 of 18 gives "5/18层".
			model.setFloor(curFloor + "/" + totalFloor + "层");
			int toward = mds.getInt("SH_TOWARD");
			// The enum title is passed through getToward so that one-character directions get a
			// suffix.
			model.setToward(getToward(Toward.valueOf(toward).getTitle()));
			int fitment = mds.getInt("SH_FITMENT");
			model.setFitment(Fitment.valueOf(fitment).getTitle());
			model.setSiteId(siteId);
			model.setUsername(mds.getString("SU_NAME"));
			model.setTime(mds.getString("PL_TIME"));
			int result = mds.getInt("PL_RESULT");
			model.setResult(StatusCode.valueOf(result));
			model.setMessage(mds.getString("PL_MESSAGE"));
			model.setDestId(mds.getString("PL_DESTID"));
			model.setDestUrl(mds.getString("PL_DESTURL"));
			model.setOwner(mds.getString("PL_OWNER"));
			models.add(model);
		}
		return models;
	}

	/**
	 * Office and shop property types get a fixed label. Any other type is described by its room,
	 * hall and toilet counts. Example: 3, 2, 1 gives "3室2厅1卫".
	 */
	private static String getStyle(MemoryDataSet mds) {
		int proTypeValue = mds.getInt("SH_PROTYPE");
		PropertyType proType = PropertyType.valueOf(proTypeValue);
		if (proType == PropertyType.XZL) {
			return "写字楼";
		} else if (proType == PropertyType.SHANGPU) {
			return "商铺";
		}
		int room = mds.getInt("SH_ROOM");
		int hall = mds.getInt("SH_HALL");
		int toilet = mds.getInt("SH_TOILET");
		return room + "室" + hall + "厅" + toilet + "卫";
	}

	/**
	 * A positive stored unit uses the PriceUnit title. Otherwise the unit defaults by house type:
	 * "万" for SALE and "元/月" for every other type.
	 */
	private static String getPriceUnit(MemoryDataSet mds, HouseType houseType) {
		int priceUnitValue = mds.getInt("SH_PRICEUNIT");
		if (priceUnitValue > 0) {
			return PriceUnit.valueOf(priceUnitValue).getTitle();
		}
		return houseType == HouseType.SALE ? "万" : "元/月";
	}

	/**
	 * Example: a one-character title gets "向" appended, and longer titles are returned as they
	 * are.
	 */
	private static String getToward(String toward) {
		if (toward.length() == 1) {
			return toward + "向";
		}
		return toward;
	}

	/**
	 * Each active filter appends exactly the parameters its fragment needs, in the same order, so
	 * that the placeholders stay aligned with paramList. Empty strings, null status and a house
	 * type of 0 or less are skipped.
	 */
	private static String buildCondition(PublishLogCondition condition, List<Object> paramList) {
		StringBuffer conditionSQL = new StringBuffer();
		StatusCode status = condition.getStatus();
		if (status != null) {
			paramList.add(status.getValue());
			conditionSQL.append(" AND pl.").append("PL_RESULT").append(" = ?");
		}
		String houseGuid = condition.getHouseGuid();
		if (!StringUtils.isEmpty(houseGuid)) {
			paramList.add(houseGuid);
			conditionSQL.append(" AND pl.").append("SH_GUID").append(" = ?");
		}
		int houseType = condition.getHouseType();
		if (houseType > 0) {
			String owner = condition.getOwner();
			// The house sub-query has two placeholders, the owner and the field value, so both are
			// added here and again for the house code.
			paramList.add(owner);
			paramList.add(houseType);
			conditionSQL.append(getHouseCondition(owner, "SH_HOUTYPE"));
		}
		String houseCode = condition.getHouseCode();
		if (!StringUtils.isEmpty(houseCode)) {
			String owner = condition.getOwner();
			paramList.add(owner);
			paramList.add(houseCode);
			conditionSQL.append(getHouseCondition(owner, "SH_INNERCODE"));
		}
		String startDate = condition.getStartDate();
		if (!StringUtils.isEmpty(startDate)) {
			// Example: start date "X" becomes the bound "X 00:00:00", and a finish date is given "
			// 24:00:00".
			paramList.add(startDate + MIN_TIME);
			conditionSQL.append(" AND pl.").append("PL_TIME").append(" >= ?");
		}
		String finishDate = condition.getFinishDate();
		if (!StringUtils.isEmpty(finishDate)) {
			paramList.add(finishDate + MAX_TIME);
			conditionSQL.append(" AND pl.").append("PL_TIME").append(" <= ?");
		}
		String siteId = condition.getSiteId();
		if (!StringUtils.isEmpty(siteId)) {
			paramList.add(siteId);
			conditionSQL.append(" AND pl.").append("SU_SITE").append(" = ?");
		}
		return conditionSQL.toString();
	}

	/**
	 * 获取指定用户名的是正发布的日志
	 * 
	 * @param userName
	 * @return
	 * @throws Exception
	 */
	public static List<PublishLogModel> getRunningPublishLogByUserName(String userName) throws Exception {
		// Passes the full partition table name together with one user name. Because userNames is
		// not empty, getRunningLogSql uses tblPartition as the table name itself rather than as a
		// suffix.
		return getRunningPublishLogByPartition(getTableName(userName), userName);
	}

	/**
	 * 获取指定用户名下的发布列表，并指定读取用户数据的表分区号。
	 * 
	 * @param tblPartition
	 * @param userNames
	 * @return
	 * @throws Exception
	 */
	public static List<PublishLogModel> getRunningPublishLogByPartition(String tblPartition, String... userNames)
			throws Exception {
		List<PublishLogModel> logModels = new LinkedList<PublishLogModel>();
		// The only bound value is today's date, so only RUNNING logs timed after it are returned.
		MemoryDataSet mds = ContextDao.queryDataBySQL(getRunningLogSql(tblPartition, userNames),
				new Object[] { DatetimeUtils.getCurrentDate() });
		while (mds.next()) {
			PublishLogModel logModel = new PublishLogModel();
			logModel.setGuid(mds.getString("PL_GUID"));
			logModel.setHouseGuid(mds.getString("SH_GUID"));
			logModel.setHouseType(HouseType.valueOf(mds.getInt("SH_TYPE")));
			logModel.setSiteId(mds.getString("SU_SITE"));
			logModel.setUsername(mds.getString("SU_NAME"));
			logModel.setTime(mds.getString("PL_TIME"));
			logModel.setResult(StatusCode.valueOf(mds.getInt("PL_RESULT")));
			logModel.setMessage(mds.getString("PL_MESSAGE"));
			logModel.setDestId(mds.getString("PL_DESTID"));
			logModel.setDestUrl(mds.getString("PL_DESTURL"));
			logModel.setOwner(mds.getString("PL_OWNER"));
			logModels.add(logModel);
		}
		return logModels;
	}

	/**
	 * 清除指定分区的正在发布的日志。
	 * 
	 * @param tblPartition
	 * @return
	 * @throws Exception
	 */
	public static boolean clearRunningLogByPartition(String tblPartition) throws Exception {
		// Deletes every RUNNING row in the partition, for all owners and dates. The method always
		// returns true once the statement has run.
		ContextDao.executeSQL(getDeleteRunningLogSql(tblPartition), new Object[0]);
		return true;
	}

	/**
	 * 刷新指定日志的发布结果。
	 * 
	 * @param status
	 * @param message
	 * @param destId
	 * @param destUrl
	 * @return
	 * @throws Exception
	 */
	public static boolean updateLog(String owner, String guid, StatusCode status, String message, String destId,
			String destUrl) throws Exception {
		// The owner only selects the table, and the row is matched by guid alone. PL_TIME is reset
		// to the current time, and the values follow getUpdateSql's placeholder order.
		ContextDao.executeSQL(getUpdateSql(owner),
				new Object[] { status.getValue(), message, destId, destUrl, DatetimeUtils.getCurrentTime(), guid });
		return true;
	}

	/**
	 * 删除指定日志。
	 * 
	 * @param owner
	 * @param logGuids
	 * @throws Exception
	 */
	public static void deletePublishLogByLogGuid(String owner, String... logGuids) throws Exception {
		// The guids are written into the SQL by makeSqlInCluster, so only the owner is a bound
		// parameter.
		ContextDao.executeSQL(getDeletePublishLogByGuidSql(owner, logGuids), new Object[] { owner });
	}

	private static String getTableName(String owner) {
		// The same owner always maps to the same partition table, so every statement for that
		// owner targets one table.
		return IDBConst.TBL_IHOS_PUBLISH_LOG.getPartitionName(owner);
	}

	private static String getHouseTableName(String owner) {
		return IDBConst.TBL_IHOS_HOUSE.getPartitionName(owner);
	}

	private static String getDeletePublishLogByGuidSql(String owner, String... logGuids) {
		return "DELETE  FROM " + getTableName(owner) + " WHERE PL_OWNER = ?" + " AND "
				+ StringUtils.makeSqlInCluster("PL_GUID", logGuids, true);
	}

	private static String getQueryPageCountSql(String owner) {
		return "SELECT COUNT(*) FROM " + getTableName(owner) + " pl" + " WHERE PL_OWNER = ?";
	}

	/**
	 * Placeholder order: three LIKE patterns, the COUNT4 cut-off, the owner, then any house-type
	 * sub-query values. COUNT over CASE … ELSE NULL counts only the rows that match. Only
	 * successful logs are counted.
	 */
	private static String getQueryCountSql(String owner, int houseType, List<Object> paramList) {
		return "SELECT SU_SITE, MAX(PL_TIME) LASTPUBLISHTIME, COUNT(CASE WHEN PL_TIME LIKE ? THEN 1 ELSE NULL END) COUNT1, COUNT(CASE WHEN "
				+ "PL_TIME LIKE ? THEN 1 ELSE NULL END) COUNT2, COUNT(CASE WHEN PL_TIME"
				+ " LIKE ? THEN 1 ELSE NULL END) COUNT3, COUNT(CASE WHEN PL_TIME < ? THEN 1 ELSE NULL END) COUNT4 FROM " + getTableName(owner) + " pl WHERE "
				+ "PL_OWNER = ?" + getHouseTypeCondition(owner, houseType, paramList) + " AND PL_RESULT = "
				+ StatusCode.SUCCESS.getValue() + " GROUP BY SU_SITE";
	}

	private static String getHouseTypeCondition(String owner, int houseType, List<Object> paramList) {
		// Leaves paramList untouched when no house type is given, so that it matches the empty
		// fragment.
		if (houseType <= 0) {
			return "";
		}
		paramList.add(owner);
		paramList.add(houseType);
		return getHouseCondition(owner, "SH_HOUTYPE");
	}

	/**
	 * Restricts logs to houses of this owner whose given field equals the bound value, through an
	 * IN sub-query on the house partition table.
	 */
	private static String getHouseCondition(String owner, String fieldName) {
		return " AND pl.SH_GUID IN (SELECT SH_GUID FROM " + getHouseTableName(owner) + " WHERE SH_OWNER"
				+ " = ? AND " + fieldName + " = ?)";
	}

	private static String getDeleteRunningLogSql(String tblPartition) {
		// An empty partition targets the base table. Otherwise "_" and the partition are appended
		// to the base name.
		String partition = StringUtils.isEmpty(tblPartition) ? "" : "_" + tblPartition;
		return "DELETE FROM " + IDBConst.TBL_IHOS_PUBLISH_LOG + partition + " WHERE PL_RESULT = "
				+ StatusCode.RUNNING.getValue();
	}

	private static String getRunningLogSql(String tblPartition, String... userNames) {
		String tblName = tblPartition;
		// Without user names, tblPartition is a suffix on the base table. With user names, it is
		// already a full table name, and owners are restricted by an inlined IN list.
		if (userNames.length == 0) {
			String partition = StringUtils.isEmpty(tblPartition) ? "" : "_" + tblPartition;
			tblName = IDBConst.TBL_IHOS_PUBLISH_LOG + partition;
		}
		return "SELECT * FROM " + tblName + " WHERE PL_RESULT = " + StatusCode.RUNNING.getValue() + " AND  "
				+ "PL_TIME > ? " + (userNames.length > 0 ? " AND " + StringUtils.makeSqlInCluster("PL_OWNER", userNames, true) : "");
	}

	/**
	 * Groups by site, user, result and message and orders by the newest time first, which
	 * getTodayLimitSiteUsers relies on to take the latest outcome per account.
	 */
	private static String getTodayLimitSql(String owner) {
		return "SELECT SU_SITE, SU_NAME, PL_RESULT, PL_MESSAGE, MAX(PL_TIME"
				+ ") PL_TIME FROM " + getTableName(owner) + " WHERE PL_OWNER = ? AND PL_TIME > ? AND "
				+ "PL_RESULT IN " + makePublishLimitSql() + " GROUP BY SU_SITE, SU_NAME, "
				+ "PL_RESULT, PL_MESSAGE ORDER BY PL_TIME DESC";
	}

	/**
	 * Builds a parenthesised IN list: success followed by the publish-limit and account-problem
	 * status codes.
	 */
	private static String makePublishLimitSql() {
		StringBuffer buffer = new StringBuffer("(");
		buffer.append(StatusCode.SUCCESS.getValue());
		buffer.append(",");
		buffer.append(StatusCode.PUBLISH_LIMIT.getValue());
		buffer.append(",");
		buffer.append(StatusCode.SU_LOGIN.getValue());
		buffer.append(",");
		buffer.append(StatusCode.SU_AUTH.getValue());
		buffer.append(",");
		buffer.append(StatusCode.SU_TYPE.getValue());
		buffer.append(",");
		buffer.append(StatusCode.SU_ACTIVE.getValue());
		buffer.append(",");
		buffer.append(StatusCode.SU_LIMIT.getValue());
		buffer.append(",");
		buffer.append(StatusCode.SU_OUTDATE.getValue());
		buffer.append(",");
		buffer.append(StatusCode.SU_MOBILE.getValue());
		buffer.append(",");
		buffer.append(StatusCode.SU_NOPAID.getValue());
		buffer.append(")");
		return buffer.toString();
	}

	private static String getUpdateSql(String owner) {
		return "UPDATE  " + getTableName(owner) + " SET PL_RESULT= ? , PL_MESSAGE= ?, PL_DESTID"
				+ "= ?, PL_DESTURL= ?, PL_TIME= ? " + " WHERE PL_GUID = ? ";
	}

	/**
	 * The left join keeps a log row even when its house row is missing from the owner's house
	 * table.
	 */
	private static String getQuerySql(String owner) {
		String houseTableName = getHouseTableName(owner);
		return "SELECT pl.PL_GUID, pl.PL_TIME, pl.PL_RESULT, pl.PL_MESSAGE, pl."
				+ "SH_GUID, pl.SH_TYPE, h.SH_INNERCODE, h.SH_TITLE, h.SH_PROTYPE, h."
				+ "BC_NAME, h.SH_ROOM, h.SH_HALL, h.SH_TOILET, h.SH_BUILDAREA, h."
				+ "SH_PRICE, h.SH_PRICEUNIT, h.SH_CURFLOOR, h.SH_TOLFLOOR, h.SH_TOWARD"
				+ ", h.SH_FITMENT, pl.SU_SITE, pl.SU_NAME, pl.PL_DESTID, pl."
				+ "PL_DESTURL, pl.PL_OWNER FROM " + getTableName(owner) + " pl" + " left join "
				+ houseTableName + " h on pl.PL_OWNER =  h.SH_OWNER AND pl.SH_GUID = h."
				+ "SH_GUID WHERE pl.PL_OWNER = ?";
	}

	private static String getQuerySiteSql(String owner) {
		return "SELECT DISTINCT SU_SITE FROM " + getTableName(owner) + " WHERE PL_OWNER = ? AND "
				+ "PL_RESULT = " + StatusCode.SUCCESS.getValue();
	}

	private static String getTodayPublishSql(String owner) {
		return "SELECT * FROM " + getTableName(owner) + " WHERE PL_OWNER = ? AND SH_GUID = ? AND "
				+ "PL_TIME > ? AND PL_RESULT = " + StatusCode.SUCCESS.getValue();
	}

	private static String getQueryMaxDateSql(String owner) {
		return "SELECT MAX(PL_TIME) PL_TIME FROM " + getTableName(owner) + " WHERE PL_OWNER = ?";
	}

	private static String getClearSql(String owner) {
		return "DELETE FROM " + getTableName(owner) + " WHERE PL_OWNER = ? AND PL_TIME < ?";
	}

	private static String getDeleteSql(String owner) {
		return "DELETE FROM " + getTableName(owner) + " WHERE PL_OWNER = ? AND SH_GUID = ?";
	}

	private static String getDeleteTodayFailureLogsSql(String owner) {
		return "DELETE FROM " + getTableName(owner) + " WHERE PL_OWNER = ? AND SH_GUID = ? AND "
				+ "SU_SITE = ? AND SU_NAME = ? AND PL_RESULT != " + StatusCode.SUCCESS.getValue()
				+ " AND PL_RESULT != " + StatusCode.RUNNING.getValue() + " AND PL_TIME > ?";
	}

	/**
	 * Twelve placeholders, matching the twelve values bound by addLog.
	 */
	private static String getInsertSql(String owner) {
		return "INSERT INTO " + getTableName(owner) + "(PL_GUID, SH_GUID, SH_TYPE, SU_SITE"
				+ ", SU_NAME, PL_TIME, PL_RESULT, PL_MESSAGE, PL_DESTID, "
				+ "PL_DESTURL, PL_OWNER, PL_TIMESTAMP) VALUES (" + StringUtils.joinChar('?', 12)
				+ ")";
	}
}
