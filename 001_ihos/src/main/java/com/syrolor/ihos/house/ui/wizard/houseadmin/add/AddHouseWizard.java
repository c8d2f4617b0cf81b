/*
 * Wizard that collects a new house listing across three pages and saves it through the house
 * service. The constructor creates one HouseModel with a generated inner code and gives that same
 * instance to every page, so each page writes into it and getHouse returns the result. canFinish
 * gates the Finish button by the current page. performFinish checks pictures, copies page input
 * into the model, validates it, fills default fields and saves.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.add;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HouseValiatorManager;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.utils.HouseInnerCodeUtil;
import com.syrolor.ihos.house.ui.wizard.IWizardValidate;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.OrderGenerator;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class AddHouseWizard extends Wizard {

	private HouseBaseInfoPage basePage;
	private HouseDetailInfoPage detailPage;
	private HousePictureInfoPage picturePage;
	
	private HouseModel house;
	private IHouseService houseService;

	public AddHouseWizard(Shell shell, HouseType houseType, PropertyTypeGroup propertyTypeGroup) {
		house = new HouseModel(houseType, propertyTypeGroup);
		houseService = (IHouseService) ServiceContext.getService(IHouseService.class);
		house.setInnerCode(HouseInnerCodeUtil.generate());
		
		// All three pages share this model object, so an update from one page is seen by the
		// others and by getHouse.
		this.basePage = new HouseBaseInfoPage(house);
		this.detailPage = new HouseDetailInfoPage(house);
		this.picturePage = new HousePictureInfoPage(house);
		
		this.setWindowTitle("添加"+propertyTypeGroup.getTitle()+"-"+houseType.getTitle()+"房源");
	}

	@Override
	public boolean canFinish() {
		WizardDialog dialog = (WizardDialog) getContainer();
		// On the base page, Finish is enabled only when its validation returns an empty list; on
		// any other page it stays enabled.
		if (dialog.getCurrentPage() == basePage) {
			return basePage.doValidate().isEmpty();
		} else if (dialog.getCurrentPage() == detailPage) {
			detailPage.doValidate();
			return true;
		} else {
			return true;
		}
	}

	@Override
	public boolean performFinish() {
		// The picture check runs first, and returning false keeps the dialog open without touching
		// the model.
		if(!picturePage.validatePicture()){
			return false;
		}
		
		try {
			//更新model
			IWizardPage pages[] = this.getPages();
			// Each page that implements IWizardValidate copies its control values into the shared
			// model, so the whole-model validation below sees current input.
			for (IWizardPage iWizardPage : pages) {
				if (iWizardPage instanceof IWizardValidate) {
					IWizardValidate vPage = ((IWizardValidate) iWizardPage);
					vPage.updateModel();
				}
			}
			
			//验证
			List<ErrorMessage> errors = HouseValiatorManager.validate(house);
			if (errors.size() > 0) {
				ErrorDialog.openError(getShell(), "错误", errors);
				return false;
			}

			//添加默认值
			house.setUpdDate(DatetimeUtils.getTimeInMillis());//设置更新时间
			house.setFrom("iHos");
			house.setOrder(OrderGenerator.newOrder());
			house.setOwner(LoginContext.getUsername());
			
			//保存
			houseService.addHouse(house);
		} catch (Exception e) {
			// Any exception from updating, validating or saving is reported and shown, and
			// returning false keeps the wizard open.
			ExceptionReportor.report(IHosModule.HOUSE, e);
			ErrorDialog.openError(getShell(), "错误", "添加房源信息出错", e);
			return false;
		}
		return true;
	}

	@Override
	public void addPages() {
		this.addPage(basePage);
		this.addPage(detailPage);
		this.addPage(picturePage);
	}

	public HouseModel getHouse() {
		return house;
	}
}
