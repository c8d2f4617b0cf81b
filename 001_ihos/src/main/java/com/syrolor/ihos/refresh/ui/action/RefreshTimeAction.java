/*
 * Action for one house that opens the refresh time wizard; its tooltip lists the house's scheduled
 * key and backup times. The constructor collects the sites the house is published to that support
 * refresh. Both run() and the tooltip branch on whether that list is empty, and free-level
 * licences are refused before the wizard opens.
 */
package com.syrolor.ihos.refresh.ui.action;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.dialog.IHosOverdueDialog;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.refresh.RefreshTimeType;
import com.syrolor.ihos.refresh.ui.wizard.RefreshTimeWizard;
import com.syrolor.ihos.refresh.ui.wizard.RefreshTimeWizardDialog;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 设置预约刷新时间点的Action
 * 
 */
public class RefreshTimeAction extends Action {
	private Shell shell;
	private HouseModel model;
	private List<SiteModel> siteList;
	
	public RefreshTimeAction(HouseModel model, Shell shell) {
		this.shell = shell;
		this.model = model;
		// siteList must be filled before setToolTipText below, because getToolTip reads it.
		this.siteList = getSupportRefreshSites(model);
		setId("refreshRecord");
		setToolTipText(getToolTip());
		setImageDescriptor(IHosImages.getImageDescriptor("icons/refresh/timer_small.png"));
	}

	@Override
	public void run() {
		// The site list is checked before the licence, so a free user with no refreshable site
		// sees only the site message.
		if (siteList.isEmpty()) {
			MessageDialog.openInformation(shell, "提示", "暂无可刷新的站点，请先将该房源发布到支持刷新的各大网站上。");
		} else {
			UserLicence userLicence = OnLineContext.getUserLicence();
			if (userLicence.isTestLevel()) {
				String message = "您当前使用iHos免费版，不能进行预约刷新！请购买专业版";
				IHosOverdueDialog dialog = new IHosOverdueDialog(shell, false, message);
				dialog.open();
			} else {
				RefreshTimeWizard wizard = new RefreshTimeWizard(model);
				RefreshTimeWizardDialog dialog = new RefreshTimeWizardDialog(
						shell, wizard);
				// 不判断返回值
				dialog.open();
			}
		}
	}
	
	/**
	 * Called from the constructor, so the text reflects the time map as it was at construction.
	 */
	private String getToolTip() {
		Map<RefreshTimeType, List<String>> timeMap = model.getTimeMap();
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("预约刷新时间列表：");
		
		if (!siteList.isEmpty()) {
			// At most three key times and six backup times are shown, each filtered and sorted by
			// getTimeList.
			List<String> keyTime = getTimeList(timeMap.get(RefreshTimeType.KEY), 3);
			List<String> bakTime = getTimeList(timeMap.get(RefreshTimeType.BAK), 6);
			// 备选时间越多，显示的站点数越少
			int maxTime = bakTime.isEmpty() ? 9 : 
				bakTime.size() > 3 ? 5 : 7;
			// The site cap is 9 with no backup times, 7 with one to three and 5 with four to six.
			// For example, 12 sites with four backup times list 5 sites and then the line that
			// says more sites are left out.
			int count = siteList.size() > maxTime ? maxTime : siteList.size();
			for (int index = 0; index < count; index++) {
				SiteModel smodel = siteList.get(index);
				buffer.append("\n");
				buffer.append((index + 1) + ".").append(smodel.getName());
				buffer.append("\n");
				for (String time : keyTime) {
					buffer.append("  ").append(time);
				}
				// 判断该站点是否支持备选时间
				if (smodel.isSupportBakRefresh()) {
					// Backup times wrap three to a line: indices 0 and 3 start new lines, so six
					// times take two lines.
					for (int i = 0; i < bakTime.size(); i++) {
						if (i % 3 == 0) {
							buffer.append("\n");
						}
						buffer.append("  ").append(bakTime.get(i));
					}
				}
			}
			if (siteList.size() > maxTime) {
				buffer.append("\n");
				buffer.append("  ......<省略更多站点>");
			}
		} else {
			// With no refreshable site the tooltip still shows both time groups and prints a
			// "none" marker for an empty group.
			buffer.append("\n");
			buffer.append("1.关键时间");
			List<String> timeList = getTimeList(timeMap.get(RefreshTimeType.KEY), 3);
			if (!timeList.isEmpty()) {
				buffer.append("\n");
				for (String time : timeList) {
					buffer.append("  ").append(time);
				}
			} else {
				buffer.append("：无");
			}
			buffer.append("\n");
			
			buffer.append("2.备选时间");
			timeList = getTimeList(timeMap.get(RefreshTimeType.BAK), 6);
			if (!timeList.isEmpty()) {
				for (int i = 0; i < timeList.size(); i++) {
					if (i % 3 == 0) {
						buffer.append("\n");
					}
					buffer.append("  ").append(timeList.get(i));
				}
			} else {
				buffer.append("：无");
			}
			
			buffer.append("\n");
			buffer.append("暂无刷新站点");
		}
		return buffer.toString();
	}
	
	/**
	 * Unlike the check in RefreshAction, the site user's enabled state is not consulted here.
	 */
	private List<SiteModel> getSupportRefreshSites(HouseModel model) {
		List<SiteModel> siteList = new ArrayList<SiteModel>();
		List<SiteUserModel> userList = model.getPublishSiteUserList();
		for (SiteUserModel user : userList) {
			SiteModel site = user.getSite();
			if (site.isSupportRefresh()) {
				siteList.add(site);
			}
		}
		return siteList;
	}
	
	/**
	 * Null or empty input gives an empty list. Empty entries and entries containing a hyphen are
	 * skipped, and the cap applies before sorting. The first maxCount valid times in input order
	 * are kept and then sorted as strings: with a cap of 3, input 09:00, 08:00, 07:00, 06:00 keeps
	 * the first three and returns 07:00, 08:00, 09:00.
	 */
	private List<String> getTimeList(List<String> times, int maxCount) {
		List<String> timeList = new ArrayList<String>();
		if (times != null && !times.isEmpty()) {
			for (String time : times) {
				if (StringUtils.isEmpty(time)) {
					continue;
				}
				if (time.contains("-")) {
					continue;
				}
				if (timeList.size() < maxCount) {
					timeList.add(time);
				}
			}
			Collections.sort(timeList);
		}
		return timeList;
	}
}
