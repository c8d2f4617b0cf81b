/*
 * Empty SWT composite that only passes its parent and style to Composite.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.add;

import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("restriction")
public class AddHouseComposite extends Composite {

	public AddHouseComposite(Composite parent, int style) {
		super(parent, style);
	}

}
