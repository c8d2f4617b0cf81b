/*
 * Appends a new child element with the given name whose content is the filtered value as a CDATA
 * section.
 */
package com.syrolor.ihos.sync.writer.xml;

import org.jdom.CDATA;
import org.jdom.Element;

public class ElementWriter
  extends XMLWriter
{
  public ElementWriter(String name)
  {
    super(name);
  }
  
  public void write(Element element, String value)
  {
    Element e = new Element(name);
    e.addContent(new CDATA(getXMLValue(value)));
    
    // Each call adds another child and never replaces an earlier one.
    element.addContent(e);
  }
}
