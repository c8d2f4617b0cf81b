/*
 * Writes a double column of the current row to the element; SQL NULL writes nothing.
 */
package com.syrolor.ihos.sync.reader.db;

import com.syrolor.ihos.sync.engine.Field;

import java.sql.ResultSet;

import org.jdom.Element;

/**
 * 浮点型读取器
 * 
 *
 */
public class DoubleReader extends DBReader {

	public DoubleReader(int index, Field field) {
		super(index, field);
	}

	public void read(ResultSet rs, Element e) throws Exception {
		double value = rs.getDouble(index);
		if (!rs.wasNull())
			writer.write(e, read(Double.valueOf(value)));
	}
	
	private String read(Double value){	
		int intValue = value.intValue();
		// A whole value drops its fraction, so 3.0 is written as "3" while 3.5 stays "3.5".
		if(intValue == value){
			return String.valueOf(intValue);
		}else{
			return String.valueOf(value);
		}
	}

}
