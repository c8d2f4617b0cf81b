/*
 * Wizard with a single template page; finishing saves the edited templates through that page and
 * always closes the dialog.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.core.model.RefreshTemplate;

import java.util.List;

import org.eclipse.jface.wizard.Wizard;

/**
 * <code>RefreshTaskTemplateWizard</code> 刷新方案wizard
 */
public class RefreshTaskTemplateWizard extends Wizard {
	
	private RefreshTaskTemplateWizardPage page;
	
	/**
	 * 构造方法
	 * @param tempList 方案模板List
	 */
	public RefreshTaskTemplateWizard(List<RefreshTemplate> tempList) {
		page = new RefreshTaskTemplateWizardPage(tempList);
		addPage(page);
		setWindowTitle("预约刷新方案");
	}
	
	@Override
	public boolean performFinish() {
		// save runs before true is returned, so the templates are written before the dialog
		// closes.
		page.save();
		return true;
	}
}
