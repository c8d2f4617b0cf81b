/*
 * Builds a wizard page where the user picks which site accounts to refresh for a set of houses.
 * The constructor asks the refresh log service for today's limits. It keeps each enabled,
 * refresh-capable account that still has houses, with unlocked rows first and locked rows last.
 * createControl shows these rows in a checkable table whose provider reads the same lockUserList.
 * Both hide checkboxes feed getHouseSize, in the count column and in getSiteList, so the count
 * shown and the accounts returned follow one rule.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.service.IRefreshLogService;
import com.syrolor.ihos.house.ui.model.SiteUserWrapper;
import com.syrolor.ihos.house.ui.table.CustomTable;
import com.syrolor.ihos.house.ui.table.CustomTableProvider;
import com.syrolor.ihos.house.ui.table.lock.MultiLockAction;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserComparator;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ui.listener.TableSelectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

public class MultiRefreshWizardPage2 extends RefreshWizardPage {
	private CustomTable table;
	
	private TableSelectionListener listener;

	private List<SiteUserWrapper> siteUserList;

	/**
	 * Accounts that reached today's limit, as returned by the service; their rows are disabled and
	 * greyed, and column 3 shows their getExtra text, matched through contains and indexOf on
	 * SiteUserModel equality.
	 */
	private List<SiteUserModel> lockUserList;
	
	/**
	 * Rows with at least one house published today; only these rows are redrawn when the
	 * hide-published box changes.
	 */
	private SiteUserWrapper[] todayPublishSiteUsers;
	
	/**
	 * Rows with at least one house already refreshed today; only these rows are redrawn when the
	 * hide-refreshed box changes.
	 */
	private SiteUserWrapper[] todayRefreshSiteUsers;
	
	private final Comparator<SiteUserModel> comparator = new SiteUserComparator();

	private Button hidePublishButton;
	
	private Button hideRefreshButton;

	/**
	 * Houses excluded today per account, keyed as siteId;username and listing house GUIDs; read by
	 * getHouses.
	 */
	private Map<String, List<String>> limitMap;
	
	/**
	 * If any step throws, the page shows the error message and reports it, and the row arrays
	 * assigned at the end stay null.
	 */
	public MultiRefreshWizardPage2(HouseModel... houseList) {
		siteUserList = new ArrayList<SiteUserWrapper>();
		try {
			IRefreshLogService service = (IRefreshLogService) ServiceContext.getService(IRefreshLogService.class);
			limitMap = service.getTodayLimitHouses(LoginContext.getUsername());
			lockUserList = service.getTodayLimitSiteUsers(LoginContext.getUsername());
			List<SiteUserModel> userList = new ArrayList<SiteUserModel>();
			for (HouseModel house : houseList) {
				for (SiteUserModel user : house.getPublishSiteUserList()) {
					// contains skips an account shared by several houses, so each account gets one
					// row.
					if (user.getState().isEnable() && user.getSite().isSupportRefresh() && !userList.contains(user)) {
						userList.add(user);
					}
				}
			}
			// The sorted order is the row order within the unlocked group and within the locked
			// group.
			Collections.sort(userList, comparator);
			List<SiteUserWrapper> todayFullUsers = new ArrayList<SiteUserWrapper>();
			List<SiteUserWrapper> todayPublishSiteUserList = new ArrayList<SiteUserWrapper>();
			List<SiteUserWrapper> todayRefreshSiteUserList = new ArrayList<SiteUserWrapper>();
			for (SiteUserModel user : userList) {
				HouseModel[] houses = getHouses(user, houseList);
				// An account whose every house is excluded today gets no row.
				if (houses.length <= 0) {
					continue;
				}
				SiteUserWrapper wrapper = new SiteUserWrapper(false, user, houses);
				if (lockUserList.contains(user)) {
					todayFullUsers.add(wrapper);
				} else {
					siteUserList.add(wrapper);
					if (wrapper.getTodayPublishHouseSize() > 0) {
						todayPublishSiteUserList.add(wrapper);
					}
					if (wrapper.getTodayRefreshHouseSize() > 0) {
						todayRefreshSiteUserList.add(wrapper);
					}
				}
			}
			// Locked accounts go after all unlocked ones, so with sorted accounts A, L, B where L
			// is locked, the table reads A, B, L.
			siteUserList.addAll(todayFullUsers);
			todayPublishSiteUsers = todayPublishSiteUserList.toArray(new SiteUserWrapper[todayPublishSiteUserList.size()]);
			todayRefreshSiteUsers = todayRefreshSiteUserList.toArray(new SiteUserWrapper[todayRefreshSiteUserList.size()]);
		} catch (Exception e) {
			setErrorMessage("查询站点帐号列表失败：" + e.getMessage());
			ExceptionReportor.report(IHosModule.PUBLISH, e);
		}
	}
	
	/**
	 * Drops the houses listed in limitMap for this account; site id 5 with username bob gives the
	 * key "5;bob". With no entry, the input array is returned unfiltered.
	 */
	private HouseModel[] getHouses(SiteUserModel user, HouseModel... houses) {
		String key = new StringBuilder().append(user.getSiteId()).append(";").append(user.getUsername()).toString();
		List<String> houseGuids = limitMap.get(key);
		
		if (houseGuids == null) {
			return houses;
		}
		List<HouseModel> houseList = new ArrayList<HouseModel>();
		for (HouseModel house : houses) {
			if (!houseGuids.contains(house.getGuid())) {
				houseList.add(house);
			}
		}
		return houseList.toArray(new HouseModel[houseList.size()]);
	}
	
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		container.setBackgroundMode(SWT.INHERIT_FORCE);
		setControl(container);
		
		GridLayout topCompLayout = new GridLayout(2, false);
		topCompLayout.marginWidth = 0;
		topCompLayout.marginHeight = 0;
		Composite topComp = new Composite(container, SWT.NONE);
		topComp.setLayout(topCompLayout);
		topComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		final Button checkButton = new Button(topComp, SWT.CHECK);
		checkButton.setText("全部选择");
		checkButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Setting all rows at once clears any grayed state, so the box shows plainly
				// checked or unchecked.
				table.setAllChecked(checkButton.getSelection());
				checkButton.setGrayed(false);
			}
		});
		
		GridLayout hideButtonLayout = new GridLayout(2, false);
		hideButtonLayout.marginWidth = 0;
		hideButtonLayout.marginHeight = 0;
		GridData hideButtonData = new GridData(GridData.FILL_HORIZONTAL);
		hideButtonData.horizontalAlignment = SWT.RIGHT;
		Composite hideButtonComp = new Composite(topComp, SWT.NONE);
		hideButtonComp.setLayout(hideButtonLayout);
		hideButtonComp.setLayoutData(hideButtonData);

		hidePublishButton = new Button(hideButtonComp, SWT.CHECK);
		hidePublishButton.setText("忽略今日刚发布的房源");
		hidePublishButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only rows with houses published today can change their count, so only column 3
				// of those rows is rebuilt.
				table.update(todayPublishSiteUsers, new int[]{3});
			}
		});

		GridData hideRefreshButtonData = new GridData(GridData.FILL_HORIZONTAL);
		hideRefreshButtonData.horizontalAlignment = SWT.RIGHT;
		hideRefreshButtonData.horizontalIndent = 20;
		hideRefreshButton = new Button(hideButtonComp, SWT.CHECK);
		hideRefreshButton.setText("忽略今日已刷新的房源");
		hideRefreshButton.setLayoutData(hideRefreshButtonData);
		hideRefreshButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same rule as above, for rows with houses refreshed today.
				table.update(todayRefreshSiteUsers, new int[]{3});
			}
		});

		table = new CustomTable(container, SWT.BORDER);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		listener = new TableSelectionListener(table, checkButton);
		table.addSelectionListener(listener);

		TableColumn checkColumn = new TableColumn(table, SWT.NONE);
		checkColumn.setText("选择");
		checkColumn.setWidth(60);
		checkColumn.setMoveable(true);

		TableColumn siteColumn = new TableColumn(table, SWT.NONE);
		siteColumn.setText("站点名称");
		siteColumn.setWidth(100);
		siteColumn.setMoveable(true);
		
		TableColumn userColumn = new TableColumn(table, SWT.NONE);
		userColumn.setText("帐号");
		userColumn.setWidth(120);
		userColumn.setMoveable(true);

		TableColumn stateColumn = new TableColumn(table, SWT.NONE);
		stateColumn.setText("房源刷新数量");
		stateColumn.setWidth(250);
		stateColumn.setMoveable(true);
		
		// Each cell is a new composite holding one label; columns 1 and 2 are grey for locked
		// accounts, and column 3 shows either the lock reason or the count.
		table.setProvider(new CustomTableProvider() {
			public Control getControl(Object element, int index) {
				GridLayout compLayout = new GridLayout(1, false);
				compLayout.marginHeight = 0;
				Composite comp = new Composite(table, SWT.NONE);
				comp.setLayout(compLayout);
				comp.setLayoutData(new GridData(GridData.FILL_BOTH));
				comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

				GridData labelData = new GridData(GridData.FILL_VERTICAL);
				labelData.verticalAlignment = SWT.CENTER;
				Label label = new Label(comp, SWT.NONE);
				label.setLayoutData(labelData);
				SiteUserWrapper user = (SiteUserWrapper) element;
				switch (index) {
				case 1:
					label.setText(user.getSiteName());
					if (lockUserList.contains(user.getUser())) {
						label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
					}
					break;
				case 2:
					label.setText(user.getUsername());
					if (lockUserList.contains(user.getUser())) {
						label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
					}
					break;
				case 3:
					// indexOf finds the service's own model, whose extra value holds the site's
					// message; a fixed prefix is removed before display.
					int offset = lockUserList.indexOf(user.getUser());
					if (offset >= 0) {
						SiteUserModel model = lockUserList.get(offset);
						String message = (String) model.getExtra();
						message = message.replaceAll("网站提示：", "");
						label.setText(message);
						label.setToolTipText(message);
						label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
					} else {
						// The count is recomputed from both hide boxes whenever the cell is built,
						// which is why the box listeners redraw column 3.
						label.setText("本次刷新 " + user.getHouseSize(hidePublishButton.getSelection(), hideRefreshButton.getSelection()) + " 条");
						label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED));
					}
					break;
				default:
					break;
				}
				return comp;
			}
			
			@Override
			public Image getImage(Object element, int index) {
				if (index == 0) {
					return IHosImages.emptyImage(25);
				}
				return null;
			}
			
			@Override
			public boolean isEnable(Object element) {
				SiteUserWrapper user = (SiteUserWrapper) element;
				// Rows for locked accounts report as disabled.
				return !lockUserList.contains(user.getUser());
			}
			
			@Override
			public Action getLockAction(Object element) {
				SiteUserWrapper user = (SiteUserWrapper) element;
				// The lock action gets the same lockUserList instance that this provider reads.
				return new MultiLockAction(table, user, lockUserList);
			}
		});
		table.setInput(siteUserList);
		
		GridData refreshOfflineData = new GridData(GridData.FILL_HORIZONTAL);
		refreshOfflineData.verticalIndent = 10;
		Button refreshOfflineButton = createRepeatPublishControl(container);
		refreshOfflineButton.setLayoutData(refreshOfflineData);
		
		table.setFocus();
	}

	@Override
	public List<SiteUserModel> getSiteList() {
		List<SiteUserModel> siteList = new ArrayList<SiteUserModel>();
		for (Object obj : table.getCheckedElements()) {
			SiteUserWrapper wrapper = (SiteUserWrapper) obj;
			if (wrapper.getHouseSize(hidePublishButton.getSelection(), hideRefreshButton.getSelection()) > 0) {
				siteList.add(wrapper.getUser());
			}
		}
		return siteList;
	}

	@Override
	public boolean ignoreTodayPublishedHouses() {
		// Reads the widget directly, so this is valid only after createControl has run.
		return hidePublishButton.getSelection();
	}

	@Override
	public boolean ignoreTodayRefreshedHouses() {
		// Reads the widget directly, so this is valid only after createControl has run.
		return hideRefreshButton.getSelection();
	}
}
