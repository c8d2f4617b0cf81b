/*
 * Wizard dialog for adding a house: it builds the AddHouseWizard itself, blocks Next while the
 * current page has validation errors, and fixes its size and position.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.add;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.ui.wizard.IWizardValidate;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.utils.ESRUILib;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 添加新房源Wizard管理器
 *
 */
public class AddHouseWizardDialog extends WizardDialog{
	private AddHouseWizard wizard;

	public AddHouseWizardDialog(Shell parentShell,HouseType houseType, PropertyTypeGroup propertyTypeGroup) {
		super(parentShell, new AddHouseWizard(parentShell,houseType,propertyTypeGroup));
		// Only close and minimize styles are set, so the shell cannot be resized or maximized.
		this.setShellStyle(SWT.CLOSE | SWT.MIN);
		wizard = (AddHouseWizard) this.getWizard();
	}
	
	@Override
	protected void nextPressed() {
		IWizardPage curPage = this.getCurrentPage();
		if (curPage instanceof IWizardValidate) {
			IWizardValidate vPage = ((IWizardValidate) curPage);
			List<ErrorMessage> errors = vPage.doValidate();
			// On errors it shows them, asks the page to focus its error and returns without
			// calling super, so the page does not advance.
			if (errors.size() > 0) {
				ErrorDialog.openError(getShell(), "错误", errors);
				vPage.forErrorFocus();
				return;
			}
		}
		super.nextPressed();
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);

		// 取消进度条的布局占位
		ProgressMonitorPart monitor = (ProgressMonitorPart) this.getProgressMonitor();
		GridData gridData = (GridData) monitor.getLayoutData();
		gridData.exclude = true;
		return control;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Centring happens after super has configured the shell.
		ESRUILib.centerShell(newShell.getDisplay(), newShell);
	}

	@Override
	protected void finishPressed() {
		// Finish goes straight to the base behaviour, which calls AddHouseWizard.performFinish and
		// closes only if it returns true.
		super.finishPressed();
	}

	@Override
	protected Point getInitialSize() {
		// 初始宽度700，高度654
		return new Point(700, 654);
	}

	public HouseModel getHouse() {
		return wizard.getHouse();
	}
}
