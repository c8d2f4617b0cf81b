/*
 * Base provider for CustomTable: every cell text is null, and subclasses decide per row whether it
 * is enabled and which lock action to show.
 */
package com.syrolor.ihos.house.ui.table;

import com.syrolor.ui.table.RichTableProvider;

import org.eclipse.jface.action.Action;

public abstract class CustomTableProvider extends RichTableProvider {

	@Override
	public String getText(Object obj, int index) {
		return null;
	}
	
	public abstract boolean isEnable(Object obj);
	
	public abstract Action getLockAction(Object obj);
}
