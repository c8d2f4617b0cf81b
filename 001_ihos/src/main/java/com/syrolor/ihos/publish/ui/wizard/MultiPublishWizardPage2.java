/*
 * Builds the wizard page where the user picks which site accounts receive the given houses. The
 * constructor filters the accounts and orders them, putting accounts that are limited today last.
 * createControl then shows them in a four-column checkable table whose cells are custom controls.
 * lockUserList is shared by the constructor, cell drawing, row enablement and lock actions.
 * hideButton's state drives both the displayed counts and getSiteList. createControl must run
 * before getSiteList or ignoreTodayPublishedHouses, since both read widgets it creates.
 */
package com.syrolor.ihos.publish.ui.wizard;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.service.IPublishLogService;
import com.syrolor.ihos.house.ui.model.SiteUserWrapper;
import com.syrolor.ihos.house.ui.table.CustomTable;
import com.syrolor.ihos.house.ui.table.CustomTableProvider;
import com.syrolor.ihos.house.ui.table.lock.MultiLockAction;
import com.syrolor.ihos.publish.ui.action.PublishModeAction;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ui.listener.TableSelectionListener;
import com.syrolor.ui.utils.ESRUILib;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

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
import org.eclipse.swt.widgets.ToolBar;

/**
 * 多网站类型选择向导
 */
public class MultiPublishWizardPage2 extends PublishWizardPage {
	private TableSelectionListener listener;
	
	/**
	 * Accounts not limited today that have at least one house published today. Only their count
	 * cells depend on the hide flag. Stays null if the lookup in the constructor throws before it
	 * is assigned.
	 */
	private SiteUserWrapper[] todaySiteUsers;
	
	private HouseType houseType;
	
	/**
	 * Accounts the service reports as limited today. Membership is tested with contains and
	 * indexOf, so it relies on SiteUserModel equality. Each entry's extra value carries the site
	 * message shown in column 3.
	 */
	private List<SiteUserModel> lockUserList;
	
	/**
	 * Table input: usable accounts first, then accounts limited today, in the order of userList
	 * within each group.
	 */
	private List<SiteUserWrapper> siteUserList;
	
	private CustomTable table;
	
	private Button hideButton;

	/**
	 * Needs at least one house. All houses are treated as houseList[0]'s type, and an empty array
	 * throws before the try block.
	 */
	public MultiPublishWizardPage2(List<SiteUserModel> userList, HouseModel... houseList){
		houseType = houseList[0].getHouseType();
		siteUserList = new ArrayList<SiteUserWrapper>();
		try {
			IPublishLogService service = ServiceContext.getService(IPublishLogService.class);
			lockUserList = service.getTodayLimitSiteUsers(LoginContext.getUsername());
			
			List<SiteUserWrapper> todayFullUsers = new ArrayList<SiteUserWrapper>(),
					todaySiteUserList = new ArrayList<SiteUserWrapper>();
			
			SiteManager manager = SiteManager.singleton();
			for (SiteUserModel user : userList) {
				// Drops accounts with no username, with a site unknown to SiteManager, or whose
				// site does not support this house type.
				if (StringUtils.isEmpty(user.getUsername())
						|| !manager.contains(user.getSiteId())
						|| !user.getSite().isSupportHouseType(houseType.getValue())) {
					continue;
				}
				SiteUserWrapper wrapper = new SiteUserWrapper(true, user, houseList);
				// Limited accounts are kept only if they have houses and are collected separately
				// so they end up after all others. They never enter todaySiteUserList.
				if (lockUserList.contains(user)) {
					if (wrapper.getTotalHouseSize() > 0) {
						todayFullUsers.add(wrapper);
					}
				} else {
					if (wrapper.getTotalHouseSize() > 0) {
						siteUserList.add(wrapper);	
					}
					// Checked independently of the total size, so an account can be listed here
					// without being in siteUserList.
					if (wrapper.getTodayPublishHouseSize() > 0) {
						todaySiteUserList.add(wrapper);
					}
				}
			}
			siteUserList.addAll(todayFullUsers);
			todaySiteUsers = todaySiteUserList.toArray(new SiteUserWrapper[todaySiteUserList.size()]);
		} catch (Exception e) {
			setErrorMessage("查询站点帐号列表失败：" + e.getMessage());
			ExceptionReportor.report(IHosModule.PUBLISH, e);
		}
	}

