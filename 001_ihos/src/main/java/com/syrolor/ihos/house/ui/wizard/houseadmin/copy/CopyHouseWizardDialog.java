/*
 * Wizard dialog for copying a house. Next checks the current page if it implements
 * IWizardValidate, and stays on that page when there are errors. The dialog also hides the
 * progress monitor area, centres the shell, uses a fixed initial size and exposes the wizard's
 * model.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.copy;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.ui.wizard.IWizardValidate;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.utils.ESRUILib;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 复制房源向导Dialog
 */
public class CopyHouseWizardDialog extends WizardDialog {
	/**
	 * Kept only so that getHouse can reach the wizard's model.
	 */
	private CopyHouseWizard wizard;
	public CopyHouseWizardDialog(Shell parentShell, CopyHouseWizard wizard) {
		super(parentShell, wizard);
		this.wizard = wizard;
	}

	@Override
	protected void nextPressed() {
		// On errors the dialog shows them, asks the page to focus the faulty field and returns
		// before super, so the page does not change.
		IWizardPage curPage = getCurrentPage();
		if(curPage instanceof IWizardValidate){
			IWizardValidate vPage = (IWizardValidate)curPage;
			List<ErrorMessage> errors = vPage.doValidate();
			if(errors.size() > 0){
				ErrorDialog.openError(getShell(),"错误",errors);
				vPage.forErrorFocus();
				return ;
			}
		}
		super.nextPressed();
	}
	@Override
	protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);
		// hide the progress monitor part
		ProgressMonitorPart monitor = (ProgressMonitorPart)getProgressMonitor();
		GridData gridData = (GridData)monitor.getLayoutData();
		gridData.exclude=true;
		return control;
	}
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Centring comes after super.configureShell so that it acts on the configured shell.
		ESRUILib.centerShell(newShell.getDisplay(),newShell);
	}
	@Override
	protected void finishPressed() {
		super.finishPressed();
	}
	
	@Override
	protected Point getInitialSize() {
		// The initial size is fixed at 750 by 684 pixels.
		return new Point(750, 684);
	}
	public HouseModel getHouse(){
		return wizard.getHouse();
	}
}
