/*
 * Loads, inserts, updates and deletes site-user accounts kept in per-owner partitions of the
 * site-user table, turning rows into SiteUserModel objects. Readers skip rows whose site is not
 * registered in SiteManager and fall back to READY when the stored state value maps to no
 * SiteUserState. Passwords are decoded with StringUtils on read and encoded on write. Writers
 * build their SQL from private builders that resolve the owner's partition table, and each
 * parameter array's order must match the placeholders of its builder.
 */
package com.syrolor.ihos.site.dao;

import com.syrolor.db.ConnectionManager;
import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.db.IDBConst;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.model.SiteUserState;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.OrderGenerator;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserDAO {

	/**
	 * With no owner, scans every partition table; with owners, reads only the partition of the
	 * first owner, filtered by SU_OWNER.
	 */
	public static List<SiteUserModel> getUsers(String... owners) throws Exception {
		List<SiteUserModel> list = new ArrayList<SiteUserModel>();
		List<String> partionTblNames = new LinkedList<String>();
		if(owners.length == 0) {
			// The returned suffix list is overwritten in place with full table names.
			partionTblNames = ConnectionManager.getAllPartitionSuffix();
			for(int i=0; i<partionTblNames.size(); i++) {
				String curPartion = partionTblNames.get(i);
				// An empty suffix maps to the bare table name, so suffixes "" and "a" give
				// "<base>" and "<base>_a".
				partionTblNames.set(i, IDBConst.TBL_IHOS_SITE_USER + (curPartion.length()==0? "": ("_"+curPartion)));
			}
		} else {
			partionTblNames.add(IDBConst.TBL_IHOS_SITE_USER.getPartitionName(owners[0]));
		}
		for(int i=0; i<partionTblNames.size(); i++) {
			String partionTblName = partionTblNames.get(i);
			String owner = owners.length>0? owners[0]: null;
			String sql = getQuerySqlByPartionTbl(partionTblName, owner);
			// With no owner, the SQL has no placeholder, so an empty parameter array is passed.
			Object[] params = owners.length>0? owners: new Object[]{};
			MemoryDataSet mds = ContextDao.queryDataBySQL(sql, params);
			while(mds.next()) {
				String siteId = mds.getString("SU_SITE");
				// Rows for sites that SiteManager does not know are dropped rather than built with
				// a null site.
				if(!SiteManager.singleton().contains(siteId)) {
					continue;
				}
				SiteUserModel model = new SiteUserModel();
				model.setGuid(mds.getString("SU_GUID"));
				model.setSite(SiteManager.singleton().getSite(siteId));
				model.setUsername(mds.getString("SU_NAME"));
				String password = mds.getString("SU_PASSWORD");
				model.setPassword(StringUtils.decodeAiHosPwd(password));
				model.setUpdTime(mds.getString("SU_UPDTIME"));
				int stateValue = mds.getInt("SU_STATE");
				SiteUserState state = SiteUserState.valueOf(stateValue);
				// An unknown stored state value becomes READY, so the model never holds a null
				// state.
				model.setState(state != null? state: SiteUserState.READY);
				model.setOwner(mds.getString("SU_OWNER"));
				list.add(model);
			}
		}
		return list;
	}
	
	/**
	 * Returns the first matching row whose site resolves in SiteManager, or null. Because siteId
	 * is fixed, an unregistered site makes every row skip and the result null.
	 */
	public static SiteUserModel getSiteUser(String owner,String siteId,String siteName) throws Exception {
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQueryOneSiteUser(owner), 
				new Object[]{owner, siteId, siteName});
		SiteUserModel siteUserModel = null;
		while(mds.next()) {
			SiteModel site = SiteManager.singleton().getSite(siteId);
			if(site == null) {
				continue;
			}
			siteUserModel = new SiteUserModel();
			siteUserModel.setGuid(mds.getString("SU_GUID"));
			siteUserModel.setSite(site);
			siteUserModel.setUsername(mds.getString("SU_NAME"));
			String password = mds.getString("SU_PASSWORD");
			siteUserModel.setPassword(StringUtils.decodeAiHosPwd(password));
			siteUserModel.setUpdTime(mds.getString("SU_UPDTIME"));
			int stateValue = mds.getInt("SU_STATE");
			SiteUserState state = SiteUserState.valueOf(stateValue);
			siteUserModel.setState(state != null? state: SiteUserState.READY);
			siteUserModel.setOwner(mds.getString("SU_OWNER"));
			// Only the first usable row is kept.
			break;
		}
		return siteUserModel;
	}
	
	/**
	 * Looks up by GUID alone within the owner's partition. A row whose site is unknown is skipped,
	 * so null is returned if no row has a registered site.
	 */
	public static SiteUserModel getSiteUser(String owner,String guid) throws Exception {
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQueryOneSiteUserByGuid(owner), 
				new Object[]{guid});
		SiteUserModel siteUserModel = null;
		while(mds.next()) {
			String siteId = mds.getString("SU_SITE");
			SiteModel site = SiteManager.singleton().getSite(siteId);
			if(site == null) {
				continue;
			}
			siteUserModel = new SiteUserModel();
			siteUserModel.setGuid(mds.getString("SU_GUID"));
			siteUserModel.setSite(site);
			siteUserModel.setUsername(mds.getString("SU_NAME"));
			String password = mds.getString("SU_PASSWORD");
			siteUserModel.setPassword(StringUtils.decodeAiHosPwd(password));
			siteUserModel.setUpdTime(mds.getString("SU_UPDTIME"));
			int stateValue = mds.getInt("SU_STATE");
			SiteUserState state = SiteUserState.valueOf(stateValue);
			siteUserModel.setState(state != null? state: SiteUserState.READY);
			siteUserModel.setOwner(mds.getString("SU_OWNER"));
			break;
		}
		return siteUserModel;
	}
	/**
	 * Finds every owner whose partition holds this site and username, one model per matching row
	 * across all partitions. Each model carries only the site id, username and owner.
	 */
	public static List<SiteUserModel> getSiteUsers(String siteId,String userName) throws Exception{
		List<SiteUserModel> retList = new ArrayList<SiteUserModel>();
		List<String> partitionSuffixs = ConnectionManager.getAllPartitionSuffix();
		String tableName = IDBConst.TBL_IHOS_SITE_USER.toString();
		String prefix = " select "+"SU_OWNER"+" from ";
		String sqlSuffix = " where SU_SITE=? and SU_NAME=? ";
		StringBuilder sql = new StringBuilder();
		// With no partitions, no query runs and the list stays empty.
		if(partitionSuffixs.size()>0){
			List<String> variables = new ArrayList<String>();
			String firstSuffix = partitionSuffixs.get(0);
			// Each partition gets its own SELECT with two placeholders; three suffixes give three
			// SELECTs joined by UNION ALL and six parameters, always in siteId, userName pairs.
			sql.append(prefix+tableName+(StringUtils.isEmpty(firstSuffix)? "": "_"+firstSuffix)+sqlSuffix);
			variables.add(siteId);
			variables.add(userName);
			for(int i=1;i<partitionSuffixs.size();i++){
				String suffixs = partitionSuffixs.get(i);
				sql.append(" union all ");
				sql.append(prefix+tableName+(StringUtils.isEmpty(suffixs)? "": "_"+suffixs)+sqlSuffix);
				variables.add(siteId);
				variables.add(userName);
			}
			// UNION ALL keeps duplicates, so an owner present in two partitions yields two models.
			MemoryDataSet mds = ContextDao.queryDataBySQL(sql.toString(), variables.toArray());
			while(mds.next()){
				SiteUserModel siteUserModel = new SiteUserModel();
				siteUserModel.setSiteId(siteId);
				siteUserModel.setUsername(userName);
				siteUserModel.setOwner(mds.getString("SU_OWNER"));
				retList.add(siteUserModel);
			}
		}
		return retList;
	}

	/**
	 * Fills in the current time when the model has no update time, and assigns a new SU_ORDER
	 * value so that getUsers can sort by it.
	 */
	public static void addUser(SiteUserModel model) throws Exception {
		String updTime = model.getUpdTime();
		if(StringUtils.isEmpty(updTime)) {
			updTime = DatetimeUtils.getCurrentTime();
		}
		// The nine values follow the column order of getInsertSql; getState must not be null.
		ContextDao.executeSQL(getInsertSql(model.getOwner()), new Object[]{
			model.getGuid(),
			model.getSiteId(),
			model.getUsername(),
			StringUtils.encodeAiHosPwd(model.getPassword()),
			model.getState().getValue(),
			updTime,
			OrderGenerator.newOrder(),
			model.getOwner(),
			ServiceContext.getTimestamp()
		});
	}

	/**
	 * Rewrites name, password, state and update time for the row matched by owner and GUID,
	 * defaulting the time to now when it is empty.
	 */
	public static void updateUser(SiteUserModel model) throws Exception {
		String time = model.getUpdTime();
		if(StringUtils.isEmpty(time)) {
			time = DatetimeUtils.getCurrentTime();
		}
		// SET values come first, then the WHERE values owner and guid, matching getUpdateSql's
		// placeholder order.
		ContextDao.executeSQL(getUpdateSql(model.getOwner()), new Object[]{
			model.getUsername(),
			StringUtils.encodeAiHosPwd(model.getPassword()),
			model.getState().getValue(),
			time,
			model.getOwner(),
			model.getGuid()
		});
	}

	/**
	 * Changes only the state of the row matched by owner and GUID.
	 */
	public static void updateState(SiteUserState state, String owner, String guid) throws Exception {
		ContextDao.executeSQL(getUpdateStateSql(owner), new Object[]{
			state.getValue(),
			owner,
			guid
		});
	}

	public static void deleteUser(String owner, String guid) throws Exception {
		ContextDao.executeSQL(getDeleteSql(owner), new Object[]{owner, guid});
	}

	/*==========================================SQL============================================================*/
	
	public static void unlockUser(String owner, String siteId, String siteName,String updTime) throws Exception {
		// Parameter order is updTime, then owner, site and name, matching getUnlockSql: the SET
		// placeholder precedes the three WHERE placeholders.
		String sql = getUnlockSql(owner);
		ContextDao.executeSQL(sql, new Object[]{updTime, owner, siteId, siteName});
	}
	private static String getQueryOneSiteUser(String owner) {
		return new StringBuilder().append("SELECT * FROM ")
				.append(getTableName(owner)).append(" WHERE ")
				.append("SU_OWNER").append(" = ? AND ")
				.append("SU_SITE").append(" = ? AND ")
				.append("SU_NAME").append(" = ?").toString();
	}
	private static String getQueryOneSiteUserByGuid(String owner) {
		return new StringBuilder().append("SELECT * FROM ")
				.append(getTableName(owner)).append(" WHERE ")
				.append("SU_GUID").append(" = ? ").toString();
	}

	private static String getTableName(String owner) {
		return IDBConst.TBL_IHOS_SITE_USER.getPartitionName(owner);
	}

	/**
	 * The owner filter is added only for a non-empty owner, so the caller must pass parameters
	 * only in that case; rows are ordered by SU_ORDER.
	 */
	private static String getQuerySqlByPartionTbl(String partionTblName, String owner) {
		return new StringBuilder().append("SELECT * FROM ")
			.append(partionTblName)
			.append(StringUtils.isEmpty(owner)? "": " WHERE " + "SU_OWNER" + " = ?")
			.append(" ORDER BY ").append("SU_ORDER")
			.toString();
	}
	
	/**
	 * Column order here fixes the order of addUser's parameter array.
	 */
	private static String getInsertSql(String owner) {
		return new StringBuilder().append("INSERT INTO ")
			.append(getTableName(owner)).append("(")
			.append("SU_GUID").append(", ")
			.append("SU_SITE").append(", ")
			.append("SU_NAME").append(", ")
			.append("SU_PASSWORD").append(", ")
			.append("SU_STATE").append(", ")
			.append("SU_UPDTIME").append(", ")
			.append("SU_ORDER").append(", ")
			.append("SU_OWNER").append(", ")
			.append("SU_TIMESTAMP")
			.append(")").append(" VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)").toString();
	}

	/**
	 * The StringUtils.increase fragment carries no placeholder, so five parameters bind: four SET
	 * values, then owner and GUID.
	 */
	private static String getUpdateSql(String owner) {
		return new StringBuilder().append("UPDATE ")
			.append(getTableName(owner)).append(" SET ")
			.append("SU_NAME").append(" = ?, ")
			.append("SU_PASSWORD").append(" = ?, ")
			.append("SU_STATE").append(" = ?, ")
			.append("SU_UPDTIME").append(" = ?, ")
			.append(StringUtils.increase("SU_TIMESTAMP"))
			.append(" WHERE ").append("SU_OWNER")
			.append(" = ? AND ").append("SU_GUID").append(" = ?").toString();
	}

	/**
	 * Binds the state, then owner and GUID.
	 */
	private static String getUpdateStateSql(String owner) {
		return new StringBuilder().append("UPDATE ")
			.append(getTableName(owner)).append(" SET ")
			.append("SU_STATE").append(" = ?, ")
			.append(StringUtils.increase("SU_TIMESTAMP"))
			.append(" WHERE ").append("SU_OWNER")
			.append(" = ? AND ").append("SU_GUID").append(" = ?").toString();
	}
	
	/**
	 * Matches on both owner and GUID, so a GUID under a different owner is left untouched.
	 */
	private static String getDeleteSql(String owner) {
		return new StringBuilder().append("DELETE FROM ")
			.append(getTableName(owner)).append(" WHERE ")
			.append("SU_OWNER").append(" = ? AND ")
			.append("SU_GUID").append(" = ?").toString();
	}

	/**
	 * Adds one to SU_TIMESTAMP and sets SU_UPDTIME for every row with this owner, site and
	 * username.
	 */
	private static String getUnlockSql(String owner) {
		return new StringBuilder().append("UPDATE ")
			.append(getTableName(owner)).append(" SET ")
			.append("SU_TIMESTAMP").append(" = ")
			.append("SU_TIMESTAMP").append(" + 1 , ")
			.append("SU_UPDTIME").append(" = ?")
			.append(" WHERE ").append("SU_OWNER").append(" = ? ")
			.append("AND ").append("SU_SITE").append(" = ? ")
			.append("AND ").append("SU_NAME").append(" = ?").toString();
	}

}
