/*
 * Runs a one-page wizard that edits a clone of the caller's HouseModel, so the original is not
 * changed while the user edits. On finish, every page writes its values into the clone. The clone
 * is then validated, stamped with the current user and time, and its fields are copied back onto
 * the original. Cancel points the house field back at the original. getHouse returns whichever
 * object the house field holds at that moment.
 */
package com.syrolor.ihos.read.ui.edit;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HouseValiatorManager;
import com.syrolor.ihos.house.model.ModelProperty;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.ui.wizard.IWizardValidate;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.util.DatetimeUtils;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;

public class EditReadHouseWizard extends Wizard {
	private EditReadHouseInfoPage editPage;
	private HouseModel house;
	/**
	 * The caller's object; it changes only through updateModel when finish succeeds.
	 */
	private HouseModel oldHouse;
	
	public EditReadHouseWizard(Shell shell, HouseModel hosueModel){
		this(shell, hosueModel, 1);
	}
	
	public EditReadHouseWizard(Shell shell, HouseModel hosueModel, int defaultPage){
		oldHouse = hosueModel;
		// The page gets this clone, so the original keeps its values until finish copies them
		// over.
		house = oldHouse.clone();
		editPage = new EditReadHouseInfoPage(house, defaultPage);
		// The window title is built around the house type's title.
		setWindowTitle(new StringBuilder("修改").append(hosueModel.getHouseType().getTitle()).append("房源").toString());
	}
	
	@Override
	public boolean canFinish() {
		// The validation result is ignored and true is always returned, so the Finish button stays
		// enabled and errors are reported by performFinish.
		editPage.doValidate();
		return true;
	}
	
	@Override
	public boolean performCancel() {
		// After a cancel, getHouse returns the untouched original instead of the edited clone.
		house = oldHouse;
		return super.performCancel();
	}
	
	@Override
	public boolean performFinish() {
		try {
			// Each validating page writes its widgets into the clone first; the results of its own
			// doValidate are discarded here.
			for (IWizardPage page : getPages()) {
				if (page instanceof IWizardValidate) {
					IWizardValidate validatePage = (IWizardValidate) page;
					validatePage.updateModel();
					validatePage.doValidate();
				}
			}
			// Validates the whole clone after all pages have written into it.
			List<ErrorMessage> errors = HouseValiatorManager.validate(house,
					new ModelProperty[] {});
			// Returning false keeps the wizard open, with the tab that has the error selected and
			// the errors listed.
			if (errors.size() > 0) {
				editPage.forErrorFocus();
				ErrorDialog.openError(getShell(), "错误", errors);
				return false;
			}
			// The owner and update time are set on the clone, so updateModel then copies them to
			// the original.
			house.setOwner(LoginContext.getUsername());
			house.setUpdDate(DatetimeUtils.getTimeInMillis());
			// Copies into the original so that callers holding that reference see the edits.
			updateModel(oldHouse, house);
			return true;
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			ErrorDialog.openError(getShell(), "错误", "修改房源信息出错", e);
			return false;
		}
	}

	/**
	 * Copies the listed fields one by one from curModel to oldModel; any field not listed here
	 * keeps oldModel's value.
	 */
	private void updateModel(HouseModel oldModel, HouseModel curModel) {
		oldModel.setRentType(curModel.getRentType());
		oldModel.setUnionRentType(curModel.getUnionRentType());
		oldModel.setUnionRentSex(curModel.getUnionRentSex());
		
		oldModel.setInnerCode(curModel.getInnerCode());
		oldModel.setRecordCode(curModel.getRecordCode());
		
		oldModel.setTownGuid(curModel.getTownGuid());
		oldModel.setTownName(curModel.getTownName());
		oldModel.setPlateGuid(curModel.getPlateGuid());
		oldModel.setPlateName(curModel.getPlateName());
		oldModel.setCommunityGuid(curModel.getCommunityGuid());
		oldModel.setCommunityName(curModel.getCommunityName());
		oldModel.setAddress(curModel.getAddress());
		
		oldModel.setPropertyType(curModel.getPropertyType());
		oldModel.setPropertyRight(curModel.getPropertyRight());
		oldModel.setBuildingType(curModel.getBuildingType());
		oldModel.setVillaType(curModel.getVillaType());
		oldModel.setVillaHallType(curModel.getVillaHallType());
		oldModel.setOfficeType(curModel.getOfficeType());
		oldModel.setOfficeLevel(curModel.getOfficeLevel());
		oldModel.setShopType(curModel.getShopType());
		oldModel.setShopFacadeType(curModel.getShopFacadeType());
		oldModel.setShopState(curModel.getShopState());
		oldModel.setCurrentBusiness(curModel.getCurrentBusiness());
		oldModel.setTargetBusinessList(curModel.getTargetBusinessList());
		
		oldModel.setRoom(curModel.getRoom());
		oldModel.setHall(curModel.getHall());
		oldModel.setKitchen(curModel.getKitchen());
		oldModel.setToilet(curModel.getToilet());
		oldModel.setBalcony(curModel.getBalcony());
		oldModel.setCurrentFloor(curModel.getCurrentFloor());
		oldModel.setTotalFloor(curModel.getTotalFloor());
		oldModel.setBuildYear(curModel.getBuildYear());
		oldModel.setBuildArea(curModel.getBuildArea());
		oldModel.setLiveArea(curModel.getLiveArea());
		oldModel.setUnderGroundArea(curModel.getUnderGroundArea());
		oldModel.setGardenArea(curModel.getGardenArea());
		oldModel.setPrice(curModel.getPrice());
		oldModel.setPriceUnit(curModel.getPriceUnit());
		oldModel.setHasPropertyPrice(curModel.isHasPropertyPrice());
		oldModel.setPayment(curModel.getPayment());
		oldModel.setPropertyPrice(curModel.getPropertyPrice());
		oldModel.setPropertyPriceUnit(curModel.getPropertyPriceUnit());
		oldModel.setPropertyCompany(curModel.getPropertyCompany());
		oldModel.setToward(curModel.getToward());
		oldModel.setFitment(curModel.getFitment());
		oldModel.setSplitType(curModel.getSplitType());
		oldModel.setLookTime(curModel.getLookTime());
		oldModel.setLiveTime(curModel.getLiveTime());
		
		oldModel.setTitle(curModel.getTitle());
		oldModel.setDescription(curModel.getDescription());
		oldModel.setRemark(curModel.getRemark());
		oldModel.setFacilities(curModel.getFacilities());
		
		// Pictures were written into the clone by the picture composite's updateModel during
		// performFinish.
		oldModel.setPictures(curModel.getPictures());
		
		oldModel.setFrom(curModel.getFrom());
		oldModel.setUpdDate(curModel.getUpdDate());
		oldModel.setOrder(curModel.getOrder());
		oldModel.setOwner(curModel.getOwner());
		
		
	}
	@Override
	public void addPages() {
		addPage(editPage);
	}

	/**
	 * Returns the clone until a cancel, after which it returns the original.
	 */
	public HouseModel getHouse() {
		return house;
	}
}
