/*
 * Sets the named attribute to the value after dropping the characters that getXMLValue rejects.
 */
package com.syrolor.ihos.sync.writer.xml;

import org.jdom.Element;

public class AttributeWriter
  extends XMLWriter
{
  public AttributeWriter(String name)
  {
    super(name);
  }
  
  public void write(Element element, String value)
  {
    // JDOM replaces any existing attribute with this name.
    element.setAttribute(name, getXMLValue(value));
  }
}
