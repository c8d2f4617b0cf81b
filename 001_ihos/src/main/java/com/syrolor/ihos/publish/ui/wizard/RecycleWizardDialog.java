/*
 * Dialog for the recycle wizard. It keeps the standard button bar but relabels Finish, collapses
 * the progress monitor row and opens at a fixed 600 by 550 pixels. Unlike the publish dialog, it
 * has no note bar and allocates no resources of its own to dispose.
 */
package com.syrolor.ihos.publish.ui.wizard;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 向导对话框类
 */
public class RecycleWizardDialog extends WizardDialog {

	public RecycleWizardDialog(Shell parentShell, IWizard wizard) {
		super(parentShell, wizard);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		
		// Finish exists only after the superclass has built the buttons, so the relabel follows
		// that call.
		Button finishButton = this.getButton(IDialogConstants.FINISH_ID);
		finishButton.setText("开始下架");
	}

	/**
	 * Makes the protected accessor public so other classes can look up a button by id.
	 */
	public Button getButton(int id) {
		return super.getButton(id);
	}

	/**
	 * @see org.eclipse.jface.wizard.WizardDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// Build body and dialog area.
		Control control = super.createDialogArea(parent);
		// Collapse the progress monitor area.
		ProgressMonitorPart monitor = (ProgressMonitorPart) getProgressMonitor();
		// A zero height hint collapses the progress monitor's row so the page gets the space.
		GridData gridData = (GridData) monitor.getLayoutData();
		gridData.heightHint = 0;
		return control;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	protected Point getInitialSize() {
		// Fixed initial size in pixels, independent of the page's preferred size.
		return new Point(600, 550);
	}
}
