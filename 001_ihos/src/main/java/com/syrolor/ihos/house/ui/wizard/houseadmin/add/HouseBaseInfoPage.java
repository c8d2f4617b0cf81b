/*
 * Wizard page for basic house info that hands control creation, validation, model update and error
 * focus to a HouseBaseInfoComposite bound to the shared model.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.add;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.ui.wizard.IWizardValidate;
import com.syrolor.ihos.house.ui.wizard.houseadmin.composites.HouseBaseInfoComposite;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class HouseBaseInfoPage extends WizardPage implements IWizardValidate {

	private HouseModel houseModel;
	private HouseBaseInfoComposite baseInfoComposite;

	protected HouseBaseInfoPage(HouseModel houseModel) {
		super("房源录入");
		this.setTitle("基本信息");
		this.setDescription("录入房源的基本信息");
		this.houseModel = houseModel;
	}

	@Override
	public void createControl(Composite parent) {
		// The composite exists only after createControl runs, so the delegating methods below need
		// this page's control created first.
		baseInfoComposite = HouseBaseInfoComposite.newInstance(parent, SWT.NONE, this.houseModel);
		Composite composite = baseInfoComposite.createControl();
		setControl(composite);
	}

	@Override
	public List<ErrorMessage> doValidate() {
		// An empty list means no errors, and AddHouseWizard.canFinish relies on that.
		return baseInfoComposite.doValidate();
	}

	@Override
	public void updateModel() {
		baseInfoComposite.updateModel();
	}

	public boolean forErrorFocus() {
		return baseInfoComposite.forErrorFocus();
	};

}
