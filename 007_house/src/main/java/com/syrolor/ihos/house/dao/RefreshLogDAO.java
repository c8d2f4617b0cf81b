/*
 * Reads and writes per-owner refresh log records and turns them into statistics, pages of log
 * entries, per-house and per-site lookups, and cleanup deletes. Each public method builds SQL
 * through a private builder, binds parameters from a list, runs the query through ContextDao and
 * walks the returned MemoryDataSet. Placeholders in a built statement must match the parameter
 * list in count and order, so builders and callers add values in the same order. Rows whose site
 * is not known to SiteManager are skipped in most readers, so results can hold fewer rows than the
 * query returned.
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
import com.syrolor.ihos.house.enums.RefreshType;
import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.ihos.house.model.RefreshLogCondition;
import com.syrolor.ihos.house.model.RefreshLogModel;
import com.syrolor.ihos.house.model.StatisticModel;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.model.SiteUserState;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static query methods, all working on the owner's partitioned refresh log
 * table and, for joins, the matching house and site-user partitions.
 */
public class RefreshLogDAO {
	/**
	 * Suffixes appended to bare dates in buildCondition so the start bound begins at midnight of
	 * startDate and the finish bound lies beyond every time on finishDate.
	 */
	private static final String MIN_TIME = " 00:00:00";
	private static final String MAX_TIME = " 24:00:00";
	
	/**
	 * Per-site success counts for today, yesterday and the day before, plus a count of older rows;
	 * houseType of zero or less means all house types.
	 */
	public static List<StatisticModel> getSiteStatics(String owner, int houseType) throws Exception{
		List<StatisticModel> list = new ArrayList<StatisticModel>();

		// date1 is today, date2 yesterday and date3 two days ago. The first three become LIKE
		// prefixes so that each matches any time on that day, while the bare date3 bounds COUNT4
		// to rows earlier than that day.
		Calendar c = DatetimeUtils.getCalendar();
		String date1 = DatetimeUtils.getDate(c.getTimeInMillis());
		c.add(Calendar.DATE, -1);
		String date2 = DatetimeUtils.getDate(c.getTimeInMillis());
		c.add(Calendar.DATE, -1);
		String date3 = DatetimeUtils.getDate(c.getTimeInMillis());
		// Parameters are added in the order their placeholders appear in getQueryCountSql: three
		// LIKE values, the < bound, the owner, then the optional house-type pair that
		// getHouseTypeCondition appends.
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(date1 + "%");
		paramList.add(date2 + "%");
		paramList.add(date3 + "%");
		paramList.add(date3);
		paramList.add(owner);
		String sql = getQueryCountSql(owner, houseType, paramList);
		
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, paramList.toArray(new Object[paramList.size()]));
		while (mds.next()) {
			// Columns are read by position: site id, latest time, then COUNT1 through COUNT4.
			String siteId = mds.getString(1);
			SiteModel site = SiteManager.singleton().getSite(siteId);
			// Sites no longer registered in SiteManager produce no statistic row.
			if (site != null) {
				StatisticModel model = new StatisticModel();
				
				model.setSiteName(site.getName());
				model.setLastTime(mds.getString(2));
				model.setCount1(mds.getInt(3));
				model.setCount2(mds.getInt(4));
				model.setCount3(mds.getInt(5));
				model.setCount4(mds.getInt(6));
				
				list.add(model);
			}
		}
		
