/*
 * Opens EditReadHouseWizard in a dialog of fixed size, centred on the display, with the progress
 * monitor left out of the layout. Next is blocked while the current page reports validation
 * errors. The edited house is exposed through the wizard.
 */
package com.syrolor.ihos.read.ui.edit;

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

public class EditReadHouseWizardDialog extends WizardDialog {
	private EditReadHouseWizard wizard;

	public EditReadHouseWizardDialog(Shell parentShell, HouseModel house){
		this(parentShell, house, 1);
	}
	
	public EditReadHouseWizardDialog(Shell parentShell, HouseModel house, int defaultPage) {
		super(parentShell, new EditReadHouseWizard(parentShell, house, defaultPage));
		// getWizard returns the wizard passed to super, so the cast matches what the constructor
		// created.
		wizard = (EditReadHouseWizard) getWizard();
	}
	
	@Override
	protected void nextPressed() {
		// A page that reports errors stays current: the errors are shown, its failing tab is
		// selected, and the page doesn't advance.
		IWizardPage curPage = getCurrentPage();
		if (curPage instanceof IWizardValidate) {
			IWizardValidate vPage = (IWizardValidate) curPage;
			List<ErrorMessage> errors = vPage.doValidate();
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
		ProgressMonitorPart monitor = (ProgressMonitorPart) getProgressMonitor();
		// Setting exclude makes GridLayout skip the monitor, so it takes up no space in the
		// dialog.
		GridData gridData = (GridData) monitor.getLayoutData();
		gridData.exclude = true;// 隐藏进度条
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
		// Finish handling is left to the wizard's performFinish.
		super.finishPressed();
	}

	@Override
	protected Point getInitialSize() {
		// Fixed initial size in pixels: 700 wide and 694 high.
		return new Point(700, 694);
	}

	/**
	 * Returns the clone after a finish, or the caller's original after a cancel.
	 */
	public HouseModel getHouse(){
		return wizard.getHouse();
	}
}
