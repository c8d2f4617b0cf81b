package com.syrolor.ihos.sync.writer.xml;

import org.jdom.Element;

abstract public class XMLWriter
{
  protected String name;
  
  public XMLWriter(String name)
  {
    this.name = name;
  }
  
  abstract public void write(Element element, String value);
  
  // control characters other than tab, LF and CR are not allowed in XML
  protected boolean isXMLCharacter(int ch)
  {
    // 55295 is 0xD7FF, the last code point before the surrogate range. Below it, tab, LF and CR
    // are the only control characters kept.
    if (ch <= 55295)
    {
      if ((ch < 32) && (ch != 10) && (ch != 13) && (ch != 9)) {
        return false;
      }
      return true;
    }
    if ((ch > 65533) && (ch > 1114111)) {
      return false;
    }
    return true;
  }
  
  // drops characters that isXMLCharacter rejects
  protected String getXMLValue(String value)
  {
    StringBuffer sb = new StringBuffer();
    // This checks UTF-16 chars one at a time, so each half of a surrogate pair is tested
    // separately.
    for (int i = 0; i < value.length(); i++)
    {
      char ch = value.charAt(i);
      if (isXMLCharacter(ch)) {
        sb.append(ch);
      }
    }
    return sb.toString();
  }
}
