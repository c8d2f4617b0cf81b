/*
 * Turns a passed-in house into a new one and saves it through IHouseService. The constructor first
 * changes the given model itself: a new guid and inner code, and re-keyed, rescaled pictures. It
 * then builds the single CopyHouseInfoPage on that model. performFinish writes the page into the
 * model, validates the whole model, stamps order, date and source, and adds the house.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.copy;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.model.HouseValiatorManager;
import com.syrolor.ihos.house.model.ModelProperty;
import com.syrolor.ihos.house.model.PictureModel;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.model.ExtPicture;
import com.syrolor.ihos.house.ui.utils.HouseInnerCodeUtil;
import com.syrolor.ihos.house.ui.wizard.IWizardValidate;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.Guid;
import com.syrolor.util.OrderGenerator;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;

public class CopyHouseWizard extends Wizard{
	private CopyHouseInfoPage editPage;
	private HouseModel house;
	private IHouseService houseService;
	/**
	 * executeCopy runs before the page is created, so the page edits the already re-keyed model.
	 * Its exceptions leave the constructor unfinished.
	 */
	public CopyHouseWizard(Shell shell,HouseModel house) throws Exception{
		this.house = house;
		this.executeCopy(house);
		editPage = new CopyHouseInfoPage(house);
		houseService = (IHouseService)ServiceContext.getService(IHouseService.class);
		this.setWindowTitle("复制" + this.house.getHouseType().getTitle() + "房源");
	}
	/**
	 * Every picture gets the new house guid, a guid of its own, and picture data scaled to
	 * PictureModel's expected size. getPictures must not return null, because the for-each loop
	 * runs over it.
	 */
	public void executeCopy(HouseModel house) throws Exception{
		String newHouseGuid = Guid.newGuid();
		house.setGuid(newHouseGuid);
		house.setInnerCode(HouseInnerCodeUtil.generate());
		List<HousePicture> pictures = house.getPictures();
		for (HousePicture housePicture : pictures) {
			housePicture.setHouseGuid(newHouseGuid);
			housePicture.setGuid(Guid.newGuid());
			ExtPicture extPicture = ExtPicture.parsePictureModel(housePicture);
			byte[] scaleToByte = extPicture.scaleToByte(PictureModel.EXPECT_WIDTH, PictureModel.EXPECT_HEIGHT);
			housePicture.setPicData(scaleToByte);
		}
		
	}
	@Override
	public boolean canFinish() {
		// Finish is always enabled; the real checks happen in performFinish.
		return true;
	}
	@Override
	public boolean performFinish() {
		try {
			// Writes each validating page's widgets into the model before the whole model is
			// validated.
			IWizardPage[] iWizardPages = this.getPages();
			for (IWizardPage iWizardPage : iWizardPages) {
				if(iWizardPage instanceof IWizardValidate){
					IWizardValidate iWizardValidate = (IWizardValidate)iWizardPage;
					iWizardValidate.updateModel();
				}
			}
			List<ErrorMessage> errors = HouseValiatorManager.validate(house, new ModelProperty[0]) ;
			// Any error shows the list and returns false, which keeps the wizard open for
			// correction.
			if(errors.size() > 0){
				ErrorDialog.openError(getShell(),"错误",errors);
				return false;
			}
			// Order, update time and source are set only after validation passes, just before the
			// house is added.
			house.setOrder(OrderGenerator.newOrder());
			house.setUpdDate(DatetimeUtils.getTimeInMillis());
			house.setFrom("iHos");
			houseService.addHouse(house);
			return true;
		}catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE,e);
			ErrorDialog.openError(getShell(),"错误","复制房源信息出错",e);
			return false;
		}
	}
	@Override
	public void addPages() {
		addPage(this.editPage);
	}
	/**
	 * Returns the same instance given to the constructor, now carrying the copied identifiers.
	 */
	public HouseModel getHouse(){
		return house;
	}
	
}
