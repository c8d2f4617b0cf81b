/*
 * Plain holder of a group's name and order with their attribute keys; toString returns the name.
 */
package com.syrolor.ihos.core.ui.ext;

public class GroupExt {
	public static final String ATT_NAME = "name";
	public static final String ATT_ORDER = "order";
	
	public String name;
	public String order;
	
	@Override
	public String toString() {
		return name;
	}
}
