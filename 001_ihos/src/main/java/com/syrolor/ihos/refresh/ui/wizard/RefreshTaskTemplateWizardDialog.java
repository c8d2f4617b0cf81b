/*
 * Wizard dialog for the refresh template wizard: it collapses the progress monitor area and opens
 * at 600 by 500 pixels.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * <code>RefreshTaskTemplateWizardDialog</code> 刷新方案 wizard Dialog
 */
public class RefreshTaskTemplateWizardDialog extends WizardDialog {

	/**
	 * 构造方法
	 * @param parentShell 父shell
	 * @param newWizard 模板wizard
	 */
	public RefreshTaskTemplateWizardDialog(Shell parentShell,IWizard newWizard) {
		super(parentShell, newWizard);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);
		// The monitor must be a ProgressMonitorPart laid out with GridData, or these casts throw
		// ClassCastException; the height hint can only be changed after super.createDialogArea has
		// created it.
		ProgressMonitorPart monitor = (ProgressMonitorPart) getProgressMonitor();
		GridData gridData = (GridData) monitor.getLayoutData();
		//隐藏进度条
		gridData.heightHint = 0;
		return control;
	}
	
	@Override
	protected Point getInitialSize() {
		return new Point(600, 500);
	}
}
