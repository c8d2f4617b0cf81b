/*
 * Stores suggestion rows in a table partitioned by owner. Private helpers build every SQL string
 * from the column-name constants and the owner's partition name. Inserts and updates match on
 * owner, site, user name and status code, plus the house GUID when the model has one. Deletes are
 * soft and set the state to OLD. Reads return only NEW rows: non-house suggestions joined to the
 * site-user table, or house suggestions grouped by house GUID.
 */
package com.syrolor.ihos.core.suggestion;

import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.enums.SuggestionState;
import com.syrolor.ihos.core.enums.SuggestionType;
import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.db.IDBConst;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionDAO {

	/**
	 * Counts rows with the same owner, site, user name and status code, also matching the house
	 * GUID only when the model's is non-empty. It returns true for a count above zero and false if
	 * no row comes back. State is not part of the match, so an OLD row also counts.
	 */
	public static boolean isExist(SuggestionModel suggestion) throws Exception {
		String owner = suggestion.getOwner();
		String sql = getQueryCountSql(owner);
		MemoryDataSet mds = null;
		if(StringUtils.isEmpty(suggestion.getHouseGuid()))
			mds = ContextDao.queryDataBySQL(sql, new Object[]{
				owner,
				suggestion.getSiteId(),
				suggestion.getUsername(),
				suggestion.getStatusCode().getValue()
			});
		else
		{
			// Appended after the four base conditions so the house GUID binds as the fifth
			// parameter.
			sql += " AND " + SG_HOUSE_GUID + " = ?";
			mds = ContextDao.queryDataBySQL(sql, new Object[]{
				owner,
				suggestion.getSiteId(),
				suggestion.getUsername(),
				suggestion.getStatusCode().getValue(),
				suggestion.getHouseGuid()
			});
		}
		if(mds.next())
		{
			if(mds.getInt(1) > 0)
				return true;
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Binds 13 values in the same order as the column list in getInsertSql; the last column gets
	 * ServiceContext.getTimestamp() at insert time.
	 */
	public static void addSuggestion(SuggestionModel suggestion) throws Exception {
		ContextDao.executeSQL(getInsertSql(suggestion.getOwner()), new Object[]{
			suggestion.getGuid(),
			suggestion.getType().getValue(),
			suggestion.getHouseGuid(),
			suggestion.getSiteId(),
			suggestion.getUsername(),
			suggestion.getStatusCode().getValue(),
			suggestion.getViewType().getValue(),
			suggestion.getOperate(),
			suggestion.getOccunum(),
			suggestion.getState().getValue(),
			suggestion.getUpdTime(),
			suggestion.getOwner(),
			ServiceContext.getTimestamp()
		});

	}

	/**
	 * Adds one to the occurrence count, resets the state to NEW and sets the update time on every
	 * row that isExist would count. The update time is the first bound value because the SET
	 * placeholder comes before the WHERE placeholders.
	 */
	public static void updateSuggestion(SuggestionModel suggestion) throws Exception {
		String sql = getUpdateSql(suggestion.getOwner());
		if(StringUtils.isEmpty(suggestion.getHouseGuid()))
			ContextDao.executeSQL(sql, new Object[]{
				suggestion.getUpdTime(),
				suggestion.getOwner(),
				suggestion.getSiteId(),
				suggestion.getUsername(),
				suggestion.getStatusCode().getValue()
			});
		else
		{
			sql += " AND " + SG_HOUSE_GUID + " = ?";
			ContextDao.executeSQL(sql, new Object[]{
				suggestion.getUpdTime(),
				suggestion.getOwner(),
				suggestion.getSiteId(),
				suggestion.getUsername(),
				suggestion.getStatusCode().getValue(),
				suggestion.getHouseGuid()
			});
		}
	}

	public static void deleteSuggestion(String owner, String guid) throws Exception {
		ContextDao.executeSQL(getDeleteSql(owner), new Object[]{ owner, guid });
	}

	public static void deleteSuggestionByHouse(String owner, String houseGuid) throws Exception {
		ContextDao.executeSQL(getDeleteByHouseSql(owner), new Object[]{ owner, houseGuid });
	}

	/**
	 * Returns NEW, non-house suggestions for the owner, newest update first, and only those with a
	 * matching site-user row. Each model is filled with just its GUID and operate text.
	 */
	public static List<SuggestionModel> getSuggestions(String owner) throws Exception {
		List<SuggestionModel> list = new ArrayList<>();
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQuerySql(owner), new Object[]{ owner });
		while(mds.next())
		{
			SuggestionModel model = new SuggestionModel();
			model.setGuid(mds.getString(SG_GUID));
			model.setOperate(mds.getString(SG_OPERATE));
			list.add(model);
		}
		return list;
	}
	
	/**
	 * Returns an empty map without querying when guids is null or empty. Otherwise it groups NEW
	 * house suggestions by house GUID, with each list in descending update-time order. A GUID with
	 * no rows gets no key.
	 */
	public static Map<String, List<SuggestionModel>> getSuggestions(String owner, String[] guids) throws Exception {
		Map<String, List<SuggestionModel>> sugMap = new HashMap<>();
		if(guids!=null && guids.length>0)
		{
			// The GUIDs are written into the SQL text by makeSqlInCluster, so owner is the only
			// bound parameter.
			MemoryDataSet mds = ContextDao.queryDataBySQL(getQuerySql(owner, guids), new Object[]{ owner });
			while(mds.next())
			{
				String houseGuid = mds.getString(SG_HOUSE_GUID);
				List<SuggestionModel> sugList = sugMap.get(houseGuid);
				if(sugList==null)
				{
					sugList = new ArrayList<>();
					sugMap.put(houseGuid, sugList);
				}
				SuggestionModel model = new SuggestionModel();
				model.setGuid(mds.getString(SG_GUID));
				model.setOwner(owner);
				model.setHouseGuid(houseGuid);
				model.setSiteId(mds.getString(SG_SITE));
				model.setUsername(mds.getString(SG_USERNAME));
				model.setOperate(mds.getString(SG_OPERATE));
				sugList.add(model);
			}
		}
		return sugMap;
	}

	/**
	 * Column names used both in the SQL and in result-set lookups. Some names carry a different
	 * prefix from their constant, such as SG_HOUSE_GUID holding SH_GUID and SG_SITE holding
	 * SU_SITE.
	 */
	private static final String SG_GUID = "SG_GUID";
	private static final String SG_TYPE = "SG_TYPE";
	private static final String SG_HOUSE_GUID = "SH_GUID";
	private static final String SG_SITE = "SU_SITE";
	private static final String SG_USERNAME = "SU_NAME";
	private static final String SG_CODE = "SG_STATUS_CODE";
	private static final String SG_TYPECD = "SG_VIEWTYPE";
	private static final String SG_OPERATE = "SG_OPERATE";
	private static final String SG_OCCUR = "SG_OCCUNUM";
	private static final String SG_STATE = "SG_STATE";
	private static final String SG_UPDTIME = "SG_UPDTIME";
	private static final String SG_OWNER = "SG_OWNER";

	/**
	 * The owner picks the table partition and is also bound as the SG_OWNER filter value.
	 */
	private static String getTableName(String owner) {
		return IDBConst.TBL_IHOS_SUGGEST.getPartitionName(owner);
	}

	private static String getQueryCountSql(String owner) {
		return "SELECT count(*) FROM " + getTableName(owner) + " WHERE " + SG_OWNER + " = ? AND " 
			+ SG_SITE + " = ? AND " + SG_USERNAME + " = ? AND " + SG_CODE + " = ?";
	}

	private static String getQuerySql(String owner) {
		String siteUserTableName = IDBConst.TBL_IHOS_SITE_USER.getPartitionName(owner);
		// The join keeps only suggestions whose owner, site and name have a row in the owner's
		// site-user partition. State and type are written in as constants.
		return "SELECT sg.* FROM " + getTableName(owner) + " sg inner join " + siteUserTableName + " su on sg." + SG_OWNER + " = su." + "SU_OWNER"
		+ " and sg." + SG_SITE + " = su." + "SU_SITE" + " and sg." + SG_USERNAME + " = su." + "SU_NAME" 
		+ " WHERE " + SG_OWNER + " = ? AND " + SG_STATE + "=" + SuggestionState.NEW.getValue() + " AND " + SG_TYPE + " != " + SuggestionType.HOUSE.getValue() + " ORDER BY " + SG_UPDTIME + " DESC";
	}

	private static String getQuerySql(String owner, String[] guids) {
		return "SELECT * FROM " + getTableName(owner) + " WHERE " + SG_OWNER + " = ? AND " 
		+ SG_STATE + "=" + SuggestionState.NEW.getValue() + " AND " + SG_TYPE + " = " + SuggestionType.HOUSE.getValue() + " AND " + SG_HOUSE_GUID + " IN " + StringUtils.makeSqlInCluster(guids, true) + " ORDER BY " + SG_UPDTIME + " DESC";
	}

	private static String getInsertSql(String owner) {
		return "INSERT INTO " + getTableName(owner) + "(" + SG_GUID + "," + SG_TYPE + ","
			+ SG_HOUSE_GUID + "," + SG_SITE + "," + SG_USERNAME + "," + SG_CODE + "," + SG_TYPECD + ","
			+ SG_OPERATE + "," + SG_OCCUR + "," + SG_STATE + "," + SG_UPDTIME + "," + SG_OWNER + "," + "SG_TIMESTAMP"
			+ ")" + " VALUES(" + StringUtils.joinChar('?', 13) + ")";
	}

	private static String getUpdateSql(String owner) {
		return "UPDATE " + getTableName(owner) + " SET "
			+ SG_OCCUR + "=" + SG_OCCUR + "+1, " + SG_STATE + "=" + SuggestionState.NEW.getValue() + ", "
			+ SG_UPDTIME + "=?, " + StringUtils.increase("SG_TIMESTAMP") + " WHERE "
			+ SG_OWNER + "=? AND " + SG_SITE + "=? AND " + SG_USERNAME + "=? AND " + SG_CODE + "=?";
	}

	// Soft delete: marks the suggestion as OLD instead of removing the row.
	private static String getDeleteSql(String owner) {
		return "UPDATE " + getTableName(owner) + " SET " + SG_STATE + "=" + SuggestionState.OLD.getValue()
			+ " WHERE " + SG_OWNER + "=? AND " + SG_GUID + "=?";
	}

	/**
	 * Same soft delete as getDeleteSql, applied to every suggestion of one house for the owner.
	 */
	private static String getDeleteByHouseSql(String owner) {
		return "UPDATE " + getTableName(owner) + " SET " + SG_STATE + "=" + SuggestionState.OLD.getValue()
			+ " WHERE " + SG_OWNER + "=? AND " + SG_HOUSE_GUID + "=?";
	}

}
