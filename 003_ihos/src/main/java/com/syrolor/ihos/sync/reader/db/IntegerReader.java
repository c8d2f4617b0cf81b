/*
 * Writes an int column of the current row to the element, skipping SQL NULL and turning a zero
 * timestamp into 1.
 */
package com.syrolor.ihos.sync.reader.db;

import com.syrolor.ihos.sync.engine.Field;
import com.syrolor.ihos.sync.engine.FieldType;

import java.sql.ResultSet;

import org.jdom.Element;

/**
 * 整型读取器
 * 
 */
public class IntegerReader extends DBReader {

	private boolean isTimestamp;

	public IntegerReader(int index, Field field) {
		super(index, field);
		// The field type is checked once here, so read only tests a boolean.
		isTimestamp = field.getType() == FieldType.TIMESTAMP;
	}

	public void read(ResultSet rs, Element e) throws Exception {
		int value = rs.getInt(index);
		if (rs.wasNull())
			return;
		if (isTimestamp && (value == 0))
			//时间戳为0时改为1
			value++;
		writer.write(e, String.valueOf(value));
	}
}
