/*
 * Base of the column readers: subclasses implement read to copy the column at the 1-based index of
 * the current row into an element through writer.
 */
package com.syrolor.ihos.sync.reader.db;

import com.syrolor.ihos.sync.engine.Field;
import com.syrolor.ihos.sync.writer.xml.AttributeWriter;
import com.syrolor.ihos.sync.writer.xml.ElementWriter;
import com.syrolor.ihos.sync.writer.xml.XMLWriter;

import java.sql.ResultSet;

import org.jdom.Element;

/**
 * 数据库字段读取器
 * 
 */
public abstract class DBReader {
	/**记录索引，JDBC驱动，所有的函数都是从索引1开始，而不是从0开始*/
	protected int index;
	
	protected XMLWriter writer;

	public DBReader(int index, Field field) {
		this.index = index;
		// Simple fields get an AttributeWriter and all others an ElementWriter, each named by the
		// field's XML name.
		writer = field.isSimple() ? new AttributeWriter(field.getXmlName())
				: new ElementWriter(field.getXmlName());
	}
	
	/**
	 * 读取数据库记录
	 * @param rs 当前记录集
	 * @param e 对应的元素
	 * @throws Exception
	 */
	public abstract void read(ResultSet rs, Element e) throws Exception;
}
