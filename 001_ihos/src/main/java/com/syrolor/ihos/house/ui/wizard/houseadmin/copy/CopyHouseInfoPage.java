/*
 * Copy wizard page that edits one HouseModel across three tabs: basic info, details and pictures.
 * The tab selection listener writes the basic tab's widget values into the shared model whenever
 * the details or pictures tab is chosen. It loads the picture tab's values only the first time
 * that tab is opened. The wizard calls updateModel to write all three composites into the model
 * before it validates. doValidate collects errors from the basic and detail composites only.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.copy;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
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

/**
 * Each composite is built on the same houseModel instance, so every tab edits one shared object.
 */
public class CopyHouseInfoPage extends WizardPage implements IWizardValidate {
	private HouseModel houseModel;
	private HouseBaseInfoComposite baseInfoComposite;
	private HouseDetailInfoComposite detailInfoComposite;
	private HousePictureInfoComposite pictureInfoComposite;
	
	/**
	 * Only the model is stored here; the widgets and composites are built later, in createControl.
	 */
	protected CopyHouseInfoPage(HouseModel houseModel) {
		super("复制房源");
		setTitle("复制房源信息");
		setMessage("请修改房源的基本信息");
		this.houseModel = houseModel;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, true));
		setControl(container);
		final CTabFolder tabFolder = new CTabFolder(container,SWT.BORDER);
		tabFolder.setTabHeight(20);
		tabFolder.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		tabFolder.setUnselectedCloseVisible(true);
		
		final CTabItem baseInfoTab = new CTabItem(tabFolder, 514);
		baseInfoTab.setText("基本信息");
		// The basic-info composite is stored in a field because the listener, doValidate,
		// updateModel and forErrorFocus all use it.
		baseInfoComposite = HouseBaseInfoComposite.newInstance(tabFolder, SWT.NONE,houseModel);
		baseInfoTab.setControl(baseInfoComposite.createControl());
		
		final CTabItem detailInfoTab = new CTabItem(tabFolder, 514);
		detailInfoTab.setText("详细信息");
		detailInfoComposite = new HouseDetailInfoComposite(tabFolder,SWT.NONE,houseModel,getShell());
		detailInfoTab.setControl(detailInfoComposite.createControl());
		
		final CTabItem picInfoTab = new CTabItem(tabFolder, 514);
		// pictures are loaded lazily on first selection of the tab
		picInfoTab.setData(false);
		picInfoTab.setText("图片信息");
		// The picture composite's control is built now, but its values wait for initValues in the
		// selection listener.
		pictureInfoComposite = new HousePictureInfoComposite(tabFolder, SWT.NONE, houseModel);
		picInfoTab.setControl(pictureInfoComposite.createControl());
		tabFolder.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				CTabItem selection = tabFolder.getSelection();
				if (selection == baseInfoTab) {
					setMessage("请修改房源的基本信息");
				}
				if (selection == detailInfoTab) {
					setMessage("请修改房源的详细信息,部分网站会依据房源描述检查是否为重复房源"); 
					// Opening the details tab writes the basic tab's current values into the
					// model.
					baseInfoComposite.updateModel();
				}
				if(selection == picInfoTab){
					setMessage("");
					// The tab's data holds a Boolean, set to false at creation, so it is read back
					// through toString and parseBoolean.
					boolean isInited = Boolean.parseBoolean(selection.getData().toString());
					if(!isInited){
						pictureInfoComposite.initValues();
					}
					// This flag is set after the first visit so that initValues runs once, and
					// later visits keep the pictures already loaded.
					selection.setData(true);
					baseInfoComposite.updateModel();
				}
			}
		});
	}

	@Override
	public List<ErrorMessage> doValidate() {
		// Basic errors come first, then detail errors; a null list from a composite counts as no
		// errors. The result is never null and is empty when both pass.
		List<ErrorMessage> errors = new LinkedList<ErrorMessage>();
		List<ErrorMessage> cerrors = baseInfoComposite.doValidate();
		if(cerrors != null){
			errors.addAll(cerrors);
		}
		cerrors = detailInfoComposite.doValidate();
		if(cerrors != null){
			errors.addAll(cerrors);
		}
		return errors;
	}

	@Override
	public void updateModel() throws Exception {
		// The order is basic, detail, then pictures. Any exception is passed on to the wizard's
		// performFinish, which reports it.
		this.baseInfoComposite.updateModel();
		this.detailInfoComposite.updateModel();
		this.pictureInfoComposite.updateModel();
	}

	@Override
	public boolean forErrorFocus() {
		// Only the basic-info composite is asked to focus its error field.
		return this.baseInfoComposite.forErrorFocus();
	}

}
