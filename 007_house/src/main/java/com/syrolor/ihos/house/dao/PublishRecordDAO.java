/*
 * Stores and reads records of houses published to site accounts, kept in a table whose name is
 * chosen per owner. Every query and delete binds the owner as its first parameter and filters on
 * PR_OWNER. Private builders produce the SQL text, makeInPlaceholders and makeParams keep IN lists
 * and their bound values in step, and getData turns a result row into a PublishRecordModel. Most
 * readers drop rows whose site SiteManager does not contain, and several join site id and username
 * with an underscore to identify an account.
 */
package com.syrolor.ihos.house.dao;

import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.db.IDBConst;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.RentType;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.model.SiteUserState;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PublishRecordDAO {
	/**
	 * Values are bound by position, so their order must match the column list in getInsertSql
	 * exactly. PR_TIMESTAMP is filled from ServiceContext.getTimestamp rather than from the model.
	 */
	public static void add(PublishRecordModel model) throws Exception{
		ContextDao.executeSQL(getInsertSql(model.getOwner()), new Object[] { model.getGuid(), model.getHouseGuid(),
				model.getHouseType().getValue(), model.getRentType().getValue(),
				model.getProType().getValue(), model.getSiteId(), model.getUsername(), model.getTime(), model.getOption(),
				model.getDestId(), model.getDestUrl(), model.getOwner(), ServiceContext.getTimestamp() });

	}

	@Deprecated
	public static void delete(String owner, String houseGuid, String siteId, String username) throws Exception{
		// This overload has no PR_OPTION condition, so it removes the house's records for that
		// site account whatever their option.
		ContextDao.executeSQL(getDeleteByHouseAndSiteSql(owner), new Object[] {owner, houseGuid, siteId, username });

	}

	public static void delete(String owner, String houseGuid, String siteId, String username,
	                          String option) throws Exception{
		String sql = getDeleteByHouseAndSiteSql(owner);
		// An empty or null option matches only rows whose PR_OPTION is NULL. A bound "= ?" with a
		// null value would match no rows in SQL, which is why the IS NULL form is used here.
		if(StringUtils.isEmpty(option)) {
			sql = sql + " and " + "PR_OPTION" + " IS NULL";
			ContextDao.executeSQL(sql, new Object[]{owner, houseGuid, siteId, username});
		}else {
			// The option is bound last, after the four values that the base delete statement
			// expects.
			sql = sql + " and " + "PR_OPTION" + " = ?";
			ContextDao.executeSQL(sql, new Object[]{owner, houseGuid, siteId, username, option});
		}
	}

	public static void deleteByDestId(String owner, String siteId, String username, String destId) throws Exception{
		// Matches on the account and the id returned by the destination site. It does not look at
		// the house, so every record for that site account with this destination id is removed.
		ContextDao.executeSQL(getDeleteBySiteAndDestIdSql(owner), new Object[] { owner, siteId, username, destId });

	}

	public static void deleteByGuids(String owner, String... guids) throws Exception {
		// Returns without touching the database when no guids are given, so an empty call can
		// never turn into an unfiltered delete.
		if(guids == null || guids.length <= 0) return;
		String condition = makeInPlaceholders(guids);

		// getDeleteSql ends with "IN " so that the placeholder list can be appended. makeParams
		// puts the owner first and then the guids, in the same order as the placeholders.
		ContextDao.executeSQL(getDeleteSql(owner) + condition, makeParams(owner, guids));

	}

	public static void deleteByOwner(String owner) throws Exception{
		ContextDao.executeSQL(getDeleteByOwnerSql(owner), new Object[] { owner });
	}

	public static void deleteByHouse(String owner, String houseGuid) throws Exception{
		ContextDao.executeSQL(getDeleteByHouseSql(owner), new Object[] { owner, houseGuid });
	}

	public static List<PublishRecordModel> getRecord(String owner, String houseGuid,
	                                                 String siteId, String username) throws Exception{
		List<PublishRecordModel> recordList = new ArrayList<PublishRecordModel>();
		String sql = getQueryByHouseAndSiteUserSql(owner);
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, new Object[] { owner, houseGuid, siteId, username });
		while(mds.next()) {
			PublishRecordModel record = getData(mds);
			// Records whose site SiteManager does not contain are dropped, so the list can be
			// shorter than the set of matching rows.
			if (SiteManager.singleton().contains(record.getSiteId())) {
				recordList.add(record);
			}
		}
		return recordList;
	}
	public static List<PublishRecordModel> getRecord(String owner, String...houseGuid) throws Exception
	{
		List<PublishRecordModel> recordList = new ArrayList<PublishRecordModel>();
		String orderSql = " ORDER BY pr.PR_TIME DESC";
		// With no house guids, makeInPlaceholders returns "(NULL)". "IN (NULL)" matches no row,
		// and makeParams adds nothing beyond the owner, so the result is an empty list. The inner
		// join in getQueryByHouseSql also drops records whose site account row is missing.
		String sql = getQueryByHouseSql(owner) + makeInPlaceholders(houseGuid) + orderSql;
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, makeParams(owner, houseGuid));
		while(mds.next()) {
			PublishRecordModel record = getData(mds);
			if (SiteManager.singleton().contains(record.getSiteId())) {
				recordList.add(record);
			}
		}
		return recordList;
	}

	public static Map<SiteUserModel, List<PublishRecordModel>> getRecordList(String owner, String[] houseGuids,
                                                                             List<SiteUserModel> siteUserModels) throws Exception{
		Map<SiteUserModel, List<PublishRecordModel>> recordMap = new HashMap<SiteUserModel, List<PublishRecordModel>>();
		// An empty account list returns at once, before any query is built.
		if (siteUserModels.size() == 0) {
			return recordMap;
		}
		List<String> siteIds = new LinkedList<String>();
		Map<String, SiteUserModel> siteUserMap = new HashMap<String, SiteUserModel>();
		for(SiteUserModel siteUser : siteUserModels) {
			// The key is the site id, an underscore and the username; for example site "s1" and
			// user "bob" give "s1_bob". siteIds can repeat when one site has several accounts,
			// which only adds repeated IN values.
			siteUserMap.put(siteUser.getSiteId() + "_" + siteUser.getUsername(), siteUser);
			siteIds.add(siteUser.getSiteId());
		}

		// The SQL filters by site id only, not by username. Rows for other accounts on the same
		// sites come back, and the map lookup below skips them.
		String sql = getQueryListSql(owner, houseGuids, siteIds);
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql,
				makeParams(owner, houseGuids, siteIds.toArray(new String[siteIds.size()])));
		while (mds.next()) {
			PublishRecordModel recordModel = getData(mds);
			String siteId = recordModel.getSiteId();
			String siteUserName = recordModel.getUsername();
			// The account's model object is reused as the result key, so callers get back the
			// instances they passed in.
			SiteUserModel siteUserModel = siteUserMap.get(siteId + "_" + siteUserName);
			if (siteUserModel == null) continue;
			List<PublishRecordModel> list = recordMap.get(siteUserModel);
			if (list == null) {
				list = new LinkedList<PublishRecordModel>();
				recordMap.put(siteUserModel, list);
			}
			list.add(recordModel);
		}
		return recordMap;
	}

	/**
	 * Reads columns by name. It serves both the "SELECT *" and the "pr.*" queries, and any query
	 * passed to it must return all of these columns.
	 */
	private static PublishRecordModel getData(MemoryDataSet mds) throws Exception{
		PublishRecordModel record = new PublishRecordModel();
		record.setGuid(mds.getString("PR_GUID"));
		record.setHouseGuid(mds.getString("SH_GUID"));
		int houseType = mds.getInt("SH_TYPE");
		record.setHouseType(HouseType.valueOf(houseType));
		int rentType = mds.getInt("SH_RENTTYPE");
		record.setRentType(RentType.valueOf(rentType));
		int proType = mds.getInt("SH_PROTYPE");
		record.setProType(PropertyType.valueOf(proType));
		record.setSiteId(mds.getString("SU_SITE"));
		record.setUsername(mds.getString("SU_NAME"));
		record.setTime(mds.getString("PR_TIME"));
		record.setOption(mds.getString("PR_OPTION"));
		record.setDestId(mds.getString("PR_DESTID"));
		record.setDestUrl(mds.getString("PR_DESTURL"));
		record.setOwner(mds.getString("PR_OWNER"));

		return record;
	}

	/**
	 * 查询发布的网站信息
	 */
	public static Map<String, List<SiteUserModel>> getSiteUsers(String owner, String[] guids) throws Exception
	{
		Map<String, List<SiteUserModel>> siteMap = new HashMap<String, List<SiteUserModel>>();
		// Null or empty guids return an empty map without querying.
		if(guids == null || guids.length <= 0) return siteMap;
		String sql = getQuerySiteUserSql(owner, guids);
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, makeParams(owner, guids));
		while(mds.next())
		{
			String siteId = mds.getString("SU_SITE");
			// Rows for sites that SiteManager does not contain are skipped before a map entry is
			// created. A house whose records are all on unknown sites is therefore absent from the
			// map.
			if(!SiteManager.singleton().contains(siteId)) continue;

			String houseGuid = mds.getString("SH_GUID");
			List<SiteUserModel> siteList = siteMap.get(houseGuid);
			if(siteList == null)
			{
				siteList = new ArrayList<SiteUserModel>();
				siteMap.put(houseGuid, siteList);
			}
			SiteUserModel model = new SiteUserModel();
			model.setGuid(mds.getString("SU_GUID"));
			model.setSite(SiteManager.singleton().getSite(siteId));
			model.setUsername(mds.getString("SU_NAME"));
			String password = mds.getString("SU_PASSWORD");
			model.setPassword(StringUtils.decodeAiHosPwd(password));
			SiteUserState state = SiteUserState.valueOf(mds.getInt("SU_STATE"));
			// A state code that SiteUserState.valueOf does not map to a value falls back to READY.
			model.setState(state != null ? state : SiteUserState.READY);
			model.setOwner(mds.getString("SU_OWNER"));
			//把发布时间和发布地址合并成一个字段
			model.setExtra(mds.getString("PR_TIME") + ","
					+ mds.getString("PR_DESTURL"));
			// Rows arrive ordered by PR_TIME descending, so when two rows give equal models, the
			// one kept is the one read first, which carries the newest time in its extra field.
			if(!siteList.contains(model)) siteList.add(model);
		}
		return siteMap;
	}

	/**
	 * @return  <房源GUID,[发布次数,最大发布时间]>
	 */
	public static Map<String, String[]> getPublishNumAndMaxTime(String owner, String[] guids) throws Exception{
		Map<String, String[]> publishedMap = new HashMap<String, String[]>();
		// Groups by house guid, so a house with no records is simply absent from the result. With
		// no guids, the IN list is "(NULL)" and the map is empty.
		String countSql = " SELECT " + " " + "SH_GUID" + ","
				+ " MAX(" + "PR_TIME" + ") MAXTIME" + ","
				+ " COUNT(" + "PR_GUID" + ") COUNT" + " FROM " + getTableName(owner)
				+ " WHERE " + "PR_OWNER" + " = ?"
				+ " AND " + "SH_GUID" + " IN " + makeInPlaceholders(guids)
				+ " GROUP BY " + "SH_GUID";
		MemoryDataSet dataSet = ContextDao.queryDataBySQL(countSql, makeParams(owner, guids));
		while (dataSet.next()) {
			String guid = dataSet.getString("SH_GUID");
			String maxTime = dataSet.getString("MAXTIME");
			int c = dataSet.getInt("COUNT");
			// The count is stored as a string alongside the max time. For example, 3 records with
			// a latest time t give {"3", t}.
			publishedMap.put(guid, new String[]{String.valueOf(c), maxTime});
		}
		return publishedMap;
	}

	public static List<String> getWebIds(String owner, List<SiteUserModel> users) throws Exception{
		List<String> webIds = new ArrayList<String>();
		// The early return matters because getQueryWebIdSql needs at least one user. It trims a
		// trailing " OR " and would otherwise cut into the WHERE clause.
		if(users == null || users.isEmpty()) return webIds;
		String sql = getQueryWebIdSql(owner, users);
		List<Object> params = new ArrayList<Object>();
		params.add(owner);
		for (SiteUserModel user : users) {
			params.add(user.getSiteId());
			params.add(user.getUsername());
		}

		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, params.toArray());
		while(mds.next()) {
			String destId = mds.getString("PR_DESTID");
			String siteId = mds.getString("SU_SITE");
			String username = mds.getString("SU_NAME");
			// Each entry is the site id, username and destination id joined by underscores; for
			// example "s1", "bob" and "42" give "s1_bob_42".
			webIds.add(siteId + "_" + username + "_" + destId);
		}

		return webIds;
	}

	/**
	 * 获得今天发布成功的分网站的数量
	 * @param owner 代理商
	 * @return Key:siteId_username Value:发布数量
	 * @throws Exception 抛出异常
	 */
	public static Map<String, Integer> getTodayPublishSuccNum(String owner) throws Exception{
		Map<String, Integer> result = new HashMap<String, Integer>();
		String sql = getQueryTodayPublishNumSql(owner);
		// The cutoff is 01:00:00 of the current date, not midnight, and PR_TIME must be strictly
		// later than it.
		String time = DatetimeUtils.getCurrentDate() + " 01:00:00";
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, new Object[]{owner, time});
		while(mds.next()) {
			String siteId = mds.getString("SU_SITE");
			String userName = mds.getString("SU_NAME");
			// The value is COUNT(PR_DESTID), which in SQL skips rows with a null destination id,
			// so those records are not counted.
			result.put(siteId + "_" + userName, mds.getInt("PUBLISH_NUM"));
		}
		return result;
	}

	private static String getTableName(String owner) {
		// Every builder goes through this method, so all statements for one owner hit the same
		// table name.
		return IDBConst.TBL_IHOS_PUBLISH_RECORD.getPartitionName(owner);
	}

	private static String makeInPlaceholders(Object[] values) {
		// An empty or null input yields "(NULL)" with no placeholder. Callers then bind nothing
		// for it, which stays consistent with makeParams skipping null groups.
		if (values == null || values.length == 0) return "(NULL)";
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < values.length; i++) {
			if (i > 0) sb.append(", ");
			// For three values the result is "(?, ?, ?)".
			sb.append("?");
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Produces the owner followed by each group's values in argument order, skipping null groups.
	 * For example, owner "o", houses {"a"} and sites {"s1","s2"} give [o, a, s1, s2], matching
	 * getQueryListSql's placeholder order.
	 */
	private static Object[] makeParams(String owner, String[]... groups) {
		List<Object> params = new ArrayList<Object>();
		params.add(owner);
		for (String[] group : groups) {
			if (group == null) continue;
			for (String value : group) {
				params.add(value);
			}
		}
		return params.toArray();
	}

	private static String getQueryTodayPublishNumSql(String owner) {
		StringBuilder sb = new StringBuilder(" SELECT ");
		sb.append("SU_SITE").append(", ");
		sb.append("SU_NAME").append(", ");
		// Counting the destination id rather than every row is what makes the result a count of
		// records that have a destination id.
		sb.append("COUNT(").append("PR_DESTID").append(") PUBLISH_NUM");
		sb.append(" FROM ").append(getTableName(owner));
		sb.append(" WHERE ").append("PR_OWNER").append(" = ? AND ");
		sb.append("PR_TIME").append(" > ?");
		sb.append(" GROUP BY ").append("SU_SITE").append(", ").append("SU_NAME");
		return sb.toString();
	}

	private static String getQueryByHouseAndSiteUserSql(String owner) {
		// Parameter order is owner, house guid, site id and then username.
		StringBuilder sb = new StringBuilder("SELECT * FROM ");
		sb.append(getTableName(owner));
		sb.append(" WHERE ").append("PR_OWNER").append(" = ?");
		sb.append(" and ").append("SH_GUID").append(" = ?");
		sb.append(" AND ").append("SU_SITE").append(" = ?");
		sb.append(" AND ").append("SU_NAME").append(" = ?");

		return sb.toString();
	}

	private static String getQueryByHouseSql(String owner) {
		String siteUserTableName = IDBConst.TBL_IHOS_SITE_USER.getPartitionName(owner);

		// The inner join keeps only records that have a matching site account for the same owner.
		// The statement ends with "IN " so that the caller appends the placeholders and the ORDER
		// BY.
		StringBuilder sb = new StringBuilder("SELECT pr.* FROM ");
		sb.append(getTableName(owner)).append(" pr");
		sb.append(" inner join ").append(siteUserTableName).append(" su");
		sb.append(" on pr.").append("PR_OWNER").append(" = su.");
		sb.append("SU_OWNER");
		sb.append(" and pr.").append("SU_SITE").append(" = su.");
		sb.append("SU_SITE");
		sb.append(" and pr.").append("SU_NAME").append(" = su.");
		sb.append("SU_NAME");
		sb.append(" WHERE pr.").append("PR_OWNER").append(" = ?");
		sb.append(" and pr.").append("SH_GUID").append(" IN ");
		return sb.toString();
	}

	private static String getQueryListSql(String owner, String[] houseGuids, List<String> siteIds) {
		StringBuilder queryListSql = new StringBuilder("SELECT * FROM ");
		queryListSql.append(getTableName(owner));
		queryListSql.append(" WHERE ").append("PR_OWNER").append(" = ?");
		queryListSql.append(" and ").append("SH_GUID").append(" IN ");
		// The house placeholders come before the site placeholders, and makeParams must be given
		// the arrays in the same order.
		queryListSql.append(makeInPlaceholders(houseGuids));
		queryListSql.append(" and ").append("SU_SITE").append(" IN ");
		queryListSql.append(makeInPlaceholders(siteIds.toArray()));

		return queryListSql.toString();
	}

	private static String getInsertSql(String owner) {
		StringBuilder sb = new StringBuilder("INSERT INTO ");
		sb.append(getTableName(owner));
		sb.append("(").append("PR_GUID");
		sb.append(", ").append("SH_GUID");
		sb.append(", ").append("SH_TYPE");
		sb.append(", ").append("SH_RENTTYPE");
		sb.append(", ").append("SH_PROTYPE");
		sb.append(", ").append("SU_SITE");
		sb.append(", ").append("SU_NAME");
		sb.append(", ").append("PR_TIME");
		sb.append(", ").append("PR_OPTION");
		sb.append(", ").append("PR_DESTID");
		sb.append(", ").append("PR_DESTURL");
		sb.append(", ").append("PR_OWNER");
		sb.append(", ").append("PR_TIMESTAMP");
		// There are thirteen placeholders, one for each column listed above.
		sb.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

		return sb.toString();
	}

	private static String getDeleteSql(String owner) {
		StringBuilder sb = new StringBuilder("DELETE FROM ");
		sb.append(getTableName(owner));
		sb.append(" WHERE ").append("PR_OWNER").append(" = ?");
		// The statement ends with "IN " so that the caller appends the guid placeholders.
		sb.append(" and ").append("PR_GUID").append(" IN ");

		return sb.toString();
	}

	private static String getDeleteByOwnerSql(String owner) {
		StringBuilder sb = new StringBuilder("DELETE FROM ");
		sb.append(getTableName(owner));
		// This deletes every record for the owner.
		sb.append(" WHERE ").append("PR_OWNER").append(" = ?");

		return sb.toString();
	}

	private static String getDeleteByHouseSql(String owner) {
		StringBuilder sb = new StringBuilder("DELETE FROM ");
		sb.append(getTableName(owner));
		sb.append(" WHERE ").append("PR_OWNER").append(" = ?");
		sb.append(" and ").append("SH_GUID").append(" = ?");

		return sb.toString();
	}

	private static String getDeleteByHouseAndSiteSql(String owner) {
		StringBuilder sb = new StringBuilder("DELETE FROM ");
		sb.append(getTableName(owner));
		sb.append(" WHERE ").append("PR_OWNER").append(" = ?");
		sb.append(" and ").append("SH_GUID").append(" = ?");
		sb.append(" and ").append("SU_SITE").append(" = ?");
		// The caller may append an option condition after these four conditions.
		sb.append(" and ").append("SU_NAME").append(" = ?");

		return sb.toString();
	}

	private static String getDeleteBySiteAndDestIdSql(String owner) {
		StringBuilder sb = new StringBuilder("DELETE FROM ");
		sb.append(getTableName(owner));
		sb.append(" WHERE ").append("PR_OWNER").append(" = ?");
		sb.append(" and ").append("SU_SITE").append(" = ?");
		sb.append(" and ").append("SU_NAME").append(" = ?");
		// Parameter order is owner, site id, username and then destination id.
		sb.append(" and ").append("PR_DESTID").append(" = ? ");

		return sb.toString();
	}

	/**
	 * 多表进行关联查询
	 */
	private static String getQuerySiteUserSql(String owner, String...guids)
	{
		String siteUserTableName = IDBConst.TBL_IHOS_SITE_USER.getPartitionName(owner);
		StringBuilder sb = new StringBuilder();
		// Password and state come from the site account table, while the publish time and
		// destination URL come from the record. getSiteUsers reads exactly these columns.
		sb.append("select pr.SH_GUID, su.SU_GUID, su.SU_SITE, su.SU_NAME, su.SU_PASSWORD, su.SU_STATE, su.SU_OWNER, pr.PR_TIME, pr.PR_DESTURL from ");
		sb.append(getTableName(owner)).append(" pr");
		sb.append(" inner join ").append(siteUserTableName).append(" su");
		sb.append(" on pr.").append("PR_OWNER").append(" = su.").append("SU_OWNER");
		sb.append(" and pr.").append("SU_SITE").append(" = su.").append("SU_SITE");
		sb.append(" and pr.").append("SU_NAME").append(" = su.").append("SU_NAME");
		sb.append(" where pr.").append("PR_OWNER").append(" = ? and pr.").append("SH_GUID").append(" in ");
		sb.append(makeInPlaceholders(guids));
		// Newest first, which decides which duplicate getSiteUsers keeps.
		sb.append(" order by pr.").append("PR_TIME").append(" desc");

		return sb.toString();
	}

	// site and user name of each user are bound as parameters after the owner
	private static String getQueryWebIdSql(String owner, List<SiteUserModel> users) {
		StringBuffer sql = new StringBuffer("SELECT * FROM ");
		sql.append(getTableName(owner));
		sql.append(" WHERE ").append("PR_OWNER").append(" = ? and (");
		for (SiteUserModel user : users) {
			// Each user adds one group of two placeholders, so for two users the WHERE clause
			// becomes "PR_OWNER = ? and ((SU_SITE = ? AND SU_NAME = ?) OR (SU_SITE = ? AND SU_NAME
			// = ?))".
			sql.append("(");
			sql.append("SU_SITE").append(" = ?");
			sql.append(" AND ");
			sql.append("SU_NAME").append(" = ?");
			sql.append(")");
			sql.append(" OR ");
		}
		// Removes the four characters of the trailing " OR " after the last group.
		sql.delete(sql.length() - 4, sql.length());
		sql.append(")");

		return sql.toString();
	}
}
