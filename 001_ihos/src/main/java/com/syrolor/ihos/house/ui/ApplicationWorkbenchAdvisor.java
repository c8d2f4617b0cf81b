package com.syrolor.ihos.house.ui;

import com.syrolor.ihos.update.autoupdate.P2Util;
import com.syrolor.ihos.update.autoupdate.UpdateRepository;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	@Override
	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	/** 工作台打开后才检查更新：更新对话框和之后的重启都要求工作台已在运行 */
	@Override
	public void postStartup() {
		UpdateRepository.register();
		P2Util.checkForUpdates();
	}
}
