/*
 * Lets the user refresh one or more houses: the constructor picks a single-house or batch page
 * from the number of houses given. On Finish it checks the page's site choice, then makes sure no
 * background task is running, then compares the refreshes needed with the licence's remaining
 * count. If all checks pass, it keeps the page's two ignore flags and the site list for callers to
 * read through the getters, and it saves the offline-refresh choice as a user parameter.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.dialog.IHosOverdueDialog;
import com.syrolor.ihos.core.ui.progress.ProgressThread;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;

/**
 * 刷新房源向导
 */
public class RefreshWizard extends Wizard {
	
	private RefreshWizardPage page;
	
	private HouseModel[] houseList;
	
	private List<SiteUserModel> siteUserList;
	
	private boolean ignorePublishHouses;
	
	private boolean ignoreRefreshHouses;
	
	/**
	 * @param houseList 所有要刷新的房源
	 */
	public RefreshWizard(HouseModel... houseList) {
		super();
		this.houseList = houseList;
		// More than one house selects the batch page; otherwise the single page takes
		// houseList[0], so an empty array throws ArrayIndexOutOfBoundsException here.
		this.page = houseList.length > 1 ?  	//如果是批量刷新房源，则指定相应的向导页
				new MultiRefreshWizardPage2(houseList) : new SingleRefreshWizardPage(houseList[0]);
		this.addPage(page);
		this.setWindowTitle("刷新房源");
	}

	@Override
	public boolean performFinish() {
		siteUserList = page.getSiteList();
		// Returning false from performFinish keeps the wizard open so the user can change the
		// selection.
		if (siteUserList.isEmpty()) {
			MessageDialog.openInformation(getShell(), "提示", "您还没有选择任何站点，或者已选站点均没有可刷新的房源数！");
			return false;
		}
		if (ProgressThread.isRunning) {  //是否已经有任务正在运行
			MessageDialog.openInformation(getShell(), "提示", new StringBuilder("已有")
				.append(ProgressThread.taskName).append("任务正在运行中，请稍候....").toString());
			return false;
		}
		
		UserLicence userLicence = OnLineContext.getUserLicence();
		int canRefreshCount = userLicence.getCanRefreshCount();
		// Each house counts once per site: 3 houses on 4 sites need 12 refreshes, and with 10 left
		// a test-level or expired licence is stopped, while other licences go on even when short.
		if ((houseList.length * siteUserList.size() > canRefreshCount) && (userLicence.isTestLevel() || 
												userLicence.getExpiryDays() <= 0)) {
			//免费版或已过期用户当剩余刷新次数不足时，显示对话框给出提示
			IHosOverdueDialog iHosOverdueDialog  = new IHosOverdueDialog(getShell(), false,
					userLicence.getExpiryDays() <= 0 ? "软件过期后，不能刷新房源，请购买专业版，或申请免费版！" : 
						"您当前使用iHos免费版，今日剩余刷新次数不足以刷新这么多网站！请购买专业版");
			iHosOverdueDialog.open();
			
			return false;
		}
		ignorePublishHouses = page.ignoreTodayPublishedHouses();
		ignoreRefreshHouses = page.ignoreTodayRefreshedHouses();
		//保存对话框设置的参数
		OnLineContext.getUserParam().setParam("userparam.refresh.actionWhenOffline", (page.isRefreshWhenOffline() ? 1 : 2));
		return true;
	}
	
	/**
	 * 返回要刷新房源的网站列表
	 */
	public List<SiteUserModel> getSiteUserList() {
		// Null until performFinish has run; it is assigned even when Finish is then refused.
		return siteUserList;
	}
	
	/**
	 * 本次刷新，今日已发布过的房源，在其他网站是否忽略处理
	 * @return 返回true表示本次刷新要忽略今日已发布过的房源，false则不忽略
	 */
	public boolean ignorePublishedHouses() {
		return ignorePublishHouses;
	}
	
	/**
	 * 本次刷新，对于今日已刷新过的房源是否要做空处理
	 * @return true表示本次刷新，对于今日已刷新过的房源忽略不做处理，false则不忽略
	 */
	public boolean ignoreRefreshedHouses() {
		return ignoreRefreshHouses;
	}
	
}
