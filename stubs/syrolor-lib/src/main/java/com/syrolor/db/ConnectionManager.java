/*
 * Replacement of the maker's com.syrolor.db library, which no registry serves: only the members
 * that the program's files call, written from those callers. JDBC on one HSQLDB database.
 */
package com.syrolor.db;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.hsqldb.jdbc.JDBCDriver;

public class ConnectionManager {

	private static final Driver DRIVER = new JDBCDriver();

	private static String url;
	private static Properties info;
	/** Held open so that a database with shutdown=true stays open between calls. */
	private static Connection keeper;
	private static boolean hooked;

	private ConnectionManager() {
	}

	/**
	 * Points every later connection at this database, for example
	 * "jdbc:hsqldb:file:/dir/ihos;shutdown=true". Throws IllegalStateException when it cannot be
	 * opened.
	 */
	public static synchronized void init(String url, String user, String password) {
		Properties p = new Properties();
		p.setProperty("user", user);
		p.setProperty("password", password == null ? "" : password);
		Connection old = keeper;
		ConnectionManager.url = url;
		ConnectionManager.info = p;
		try {
			keeper = open();
			if (old != null) {
				old.close();
			}
			if (!hooked) {
				// HSQLDB writes its log with a delay: shut the database down cleanly when the program ends.
				Runtime.getRuntime().addShutdownHook(new Thread(ConnectionManager::shutdown, "hsqldb-shutdown"));
				hooked = true;
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot open database " + url, e);
		}
	}

	private static synchronized void shutdown() {
		try {
			if (keeper != null && !keeper.isClosed()) {
				keeper.createStatement().execute("SHUTDOWN");
			}
		} catch (SQLException e) {
			// already shut down
		}
	}

	/** A new connection in autocommit mode. */
	static Connection open() throws SQLException {
		String u;
		Properties p;
		synchronized (ConnectionManager.class) {
			u = url;
			p = info;
		}
		if (u == null) {
			throw new SQLException("ConnectionManager.init has not been called");
		}
		Connection conn = DRIVER.connect(u, p);
		if (conn == null) {
			throw new SQLException("Not an HSQLDB URL: " + u);
		}
		return conn;
	}

	/**
	 * A new connection; inside a transaction begun on this thread, that transaction's connection
	 * instead, whose close() leaves it open for the transaction.
	 */
	public static Connection getConnection() throws SQLException {
		Transaction tran = TransactionManager.current();
		if (tran == null) {
			return open();
		}
		final Connection conn = tran.getConnection();
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class<?>[] { Connection.class }, (proxy, method, args) -> {
					if (method.getName().equals("close") && method.getParameterCount() == 0) {
						return null;
					}
					try {
						return method.invoke(conn, args);
					} catch (java.lang.reflect.InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	/** One database per user: no table partition, so table names stay as they are. */
	public static String getPartition(String owner) {
		return "";
	}

	/** The single partition, the base tables (suffix ""). The list may be changed by the caller. */
	public static List<String> getAllPartitionSuffix() {
		List<String> suffixes = new ArrayList<String>();
		suffixes.add("");
		return suffixes;
	}

	/** Paging clause for HSQLDB, appended after ORDER BY. */
	public static String getLimitStatement(int offset, int pageSize) {
		return " LIMIT " + pageSize + " OFFSET " + offset;
	}
}
