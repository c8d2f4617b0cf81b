/*
 * Wraps a single PublishLogWizardPage for the given house in a wizard titled 发布记录. Finishing
 * always succeeds without doing any work.
 */
package com.syrolor.ihos.publish.ui.wizard;

import com.syrolor.ihos.house.model.HouseModel;

import org.eclipse.jface.wizard.Wizard;

public class PublishLogWizard extends Wizard {
	
	private PublishLogWizardPage page;

	public PublishLogWizard(HouseModel model) {
		page = new PublishLogWizardPage(model);
		addPage(page);
		setWindowTitle("发布记录");
	}
	
	@Override
	public boolean performFinish() {
		return true;
	} 
}
