/*
 * Starts an immediate refresh of the houses checked in a house table. run() applies the licence
 * limits and keeps only houses published to at least one enabled site that supports refresh. It
 * then lets the user choose options in a wizard and, on OK, opens a progress dialog with those
 * options; init(table) must be called first.
 */
package com.syrolor.ihos.refresh.ui.action;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.dialog.IHosOverdueDialog;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.house.ui.progress.ProgressDialog;
import com.syrolor.ihos.refresh.ui.RefreshProgressDialog;
import com.syrolor.ihos.refresh.ui.wizard.RefreshWizard;
import com.syrolor.ihos.refresh.ui.wizard.RefreshWizardDialog;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;

/**
 * 刷新房源的Action，可对多个房源进行刷新
 * 
 */
public class RefreshAction extends Action {
	private HouseTable table;
	
	public RefreshAction() {
		setId("refreshSiteHouse");
		setText("刷新(&F)");
		setToolTipText("选择您期望刷新的房源，刷新关联网站上的房源");
		setImageDescriptor(IHosImages.getImageDescriptor(
				"icons/refresh/refresh.gif"));
	}
	
	public void init(HouseTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		Object[] objArray = table.getCheckedElements();
		if (objArray.length == 0) {
			MessageDialog.openInformation(table.getShell(), "提示", "您还没有选择任何房源！");
		} else {
			UserLicence userLicence = OnLineContext.getUserLicence();
			// A zero or negative remaining count blocks every user; only the message differs for
			// the free level.
			if (userLicence.getCanRefreshCount() <= 0) {
				String message;
				if (userLicence.isTestLevel()) {
					message = "您当前使用 iHos 免费版，今天刷新次数已用完！";
				} else {
					message = "今天刷新次数已用完，请明天再进行刷新！";
				}
				IHosOverdueDialog dialog = new IHosOverdueDialog(table.getShell(), false, message);
				dialog.open();
				return;
			} if (userLicence.isTestLevel() && (objArray.length > 1 || userLicence.getConsumeRefreshCount() > 0)) {
				IHosOverdueDialog dialog = new IHosOverdueDialog(table.getShell(), false, 
						"您当前使用 iHos 免费版，每天只能刷新一套房源！");
				dialog.open();
				return;
			} else {
				List<HouseModel> houseList = new ArrayList<HouseModel>();
				for (Object obj : objArray) {
					HouseModel model = (HouseModel)obj;
					// Houses that fail isCanRefresh are dropped without notice; the user is told
					// only when none remain.
					if (isCanRefresh(model)) {
						houseList.add(model);
					}
				}
				if (houseList.isEmpty()) {
					MessageDialog.openInformation(table.getShell(), "提示", 
							"您选择的房源都还没有发布，或者已发布的网站都不支持刷新！");
				} else {
					HouseModel[] houses = houseList.toArray(
							new HouseModel[houseList.size()]);
					RefreshWizard wizard = new RefreshWizard(houses);
					RefreshWizardDialog dialog = new RefreshWizardDialog(table.getShell(), wizard);
					if (dialog.open() == Window.OK) {
						// Checks are cleared only when the wizard ends with OK; cancelling leaves
						// the selection as it was.
						table.setAllChecked(false);
						ProgressDialog progressDialog = new RefreshProgressDialog(
								table.getShell(), wizard.ignorePublishedHouses(),
								wizard.ignoreRefreshedHouses(),
								wizard.getSiteUserList(), houses);
						progressDialog.open();
					}
				}
			}
		}
	}
	
	/**
	 * Returns true as soon as one publishing site user is enabled and its site supports refresh;
	 * returns false for an empty list.
	 */
	private boolean isCanRefresh(HouseModel model) {
		for (SiteUserModel user : model.getPublishSiteUserList()) {
			if (user.getState().isEnable() && user.getSite().isSupportRefresh()) {
				return true;
			}
		}
		return false;
	}
}
