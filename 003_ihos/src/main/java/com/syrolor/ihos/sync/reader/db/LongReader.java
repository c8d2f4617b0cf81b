/*
 * Writes a long column as decimal text; wasNull is checked because getLong returns 0 for SQL NULL.
 */
package com.syrolor.ihos.sync.reader.db;

import com.syrolor.ihos.sync.engine.Field;

import java.sql.ResultSet;

import org.jdom.Element;

/**
 * 长整型读取器
 * 
 */
public class LongReader extends DBReader {
	
	public LongReader(int index, Field field) {
		super(index, field);
	}

	public void read(ResultSet rs, Element e) throws Exception {
		long value = rs.getLong(index);
		if (!rs.wasNull())
			writer.write(e, String.valueOf(value));
	}
}
