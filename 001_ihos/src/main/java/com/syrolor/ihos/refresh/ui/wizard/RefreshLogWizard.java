/*
 * Wraps one RefreshLogWizardPage for a single house in a titled wizard; finish does nothing and
 * simply lets it close.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.house.model.HouseModel;

import org.eclipse.jface.wizard.Wizard;

public class RefreshLogWizard extends Wizard {
	private RefreshLogWizardPage page;
	
	public RefreshLogWizard(HouseModel model) {
		page = new RefreshLogWizardPage(model);
		addPage(page);
		setWindowTitle("刷新记录");
	}

	@Override
	public boolean performFinish() {
		return true;
	}

}
