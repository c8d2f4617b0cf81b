/*
 * Binds a field read from the element as a double parameter.
 */
package com.syrolor.ihos.sync.writer.db;

import com.syrolor.ihos.sync.engine.Field;

import java.sql.PreparedStatement;
import java.sql.Types;

import org.jdom.Element;

public class DoubleWriter
  extends DBWriter
{
  public DoubleWriter(int index, Field field)
  {
    super(index, field);
  }
  
  public void write(PreparedStatement ps, Element element)
    throws Exception
  {
    String value = reader.read(element);
    
    // A missing value becomes an SQL NULL of type DOUBLE.
    if (value == null) {
      ps.setNull(index, Types.DOUBLE);
    } else {
      // For example "2.5" binds 2.5, while a non-numeric string throws NumberFormatException out
      // of write.
      ps.setDouble(index, Double.valueOf(value).doubleValue());
    }
  }
}
