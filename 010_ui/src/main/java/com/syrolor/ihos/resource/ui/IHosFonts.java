/*
 * Caches SWT fonts in one static JFace FontRegistry keyed by "name;height;style", so equal
 * arguments return one shared Font; getFont registers the FontData again when the key is missing
 * or its font is disposed.
 */
package com.syrolor.ihos.resource.ui;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class  IHosFonts {

	private static FontRegistry fontReg = new FontRegistry();;

	public static Font getFont(String fontName,int fontHeight,int style){
		String key = fontName + ";"+fontHeight + ";"+style; 
		Font font = fontReg.get(key);
		if(font ==null || font.isDisposed()){
			fontReg.put(key, new FontData[]{new FontData(fontName,fontHeight,style)});
			font = fontReg.get(key);
		}
		return font;
	}
}
