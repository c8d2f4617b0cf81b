/*
 * Reads the named attribute from an element, giving null when that attribute is absent.
 */
package com.syrolor.ihos.sync.reader.xml;

import org.jdom.Element;

public class AttributeReader
  extends XMLReader
{
  public AttributeReader(String name)
  {
    super(name);
  }
  
  public String read(Element element)
  {
    return element.getAttributeValue(name);
  }
}
