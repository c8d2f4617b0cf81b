/*
 * Builds a wizard page with three tabs (base, detail and picture info), each filled by a composite
 * that edits the same HouseModel. Validation and model updates are passed on to those composites
 * and combined here. The picture tab's values are loaded only once, the first time that tab is
 * selected, using a Boolean flag stored on the tab item. After the controls are built,
 * forErrorFocus switches to the first tab that reports an error.
 */
package com.syrolor.ihos.read.ui.edit;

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

public class EditReadHouseInfoPage extends WizardPage implements IWizardValidate {
	private HouseModel houseModel;
	private HouseBaseInfoComposite baseInfoComposite;
	private HouseDetailInfoComposite detailInfoComposite;
	private HousePictureInfoComposite pictureInfoComposite;
	private CTabFolder tabFolder;
	private CTabItem baseInfoTab;
	private CTabItem detailInfoTab;
	private CTabItem picInfoTab;
	
	/**
	 * One-based tab number, turned into a zero-based index in createControl: 1 opens the base tab
	 * and 3 opens the picture tab.
	 */
	private int defaultPage = 1;
	
	/**
	 * Opens on the first (base info) tab by default.
	 */
	protected EditReadHouseInfoPage(HouseModel houseModel) {
		this(houseModel, 1);
	}
	
	public EditReadHouseInfoPage(HouseModel house, int defaultPage){
		super("修改房源");
		setTitle("修改房源信息");
		this.houseModel = house;
		this.defaultPage = defaultPage;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout(1, true));
		setControl(container);
		
		tabFolder = new CTabFolder(container, SWT.BORDER);
		
		tabFolder.setTabHeight(20);
		tabFolder.setLayoutData(new GridData(SWT.FILL,
				SWT.FILL, true, true));
		tabFolder.setUnselectedCloseVisible(true);
		
		baseInfoTab = new CTabItem(tabFolder, 514);
		baseInfoTab.setText("基本信息");
		baseInfoComposite = HouseBaseInfoComposite.newInstance(tabFolder, SWT.NONE, houseModel);
		baseInfoTab.setControl(baseInfoComposite.createControl());
		
		
		detailInfoTab = new CTabItem(tabFolder, 514);
		detailInfoTab.setText("详细信息");
		detailInfoComposite = new HouseDetailInfoComposite(tabFolder, SWT.NONE, houseModel, getShell());
		detailInfoTab.setControl(detailInfoComposite.createControl());
		
		picInfoTab = new CTabItem(tabFolder, 514);
		// Marks the picture tab as not yet loaded; lazyLoad reads this flag and sets it to true
		// after the first load.
		picInfoTab.setData(false);
		picInfoTab.setText("图片信息");
		pictureInfoComposite = new HousePictureInfoComposite(tabFolder, SWT.NONE, houseModel);
		picInfoTab.setControl(pictureInfoComposite.createControl());
		
		// Shows a hint message for whichever tab is selected; only the picture tab starts loading,
		// and lazyLoad's flag keeps it from loading twice.
		tabFolder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				CTabItem selection = tabFolder.getSelection();
				if (selection == baseInfoTab) {
					EditReadHouseInfoPage.this.setMessage("请修改房源的基本信息");
				}
				if (selection == detailInfoTab) {
					EditReadHouseInfoPage.this.setMessage("修改房源的标题、描述和配套设施");
				}
				if (selection == picInfoTab) {
					EditReadHouseInfoPage.this.setMessage("修改房源图片");
					lazyLoad();
				}
			}
		});
		
		// The index is defaultPage - 1, so a defaultPage outside 1 to 3 gives an index with no
		// tab.
		tabFolder.setSelection(defaultPage - 1);
		
		// Runs lazyLoad after createControl returns, so the picture values also load when
		// defaultPage opens the picture tab directly.
		getShell().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				lazyLoad();
			}
		});
		
		// Runs last so that a tab with errors is selected in place of the defaultPage tab.
		forErrorFocus();
	}

	// Loads the pictures only the first time the picture tab is shown
	private void lazyLoad() {
		CTabItem selection = tabFolder.getSelection();
		if (selection == picInfoTab) {
			// Counts as loaded only when the data is non-null and its text parses as true; the
			// false set in createControl gives not loaded.
			boolean isInited = selection.getData() != null && Boolean.parseBoolean(selection.getData().toString());
			if (!isInited) {
				pictureInfoComposite.initValues();
				selection.setData(true);
			}
		}
	}
	/**
	 * Collects errors from the base and detail composites only, skipping null lists; returns an
	 * empty list, never null, when there are no errors.
	 */
	@Override
	public List<ErrorMessage> doValidate() {
		List<ErrorMessage> errors = new LinkedList<>();
		List<ErrorMessage> cerrors = baseInfoComposite.doValidate();
		if (cerrors != null)
			errors.addAll(cerrors);

		cerrors = detailInfoComposite.doValidate();
		if (cerrors != null)
			errors.addAll(cerrors);
		return errors;
	}

	/**
	 * Writes each composite's widget values into houseModel in order; an exception from one
	 * composite stops the ones after it.
	 */
	@Override
	public void updateModel() throws Exception {
		baseInfoComposite.updateModel();
		detailInfoComposite.updateModel();
		pictureInfoComposite.updateModel();
	}
	
	/**
	 * Checks the base tab before the detail tab and selects the first one that has an error;
	 * returns false when neither does.
	 */
	@Override
	public boolean forErrorFocus() {
		if (baseInfoComposite.forErrorFocus()) {
			tabFolder.setSelection(baseInfoTab);
			return true;
		} else if (detailInfoComposite.forErrorFocus()) {
			tabFolder.setSelection(detailInfoTab);
			return true;
		}
		return false;
	}
}
