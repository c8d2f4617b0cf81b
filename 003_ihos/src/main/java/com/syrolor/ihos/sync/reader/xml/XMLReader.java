/*
 * Base for readers that pull one named string value out of an element.
 */
package com.syrolor.ihos.sync.reader.xml;

import org.jdom.Element;

abstract public class XMLReader
{
  protected String name;
  
  public XMLReader(String name)
  {
    this.name = name;
  }
  
  abstract public String read(Element element);
}
