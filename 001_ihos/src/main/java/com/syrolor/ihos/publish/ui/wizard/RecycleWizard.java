/*
 * Runs a single-page wizard that picks site accounts for taking listings down. On finish it
 * refuses to proceed while another progress task is running. Otherwise it stores the shift-delete
 * choice as a user parameter (2 when checked, 1 when not) and keeps the chosen accounts, which the
 * caller reads through getSiteUserList after the dialog closes.
 */
package com.syrolor.ihos.publish.ui.wizard;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ui.progress.ProgressThread;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;

/**
 * 下架向导类
 */
public class RecycleWizard extends Wizard {

	private RecycleWizardPage page;
	/**
	 * Stays null until a finish succeeds.
	 */
	private List<SiteUserModel> siteUserList;

	public RecycleWizard(List<SiteUserModel> users) {
		page = new RecycleWizardPage(users);
		addPage(page);
		setWindowTitle("下架房源");
	}

	@Override
	public boolean performFinish() {

		// Returning false keeps the dialog open, so the user can wait and try again.
		if(ProgressThread.isRunning ) {
			MessageDialog.openInformation(this.getShell(), "提示", "已有" + ProgressThread.taskName + "任务正在运行中，请稍候....");
			return false;
		}
		
		boolean isShiftDelete = page.isShiftDelete();		
		OnLineContext.getUserParam().setActionWhenRecycle(isShiftDelete ? 2 : 1);
		siteUserList = page.getSiteList();
		return true;
	}

	public List<SiteUserModel> getSiteUserList() {
		return siteUserList;
	}

}
