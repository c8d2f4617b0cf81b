/*
 * Wraps a single RefreshTimeWizardPage for one house under a window title. performFinish does
 * nothing and returns true, so Finish simply closes the wizard.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.house.model.HouseModel;

import org.eclipse.jface.wizard.Wizard;

/**
 * 刷新时间向导
 */
public class RefreshTimeWizard extends Wizard {

	/**
	 * 刷新时间向导页面
	 */
	private RefreshTimeWizardPage page;

	public RefreshTimeWizard(HouseModel model) {
		page = new RefreshTimeWizardPage(model);
		this.addPage(page);
		this.setWindowTitle("预约刷新时间");
	}

	@Override
	public boolean performFinish() {
		return true;
	}
}
