/*
 * Shows, for one house, a read-only table with one row per publishing account whose site supports
 * refresh. The columns are site name, account name and the house's refresh times. The RichTable
 * provider builds a small composite per cell from the SiteUserModel row. The time cell uses
 * getSortedTimes, which appends each time's type value so that one string drives both the order
 * and the dark red marking of key times. Every row shows the same house times, except that backup
 * times are left out for sites without backup refresh support.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.refresh.RefreshTimeType;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.table.RichTableProvider;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 刷新时间向导页面
 */
public class RefreshTimeWizardPage extends WizardPage {

	/**
	 * 表格
	 */
	private RichTable table;

	/**
	 * 房源
	 */
	private HouseModel house;

	public RefreshTimeWizardPage(HouseModel house) {
		super("wizardPage");
		setTitle("预约刷新时间");
		// Unlike the task page, this description also includes the current and total floor.
		setDescription(new StringBuilder("房源编号：").append(house.getInnerCode())
				.append("  ").append(house.getCommunityName()).append("  ")
				.append(house.getTypeUnit(false)).append("  ")
				.append(house.getCurrentFloor()).append("/").append(
						house.getTotalFloor()).append("层  ")
				.append(house.getFormatBuildArea()).append("平米  ").append(
						house.getFormatPrice()).append(
						house.getShortPriceUnit()).toString());
		this.house = house;
	}

	public void createControl(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);
		// INHERIT_FORCE makes child widgets draw with the parent's background.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		setControl(parent);

		GridData tableData = new GridData(GridData.FILL_BOTH);
		this.table = new RichTable(parent, SWT.NONE);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(tableData);

		TableColumn siteColumn = new TableColumn(table, SWT.NONE);
		siteColumn.setText("站点名称");
		siteColumn.setWidth(100);

		TableColumn userColumn = new TableColumn(table, SWT.NONE);
		userColumn.setText("帐号");
		userColumn.setWidth(120);

		TableColumn timeColumn = new TableColumn(table, SWT.NONE);
		timeColumn.setText("刷新时间");
		timeColumn.setWidth(330);

		// 设置提供者
		table.setProvider(new RichTableProvider() {

			@Override
			public String getText(Object element, int index) {
				return null;
			}

			@Override
			public Image getImage(Object element, int index) {
				if (index == 0) {
					return IHosImages.emptyImage(20);
				}
				return null;
			}

			@Override
			public Control getControl(Object element, int index) {
				// Rows are the SiteUserModel list passed to setInput at the end of createControl.
				SiteUserModel model = (SiteUserModel) element;
				if (index == 0) {
					GridLayout compLayout = new GridLayout(2, false);
					compLayout.marginWidth = 0;
					compLayout.marginHeight = 0;
					Composite comp = new Composite(table, SWT.NONE);
					comp.setLayout(compLayout);
					comp.setLayoutData(new GridData(GridData.FILL_BOTH));
					comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

					GridData imgLabelData = new GridData(GridData.FILL_VERTICAL);
					imgLabelData.verticalAlignment = SWT.CENTER;
					Label imgLabel = new Label(comp, SWT.NONE);
					imgLabel.setLayoutData(imgLabelData);
					imgLabel.setImage(IHosImages.getImage("icons/site/site.gif"));

					GridData siteLabelData = new GridData(GridData.FILL_VERTICAL);
					siteLabelData.verticalAlignment = SWT.CENTER;
					Label siteLabel = new Label(comp, SWT.NONE);
					siteLabel.setText(model.getSiteName());
					siteLabel.setLayoutData(siteLabelData);
					return comp;
				} else if (index == 1) {
					GridLayout compLayout = new GridLayout(1, false);
					compLayout.marginWidth = 0;
					compLayout.marginHeight = 0;
					Composite comp = new Composite(table, SWT.NONE);
					comp.setLayout(compLayout);
					comp.setLayoutData(new GridData(GridData.FILL_BOTH));
					comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

					GridData userLabelData = new GridData(GridData.FILL_VERTICAL);
					userLabelData.verticalAlignment = SWT.CENTER;
					Label userLabel = new Label(comp, SWT.NONE);
					userLabel.setText(model.getUsername());
					userLabel.setLayoutData(userLabelData);
					return comp;
				} else {
					List<String> timeList = getSortedTimes(model);
					// One grid column per time keeps all time labels on a single line within the
					// cell.
					GridLayout compLayout = new GridLayout(timeList.size(), false);
					compLayout.marginHeight = 0;
					Composite comp = new Composite(table, SWT.NONE);
					comp.setLayout(compLayout);
					comp.setLayoutData(new GridData(GridData.FILL_BOTH));
					comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

					for (String time : timeList) {
						GridData timeLabelData = new GridData(GridData.FILL_VERTICAL);
						timeLabelData.verticalAlignment = SWT.CENTER;
						Label timeLabel = new Label(comp, SWT.NONE);
						timeLabel.setLayoutData(timeLabelData);
						// Drops the last character, the type suffix added in getSortedTimes. This
						// assumes the type value is one character long. For example, "09:30" plus
						// a suffix displays as "09:30".
						timeLabel.setText(time.substring(0, time.length() - 1));
						// Key times are shown in dark red, matching the legend in
						// RefreshTimeWizardDialog.
						if (time.endsWith(String.valueOf(RefreshTimeType.KEY.value()))) {
							timeLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED));
						}
					}
					return comp;
				}
			}
		});

		table.setInput(this.getSupportRefreshSites(this.house));
		table.setFocus();
	}

	/**
	 * 获取支持预约刷新的站点
	 */
	private List<SiteUserModel> getSupportRefreshSites(HouseModel model) {
		List<SiteUserModel> siteList = new ArrayList<SiteUserModel>();
		List<SiteUserModel> userList = model.getPublishSiteUserList();
		for (SiteUserModel user : userList) {
			// Same filter as the task page, but without de-duplication, since only one house's
			// accounts are read.
			if (user.getSite().isSupportRefresh()) {
				siteList.add(user);
			}
		}
		return siteList;
	}

	/**
	 * 获取排序好的时间，每个时间末尾附加其刷新时间类型的值
	 */
	private List<String> getSortedTimes(SiteUserModel model) {
		List<String> sortedTimeList = new ArrayList<String>();
		for (Map.Entry<RefreshTimeType, List<String>> entry : house.getTimeMap().entrySet()) {
			// Backup times are skipped for sites that only support key-time refresh.
			if (entry.getKey() == RefreshTimeType.BAK
					&& !model.getSite().isSupportBakRefresh()) {
				continue;
			}
			for (String time : entry.getValue()) {
				// Uses the same usable-time test as isEmptyTemp on the task page: non-empty and
				// without "-".
				if (!StringUtils.isEmpty(time) && !time.contains("-")) {
					sortedTimeList.add(time + entry.getKey().value());
				}
			}
		}
		// Sorting compares the whole tagged string, so when two entries share the same time text,
		// the type value decides their order.
		Collections.sort(sortedTimeList);
		return sortedTimeList;
	}
}
