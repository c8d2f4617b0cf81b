/*
 * Unpublishes checked houses from their publish sites. init must supply the table before run, or
 * run fails on a null table. run collects the distinct enabled site users across the checked
 * houses and lets the user pick from them in the recycle wizard. On OK it clears the checks and
 * runs a RecycleExecutor in a progress dialog, passing the chosen users and every checked house.
 */
package com.syrolor.ihos.publish.ui.action;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.house.ui.progress.ProgressDialog;
import com.syrolor.ihos.publish.ui.wizard.RecycleWizard;
import com.syrolor.ihos.publish.ui.wizard.RecycleWizardDialog;
import com.syrolor.ihos.recycle.ui.RecycleExecutor;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

public class RecycleAction extends Action {
	
	private HouseTable table;
	
	public RecycleAction() {
		this.setId("cancelPublish");
		this.setText("下架(&D)");
        this.setToolTipText("选择已发布的房源，将其从发布站点上删除掉");
        this.setImageDescriptor(IHosImages.getImageDescriptor("icons/publish/downFrame.gif"));
	}

	public void init(HouseTable table){
		this.table = table;
	}
	
	public void run(){
		Object[] objArray = table.getCheckedElements();
		if (objArray.length==0) {
			MessageDialog.openWarning(table.getShell(), "提示", "您还没有选择任何房源！");
			return;
		}
		HouseModel[] models = new HouseModel[objArray.length];
		List<SiteUserModel> users = new ArrayList<SiteUserModel>();
		for (int i = 0; i < objArray.length; i++) {
			// Every checked element must be a HouseModel; the cast sits outside the try, so a
			// failure here is not reported.
			models[i] = (HouseModel)objArray[i];
			for (SiteUserModel user : models[i].getPublishSiteUserList()) {
				// Disabled users are skipped, and contains removes duplicates by equals. For
				// example, two houses published through the same account yield one entry.
				if (user.getState().isEnable()&&!users.contains(user)) {
					users.add(user);
				}
			}
		}
		try {
			if (users.isEmpty()) {
				MessageDialog.openWarning(table.getShell(), "提示", "您选择的房源都还没有发布！");
				return;
			}
			RecycleWizard wizard = new RecycleWizard(users);
			WizardDialog dialog = new RecycleWizardDialog(table.getShell(), wizard);
			if (dialog.open() == Window.OK) {
				// Checks are cleared only on OK, before execution starts; cancelling leaves the
				// selection intact.
				table.setAllChecked(false);
				new ProgressDialog(table.getShell(), new RecycleExecutor(wizard.getSiteUserList(), models)).open();
			}
		} catch (Exception e2) {
			// Failures from the wizard, the dialogs or starting the executor are reported under
			// the HOUSE module instead of propagating.
			ExceptionReportor.report(IHosModule.HOUSE, e2);
		}
	}

}
