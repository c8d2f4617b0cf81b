/*
 * Binds a field read from the element as an int parameter.
 */
package com.syrolor.ihos.sync.writer.db;

import com.syrolor.ihos.sync.engine.Field;

import java.sql.PreparedStatement;
import java.sql.Types;

import org.jdom.Element;

public class IntegerWriter
  extends DBWriter
{
  public IntegerWriter(int index, Field field)
  {
    super(index, field);
  }
  
  public void write(PreparedStatement ps, Element element)
    throws Exception
  {
    String value = reader.read(element);
    
    // When the reader finds nothing, the parameter is bound as an SQL NULL of type INTEGER.
    if (value == null) {
      ps.setNull(index, Types.INTEGER);
    } else {
      // For example "42" binds 42, while "4.2" or a value beyond int range throws
      // NumberFormatException.
      ps.setInt(index, Integer.valueOf(value).intValue());
    }
  }
}
