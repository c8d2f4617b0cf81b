/*
 * Wizard page for house pictures, handing its work to a HousePictureInfoComposite on the shared
 * model; besides the usual validation it offers a separate picture check used before Finish.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.add;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.ui.wizard.IWizardValidate;
import com.syrolor.ihos.house.ui.wizard.houseadmin.composites.HousePictureInfoComposite;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class HousePictureInfoPage extends WizardPage implements IWizardValidate {

	private HouseModel houseModel;
	private HousePictureInfoComposite pictureComposite;

	protected HousePictureInfoPage(HouseModel house) {
		super("房源录入");
		this.setTitle("基本信息");
		this.setDescription("添加房源图片");
		this.houseModel = house;
	}

	@Override
	public void createControl(Composite parent) {
		pictureComposite = new HousePictureInfoComposite(parent, SWT.NONE, houseModel);
		Composite createControl = pictureComposite.createControl();
		// Unlike the other two pages, this one loads initial values from the model right after
		// building its controls.
		pictureComposite.initValues();
		setControl(createControl);
	}

	public boolean validatePicture() {
		// AddHouseWizard.performFinish calls this first and stops Finish on false, before any
		// model update.
		return pictureComposite.validatePicture();
	}

	@Override
	public List<ErrorMessage> doValidate() {
		return pictureComposite.doValidate();
	}

	@Override
	public void updateModel() throws Exception {
		pictureComposite.updateModel();
	}

	@Override
	public boolean forErrorFocus() {
		return pictureComposite.forErrorFocus();
	}

}
