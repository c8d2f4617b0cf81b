/*
 * Editor part that lists houses for sale. createPartControl builds a filter bar seeded with a
 * condition for the logged-in user and the SALE type, a HouseTable that reads from that bar, and a
 * provider for the table, then loads the first page. The table is kept in a field so the
 * contributor can reach it through getTable and setFocus can pass focus to it.
 */
package com.syrolor.ihos.house.ui.editor.sale;

import com.syrolor.ihos.core.ui.editor.CoreEditorPart;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseCondition;
import com.syrolor.ihos.house.ui.editor.HouseFilterBar;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.house.ui.editor.HouseTableProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 出售管理
 * 
 */
public class SaleEditor extends CoreEditorPart {
	private HouseTable table;
	
	public static final String ID = "com.syrolor.ihos.editors.house.sale"; //$NON-NLS-1$

	/**
	 * Create contents of the editor part.
	 * @param parent
	 */
	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		container.setLayout(gridLayout);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		// INHERIT_FORCE makes the children draw with the container's background.
		container.setBackgroundMode(SWT.INHERIT_FORCE);
		
		HouseCondition houseCondition = new HouseCondition(LoginContext.getUsername(), HouseType.SALE);
		HouseFilterBar filterBar = new HouseFilterBar(container, SWT.NONE, houseCondition);
		filterBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		table = new HouseTable(container, SWT.BORDER, filterBar);
		HouseTableProvider tableProvider = new HouseTableProvider(table);
		// The provider is attached before reloadFirstPage, so the first load runs with a provider
		// in place.
		table.setProvider(tableProvider);
		table.reloadFirstPage();
		
		// Laying out the parent sizes the new container right away.
		parent.layout();
	}

	/**
	 * Returns null until createPartControl has run.
	 */
	public HouseTable getTable() {
		return table;
	}
	
	@Override
	public void setFocus() {
		// This throws NullPointerException if called before createPartControl.
		table.setFocus();
	}
	
}
