package com.syrolor.ihos.publish.ui.wizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

public class PublishLogWizardDialog extends WizardDialog {

	public PublishLogWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	@Override
	protected Point getInitialSize() {
		// Fixed 660x580 starting size in pixels, used in place of the size computed from page
		// content.
		return new Point(660, 580);
	}
}
