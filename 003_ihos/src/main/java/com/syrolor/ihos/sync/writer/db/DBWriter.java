/*
 * Base for writers that each bind one field to one statement parameter. The reader it picks
 * decides where in the element the value is found.
 */
package com.syrolor.ihos.sync.writer.db;

import com.syrolor.ihos.sync.engine.Field;
import com.syrolor.ihos.sync.reader.xml.AttributeReader;
import com.syrolor.ihos.sync.reader.xml.ElementReader;
import com.syrolor.ihos.sync.reader.xml.XMLReader;

import java.sql.PreparedStatement;

import org.jdom.Element;

abstract public class DBWriter
{
  /**
   * The parameter position passed to the statement setters; JDBC counts these from 1.
   */
  protected int index;
  protected XMLReader reader;
  
  public DBWriter(int index, Field field)
  {
    this.index = index;
    // simple fields are stored as attributes, others as child elements
    reader = field.isSimple() ? new AttributeReader(field.getXmlName()) : new ElementReader(field.getXmlName());
  }
  
  /**
   * Reads this writer's field from the element and binds it at index, binding SQL NULL when the
   * value is absent.
   */
  abstract public void write(PreparedStatement ps, Element element)
    throws Exception;
}
