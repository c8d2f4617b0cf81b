/*
 * Replacement of the maker's com.syrolor.db library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import com.syrolor.db.dataset.MemoryDataSet;

/** SQL with '?' parameters bound in order; inside a transaction on this thread, on its connection. */
public class ContextDao {

	private ContextDao() {
	}

	/** Runs an INSERT, UPDATE, DELETE or DDL statement and gives the update count. */
	public static int executeSQL(String sql, Object[] params) throws SQLException {
		Connection conn = ConnectionManager.getConnection();
		try {
			PreparedStatement ps = prepare(conn, sql, params);
			try {
				return ps.executeUpdate();
			} finally {
				ps.close();
			}
		} finally {
			conn.close();
		}
	}

	/** Runs a query and gives all of its rows, read into memory. */
	public static MemoryDataSet queryDataBySQL(String sql, Object[] params) throws SQLException {
		Connection conn = ConnectionManager.getConnection();
		try {
			PreparedStatement ps = prepare(conn, sql, params);
			try {
				return new MemoryDataSet(ps.executeQuery());
			} finally {
				ps.close();
			}
		} finally {
			conn.close();
		}
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					ps.setObject(i + 1, params[i]);
				}
			}
			return ps;
		} catch (SQLException e) {
			ps.close();
			throw e;
		}
	}
}
