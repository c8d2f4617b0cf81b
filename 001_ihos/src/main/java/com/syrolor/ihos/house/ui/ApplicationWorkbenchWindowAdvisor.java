package com.syrolor.ihos.house.ui;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.browser.BrowserEditor;
import com.syrolor.ihos.core.ui.browser.BrowserEditorInput;
import com.syrolor.ihos.core.ui.browser.BrowserPreferencePage;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.core.ui.tray.HookSysTray;
import com.syrolor.ihos.engine.IHosModule;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	@Override
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	@Override
	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(1100, 760));
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setTitle("iHos - " + LoginContext.getUsername());
	}

	@Override
	public void postWindowOpen() {
		new HookSysTray(getWindowConfigurer().getWindow()).createSysTray(getWindowConfigurer().getWindow().getShell());
		// 主页：首选项中的地址，default 为用户中心主页
		IPreferenceStore store = com.syrolor.ihos.core.ui.Activator.getDefault().getPreferenceStore();
		store.setDefault(BrowserPreferencePage.MAIN_PAGE, BrowserPreferencePage.MAIN_PAGE_DEFAULT);
		String mainPage = store.getString(BrowserPreferencePage.MAIN_PAGE);
		try {
			getWindowConfigurer().getWindow().getActivePage().openEditor(new BrowserEditorInput(
					BrowserPreferencePage.MAIN_PAGE_DEFAULT.equals(mainPage) ? RemoteConfiger.getDefaultMainPage() : mainPage),
					BrowserEditor.ID);
		} catch (PartInitException e) {
			ExceptionReportor.report(IHosModule.CORE, e);
		}
	}

	@Override
	public void postWindowClose() {
		HookSysTray.trayDispose();
	}
}
