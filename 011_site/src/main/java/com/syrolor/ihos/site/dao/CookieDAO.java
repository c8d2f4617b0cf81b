/*
 * Stores and reads the cookie strings kept for an owner, site and username in the owner's
 * partition of the site-cookie table. Each public method builds its SQL from a private builder
 * that resolves the partitioned table name from the owner. It then runs that SQL through
 * ContextDao with positional parameters, whose order must match the placeholders in the built
 * string.
 */
package com.syrolor.ihos.site.dao;

import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.db.IDBConst;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.Guid;

import java.util.ArrayList;
import java.util.List;

public class CookieDAO {

	/**
	 * Collects every cookie matching the owner, site and username, in the order the result set
	 * returns them; an empty list means no row matched.
	 */
	public static List<String> getCookie(String owner, String siteId, String username) throws Exception {
		List<String> cookies = new ArrayList<String>();
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQuerySql(owner), new Object[]{owner, siteId, username});
		while(mds.next()) {
			// Reads the only selected column, SC_COOKIE.
			cookies.add(mds.getString(1));
		}
		return cookies;
	}

	/**
	 * Always inserts a new row with a fresh GUID and the current time, and never replaces earlier
	 * rows, so getCookie returns all cookies added for the same triple until deleteCookie runs.
	 */
	public static void addCookie(String owner, String siteId, String username, String cookie) throws Exception {
		ContextDao.executeSQL(getInsertSql(owner), new Object[]{
			Guid.newGuid(), 
			siteId, 
			username, 
			cookie, 
			DatetimeUtils.getCurrentTime(), 
			owner,
			ServiceContext.getTimestamp()
		});		
	}

	/**
	 * Removes every cookie row for the owner, site and username in one statement.
	 */
	public static void deleteCookie(String owner, String siteId, String username) throws Exception {
		ContextDao.executeSQL(getDeleteSql(owner), new Object[]{
			owner, 
			siteId, 
			username
		});		
	}

	/*==========================================SQL============================================================*/

	private static String getTableName(String owner) {
		return IDBConst.TBL_IHOS_SITE_COOKIE.getPartitionName(owner);
	}

	private static String getQuerySql(String owner) {
		return new StringBuilder().append("SELECT ")
			.append("SC_COOKIE").append(" FROM ")
			.append(getTableName(owner)).append(" WHERE ")
			.append("SC_OWNER").append(" = ? AND ")
			.append("SU_SITE").append(" = ? AND ")
			.append("SU_NAME").append(" = ?").toString();
	}

	/**
	 * The seven placeholders follow the column order here, which addCookie's parameter array
	 * mirrors.
	 */
	private static String getInsertSql(String owner) {
		return new StringBuilder().append("INSERT INTO ")
			.append(getTableName(owner)).append("(")
			.append("SC_GUID").append(", ")
			.append("SU_SITE").append(", ")
			.append("SU_NAME").append(", ")
			.append("SC_COOKIE").append(", ")
			.append("SC_UPDTIME").append(", ")
			.append("SC_OWNER").append(", ")
			.append("SC_TIMESTAMP")
			.append(")").append(" VALUES(?, ?, ?, ?, ?, ?, ?)").toString();
	}

	private static String getDeleteSql(String owner) {
		return new StringBuilder().append("DELETE FROM ")
			.append(getTableName(owner)).append(" WHERE ")
			.append("SC_OWNER").append(" = ? AND ")
			.append("SU_SITE").append(" = ? AND ")
			.append("SU_NAME").append(" = ?").toString();
	}
}
