/*
 * Collects the publish target accounts for one or more houses and checks them before publishing.
 * The constructor picks a single- or multi-house page. performFinish checks the choices in order:
 * at least one site, no non-publish task running, enough licence quota, and confirmation of
 * same-day republishing. Only after all of these pass does it store the selected accounts and
 * flags. Callers read them after finish through getSiteUserList and ignorePublishedHouses. Any
 * false return keeps the wizard open.
 */
package com.syrolor.ihos.publish.ui.wizard;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.dialog.IHosOverdueDialog;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.core.ui.progress.ProgressThread;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishLogCondition;
import com.syrolor.ihos.house.service.IPublishLogService;
import com.syrolor.ihos.publish.ui.PublishExecutor;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;

public class PublishWizard extends Wizard {

	private PublishWizardPage page;
	private HouseModel[] houseList;
	private boolean ignorePublishHouses;
	/**
	 * Stays null until performFinish reads it from the page.
	 */
	private List<SiteUserModel> siteUserList;

	public PublishWizard(List<SiteUserModel> userList, HouseModel ... houseList) {
		// Requires at least one house, since a single house is read from index 0.
		page = houseList.length > 1 ? new MultiPublishWizardPage2(userList, houseList) : new SinglePublishWizardPage(userList, houseList[0]);
		addPage(page);
		setWindowTitle("发布房源");
		this.houseList = houseList;
	}

	public boolean performFinish() {
		siteUserList = page.getSiteList();
		if(siteUserList.isEmpty()) {
			MessageDialog.openInformation(getShell(), "提示", "您还没有选择任何站点！");
			return false;
		}
		// A task already running is allowed only when it is a publish task; any other running task
		// blocks finishing.
		if(ProgressThread.isRunning && !(ProgressThread.executor instanceof PublishExecutor)) {
			MessageDialog.openInformation(getShell(), "提示", new StringBuilder("已有").append(ProgressThread.taskName).append("任务正在运行中，请稍候....").toString());
			return false;
		}
		//判断软件服务是否过期
		UserLicence userLicence = OnLineContext.getUserLicence();//剩余发布数量不够
		int canPublishCount = userLicence.getCanPublishCount();
		// Publish count is houses times sites. For example, 3 houses on 4 sites needs 12; with 10
		// allowed, this blocks only for a test-level or expired licence. Other licences pass even
		// when over the count.
		if((houseList.length * siteUserList.size() > canPublishCount)
				&& (userLicence.isTestLevel() || userLicence.getExpiryDays() <= 0)) {
			IHosOverdueDialog iHosOverdueDialog = new IHosOverdueDialog(getShell(), false, 
					userLicence.getExpiryDays() <= 0 ? "软件过期后，不能发布房源，请购买专业版，或申请免费版！" : "您当前使用iHos免费版，今日剩余发布数量不足以发布到这么多网站！请购买专业版");
			iHosOverdueDialog.open();
			return false;
		}
		int repeatMode = getRepeatPublishMode();//判断房源是否已发布过站点
		List<SiteUserModel> repeatUsers = getRepeatUsers(repeatMode);
		if(!repeatUsers.isEmpty()) {
			String siteNames = getSiteNames(repeatUsers);
			// Cancelling the confirmation returns false, so the wizard stays open and nothing is
			// stored.
			if(!MessageDialog.openConfirm(getShell(), "提示", new StringBuilder("您选择的房源今天已发布过，继续发布将会先从").append(siteNames).append("上删除您已发布过的重复房源，您确定要继续吗？").toString())) {
				return false;
			}
		}
		ignorePublishHouses = page.ignoreTodayPublishedHouses();
		// The chosen mode is saved to user params only once every check has passed.
		OnLineContext.getUserParam().setParam("userparam.publish.repeatPublishMode", repeatMode);
		return true;
	}

	/**
	 * Called only with a non-empty list. More than five sites collapse to a count. Otherwise names
	 * are joined with "、" and the trailing separator is removed, so sites A and B give "［A、B］".
	 */
	private String getSiteNames (List<SiteUserModel> userList) {
		if(userList.size() > 5) {
			return new StringBuilder("［").append(userList.size()).append("个目标网站］").toString();
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("［");
		for(SiteUserModel user : userList) {
			buffer.append(user.getSiteName());
			buffer.append("、");
		}
		buffer.deleteCharAt(buffer.length() - 1);
		buffer.append("］");
		return buffer.toString();
	}

	/**
	 * Mode 2 skips the check entirely. Otherwise it collects accounts whose stored publish time
	 * (the extra value) starts with today's date and which were also selected in this wizard. Each
	 * account is kept once, even if several houses share it.
	 */
	private List<SiteUserModel> getRepeatUsers(int repeatMode) {
		List<SiteUserModel> userList = new ArrayList<SiteUserModel>();
		if(repeatMode == 2) return userList;
		for(HouseModel house : houseList) {
			for(SiteUserModel user : house.getPublishSiteUserList()) {
				String publishTime = (String)user.getExtra();
				String today = DatetimeUtils.getCurrentDate();
				if(StringUtils.isEmpty(publishTime) || !publishTime.startsWith(today)) continue;
				if(!siteUserList.contains(user)) continue;
				if(userList.contains(user)) continue;
				userList.add(user);
			}
		}
		return userList;
	}

	/**
	 * Finds the first selected account whose site id contains the given fragment and counts its
	 * successful publish logs for today. Returns -1 when no account matches, and 0 when the query
	 * fails.
	 */
	private int getTodayPublishCount(String shortSiteId) {
		SiteUserModel user = null;
		for(SiteUserModel temp : siteUserList) {
			if(temp.getSiteId().contains(shortSiteId)) { 
				user = temp;
				break;
			}
		}
		if(user != null) {
			String today = DatetimeUtils.getCurrentDate();
			IPublishLogService service = ServiceContext.getService(IPublishLogService.class);
			PublishLogCondition condition = new PublishLogCondition(LoginContext.getUsername());
			condition.setSiteId(user.getSiteId());
			condition.setStatus(StatusCode.SUCCESS);
			condition.setStartDate(today);
			condition.setFinishDate(today);
			try {
				return service.getRowCount(condition);
			} catch (Exception e) {
				ExceptionReportor.report(IHosModule.PUBLISH, e);
				return 0;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Mode 1 when the page asks to recycle first, otherwise mode 2, which disables the repeat
	 * check.
	 */
	private int getRepeatPublishMode(){
		if(page.isRecycleFirst()) return 1;
		else return 2;
	}

	public List<SiteUserModel> getSiteUserList() {
		return siteUserList;
	}

	public boolean ignorePublishedHouses() {
		return ignorePublishHouses;
	}

}
