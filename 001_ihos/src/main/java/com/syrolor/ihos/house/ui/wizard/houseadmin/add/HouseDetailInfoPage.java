/*
 * Wizard page for the house title, description and facilities, handing all its work to a
 * HouseDetailInfoComposite that edits the shared model.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.add;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.ui.wizard.IWizardValidate;
import com.syrolor.ihos.house.ui.wizard.houseadmin.composites.HouseDetailInfoComposite;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class HouseDetailInfoPage extends WizardPage implements IWizardValidate{

	private HouseModel houseModel;
	private HouseDetailInfoComposite detailComposite;
	
	protected HouseDetailInfoPage(HouseModel houseModel) {
		super("房源录入");
		this.setTitle("基本信息");
		this.setDescription("录入房源的标题、描述和配套设施");
		this.houseModel = houseModel;
	}

	@Override
	public void createControl(Composite parent) {
		// Unlike the base page, the composite is built with its constructor and also receives the
		// page's shell.
		detailComposite = new HouseDetailInfoComposite(parent,SWT.NONE,this.houseModel,getShell());
		Composite control = detailComposite.createControl();
		setControl(control);
	}

	@Override
	public List<ErrorMessage> doValidate() {
		return detailComposite.doValidate();
	}

	@Override
	public void updateModel() {
		// Called from AddHouseWizard.performFinish to copy this page's input into the shared model
		// before the whole-model validation.
		detailComposite.updateModel();
	}

	@Override
	public boolean forErrorFocus() {
		return detailComposite.forErrorFocus();
	}

}
