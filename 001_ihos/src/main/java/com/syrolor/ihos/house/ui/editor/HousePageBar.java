/*
 * Footer row for the house table, with a select-all check box on the left and a PageBar pushed to
 * the right edge. Ticking the box checks or unchecks every row of the table, and choosing a page
 * re-runs table.execQuery for that index and replaces the table input. HouseTable creates this bar
 * and uses its PageBar as its paging state.
 */
package com.syrolor.ihos.house.ui.editor;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.listener.IPageListener;
import com.syrolor.ui.widgets.PageBar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class HousePageBar extends Composite {
	private PageBar pageBar;
	private Button checkButton;
	private HouseTable table;
	
	public HousePageBar(Composite parent, int style, HouseTable table) {
		super(parent, style);
		this.table = table;
		
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		this.setLayout(layout);
		
		GridData checkButtonData = new GridData();
		checkButtonData.horizontalIndent = 7;
		this.checkButton = new Button(this, SWT.CHECK);
		this.checkButton.setText("全选本页");
        this.checkButton.setLayoutData(checkButtonData);
		
		GridData pageBarData = new GridData(GridData.FILL_HORIZONTAL); 
		pageBarData.horizontalAlignment = GridData.END; 
		this.pageBar = new PageBar(this, SWT.NONE); 
		this.pageBar.setLayoutData(pageBarData); 
        
		setPageListener();
	}
	
	private void setPageListener() {
		this.checkButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A click leaves the box fully on or off, so any grayed, partly-selected look is
				// cleared.
				table.setAllChecked(checkButton.getSelection());
				checkButton.setGrayed(false);
			}
		});
		this.pageBar.addListener(new IPageListener() {
			public void goPage(int index) {
				try {
					// Focus returns to the table once the new page is shown; if the query throws,
					// setInput is skipped and the old rows stay.
					table.setInput(table.execQuery(index));
		    		table.setFocus();
				} catch (Exception e) {
					ExceptionReportor.report(IHosModule.HOUSE, e);
					ErrorDialog.openWarning(table.getShell(), null, null, e);
				}
			}
		});
	}
	
	public PageBar getPageBar() {
		return pageBar;
	}
	
	/**
	 * setSelection fires no selection event, so HouseTable.setAllChecked can call this without
	 * looping back into the listener above.
	 */
	public void setChecked(boolean state) {
		checkButton.setSelection(state);
	}
	
	public Button getCheckButton() {
		return checkButton;
	}
}
