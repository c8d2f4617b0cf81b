package com.syrolor.ihos.house.ui;

import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.core.ui.tray.HookSysTray;

import org.eclipse.swt.graphics.Point;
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
	}

	@Override
	public void postWindowClose() {
		HookSysTray.trayDispose();
	}
}