		return list;
	}
	
	/**
	 * One page of log entries, newest first; curPage is 1-based, so page 3 with pageSize 20 gives
	 * offset 40.
	 */
	public static List<RefreshLogModel> getPageList(RefreshLogCondition condition, int curPage, int pageSize) throws Exception {
		String owner = condition.getOwner();
		int offset = (curPage - 1) * pageSize;
		
		List<Object> paramList = new ArrayList<Object>();
		// The owner goes first because getQuerySql ends with the owner placeholder, before any
		// filter placeholders added by buildCondition.
		paramList.add(owner);
		String filterSql = buildCondition(condition, paramList);
		String orderSql = " ORDER BY rl." + "RL_TIME" + " DESC";
		
		// getData drops rows for unregistered sites, so a page can hold fewer than pageSize
		// entries.
		String sql = getQuerySql(owner) + filterSql + orderSql + ConnectionManager.getLimitStatement(offset, pageSize);
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, paramList.toArray(new Object[paramList.size()]));
		return getData(mds);
	}
	
	/**
	 * Counts matching logs using the same filters as getPageList; returns 0 if the count query
	 * yields no row.
	 */
	public static int getRowCount(RefreshLogCondition condition) throws Exception {
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(condition.getOwner());
		
		// The count query aliases the table as rl so the rl-prefixed fragments from buildCondition
		// resolve.
		String sql = getQueryPageCountSql(condition.getOwner()) + buildCondition(condition, paramList);
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, paramList.toArray(new Object[paramList.size()]));
		if (mds.next()) {
			return mds.getInt(1);
		}
		
		return 0;
	}
	
	/**
	 * Maps each given house guid to its number of successful refreshes today; houses with none are
	 * absent from the map rather than mapped to zero.
	 */
	public static Map<String, Integer> getTodayRefreshNums(String owner, String[] guids) throws Exception {
		Map<String, Integer> refreshMap = new HashMap<String, Integer>();
		String countSql = " SELECT  "
								+ "SH_GUID"
								+ ", COUNT("
								+ "RL_GUID"
								+ ") COUNT "
								+ "FROM " 
								+ getTableName(owner) 
								+ " WHERE " 
								+ "RL_OWNER" 
								+ " = ? " 
								+ " AND " 
								+ "RL_RESULT" 
								+ " = ? "
								+ " AND  "
								+ "RL_TIME" 
								+ " >  ? "
								+ " AND "
								+ StringUtils.makeSqlInCluster("SH_GUID", guids, true)
								+ " GROUP BY " 
								+ "SH_GUID";
		// Binds owner, the success code and today's date; RL_TIME > the bare date keeps only
		// entries dated today or later.
		MemoryDataSet dataSet = ContextDao.queryDataBySQL(
					countSql, 
					new Object[] {
						owner,
						StatusCode.SUCCESS.getValue(),
						DatetimeUtils.getCurrentDate()});
		
		while (dataSet.next()) {
			String guid = dataSet.getString("SH_GUID");
			int c = dataSet.getInt("COUNT");
			refreshMap.put(guid, c);
		}
		return refreshMap;
	}
	
	/**
	 * Inserts one log row; the twelve values follow the column order in getInsertSql, with the
	 * house type going into SH_TYPE and the current service timestamp into RL_TIMESTAMP.
	 */
	public static void saveRefreshLog(RefreshLogModel model) throws Exception {
		ContextDao.executeSQL(
				getInsertSql(model.getOwner()),
				new Object[]{
					model.getGuid(),
					model.getHouseGuid(),
					model.getHouseType().getValue(),
					model.getType().getValue(),
					model.getSiteId(),
					model.getUsername(),
					model.getTskTime(),
					model.getRefTime(),
					model.getResult().getValue(),
					model.getMessage(),
					model.getOwner(),
					ServiceContext.getTimestamp()});
	}
	
	/**
	 * Site users whose latest limit-related log today is not a success, with that log's message as
	 * extra.
	 */
	public static List<SiteUserModel> getTodayLimitSiteUsers(String owner) throws Exception {
		// Remembers each site;user key already seen. Rows arrive newest first, so only the first,
		// most recent row per user is judged.
		List<String> ignoreList = new ArrayList<String>();
		
		List<SiteUserModel> userList = new ArrayList<SiteUserModel>();
		SiteManager manager = SiteManager.singleton();
		
		String today = DatetimeUtils.getCurrentDate();

		MemoryDataSet mds = ContextDao.queryDataBySQL(getTodayLimitSql(owner), new Object[] {owner, today});
		while (mds.next()) {
			String siteId = mds.getString(1);
			if (!manager.contains(siteId)) {
				continue;
			}
			
			String username = mds.getString(2);
			String key = siteId + ";" + username;
			if (ignoreList.contains(key)) {
				continue;
			}
			ignoreList.add(key);
			
			int status = mds.getInt(3);
			// A success as the latest outcome means the user is not limited, but the key stays
			// recorded so older failure rows for that user are ignored too.
			if (status == StatusCode.SUCCESS.getValue()) {
				continue;
			}
			
			SiteUserModel user = new SiteUserModel();
			user.setSite(manager.getSite(siteId));
			user.setUsername(username);
			user.setExtra(mds.getString(4));
			user.setOwner(owner);
			
			userList.add(user);
		}
		
		return userList;
	}
	
	/**
	 * Distinct site ids with at least one successful refresh for the owner, limited to one house
	 * when houseGuid is non-empty.
	 */
	public static List<String> getLogSites(String owner, String houseGuid) throws Exception {
		List<String> logSites = new ArrayList<String>();
		
		MemoryDataSet mds = StringUtils.isEmpty(houseGuid) ?
								ContextDao.queryDataBySQL(getQuerySiteSql(owner), new Object[]{owner}) :
								ContextDao.queryDataBySQL(getQuerySiteByHouseSql(owner), new Object[]{owner, houseGuid});
		while (mds.next()) {
			String siteId = mds.getString(1);
			
			// 检查网站是否有效
			if (SiteManager.singleton().contains(siteId)) {
				logSites.add(siteId);
			}
		}
		
		return logSites;
	}
	
	/**
	 * Groups today's successful refresh logs by house guid, attaching the matching site user with
	 * its decoded password, state and refresh time.
	 */
	public static Map<String, List<SiteUserModel>> getLogSiteUsers(String owner, String[] guids) throws Exception {
		Map<String, List<SiteUserModel>> siteMap = new HashMap<String, List<SiteUserModel>>();
		// Null or empty guids return an empty map without querying, since the IN clause would have
		// no members.
		if (guids == null || guids.length <= 0) {
			return siteMap;
		}
		
		String sql = getQuerySiteUserSql(owner, guids);
		String currentdDate = DatetimeUtils.getCurrentDate();
		
		// The LIKE parameter is today's date followed by %, matching any time on today.
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, new Object[] {owner, currentdDate + "%"});
		while (mds.next()) {
			String siteId = mds.getString("SU_SITE");
			
			// 检查网站是否有效
			if (!SiteManager.singleton().contains(siteId)) {
				continue;
			}
			
			String houseGuid = mds.getString("SH_GUID");
			// The query orders by RL_TIME descending, so each house's list runs from newest to
			// oldest refresh.
			List<SiteUserModel> siteList = siteMap.get(houseGuid);
			if (siteList == null) {
				siteList = new ArrayList<SiteUserModel>();
				siteMap.put(houseGuid, siteList);
			}
			
			SiteUserModel model = new SiteUserModel();
			// 设置网站用户GUID
			model.setGuid(mds.getString("SU_GUID"));
			// 设置用户网站
			model.setSite(SiteManager.singleton().getSite(siteId));
			// 设置用户名
			model.setUsername(mds.getString("SU_NAME"));
			// 设置密码
			String password = mds.getString("SU_PASSWORD");
			model.setPassword(StringUtils.decodeAiHosPwd(password));
			// 设置用户状态
			SiteUserState state = SiteUserState.valueOf(mds.getInt("SU_STATE"));
			// An unknown stored state falls back to READY.
			model.setState(state != null ? state : SiteUserState.READY);
			// 设置所有者
			model.setOwner(mds.getString("SU_OWNER"));
			
			String taskTime = mds.getString("RT_TIME");
			String refreshTime = mds.getString("RL_TIME");
			int typeValue = mds.getInt("RL_TYPE");
			// For automatic refreshes extra is today's date plus the scheduled task time with
			// seconds, so task time 08:30 becomes "<today> 08:30:00"; other or unknown types use
			// the actual refresh time.
			if (RefreshType.valueOf(typeValue) == RefreshType.AUTO) {
				model.setExtra(currentdDate + " " + taskTime + ":00");
			} else {
				model.setExtra(refreshTime);
			}
			
			siteList.add(model);
		}			
		
		return siteMap;
	}
	
	/**
	 * Same filters and ordering as getPageList but without a limit, returning every matching
	 * entry.
	 */
	public static List<RefreshLogModel> getLogs(RefreshLogCondition condition) throws Exception {
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(condition.getOwner());
		
		String filterSql = buildCondition(condition, paramList);
		String orderSql = " ORDER BY rl." + "RL_TIME" + " DESC";
		String sql = getQuerySql(condition.getOwner()) + filterSql + orderSql;
		
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, paramList.toArray(new Object[paramList.size()]));
		return getData(mds);
	}
	
	/**
	 * Maps "site;username" to the house guids that logged the REFRESH_TIMEOVER_HOUSE result today;
	 * a house logged more than once appears once per row.
	 */
	public static Map<String, List<String>> getTodayLimitHouses(String owner) throws Exception {
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		
		String sql = getTodayLimitHousesSql(owner);
		String today = DatetimeUtils.getCurrentDate();
		
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, new Object[] {owner, today});
		while (mds.next()) {
			String siteId = mds.getString("SU_SITE");
			if (!SiteManager.singleton().contains(siteId)) {
				continue;
			}
			
			String key = siteId + ";" + mds.getString("SU_NAME");
			List<String> houseGuids = map.get(key);
			if (houseGuids == null) {
				houseGuids = new ArrayList<String>();
				map.put(key, houseGuids);
			}
			
			houseGuids.add(mds.getString("SH_GUID"));
		}
		
		return map;
	}
	
	/**
	 * Converts joined log and house rows into display models, skipping rows whose site is not
	 * registered.
	 */
	private static List<RefreshLogModel> getData(MemoryDataSet mds) {
		List<RefreshLogModel> list = new ArrayList<RefreshLogModel>();
		
		// Uses the default locale's number format without grouping and with at most two decimals,
		// so 85.456 becomes "85.46" and 120.0 becomes "120".
		NumberFormat numFormater = NumberFormat.getNumberInstance();
		numFormater.setGroupingUsed(false);
		numFormater.setMinimumIntegerDigits(1);
		numFormater.setMaximumFractionDigits(2);
		
		while (mds.next()) {
			// 检查网站是否有效
			String siteId = mds.getString("SU_SITE");
			if (!SiteManager.singleton().contains(siteId)) {
				continue;
			}
			
			RefreshLogModel model = new RefreshLogModel();
			
			model.setGuid(mds.getString("RL_GUID"));
			
			int typeValue = mds.getInt("RL_TYPE");
			RefreshType type = RefreshType.valueOf(typeValue);
			// An unknown refresh type value falls back to MANUAL.
			model.setType(type != null ? type : RefreshType.MANUAL);
			
			model.setRefTime(mds.getString("RL_TIME"));
			model.setTskTime(mds.getString("RT_TIME"));
			
			int result = mds.getInt("RL_RESULT");
			model.setResult(StatusCode.valueOf(result));
			model.setMessage(mds.getString("RL_MESSAGE"));
			
			// 设置房源信息
			model.setHouseGuid(mds.getString("SH_GUID"));
			int houseTypeValue = mds.getInt("SH_HOUTYPE");
			HouseType houseType = HouseType.valueOf(houseTypeValue);
			model.setHouseType(houseType);
			model.setInnerCode(mds.getString("SH_INNERCODE"));
			model.setTitle(mds.getString("SH_TITLE"));
			model.setCommunityName(mds.getString("BC_NAME"));
			model.setStyle(getStyle(mds));

			// 设置面积
			double buildArea = mds.getDouble("SH_BUILDAREA");
			model.setBuildArea(numFormater.format(buildArea) + "平米");
			
			// 设置价格
			String priceUnit = getPriceUnit(mds, houseType);
			double price = mds.getDouble("SH_PRICE");
			model.setPrice(numFormater.format(price) + priceUnit);
			
			// 设置楼层
			int curFloor = mds.getInt("SH_CURFLOOR");
			int totalFloor = mds.getInt("SH_TOLFLOOR");
			// Produces current over total floors, e.g. 5 and 18 give "5/18层".
			model.setFloor(curFloor + "/" + totalFloor + "层");
			
			int toward = mds.getInt("SH_TOWARD");
			model.setToward(getToward(Toward.valueOf(toward).getTitle()));
			
			int fitment = mds.getInt("SH_FITMENT");
			model.setFitment(Fitment.valueOf(fitment).getTitle());
			
			model.setSiteId(siteId);
			model.setUsername(mds.getString("SU_NAME"));
			model.setOwner(mds.getString("RL_OWNER"));
			
			list.add(model);
		}
		
		return list;
	}
	
	/**
	 * Returns a fixed label for the XZL and SHANGPU property types; every other type is shown as
	 * room, hall and toilet counts, e.g. 3, 2, 1 gives "3室2厅1卫".
	 */
	private static String getStyle(MemoryDataSet mds) {
		int proTypeValue = mds.getInt("SH_PROTYPE");
		PropertyType proType = PropertyType.valueOf(proTypeValue);
		
		if (proType == PropertyType.XZL) {
			return "写字楼";
		}
		
		if (proType == PropertyType.SHANGPU) {
			return "商铺";
		}
		
		// 设置户型（室/厅/卫）
		int room = mds.getInt("SH_ROOM");
		int hall = mds.getInt("SH_HALL");
		int toilet = mds.getInt("SH_TOILET");
			
		return room + "室" + hall + "厅" + toilet + "卫";
	}
	
	/**
	 * A stored unit above zero is shown by its PriceUnit title. Otherwise SALE houses default to
	 * "万" and all other house types to "元/月".
	 */
	private static String getPriceUnit(MemoryDataSet mds, HouseType houseType) {
		int priceUnitValue = mds.getInt("SH_PRICEUNIT");
		if (priceUnitValue > 0) {
			return PriceUnit.valueOf(priceUnitValue).getTitle();
		}
		
		return houseType == HouseType.SALE ? "万" : "元/月";
	}
	
	/**
	 * A one-character orientation such as "南" gets "向" appended; longer titles are returned
	 * unchanged.
	 */
	private static String getToward(String toward) {
		// 朝向只有一个字时，则加“向”字
		if (toward.length() == 1) {
			return toward + "向";
		}
		return toward;
	}
	
	/**
	 * Deletes every log row for one house of the owner.
	 */
	public static void deleteByHouse(String owner, String houseGuid) throws Exception {
		ContextDao.executeSQL(getDeleteSql(owner), new Object[] {owner, houseGuid});
	}
	
	/**
	 * 删除刷新日志
	 */
	public static void clearOutdateLogs(String owner) throws Exception {
		// 查询日志表中时间最大的值
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQueryMaxDateSql(owner), new Object[]{owner});
		// On an empty table MAX returns null, and the method returns without deleting.
		if (mds.next()) {
			String time = mds.getString(1);
			if (StringUtils.isEmpty(time)) {
				return;
			}
			
			long timeInMillis = DatetimeUtils.getTime(time, DatetimeUtils.YYYYMMDDHHMMSS);
			// 604800000 ms is 7 × 24 × 3600 × 1000, one week, measured back from the newest log
			// rather than from the current time.
			long weekBefore = timeInMillis - 604800000L;
			String date = DatetimeUtils.getDate(weekBefore);
			
			// 清除一周前数据
			ContextDao.executeSQL(getClearSql(owner), new Object[] {owner, date});
		}
	}
	
	/**
	 * 获取房源的刷新时间
	 * @return 房源刷新的具体时间
	 */
	public static Map<String, List<String>> getRefreshedTimes(String owner, String[] houseGuids) throws Exception {
		// Maps each house guid to all its refresh times today, whatever the result; houses with no
		// entry today are absent.
		Map<String, List<String>> timeMap = new HashMap<String, List<String>>();
		
		// 从刷新记录表中完善房源的刷新时间
		String curDay = DatetimeUtils.getCurrentDate();
		String sql = getQueryRefreshTimeSql(owner, houseGuids);
		
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, new Object[] {owner, curDay + "%"});
		while (mds.next()) {
			String houseGuid = mds.getString(1);
			List<String> timeList = timeMap.get(houseGuid);
			if (timeList == null) {
				timeList = new ArrayList<String>();
				timeMap.put(houseGuid, timeList);
			}
			
			timeList.add(mds.getString(2));
		}
		
		return timeMap;
	}
	
	/**
	 * 获取今天刷新成功的信息
	 */
	public static Map<String,Integer> getTodayRefreshSuccNum(String owner) throws Exception{
		// Keys are "site_username", using an underscore rather than the semicolon used by other
		// methods here, and values are success counts since 02:00:00 today.
		Map<String,Integer> result = new HashMap<String,Integer>();
		
		String sql = " SELECT " 
						+ "SU_SITE"
						+ "," 
						+ "SU_NAME" 
						+ "," 
						+ "COUNT(" + "RL_GUID" + ") REFRESH_NUM"
						+ " FROM "
						+ RefreshLogDAO.getTableName(owner)
						+ " WHERE "
						+ "RL_OWNER"
						+ " = ?"
						+ " AND  "						 
						+ "RL_TIME"
						+ " > '"
						+ DatetimeUtils.getCurrentDate() 
						+ " 02:00:00'"
						+ " AND "
						+ "RL_RESULT"
						+ " = "
						+ StatusCode.SUCCESS.getValue()
						+ " GROUP BY  "
						+ "SU_SITE" 
						+ ","
						+ "SU_NAME";
		
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql,new Object[]{owner});
		while(mds.next()){
			String siteId = mds.getString("SU_SITE");
			String siteUserName = mds.getString("SU_NAME");
			Integer publishNum = mds.getInt("REFRESH_NUM");
			
			result.put(siteId + "_" + siteUserName, publishNum);
		}
		
		return result;
	}
	
	/**
	 * Each owner has its own partition of the refresh log table, and every statement here is built
	 * against it.
	 */
	private static String getTableName(String owner) {
		return IDBConst.TBL_IHOS_REFRESH_LOG.getPartitionName(owner);
	}
	
	private static String getHouseTableName(String owner) {
		return IDBConst.TBL_IHOS_HOUSE.getPartitionName(owner);
	}
	
	/**
	 * The three LIKE placeholders and the < placeholder come before the owner placeholder, so
	 * callers must add date parameters first.
	 */
	private static String getQueryCountSql(String owner, int houseType, List<Object> paramList) {
		return "SELECT " 
				+ "SU_SITE"
				+ ", MAX(" 
				+ "RL_TIME" 
				+ ") LASTPUBLISHTIME," 
				+ " COUNT(CASE WHEN "
				+ "RL_TIME"
				+ " LIKE ? THEN 1 ELSE NULL END) COUNT1," 
				+ " COUNT(CASE WHEN "
				+ "RL_TIME"
				+ " LIKE ? THEN 1 ELSE NULL END) COUNT2,"
				+ " COUNT(CASE WHEN "
				+ "RL_TIME"
				+ " LIKE ? THEN 1 ELSE NULL END) COUNT3," 
				+ " COUNT(CASE WHEN "
				+ "RL_TIME"
				+ " < ? THEN 1 ELSE NULL END) COUNT4" 
				+ " FROM "
				+ getTableName(owner) + " rl" + " WHERE "
				+ "RL_OWNER"
				+ " = ?" + getHouseTypeCondition(owner, houseType, paramList)
				+ " AND " + "RL_RESULT" + " = " + StatusCode.SUCCESS.getValue()
				+ " GROUP BY " + "SU_SITE";
	}
	
	/**
	 * Returns an empty fragment and adds no parameters when houseType is zero or less; otherwise
	 * it adds owner and type for the subquery's two placeholders.
	 */
	private static String getHouseTypeCondition(String owner, int houseType, List<Object> paramList) {
		if (houseType <= 0) {
			return "";
		}
		
		paramList.add(owner);
		paramList.add(houseType);
		return getHouseCondition(owner, "SH_HOUTYPE");
	}
	
	/**
	 * Column order here must match the value order in saveRefreshLog; joinChar supplies the twelve
	 * placeholders.
	 */
	private static String getInsertSql(String owner) {
		return "INSERT INTO " +
					getTableName(owner) +
					"(" +
						"RL_GUID" + "," +
						"SH_GUID" + "," +
						"SH_TYPE" + "," + 
						"RL_TYPE" + "," + 
						"SU_SITE" + "," +
						"SU_NAME" + "," +
						"RT_TIME" + "," +
						"RL_TIME" + "," +
						"RL_RESULT" + "," +
						"RL_MESSAGE" + "," +
						"RL_OWNER" + "," +
						"RL_TIMESTAMP" +
					") VALUES (" + 
					StringUtils.joinChar('?', 12) + ")";
	}
	
	/**
	 * Joins logs to site users on owner, site and name, filtering to one owner, successful
	 * results, a LIKE time pattern and the given house guids, newest first.
	 */
	private static String getQuerySiteUserSql(String owner, String... guids) {
		String siteUserTableName = IDBConst.TBL_IHOS_SITE_USER.getPartitionName(owner);
		
		return "select rl." + "SH_GUID" + 
					", su." + "SU_GUID" +
					", su." + "SU_SITE" +
					", su." + "SU_NAME" +
					", su." + "SU_PASSWORD" +
					", su." + "SU_STATE" +
					", su." + "SU_OWNER" +
					", rl." + "RL_TYPE" +
					", rl." + "RT_TIME" +
					", rl." + "RL_TIME" +
					" from " + getTableName(owner) + " rl" +
					" inner join " + siteUserTableName + " su" +
					" on rl." + "RL_OWNER" + " = su." + "SU_OWNER" +
					" and rl." + "SU_SITE" + " = su." + "SU_SITE" +
					" and rl." + "SU_NAME" + " = su." + "SU_NAME" +
					" WHERE rl." + "RL_OWNER" + " = ? and rl." +
					"RL_RESULT" + " = " + StatusCode.SUCCESS.getValue() + " and rl." + 
					"RL_TIME" + " LIKE ? and rl." + 
					"SH_GUID" + " in " + StringUtils.makeSqlInCluster(guids, true) +
					" order by rl." + "RL_TIME" +
					" desc";
	}
	
	/**
	 * DISTINCT keeps one row per site even when it has many successful logs.
	 */
	private static String getQuerySiteSql(String owner) {
		return "SELECT DISTINCT " + "SU_SITE" +
				" FROM " + getTableName(owner) + 
				" WHERE " + "RL_OWNER" + " = ? AND " +
									"RL_RESULT" + " = " + StatusCode.SUCCESS.getValue();
	}
	
	private static String getQuerySiteByHouseSql(String owner) {
		return "SELECT DISTINCT " + "SU_SITE" +
				" FROM " + getTableName(owner) + 
				" WHERE " + "RL_OWNER" + " = ? AND " + 
								"SH_GUID" + " = ? AND " +
								"RL_RESULT" + " = " + StatusCode.SUCCESS.getValue();
	}
	
	/**
	 * Binds owner then the LIKE time pattern; the guids are written into the IN clause by
	 * makeSqlInCluster.
	 */
	private static String getQueryRefreshTimeSql(String owner, String[] guids) {
		return "SELECT "
				+ "SH_GUID" + ", "
				+ "RL_TIME"
				+ " FROM " + getTableName(owner)
				+ " WHERE " + "RL_OWNER" + " = ? AND "
				+ "SH_GUID" + " IN " + StringUtils.makeSqlInCluster(guids, true)
				+ " AND " + "RL_TIME" + " LIKE ?";
	}
	
	/**
	 * Groups by site, user, result and message and orders by each group's latest time, so the
	 * newest outcome per user comes first for getTodayLimitSiteUsers.
	 */
	private static String getTodayLimitSql(String owner) {
		return "SELECT "
				+ "SU_SITE" + ", "
				+ "SU_NAME" + ", "
				+ "RL_RESULT" + ", "
				+ "RL_MESSAGE" + ", "
				+ "MAX(" + "RL_TIME" + ") "
				+ "RL_TIME"
				+ " FROM " + getTableName(owner)
				+ " WHERE " + "RL_OWNER" + " = ? AND "
				+ "RL_TIME" + " > ? AND "
				+ "RL_RESULT" + " IN " + makeRefreshLimitSql()
				+ " GROUP BY "
				+ "SU_SITE" + ", "
				+ "SU_NAME" + ", "
				+ "RL_RESULT" + ", "
				+ "RL_MESSAGE"
				+ " ORDER BY " + "RL_TIME" + " DESC";
	}
	
	/**
	 * Builds a parenthesised, comma-separated list of eleven status values. SUCCESS is included so
	 * a later success can supersede earlier limit results when getTodayLimitSiteUsers takes the
	 * newest row.
	 */
	public static String makeRefreshLimitSql() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		buffer.append(StatusCode.SUCCESS.getValue());
		buffer.append(",");
		buffer.append(StatusCode.REFRESH_TIMEOVER.getValue());
		buffer.append(",");
		buffer.append(StatusCode.REFRESH_AUTHLIMIT.getValue());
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
	
	/**
	 * Selects house, site and user for the owner's logs after a given time with the
	 * REFRESH_TIMEOVER_HOUSE result.
	 */
	private static String getTodayLimitHousesSql(String owner) {
		return "SELECT "
				+ "SH_GUID" + ", "
				+ "SU_SITE" + ", "
				+ "SU_NAME"
				+ " FROM " + getTableName(owner)
				+ " WHERE " + "RL_OWNER" + " = ? AND "
				+ "RL_TIME" + " > ? AND "
				+ "RL_RESULT" + " = " + StatusCode.REFRESH_TIMEOVER_HOUSE.getValue();
	}
	
	private static String getDeleteSql(String owner) {
		return "DELETE FROM "
				+ getTableName(owner)
				+ " WHERE " + "RL_OWNER" + " = ? AND "
				+ "SH_GUID" + " = ?";
	}
	
	/**
	 * Latest log time for the owner, used by clearOutdateLogs as its reference point.
	 */
	private static String getQueryMaxDateSql(String owner) {
		return "SELECT MAX(" + "RL_TIME" + ") " +
				"RL_TIME" +
				" FROM " + getTableName(owner) +
				" WHERE " + "RL_OWNER" + " = ?";
	}
	
	private static String getClearSql(String owner) {
		return "DELETE FROM " + getTableName(owner) +
				" WHERE " + "RL_OWNER" + " = ? AND " 
				+ "RL_TIME" + " < ?";
	}
	
	/**
	 * The inner join on owner and house guid drops log rows whose house record is absent; getData
	 * reads the selected columns by name.
	 */
	private static String getQuerySql(String owner) {
		String houseTableName = getHouseTableName(owner);
		
		return "SELECT " + "rl." + "RL_GUID" +
					", rl." + "RL_TYPE" + 
					", rl." + "RL_TIME" +
					", rl." + "RT_TIME" +
					", rl." + "RL_RESULT" +
					", rl." + "RL_MESSAGE" + 
					", rl." + "SH_GUID" + 
					", h." + "SH_INNERCODE" + 
					", h." + "SH_TITLE" + 
					", h." + "SH_HOUTYPE" +
					", h." + "SH_PROTYPE" +
					", h." + "BC_NAME" +
					", h." + "SH_ROOM" + 
					", h." + "SH_HALL" + 
					", h." + "SH_TOILET" + 
					", h." + "SH_BUILDAREA" +
					", h." + "SH_PRICE" +
					", h." + "SH_PRICEUNIT" +
					", h." + "SH_CURFLOOR" + 
					", h." + "SH_TOLFLOOR" + 
					", h." + "SH_TOWARD" + 
					", h." + "SH_FITMENT" + 
					", rl." + "SU_SITE" + 
					", rl." + "SU_NAME" +
					", rl." + "RL_OWNER" +
				" FROM " + getTableName(owner) + " rl" + 
				" inner join " + houseTableName + " h" + 
				" on rl." + "RL_OWNER" + " = " + "h." + "SH_OWNER" +
				" AND rl." + "SH_GUID" + " = h." + "SH_GUID" + 
				" WHERE rl." + "RL_OWNER" + " = ?";
	}
	
	private static String getQueryPageCountSql(String owner) {
		return "SELECT COUNT(*) FROM " + getTableName(owner) + " rl" + 
				" WHERE " + "RL_OWNER" + " = ?";
	}
	
	/**
	 * Appends an AND fragment for each filter that is set, adding that filter's parameters in the
	 * same order as its placeholders, so the returned SQL and paramList stay aligned.
	 */
	private static String buildCondition(RefreshLogCondition condition, List<Object> paramList) {
		StringBuffer conditionSQL = new StringBuffer();
		
		StatusCode status = condition.getStatus();
		if (status != null) {
			paramList.add(status.getValue());
			conditionSQL.append(" AND rl.").append("RL_RESULT").append(" = ?");
		}
		
		String houseGuid = condition.getHouseGuid();
		if (!StringUtils.isEmpty(houseGuid)){
			paramList.add(houseGuid);
			conditionSQL.append(" AND rl.").append("SH_GUID").append(" = ?");
		}
		
		int houseType = condition.getHouseType();
		// House type and inner code are matched through a subquery on the house table, each adding
		// the owner and the value for its two placeholders.
		if (houseType > 0) {
			String owner = condition.getOwner();
			
			paramList.add(owner);
			paramList.add(houseType);
			conditionSQL.append(getHouseCondition(owner, "SH_HOUTYPE"));
		}
		
		String houseCode = condition.getHouseCode();
		if (!StringUtils.isEmpty(houseCode)){
			String owner = condition.getOwner();
			
			paramList.add(owner);
			paramList.add(houseCode);
			conditionSQL.append(getHouseCondition(owner, "SH_INNERCODE"));
		}
		
		String startDate = condition.getStartDate();
		if (!StringUtils.isEmpty(startDate)){
			paramList.add(startDate + MIN_TIME);
			conditionSQL.append(" AND rl.").append("RL_TIME").append(" >= ?");
		}
		
		String finishDate = condition.getFinishDate();
		if (!StringUtils.isEmpty(finishDate)){
			paramList.add(finishDate + MAX_TIME);
			conditionSQL.append(" AND rl.").append("RL_TIME").append(" <= ?");
		}
		
		String siteId = condition.getSiteId();
		if (!StringUtils.isEmpty(siteId)){
			paramList.add(siteId);
			conditionSQL.append(" AND rl.").append("SU_SITE").append(" = ?");
		}
		
		return conditionSQL.toString();
	}
	
	/**
	 * Restricts rl.SH_GUID to the owner's houses whose given field equals the bound value;
	 * fieldName is written into the SQL unbound.
	 */
	private static String getHouseCondition(String owner, String fieldName) {
		return " AND rl." + "SH_GUID" + 
				" IN (" +
				"SELECT " + "SH_GUID" +
				" FROM " + getHouseTableName(owner) +
				" WHERE " + "SH_OWNER" + " = ? AND " +
							   fieldName + " = ?)";
	}
}