	@Override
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
				// Every row is set to the same state, so the mixed (grayed) look is cleared.
				table.setAllChecked(checkButton.getSelection());
				checkButton.setGrayed(false);
			}
		});
		
		GridData hideButtonData = new GridData(GridData.FILL_HORIZONTAL);
		hideButtonData.horizontalAlignment = SWT.RIGHT;
		
		hideButton = new Button(topComp, SWT.CHECK);
		hideButton.setText("忽略今日已发布的房源");
		hideButton.setLayoutData(hideButtonData);
		hideButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Redraws only column 3 (publish count) and only for todaySiteUsers, because only
				// their counts change with the hide flag.
				table.update(todaySiteUsers, new int[] { 3 });
			}
		});
		
		table = new CustomTable(container, SWT.BORDER);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Links row check changes in the table to the select-all box.
		listener = new TableSelectionListener(table, checkButton);
		table.addSelectionListener(listener);
		
		TableColumn checkColumn = new TableColumn(table, SWT.NONE);
		checkColumn.setText("选择");
		checkColumn.setWidth(60);
		checkColumn.setMoveable(true);
		
		TableColumn siteColumn = new TableColumn(table, SWT.NONE);
		siteColumn.setText("站点名称");
		siteColumn.setWidth(140);
		siteColumn.setMoveable(true);
		
		TableColumn userColumn = new TableColumn(table, SWT.NONE);
		userColumn.setText("帐号");
		userColumn.setWidth(150);
		userColumn.setMoveable(true);
		
		TableColumn stateColumn = new TableColumn(table, SWT.NONE);
		stateColumn.setText("房源发布数量");
		stateColumn.setWidth(200);
		stateColumn.setMoveable(true);
		
		table.setProvider(new CustomTableProvider() {

			// Column 0 gets no text here, only an image from getImage. Columns 1–3 each get a
			// composite holding one label, plus a toolbar in column 1 when a publish mode applies.
			public Control getControl(Object element, int index) {
				final SiteUserWrapper user = (SiteUserWrapper) element;
				
				boolean isShowToolBar = PublishModeAction
						.isSupportAction(user.getUser(), houseType);
				
				// Adds a second grid column only when the toolbar will sit beside the label.
				int cols = isShowToolBar ? 2 : 1;
				
				GridLayout compLayout = new GridLayout(cols, false); 
				compLayout.marginHeight = 0;
				
				Composite comp = new Composite(table, SWT.NONE);
				comp.setLayout(compLayout);
				comp.setLayoutData(new GridData(GridData.FILL_BOTH));
				comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
				
				GridData labelData = new GridData(GridData.FILL_VERTICAL);
				labelData.verticalAlignment = SWT.CENTER;
				
				Label label = new Label(comp, SWT.NONE);
				label.setLayoutData(labelData);
				
				switch (index) {
				case 1:
					label.setText(getSiteName(user.getUser()));
					// Limited accounts are drawn dark gray in the name and account columns.
					if (lockUserList.contains(user.getUser())) {
						label.setForeground(Display.getDefault()
								.getSystemColor(SWT.COLOR_DARK_GRAY));
					}
					
					if (isShowToolBar) {
						GridData bottomGridData = new GridData(GridData.FILL_BOTH);
						bottomGridData.horizontalAlignment = SWT.RIGHT;
						
						// The action receives the label, so it can work on the site-name cell it
						// sits beside.
						ToolBar bottomToolBar = ESRUILib.createForceTextToolBar(
								comp, SWT.RIGHT, new PublishModeAction(label, user.getUser(), houseType));
						bottomToolBar.setLayoutData(bottomGridData);
					}
					
					break;
				case 2:
					label.setText(user.getUsername());
					if (lockUserList.contains(user.getUser())) {
						label.setForeground(Display.getDefault()
								.getSystemColor(SWT.COLOR_DARK_GRAY));
					}
					break;
				case 3:
					// indexOf fetches the list's own instance, because the site message is stored
					// in its extra value, not in the wrapper's user.
					int offset = lockUserList.indexOf(user.getUser());
					if (offset >= 0) {
						SiteUserModel model = lockUserList.get(offset);
						String message = (String)model.getExtra();
						// Strips the "网站提示：" prefix so only the site's message text is shown and
						// used as the tooltip.
						message = message.replaceAll("网站提示：", "");
						label.setText(message);
						label.setToolTipText(message);
						label.setForeground(Display.getDefault()
								.getSystemColor(SWT.COLOR_RED));
					} else {
						// The count comes from getHouseSize with the current hide flag, which is
						// why toggling the flag triggers the update of column 3.
						label.setText("本次发布 " + user
								.getHouseSize(hideButton.getSelection()) + " 条");
						label.setForeground(Display.getDefault()
								.getSystemColor(SWT.COLOR_DARK_RED));
					}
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
				// Rows of limited accounts are disabled.
				return !lockUserList.contains(user.getUser());
			}

			@Override
			public Action getLockAction(Object element) {
				SiteUserWrapper user = (SiteUserWrapper) element;
				// Passes the same lockUserList instance that this provider reads for drawing and
				// enablement.
				return new MultiLockAction(table, user, lockUserList);
			}
			
		});
		
		// Set after the provider so the first render can build the cells.
		table.setInput(siteUserList);
		
		GridData repeatModeData = new GridData(GridData.FILL_HORIZONTAL);
		repeatModeData.verticalIndent = 10;
		
		// The button comes from the superclass and is placed under the table with a 10-pixel gap.
		Button repeatModeButton = createRepeatPublishControl(container);
		repeatModeButton.setLayoutData(repeatModeData);
		
		table.setFocus();
	}

	@Override
	public List<SiteUserModel> getSiteList() {
		List<SiteUserModel> siteList = new ArrayList<SiteUserModel>();
		// Keeps checked rows whose count under the current hide flag is positive. A checked
		// account with zero houses to send is dropped rather than returned.
		for (Object obj : table.getCheckedElements()) {
			SiteUserWrapper wrapper = (SiteUserWrapper) obj;
			if (wrapper.getHouseSize(hideButton.getSelection()) <= 0) {
				continue;
			}
			siteList.add(wrapper.getUser());
		}
		return siteList;
	}

	@Override
	public boolean ignoreTodayPublishedHouses() {
		// Reads the same check box that changes the displayed counts.
		return hideButton.getSelection();
	}

}
