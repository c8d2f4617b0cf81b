/*
 * Workbench preference page with one check box deciding whether the house list remembers a changed
 * sort order. HouseFilterBar reads REMEMBER_SORT at startup and on each sort change, and writes
 * the chosen order under SORT_VALUE while the flag is on. The box's state reaches the plugin
 * preference store only when OK is pressed.
 */
package com.syrolor.ihos.house.ui.editor;

import com.syrolor.ihos.house.ui.Activator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class SortPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
    private Button rememberSortButton;
    
    public static final String REMEMBER_SORT = "rememberHouseSortType";
    /**
     * Key for the stored int that SortType.valueOf turns back into a sort order.
     */
    public static final String SORT_VALUE = "houseSortTypeValue";

	public void init(IWorkbench workbench) {
	}

	@Override
	protected Control createContents(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        createControls(composite);
        applyDialogFont(composite);
        return composite;
    }
	
	private void createControls(Composite composite) {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
    	// getBoolean yields false for a key never stored, so remembering starts off.
    	boolean rememberSort = store.getBoolean(REMEMBER_SORT);
    	
        rememberSortButton = new Button(composite, SWT.CHECK);
        rememberSortButton.setText("在房源列表中，更改排序方式后，自动记住更改后的排序方式");
        rememberSortButton.setSelection(rememberSort);
	}

	@Override
	protected void performDefaults() {
		// Only the box is unchecked here; the store itself is written only by performOk.
		rememberSortButton.setSelection(false);
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue(REMEMBER_SORT, rememberSortButton.getSelection());
		// SORT_VALUE is left as is when the flag is turned off; HouseFilterBar then starts with
		// DEFAULT.
		Activator.savePerference();
		return super.performOk();
	}
	
}
