/*
 * Binds a field as a BLOB parameter, storing its value as bytes rather than text.
 */
package com.syrolor.ihos.sync.writer.db;

import com.syrolor.ihos.sync.engine.Field;
import com.syrolor.util.CharSet;
import com.syrolor.util.StringUtils;

import java.sql.PreparedStatement;
import java.sql.Types;

import org.jdom.Element;

public class BlobWriter
  extends DBWriter
{
  public BlobWriter(int index, Field field)
  {
    super(index, field);
  }
  
  public void write(PreparedStatement ps, Element element)
    throws Exception
  {
    String value = reader.read(element);
    // A missing value is bound as an SQL NULL of type BLOB.
    if (value == null)
    {
      ps.setNull(index, Types.BLOB);
    }
    else
    {
      // The string is first encoded as UTF-8, so the gzip check and any compression work on those
      // bytes.
      byte[] b = value.getBytes(CharSet.UTF8);
      // store gzip-compressed unless the data is already gzipped
      if (!StringUtils.isGzipBytes(b)) {
        b = StringUtils.gZipCompress(b);
      }
      ps.setBytes(index, b);
    }
  }
}
