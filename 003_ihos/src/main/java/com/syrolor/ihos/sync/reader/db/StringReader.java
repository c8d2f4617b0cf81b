/*
 * Copies a string column to the element unchanged; SQL NULL writes nothing, but an empty string is
 * still written.
 */
package com.syrolor.ihos.sync.reader.db;

import com.syrolor.ihos.sync.engine.Field;

import java.sql.ResultSet;

import org.jdom.Element;

/**
 * 字符串读取器
 * 
 */
public class StringReader extends DBReader {
	
	public StringReader(int index, Field field) {
		super(index, field);
	}

	public void read(ResultSet rs, Element e) throws Exception {
		String value =rs.getString(index);
		if (!rs.wasNull())
			writer.write(e, value);
	}
}
