/*
 * Returns the text of the first child element with the configured name, or null when there is no
 * such child.
 */
package com.syrolor.ihos.sync.reader.xml;

import org.jdom.Element;

public class ElementReader
  extends XMLReader
{
  public ElementReader(String name)
  {
    super(name);
  }
  
  public String read(Element element)
  {
    Element e = element.getChild(name);
    
    return e == null ? null : e.getText();
  }
}
