package com.syrolor.ihos.refresh.ui.wizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

public class RefreshLogWizardDialog extends WizardDialog {

	public RefreshLogWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
	
	@Override
	protected Point getInitialSize() {
		// Fixed size of 660 by 580 pixels in place of the computed default.
		return new Point(660, 580);
	}
}
