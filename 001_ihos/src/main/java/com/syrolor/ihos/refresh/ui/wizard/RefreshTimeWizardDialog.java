/*
 * Customises the wizard dialog used to view refresh times. It collapses the progress monitor area
 * to zero height and fixes the initial size at 600 by 500 pixels. It also puts a legend (note icon
 * and dark red text saying dark red marks key time points) to the left of the standard buttons.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 刷新时间向导对话框
 */
public class RefreshTimeWizardDialog extends WizardDialog {

	public RefreshTimeWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);

		// The casts assume WizardDialog's default monitor is a ProgressMonitorPart laid out with
		// GridData. A zero height hint hides the strip while keeping it in the layout.
		ProgressMonitorPart monitor = (ProgressMonitorPart) getProgressMonitor();
		GridData gridData = (GridData) monitor.getLayoutData();
		gridData.heightHint = 0;

		return control;
	}

	protected Point getInitialSize() {
		return new Point(600, 500);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The button bar's original layout is kept so it can move to the nested comp. JFace's
		// createButton increments that layout's column count for each button, so the buttons must
		// go into comp while the parent keeps its fixed three columns (icon, tip, comp).
		GridLayout layout = (GridLayout) parent.getLayout();
		parent.setLayout(new GridLayout(3, false));
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridData imgData = new GridData();
		imgData.horizontalIndent = 5;
		Label imgLabel = new Label(parent, SWT.NONE);
		imgLabel.setImage(IHosImages.getImage("icons/flag/note.gif"));
		imgLabel.setLayoutData(imgData);
		Label tipLabel = new Label(parent, SWT.NONE);
		tipLabel.setText("深红色字体表示［关键］时间点");
		tipLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED));
		Composite comp = new Composite(parent, SWT.NONE);
		// Four dialog units of margin on each side of the button composite.
		layout.marginWidth = this.convertHorizontalDLUsToPixels(4);
		layout.marginHeight = this.convertVerticalDLUsToPixels(4);
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.FILL_HORIZONTAL));
		comp.setFont(parent.getFont());
		super.createButtonsForButtonBar(comp);
	}
}
