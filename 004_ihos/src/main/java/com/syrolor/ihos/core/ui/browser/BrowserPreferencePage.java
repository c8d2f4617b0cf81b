package com.syrolor.ihos.core.ui.browser;

import com.syrolor.ihos.core.ui.Activator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * 浏览器首选项：主页地址（core.ui的mainPage首选项）。
 * 取值MAIN_PAGE_DEFAULT表示用户中心主页（RemoteConfiger.getDefaultMainPage()）。
 */
public class BrowserPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Key in the core.ui preference store. The value is either an address or MAIN_PAGE_DEFAULT.
	 */
	public static final String MAIN_PAGE = "mainPage";

	public static final String MAIN_PAGE_DEFAULT = "default";

	public BrowserPreferencePage() {
		super(GRID);
		setDescription("主页地址，填写 " + MAIN_PAGE_DEFAULT + " 使用 iHos 用户中心主页");
	}

	@Override
	public void init(IWorkbench workbench) {
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		// The default is registered on each init, so an unset preference reads as
		// MAIN_PAGE_DEFAULT.
		getPreferenceStore().setDefault(MAIN_PAGE, MAIN_PAGE_DEFAULT);
	}

	@Override
	protected void createFieldEditors() {
		addField(new StringFieldEditor(MAIN_PAGE, "主页:", getFieldEditorParent()));
	}
}
