/*
 * Edit wizard page that edits one HouseModel across three tabs: basic info, details and pictures.
 * Choosing the details or pictures tab writes the basic tab's values into the model, and the
 * picture values load on first use of that tab. The tab folder and items are fields, so
 * forErrorFocus can switch to the tab holding an error. The wizard checks pictures through
 * validatePicture. After a successful save it calls removePictures to delete the pictures the user
 * removed.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.edit;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.ui.model.ExtPicture;
import com.syrolor.ihos.house.ui.wizard.IWizardValidate;
import com.syrolor.ihos.house.ui.wizard.houseadmin.composites.HouseBaseInfoComposite;
import com.syrolor.ihos.house.ui.wizard.houseadmin.composites.HouseDetailInfoComposite;
import com.syrolor.ihos.house.ui.wizard.houseadmin.composites.HousePictureInfoComposite;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class EditHouseInfoPage extends WizardPage implements IWizardValidate {
	private HouseModel houseModel;
	private HouseBaseInfoComposite baseInfoComposite;
	private HouseDetailInfoComposite detailInfoComposite;
	private HousePictureInfoComposite pictureInfoComposite;
	/**
	 * These are fields rather than locals so that forErrorFocus can select a tab after
	 * createControl.
	 */
	private CTabFolder tabFolder;
	private CTabItem baseInfoTab;
	private CTabItem detailInfoTab;
	private CTabItem picInfoTab;

	/**
	 * No message is set here; the listener sets one each time a tab is selected.
	 */
	protected EditHouseInfoPage(HouseModel houseModel) {
		super("修改房源");
		setTitle("修改房源信息");
		this.houseModel = houseModel;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, true));
		setControl(container);

		tabFolder = new CTabFolder(container, SWT.BORDER);
		tabFolder.setTabHeight(20);
		tabFolder.setLayoutData(new GridData(GridData.FILL, GridData.FILL,true, true));
		tabFolder.setUnselectedCloseVisible(true);

		baseInfoTab = new CTabItem(tabFolder, 514);
		baseInfoTab.setText("基本信息");
		baseInfoComposite = HouseBaseInfoComposite.newInstance(tabFolder,SWT.NONE, houseModel);
		baseInfoTab.setControl(baseInfoComposite.createControl());

		detailInfoTab = new CTabItem(tabFolder, 514);
		detailInfoTab.setText("详细信息");
		detailInfoComposite = new HouseDetailInfoComposite(tabFolder,SWT.NONE, houseModel, getShell());
		detailInfoTab.setControl(detailInfoComposite.createControl());

		picInfoTab = new CTabItem(tabFolder, 514);
		// pictures are loaded lazily on first selection of the tab
		picInfoTab.setData(false);
		picInfoTab.setText("图片信息");
		// The control is built now, but initValues waits until the tab is first selected.
		pictureInfoComposite = new HousePictureInfoComposite(tabFolder,SWT.NONE, houseModel);
		picInfoTab.setControl(pictureInfoComposite.createControl());
		tabFolder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				CTabItem selection = tabFolder.getSelection();
				if (selection == baseInfoTab) {
					setMessage("请修改房源的基本信息");
				}
				if (selection == detailInfoTab) {
					setMessage("修改房源的标题、描述和配套设施");
					// Writes the basic tab's edits into the shared model each time the details tab
					// is opened.
					baseInfoComposite.updateModel();
				}
				if (selection == picInfoTab) {
					setMessage("修改房源图片");
					// The Boolean tab data starts as false, so the first visit loads the pictures.
					// The flag is then set true so later visits do not reload them.
					boolean isInited = Boolean.parseBoolean(selection.getData().toString());
					if (!isInited) {
						pictureInfoComposite.initValues();
					}
					selection.setData(true);
					baseInfoComposite.updateModel();
				}
			}
		});
	}
	/**
	 * Deletes each picture that the picture composite reports as removed. The wizard calls this
	 * only after updateHouse returns without error.
	 */
	public void removePictures(){
		List<ExtPicture> picList = pictureInfoComposite.getRemovedHousePictures();
		for (ExtPicture pic : picList) {
			pic.delete();
		}
	}
	/**
	 * The picture check is delegated to the picture composite; the wizard stops finishing when
	 * this returns false.
	 */
	public boolean validatePicture(){
		return pictureInfoComposite.validatePicture();
	}
	@Override
	public List<ErrorMessage> doValidate() {
		// Basic errors come before detail errors, and a null list counts as none. Pictures are
		// checked separately through validatePicture.
		List<ErrorMessage> errors = new LinkedList<ErrorMessage>();
		List<ErrorMessage> cerrors = baseInfoComposite.doValidate();
		if (cerrors != null) {
			errors.addAll(cerrors);
		}
		cerrors = detailInfoComposite.doValidate();
		if (cerrors != null) {
			errors.addAll(cerrors);
		}
		return errors;
	}

	@Override
	public void updateModel() throws Exception {
		// The order is basic, detail, then pictures; exceptions pass to the wizard, which reports
		// them.
		baseInfoComposite.updateModel();
		detailInfoComposite.updateModel();
		pictureInfoComposite.updateModel();
	}

	@Override
	public boolean forErrorFocus() {
		// The basic tab is checked first, then the details tab, and the first one with an error is
		// selected. It returns false when neither has an error; the picture tab is never selected
		// here.
		if (baseInfoComposite.forErrorFocus()) {
			tabFolder.setSelection(baseInfoTab);
			return true;
		}
		if (detailInfoComposite.forErrorFocus()) {
			tabFolder.setSelection(detailInfoTab);
			return true;
		}
		return false;
	}
}
