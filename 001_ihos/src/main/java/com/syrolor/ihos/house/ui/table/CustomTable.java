/*
 * Extends RichTable so that column 0 of each row holds a check box inside its own composite. Rows
 * the provider marks enabled get a working check box, the registered selection listeners and a
 * click-anywhere toggle. Other rows get a disabled check box and a toolbar holding the provider's
 * lock action. Each button is stored in its row's data under "checkButton", which every check
 * query and setter reads back, so a row without one counts as unchecked.
 */
package com.syrolor.ihos.house.ui.table;

import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.utils.ESRUILib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;

public class CustomTable extends RichTable {

	/**
	 * Selection listeners are kept here rather than in the base table; they are attached to each
	 * enabled check box as its row is built.
	 */
	private List<SelectionListener> ls = 
			new ArrayList<SelectionListener>();
	private CustomTableProvider provider;
	
	public CustomTable(Composite parent, int style) {
		super(parent, style);
	}
	
	/**
	 * Keeps the typed provider for isEnable and getLockAction while also handing it to RichTable.
	 */
	public void setProvider(CustomTableProvider provider) {
		this.provider = provider;
		super.setProvider(provider);
	}
	
	@Override
	protected void setGridData(TableItem item, int index) {
		if(index == 0) {
			Image image = getProvider().getImage(item.getData(), index);
			if(image != null) {
				item.setImage(index, image);
			}
			
			// The cell composite that hosts the check box; its white background matches the button
			// and toolbar.
			Composite checkComp = new Composite(item.getParent(), SWT.NULL);
			checkComp.setLayoutData(new GridData(GridData.FILL_BOTH));
			checkComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			
			// 创建勾选框
			Button checkButton;
			if(provider.isEnable(item.getData())) {
				checkButton = createCheckButton(checkComp, item, 2);
				for(SelectionListener l : ls) {
					checkButton.addSelectionListener(l);
				}
				checkComp.addListener(SWT.MouseDown, new MouseDownListener(checkButton));
			} else {
				// Three grid columns instead of two leave room for the lock toolbar after the
				// spacer and the check box.
				checkButton = createCheckButton(checkComp, item, 3);
				checkButton.setEnabled(false);
				
				GridData toolBarData = new GridData(GridData.FILL_VERTICAL);
				toolBarData.verticalAlignment = SWT.CENTER;
				ToolBar toolBar = ESRUILib.createToolBar(checkComp, SWT.NULL, provider.getLockAction(item.getData()));
				toolBar.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
				toolBar.setLayoutData(toolBarData);
			}
			setGridDataForControl(checkComp, item, index);
		} else {
			super.setGridData(item, index);
		}
	}
	
	/**
	 * Lays out a 1-pixel-wide spacer label and the check box in cols grid columns, then records
	 * the button on the row.
	 */
	private Button createCheckButton(Composite checkComp, TableItem item, int cols) {
		// 生成复选框
		GridLayout compLayout = new GridLayout(cols, false);
		compLayout.marginHeight = 0;
		checkComp.setLayout(compLayout);
		
		GridData emptyData = new GridData();
		emptyData.widthHint = 1;
		Label emptyLabel = new Label(checkComp, SWT.NULL);
		emptyLabel.setLayoutData(emptyData);
		
		GridData checkData = new GridData(GridData.FILL_VERTICAL);
		checkData.verticalAlignment = SWT.CENTER;
		Button checkButton =new Button(checkComp, SWT.CHECK);
		checkButton.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		checkButton.setLayoutData(checkData);
		
		// 给item存放button
		item.setData("checkButton", checkButton);
		return checkButton;
	}
	
	/**
	 * Toggles the check box when the surrounding composite is clicked. Since setSelection sends no
	 * selection event, it calls each listener directly with a null event. It reads ls at event
	 * time, so it also reaches listeners added after the row was built.
	 */
	class MouseDownListener implements Listener {

		private Button checkButton;
		
		public MouseDownListener(Button checkButton) {
			this.checkButton = checkButton;
		}
		
		@Override
		public void handleEvent(Event event) {
			setFocus();
			checkButton.setSelection(!checkButton.getSelection());
			for(SelectionListener l : ls) {
				l.widgetSelected(null);
			}
		}
		
	}
	
	/**
	 * True only when the row at index has a check button that is selected.
	 */
	public boolean isSelected(int index) {
		TableItem item = getItem(index);
		if(item != null) {
			Button button = (Button)item.getData("checkButton");
			if(button != null && button.getSelection()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	@Override
	public void addSelectionListener(SelectionListener l) {
		ls.add(l);
	}
	
	public Object[] getCheckedElements() {
		List<Object> list = new ArrayList<Object>();
		for(TableItem item : getItems()) {
			Button button = (Button)item.getData("checkButton");
			if(button != null && button.getSelection()) {
				list.add(item.getData());
			}
		}
		return list.toArray();
	}
	
	/**
	 * The first row whose data equals element decides the answer; null yields false.
	 */
	public boolean getChecked(Object element) {
		if(element == null) {
			return false;
		}
		
		for(TableItem item : getItems()) {
			if(element.equals(item.getData())) {
				Button button = (Button)item.getData("checkButton");
				if(button != null && button.getSelection()) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	
	@Override
	public void setAllChecked(boolean state) {
		for(TableItem item : getItems()) {
			Button button = (Button)item.getData("checkButton");
			if(button != null && button.isEnabled()) {
				button.setSelection(state);
			}
		}
	}
	
	/**
	 * Disabled buttons are changed too. The scan stops once as many buttons have been set as
	 * elements were given; for elements {a, b}, it breaks after both rows are found.
	 */
	public void setChecked(boolean state, Object... elements) {
		if(elements.length == 0) {
			return;
		}
		
		int size = 0;
		List<?> list = Arrays.asList(elements);
		for(TableItem item : getItems()) {
			if(list.contains(item.getData())) {
				Button button = (Button)item.getData("checkButton");
				if(button != null) {
					button.setSelection(state);
					size++;
				}
			}
			if(size >= list.size()) {
				break;
			}
		}
	}
	
}
