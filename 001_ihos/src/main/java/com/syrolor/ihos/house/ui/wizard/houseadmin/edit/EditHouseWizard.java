/*
 * Edits a clone of the caller's house, so the original stays untouched until a save succeeds. On
 * finish it checks pictures, writes the page into the clone and validates the clone. It then saves
 * the clone with updateHouse, deletes the removed pictures and copies the edited fields back into
 * the original. Cancel points the house field back at the original, so getHouse then returns the
 * unedited model.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.edit;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HouseValiatorManager;
import com.syrolor.ihos.house.model.ModelProperty;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.wizard.IWizardValidate;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.util.DatetimeUtils;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;

public class EditHouseWizard extends Wizard {
	private EditHouseInfoPage editPage;
	private HouseModel house;
	/**
	 * The caller's own instance; it changes only in the last step of a successful performFinish.
	 */
	private HouseModel oldHouse;
	private IHouseService houseService;
	public static void main(String[] args) {
		long tie = 1337825288609l;
		System.out.println(DatetimeUtils.getTime(tie));
		
	}
	/**
	 * The window title is built from the clone's property type group and the house type.
	 */
	public EditHouseWizard(Shell shell,HouseModel houseModel) {
		this.oldHouse = houseModel;
		// edits go to a clone; the original is updated only on successful finish
		this.house = this.oldHouse.clone();
		houseService = (IHouseService)ServiceContext.getService(IHouseService.class);
		editPage = new EditHouseInfoPage(this.house);
		PropertyTypeGroup propertyTypeGroup = house.getPropertyType().getGroup();
		this.setWindowTitle("修改"+ propertyTypeGroup.getTitle()+"-"+houseModel.getHouseType().getTitle() + "房源");
	}

	@Override
	public boolean canFinish() {
		// The page is validated on every canFinish call, but the returned errors are not used, and
		// Finish stays enabled.
		editPage.doValidate();
		return true;
	}
	public boolean performCancel() {
		// After cancel, getHouse returns the original model instead of the discarded clone.
		this.house = this.oldHouse;
		return super.performCancel();
	}
	@Override
	public boolean performFinish() {
		// A failed picture check returns false before any model update, which keeps the dialog
		// open.
		if(!editPage.validatePicture()){
			return false;
		}
		try {
			IWizardPage[] iWizardPages = this.getPages();
			for (IWizardPage iWizardPage : iWizardPages) {
				if(iWizardPage instanceof IWizardValidate){
					IWizardValidate iWizardValidate = (IWizardValidate)iWizardPage;
					// The doValidate result is not used here; whether to save is decided by the
					// whole-model validation below.
					iWizardValidate.updateModel();
					iWizardValidate.doValidate();
				}
			}
			List<ErrorMessage> errors = HouseValiatorManager.validate(house, new ModelProperty[0]) ;
			if(errors.size() > 0){
				// The tab with the error is selected before the error dialog opens, so the user
				// sees where to correct it.
				editPage.forErrorFocus();
				ErrorDialog.openError(getShell(),"错误",errors);
				return false;
			}
			// The date is set on the clone before saving, so the copy-back below carries the same
			// timestamp to the original.
			house.setUpdDate(DatetimeUtils.getTimeInMillis());
			// Saving comes first, then picture deletion, then the copy-back. An exception at any
			// of these steps skips the copy-back, so the caller's original keeps its old values.
			this.houseService.updateHouse(house);
			this.editPage.removePictures();
			this.updateModel(this.oldHouse,this.house);
			return true;
		}catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE,e);
			ErrorDialog.openError(getShell(),"错误","修改房源信息出错",e);
			return false;
		}
	}
	/**
	 * Only the fields listed here reach the caller's original. A HouseModel field missing from
	 * this list stays at its old value in the caller's instance after an edit, even though it was
	 * saved.
	 */
	private void updateModel(HouseModel oldModel,HouseModel curModel){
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
		oldModel.setPictures(curModel.getPictures());
		oldModel.setFrom(curModel.getFrom());
		oldModel.setUpdDate(curModel.getUpdDate());
		oldModel.setOrder(curModel.getOrder());
		oldModel.setOwner(curModel.getOwner());
	}
	@Override
	public void addPages() {
		addPage(this.editPage);
	}
	/**
	 * Returns the edited clone after a finish, or the original after a cancel.
	 */
	public HouseModel getHouse(){
		return house;
	}
}
