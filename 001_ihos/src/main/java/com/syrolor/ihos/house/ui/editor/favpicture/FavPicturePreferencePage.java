/*
 * Preference page for the picture editor that loads three boolean keys from the Activator's
 * preference store into one checkbox, a second checkbox and a pair of radio buttons. On OK it
 * writes the keys back, saves, and calls resetPreference on every open FavPictureEditor in the
 * active page. Each key is stored as the inverse of what its button shows, so every read and every
 * write negates the value.
 */
package com.syrolor.ihos.house.ui.editor.favpicture;

import com.syrolor.ihos.house.ui.Activator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * 收藏图片首选项页面
 * 
 */
public class FavPicturePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	
	/**
	 * These are created in createControls, and performDefaults and performOk read them, so those
	 * two methods only work after createContents has run.
	 */
	private Button delConfirmButton;
	private Button handButton;
	private Button singleClickButton;
	private Button doubleClickButton;
	
	/**
	 * Nothing is prepared here; the store is read when the controls are built.
	 */
	public void init(IWorkbench workbench) {

	}
	
	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		createControls(composite);
		applyDialogFont(composite);
		
		return composite;
	}

	/**
	 * 创建控件
	 * 
	 * @param composite
	 */
	private void createControls(Composite composite) {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// A key with no stored or default value reads as false, which gives the buttons confirm
		// on, hand cursor on and single click.
		boolean flag0 = store.getBoolean("facPictrueDelNotConfirm"); //$NON-NLS-1$
		boolean flag1 = store.getBoolean("facPictrueNotHandCursor"); //$NON-NLS-1$
		boolean flag2 = store.getBoolean("facPictrueSingleClick"); //$NON-NLS-1$
		
		// 删除时是否确认
		delConfirmButton = new Button(composite, SWT.CHECK);
		delConfirmButton.setText("删除单张图片时，弹出确认提示窗口");
		// Checked means the confirmation is shown, so it is the negation of the not-confirm flag.
		delConfirmButton.setSelection(!flag0);
		
		GridLayout gridLayout = new GridLayout(2, false);
		Group group = new Group(composite, SWT.NONE);
		group.setText("鼠标移动到图片上时");
		group.setLayout(gridLayout);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// The hand-cursor checkbox spans both columns of the group, which leaves the two radio
		// buttons side by side on the next row.
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		
		handButton = new Button(group, SWT.CHECK);
		handButton.setText("光标变为手形");
		handButton.setSelection(!flag1);
		handButton.setLayoutData(gridData);
		
		singleClickButton = new Button(group, SWT.RADIO);
		singleClickButton.setText("单击查看大图");
		// Single is selected when the flag is false and double when it is true, so exactly one
		// radio starts on; the flag set to true means double click.
		singleClickButton.setSelection(!flag2);
		
		gridData = new GridData();
		// This indents the double-click radio 15 pixels from the single-click radio in the same
		// row.
		gridData.horizontalIndent = 15;
		
		doubleClickButton = new Button(group, SWT.RADIO);
		doubleClickButton.setText("双击查看大图");
		doubleClickButton.setSelection(flag2);
		doubleClickButton.setLayoutData(gridData);
	}
	
	@Override
	protected void performDefaults() {
		// These are the same states an empty store yields. Only the widgets change, and nothing is
		// stored until performOk.
		delConfirmButton.setSelection(true);
		handButton.setSelection(true);
		singleClickButton.setSelection(true);
		doubleClickButton.setSelection(false);
		
		super.performDefaults();
	}
	
	@Override
	public boolean performOk() {
		// 保存设置
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		boolean flag0 = delConfirmButton.getSelection();
		// The value is stored inverted, matching the read in createControls.
		store.setValue("facPictrueDelNotConfirm", !flag0); //$NON-NLS-1$
		
		boolean flag1 = handButton.getSelection();
		store.setValue("facPictrueNotHandCursor", !flag1); //$NON-NLS-1$
		
		boolean flag2 = singleClickButton.getSelection();
		// This writes true when double click is chosen, because the single-click radio is then
		// unselected.
		store.setValue("facPictrueSingleClick", !flag2); //$NON-NLS-1$
		
		Activator.savePerference();
		
		// 设定所有收藏图片编辑器
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Only editors in the active page of the active window are reset. getEditor(false) gives
		// null for editors not yet created, and the instanceof check skips those.
		IEditorReference editorReferences[] = window.getActivePage().getEditorReferences();
		for (IEditorReference editorReference : editorReferences) {
			IEditorPart editorPart = editorReference.getEditor(false);
			if (editorPart instanceof FavPictureEditor) {
				FavPictureEditor favEditor = (FavPictureEditor)editorPart;
				favEditor.resetPreference();
			}
		}
		
		// The superclass result is returned so the page completes as usual.
		return super.performOk();
	}

}
