/*
 * Caches SWT colors in one static JFace ColorRegistry keyed by "r;g;b", e.g. (238,242,251) gives
 * "238;242;251"; getColor registers a color when it is missing or disposed, and PICTUREBOX_BG
 * depends on colorReg being initialised above it.
 */
package com.syrolor.ihos.resource.ui;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class IHosColors {
	
	 private static ColorRegistry colorReg = new ColorRegistry();
	 
	 public static Color getColor(int r,int g,int b){
		 String key =  r+";"+g+";"+b;
		 Color color = colorReg.get(key);
		 if(color ==null || color.isDisposed()){
			 colorReg.put(key, new RGB(r,g,b));
			 color = colorReg.get(key);
		 }
		 return color;
	 }
	 

	 public static Color PICTUREBOX_BG = getColor(238, 242, 251);
}
