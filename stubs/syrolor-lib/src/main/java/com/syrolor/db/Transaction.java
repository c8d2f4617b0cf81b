/*
 * Replacement of the maker's com.syrolor.db library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * From begin() to commit() or close(), every ContextDao call and ConnectionManager.getConnection()
 * on the thread that began it runs on this transaction's connection. close() without commit()
 * rolls back.
 */
public class Transaction {

	private Connection conn;
	private boolean committed;

	Transaction() {
	}

	public void begin() throws SQLException {
		conn = ConnectionManager.open();
		conn.setAutoCommit(false);
		TransactionManager.bind(this);
	}

	public void commit() throws SQLException {
		conn.commit();
		committed = true;
		TransactionManager.bind(null);
	}

	public void close() throws SQLException {
		if (TransactionManager.current() == this) {
			TransactionManager.bind(null);
		}
		if (conn == null) {
			return;
		}
		try {
			if (!committed) {
				conn.rollback();
			}
		} finally {
			conn.close();
			conn = null;
		}
	}

	Connection getConnection() {
		return conn;
	}
}
