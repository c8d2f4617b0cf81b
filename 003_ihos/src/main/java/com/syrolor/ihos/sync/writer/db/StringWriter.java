/*
 * Binds a field read from the element as a VARCHAR parameter, passing the text through unchanged.
 */
package com.syrolor.ihos.sync.writer.db;

import com.syrolor.ihos.sync.engine.Field;

import java.sql.PreparedStatement;
import java.sql.Types;

import org.jdom.Element;

public class StringWriter
  extends DBWriter
{
  public StringWriter(int index, Field field)
  {
    super(index, field);
  }
  
  public void write(PreparedStatement ps, Element element)
    throws Exception
  {
    String value = reader.read(element);
    
    // Only a missing value becomes SQL NULL; an empty string is bound as an empty string.
    if (value == null) {
      ps.setNull(index, Types.VARCHAR);
    } else {
      ps.setString(index, value);
    }
  }
}
