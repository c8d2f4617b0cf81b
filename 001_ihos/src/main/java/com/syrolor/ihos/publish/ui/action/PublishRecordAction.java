/*
 * Opens the publish-log wizard for one house in a dialog on the given shell. Each run builds a new
 * wizard and dialog from the house model held since construction.
 */
package com.syrolor.ihos.publish.ui.action;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.publish.ui.wizard.PublishLogWizard;
import com.syrolor.ihos.publish.ui.wizard.PublishLogWizardDialog;
import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

public class PublishRecordAction extends Action {
	private Shell shell;
	private HouseModel model;
	
	public PublishRecordAction(HouseModel model, Shell shell) {
		this.setId("publishRecord");
		this.setToolTipText("查看详细的发布记录");
        this.setImageDescriptor(IHosImages.getImageDescriptor("icons/house/msgbox.png"));
        this.shell = shell;
        this.model = model;
	}

	public void run(){
		// A new wizard is built on every click, so no state carries over between openings.
		PublishLogWizard wizard = new PublishLogWizard(model);
		PublishLogWizardDialog dialog = new PublishLogWizardDialog(shell, wizard);
		dialog.open();
	}

}
