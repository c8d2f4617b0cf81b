/*
 * Replacement of the maker's com.syrolor.db library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.db.dataset;

import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * All rows of a query, held in memory. Before the first next() there is no current row. Columns
 * are taken by 1-based index, as in JDBC, or by column label in any case; SQL NULL reads as null
 * for strings and bytes and as 0 for numbers.
 */
public class MemoryDataSet {

	private final Map<String, Integer> labels = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
	private final List<Object[]> rows = new ArrayList<Object[]>();
	private int cursor = -1;

	/** Reads the whole result set and closes it. */
	public MemoryDataSet(ResultSet rs) throws SQLException {
		try {
			ResultSetMetaData md = rs.getMetaData();
			int count = md.getColumnCount();
			int[] types = new int[count];
			for (int i = 1; i <= count; i++) {
				labels.putIfAbsent(md.getColumnLabel(i), i);
				types[i - 1] = md.getColumnType(i);
			}
			while (rs.next()) {
				Object[] row = new Object[count];
				for (int i = 1; i <= count; i++) {
					switch (types[i - 1]) {
					case Types.BLOB:
					case Types.BINARY:
					case Types.VARBINARY:
					case Types.LONGVARBINARY:
						row[i - 1] = rs.getBytes(i);
						break;
					case Types.CLOB:
						row[i - 1] = rs.getString(i);
						break;
					default:
						row[i - 1] = rs.getObject(i);
					}
				}
				rows.add(row);
			}
		} finally {
			rs.close();
		}
	}

	public boolean next() {
		if (cursor < rows.size()) {
			cursor++;
		}
		return cursor < rows.size();
	}

	public String getString(int column) {
		Object v = value(column);
		if (v instanceof byte[]) {
			return new String((byte[]) v, StandardCharsets.UTF_8);
		}
		return v == null ? null : v.toString();
	}

	public String getString(String column) {
		return getString(index(column));
	}

	public int getInt(int column) {
		Object v = value(column);
		return v instanceof Number ? ((Number) v).intValue() : (int) parse(v);
	}

	public int getInt(String column) {
		return getInt(index(column));
	}

	public long getLong(String column) {
		Object v = value(index(column));
		return v instanceof Number ? ((Number) v).longValue() : (long) parse(v);
	}

	public double getDouble(String column) {
		Object v = value(index(column));
		return v instanceof Number ? ((Number) v).doubleValue() : parse(v);
	}

	public byte[] getBytes(String column) {
		Object v = value(index(column));
		if (v instanceof String) {
			return ((String) v).getBytes(StandardCharsets.UTF_8);
		}
		return (byte[]) v;
	}

	private Object value(int column) {
		if (cursor < 0 || cursor >= rows.size()) {
			throw new IllegalStateException("No current row");
		}
		Object[] row = rows.get(cursor);
		if (column < 1 || column > row.length) {
			throw new IllegalArgumentException("No column " + column);
		}
		return row[column - 1];
	}

	private int index(String column) {
		Integer i = labels.get(column);
		if (i == null) {
			throw new IllegalArgumentException("No column " + column);
		}
		return i;
	}

	private static double parse(Object v) {
		if (v == null) {
			return 0;
		}
		if (v instanceof Boolean) {
			return ((Boolean) v) ? 1 : 0;
		}
		String s = v.toString().trim();
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}
}
