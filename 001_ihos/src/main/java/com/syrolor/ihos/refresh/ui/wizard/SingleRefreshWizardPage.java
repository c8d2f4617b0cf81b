/*
 * Builds the wizard page that lists a house's site accounts and their refresh state for today, so
 * the user can pick which ones to refresh. The constructor loads today's refresh limits and
 * filtered refresh logs, then sorts every account into exactly one group: already refreshed,
 * ready, failed, published today, or locked. createControl shows the groups in a checkable
 * CustomTable whose provider draws a state cell for each group, and two checkboxes hide or restore
 * the refreshed and published-today rows. getSiteList returns the rows the user has checked, and
 * the page only works after the constructor has filled the lists and createControl has built the
 * table.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.RefreshLogCondition;
import com.syrolor.ihos.house.model.RefreshLogModel;
import com.syrolor.ihos.house.service.IRefreshLogService;
import com.syrolor.ihos.house.ui.table.CustomTable;
import com.syrolor.ihos.house.ui.table.CustomTableProvider;
import com.syrolor.ihos.house.ui.table.lock.HouseLockAction;
import com.syrolor.ihos.house.ui.table.lock.SingleLockAction;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserComparator;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ui.listener.TableSelectionListener;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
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

public class SingleRefreshWizardPage extends RefreshWizardPage {
	
	/**
	 * Created in createControl and also called directly by the hide checkboxes, so it must exist
	 * before either checkbox can be clicked.
	 */
	private TableSelectionListener listener;
	
	/**
	 * Accounts with no refresh today and no qualifying log; only accounts whose publish time is
	 * not after today's date string, sorted with comparator.
	 */
	private List<SiteUserModel> readyUserList;
	/**
	 * Accounts already in the house's refresh list, in reverse of that list's order because each
	 * is inserted at index 0.
	 */
	private List<SiteUserModel> successUserList;
	/**
	 * Accounts taken out of readyUserList or todayPublishUserList because they have an entry in
	 * logMap.
	 */
	private List<SiteUserModel> failureUserList;
	/**
	 * Accounts whose publish time string compares greater than today's date string; they are also
	 * prepended, so they end up in reverse order.
	 */
	private List<SiteUserModel> todayPublishUserList;
	/**
	 * Accounts whose latest log for this house is REFRESH_TIMEOVER_HOUSE; getLockAction gives
	 * these a HouseLockAction.
	 */
	private List<SiteUserModel> lockHouseUserList;
	/**
	 * Today's limited accounts for the logged-in user; each instance's extra holds the message
	 * shown in the state column.
	 */
	private List<SiteUserModel> lockUserList;
	/**
	 * Every locked account from either source, added once; these rows are greyed and disabled.
	 */
	private List<SiteUserModel> execForLockUserList;

	private HouseModel house;
	private CustomTable table;
	/**
	 * Latest qualifying log per "siteId;username" key, taken from today's logs for this house.
	 */
	private Map<String, RefreshLogModel> logMap;
	private final Comparator<SiteUserModel> comparator = new SiteUserComparator();

	/**
	 * Fills the lists in a fixed order: lockUserList and logMap must be loaded before isLockUser
	 * runs, and successUserList must be complete before getReadyUserList, which skips its members.
	 */
	public SingleRefreshWizardPage(HouseModel house) {
		this.house = house;
		this.failureUserList = new ArrayList<SiteUserModel>();
		this.successUserList = new ArrayList<SiteUserModel>();
		this.todayPublishUserList = new ArrayList<SiteUserModel>();
		this.execForLockUserList = new ArrayList<SiteUserModel>();
		this.lockHouseUserList = new ArrayList<SiteUserModel>();

		try {
			IRefreshLogService service = (IRefreshLogService) ServiceContext.getService(IRefreshLogService.class);
			this.lockUserList = service.getTodayLimitSiteUsers(LoginContext.getUsername());
			this.logMap = getLogMap(service, house);

			// Locked accounts are diverted to execForLockUserList by isLockUser's side effect, and
			// the contains check drops duplicates.
			for (SiteUserModel user : house.getRefreshSiteUserList()) {
				if(isLockUser(user)) { 
					continue;
				} else if(successUserList.contains(user)) {
					continue;
				} else {
					successUserList.add(0, user);
				}
			}

			this.readyUserList = getReadyUserList(house);
			// The early return skips the log checks below when there is nothing to sort into
			// failures.
			if (readyUserList.isEmpty() && todayPublishUserList.isEmpty()) {
				return;
			} 

			// Collecting first and calling removeAll afterwards avoids changing readyUserList
			// while iterating over it.
			for(SiteUserModel user : readyUserList) {
				if(getRefreshLog(user) != null) {
					failureUserList.add(user);
				}
			}
			readyUserList.removeAll(failureUserList);
			
			for(SiteUserModel user : todayPublishUserList) {
				if(getRefreshLog(user) != null) {
					failureUserList.add(user);
				}
			}
			todayPublishUserList.removeAll(failureUserList);
			
		} catch(Exception e) {
			// Only these three are reset here, so the lookups in createControl still have lists to
			// read after a failed query.
			if(readyUserList == null) readyUserList = new ArrayList<SiteUserModel>();
			if(lockUserList == null) lockUserList = new ArrayList<SiteUserModel>();
			if(logMap == null) logMap = new HashMap<String, RefreshLogModel>();
			setErrorMessage("查询站点帐号列表失败："+e.getMessage());
			ExceptionReportor.report(IHosModule.PUBLISH, e);
		}
	}

	/**
	 * Has side effects: it records each locked account once in execForLockUserList, and for a
	 * house limit also in lockHouseUserList. The contains checks matter because the same account
	 * can reach here from both the refresh list and the publish list.
	 */
	private boolean isLockUser(SiteUserModel user) {
		if(lockUserList.contains(user)) {
			if(!execForLockUserList.contains(user)) {
				execForLockUserList.add(user);
			}
			return true;
		} else if(isTodayLimit(user)) {
			if(!execForLockUserList.contains(user)) {
				execForLockUserList.add(user);
			}
			if(!lockHouseUserList.contains(user)) {
				lockHouseUserList.add(user);
			}
			return true;
		}
		return false;
	}

	// Logs are keyed by "siteId;username"
	private RefreshLogModel getRefreshLog(SiteUserModel user) {
		String key = new StringBuilder().append(user.getSiteId()).append(";").append(user.getUsername()).toString();
		return logMap.get(key);
	}

	/**
	 * True only when the account's latest kept log has result REFRESH_TIMEOVER_HOUSE; no log gives
	 * false.
	 */
	private boolean isTodayLimit(SiteUserModel user) {
		RefreshLogModel model = getRefreshLog(user);
		if (model != null) {
			if(model.getResult() == StatusCode.REFRESH_TIMEOVER_HOUSE) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Queries the logged-in user's logs for this house starting today. It drops logs with an empty
	 * message and logs whose result isShowErrorMessage rejects, then keeps the latest one per
	 * account key.
	 */
	private Map<String, RefreshLogModel> getLogMap(IRefreshLogService service, HouseModel house) throws Exception {
		Map<String, RefreshLogModel> logMap = new HashMap<String, RefreshLogModel>();

		RefreshLogCondition condition = new RefreshLogCondition(LoginContext.getUsername());
		condition.setHouseGuid(house.getGuid());
		condition.setStartDate(DatetimeUtils.getCurrentDate());

		for(RefreshLogModel log : service.getLogs(condition)) {
			if(StringUtils.isEmpty(log.getMessage())) {
				continue;
			}

			if(!isShowErrorMessage(log.getResult())) {
				continue;
			}

			// Keep only the latest log per site account
			String key = new StringBuilder().append(log.getSiteId()).append(";").append(log.getUsername()).toString();
			RefreshLogModel prevLog = logMap.get(key);
			// refTime values are compared as strings, so "latest" means lexicographically
			// greatest; the first log for a key is always stored.
			if(prevLog == null || log.getRefTime().compareTo(prevLog.getRefTime()) > 0) {
				logMap.put(key, log);
			}
		}

		return logMap;
	}

	/**
	 * Accepts exactly five results: UNDEFINE, FAILURE, REFRESH_OFFLINE, REFRESH_HOUSEAUTH and
	 * REFRESH_TIMEOVER_HOUSE. Any other result keeps a log out of logMap and so out of the failure
	 * group.
	 */
	private boolean isShowErrorMessage(StatusCode status) {
		if(status != StatusCode.UNDEFINE && status != StatusCode.FAILURE && status != StatusCode.REFRESH_OFFLINE
				&& status != StatusCode.REFRESH_HOUSEAUTH && status != StatusCode.REFRESH_TIMEOVER_HOUSE) {
			return false;
		}
		return true;
	}

	/**
	 * Skips disabled accounts, sites without refresh support, locked accounts and
	 * already-refreshed accounts, then splits the rest by their publish time.
	 */
	private List<SiteUserModel> getReadyUserList(HouseModel house) throws Exception {
		List<SiteUserModel> readyUserList = new ArrayList<SiteUserModel>();
		String curDate = DatetimeUtils.getCurrentDate();
		for(SiteUserModel user : house.getPublishSiteUserList()) {
			if(!user.getState().isEnable()) {
				continue;
			} else if(!user.getSite().isSupportRefresh()) {
				continue;
			} else if(isLockUser(user)) {
				continue;
			} else if(successUserList.contains(user)) {
				continue;
			}
			
			// The account's extra is expected to be a time string. Plain string comparison means a
			// value that starts with curDate and continues past it compares greater, so a time on
			// today's date goes to todayPublishUserList.
			String time = (String) user.getExtra();
			if(time.compareTo(curDate) > 0) {
				todayPublishUserList.add(0, user);
			} else {
				readyUserList.add(user);
			}
		}
		Collections.sort(readyUserList, comparator);
		return readyUserList;
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		container.setBackgroundMode(SWT.INHERIT_FORCE);
		this.setControl(container);

		GridLayout topCompLayout = new GridLayout(2, false);
		topCompLayout.marginWidth = 0;
		topCompLayout.marginHeight = 0;
		
		Composite topComp = new Composite(container, SWT.NONE);
		topComp.setLayout(topCompLayout);
		topComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Button checkButton = new Button(topComp, SWT.CHECK);
		checkButton.setText("全部选择");
		// Checking or unchecking sets every row, and setGrayed(false) clears any partly-checked
		// look the selection listener may have set.
		checkButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				table.setAllChecked(checkButton.getSelection());
				checkButton.setGrayed(false);
			}
		});
		
		GridLayout hideButtonLayout = new GridLayout(2, false);
		hideButtonLayout.marginWidth = 0;
		hideButtonLayout.marginHeight = 0;
		GridData hideButtonData = new GridData(GridData.FILL_HORIZONTAL);
		hideButtonData.horizontalAlignment = GridData.END;
		Composite hideButtonComp = new Composite(topComp, SWT.NONE);
		hideButtonComp.setLayout(hideButtonLayout);
		hideButtonComp.setLayoutData(hideButtonData);
		
		final Button hidePublishButton = new Button(hideButtonComp, SWT.CHECK);
		hidePublishButton.setText("隐藏今日刚发布的站点");
		hidePublishButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// With no published-today accounts there is nothing to hide or restore.
				if(todayPublishUserList.isEmpty()) {
					return;
				}
					
				if(hidePublishButton.getSelection() == false) {
					List userList = table.getInput();
					// Restored rows go just before the first refreshed row, or before the first
					// locked row if there are no refreshed rows, which keeps the order of the
					// initial input. With neither present, -1 is passed through to
					// CustomTable.add.
					int index = successUserList.isEmpty() ? (execForLockUserList.isEmpty()? -1 : userList.indexOf(execForLockUserList.get(0)))
							: userList.indexOf(successUserList.get(0));
					for(SiteUserModel user : todayPublishUserList) {
						if (!userList.contains(user)) {
							// The account is appended to the input list, while only the table row
							// goes at index; index++ keeps the restored rows in list order.
							userList.add(user);
							table.add(user, index);
							index++;
						}
					}
				} else {
					table.getInput().removeAll(todayPublishUserList);
					table.remove(todayPublishUserList.toArray());
				}
				// A resize event relays out the embedded cell controls, and calling the listener
				// with a null event lets it re-evaluate the check-all button against the changed
				// rows.
				table.notifyListeners(SWT.Resize, null);
				listener.widgetSelected(null);
			}
		});
		
		GridData hideRefreshButtonData = new GridData(GridData.FILL_HORIZONTAL);
		hideRefreshButtonData.horizontalAlignment = GridData.END;
		hideRefreshButtonData.horizontalIndent = 20;
		final Button hideRefreshButton = new Button(hideButtonComp, SWT.CHECK);
		hideRefreshButton.setText("隐藏今日已刷新的站点");
		hideRefreshButton.setLayoutData(hideRefreshButtonData);
		hideRefreshButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Mirrors the published-today handler for successUserList, but restored rows are
				// placed just before the first locked row, because only locked rows follow them in
				// the input order.
				if(successUserList.isEmpty()) {
					return;
				}
				if(hideRefreshButton.getSelection() == false) {
					List userList = table.getInput();
					int index = execForLockUserList.isEmpty() ? -1
							: userList.indexOf(execForLockUserList.get(0));
					for(SiteUserModel user : successUserList) {
						if (!userList.contains(user)) {
							userList.add(user);
							table.add(user, index);
							index++;
						}
					}
				} else {
					table.getInput().removeAll(successUserList);
					table.remove(successUserList.toArray());
				}
				table.notifyListeners(SWT.Resize, null);
				listener.widgetSelected(null); 
			}
		});

		table = new CustomTable(container, SWT.BORDER);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The listener is given checkButton so that row checks can update the check-all button.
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
		stateColumn.setText("刷新状态");
		stateColumn.setWidth(250);
		stateColumn.setMoveable(true);

		table.setProvider(new CustomTableProvider() {
			// Column 0 gets no control, only the image from getImage. Columns 1 and 2 show the
			// site and username, greyed for locked accounts. Column 3 chooses a state cell by
			// group membership.
			public Control getControl(Object element, int index) {
				SiteUserModel user = (SiteUserModel) element;
				switch(index) {
				case 1:
					Composite comp = getContainer(1);
					GridData labelData = new GridData(GridData.FILL_VERTICAL);
					labelData.verticalAlignment = SWT.CENTER;
					Label siteLabel = new Label(comp, SWT.NONE);
					siteLabel.setText(user.getSiteName());
					siteLabel.setLayoutData(labelData);
					if(execForLockUserList.contains(user)) {
						siteLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
					}
					return comp;
				case 2:
					comp = getContainer(1);
					labelData = new GridData(GridData.FILL_VERTICAL);
					labelData.verticalAlignment = SWT.CENTER;
					Label usernameLabel = new Label(comp, SWT.NONE);
					usernameLabel.setText(user.getUsername());
					usernameLabel.setLayoutData(labelData);
					if(execForLockUserList.contains(user)) {
						usernameLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
					}
					return comp;
				case 3:
					if(readyUserList.contains(user)) {
						return createReadyControl();
					} else if(failureUserList.contains(user)){
						return createFailureControl(user);
					} else if(todayPublishUserList.contains(user)) {
						return createTodayPublishControl(user);
					} else if(successUserList.contains(user)) {
						return createSuccessControl(user);
					} 
					
					// Locked accounts are in none of the four groups above. indexOf finds
					// lockUserList's own instance by equality, because that instance's extra holds
					// the site's message, not the row element's.
					int offset = lockUserList.indexOf(user);
					
					if(offset >= 0) {
						SiteUserModel model = lockUserList.get(offset);
						String message = (String) model.getExtra();
						message = message.replaceAll("网站提示：", "");
						return createLockControl(message);
					} else if(lockHouseUserList.contains(user)) {
						String message = "该房源今天刷新次数已用完";
						return createLockControl(message);
					} else if(isSuccessed(user)) {
						return createSuccessControl(user);
					} else if(isTodayPublished(user)) {
						return createTodayPublishControl(user);
					} else if(getRefreshLog(user) != null) { 
						return createFailureControl(user);
					} else { 
						return createReadyControl();
					}
				}
				return null;
			}
			
			private boolean isSuccessed(SiteUserModel user) {
				return house.getRefreshSiteUserList().contains(user);
			}

			// Reads the publish time from the house's own instance found by equality, using the
			// same string comparison as getReadyUserList.
			private boolean isTodayPublished(SiteUserModel user) {
				List<SiteUserModel> publishUserList = house.getPublishSiteUserList();
				int publishIndex = publishUserList.indexOf(user);
				if(publishIndex >= 0) {
					SiteUserModel model = publishUserList.get(publishIndex);
					String publishTime = (String) model.getExtra();
					String today = DatetimeUtils.getCurrentDate();
					if(publishTime.compareTo(today) > 0) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
			
			private Composite createReadyControl(){
				Composite comp = getContainer(1);
				GridData stateLabelData = new GridData(GridData.FILL_VERTICAL);
				stateLabelData.verticalAlignment = SWT.CENTER;
				Label stateLabel = new Label(comp, SWT.NONE);
				stateLabel.setText("今日未刷新");
				stateLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED));
				stateLabel.setLayoutData(stateLabelData);
				return comp;
			}

			private Composite createSuccessControl(SiteUserModel user) {
				Composite comp = getContainer(2);
				GridData stateLabelData = new GridData(GridData.FILL_VERTICAL);
				stateLabelData.verticalAlignment = SWT.CENTER;
				Label stateLabel = new Label(comp, SWT.NONE);
				stateLabel.setText("今日已刷新");
				stateLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
				stateLabel.setLayoutData(stateLabelData);

				// Here the account's extra is parsed with the YYYYMMDDHHMMSS pattern and shown as
				// a friendly time.
				String message = (String) user.getExtra();
				GridData timeLabelData = new GridData(GridData.FILL_BOTH);
				timeLabelData.verticalAlignment = SWT.CENTER;
				timeLabelData.horizontalAlignment = GridData.END;
				Label timeLabel = new Label(comp, SWT.NONE);
				timeLabel.setText(DatetimeUtils.formatNiceTime(DatetimeUtils.getTime(message, DatetimeUtils.YYYYMMDDHHMMSS), true));
				timeLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
				timeLabel.setLayoutData(timeLabelData); 
				return comp;
			}

			private Composite createFailureControl(SiteUserModel user) {
				Composite comp = getContainer(2);
				GridData stateLabelData = new GridData(GridData.FILL_VERTICAL);
				stateLabelData.verticalAlignment = SWT.CENTER;
				Label stateLabel = new Label(comp, SWT.NONE);
				stateLabel.setText("今日未刷新：");
				stateLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED));
				stateLabel.setLayoutData(stateLabelData);
				GridData msgLabelData = new GridData(GridData.FILL_VERTICAL);
				msgLabelData.verticalAlignment = SWT.CENTER;
				Label msgLabel = new Label(comp, SWT.NONE);
				RefreshLogModel log = getRefreshLog(user);
				if(log != null) {
					String message = log.getMessage().replaceAll("网站提示：", "");
					String refreshTime = log.getRefTime();
					// Values longer than 16 characters are cut to characters 11 to 15. For
					// example, a 19-character "yyyy-MM-dd HH:mm:ss" value becomes "HH:mm"; shorter
					// values are shown in full in the tooltip.
					if(StringUtils.getLength(refreshTime) > 16) {
						refreshTime = refreshTime.substring(11, 16);
					}
					msgLabel.setText(message);
					msgLabel.setToolTipText(message+"("+refreshTime+")");
				}
				msgLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
				msgLabel.setLayoutData(msgLabelData);
				return comp;
			}

			private Composite createTodayPublishControl(SiteUserModel user) {
				Composite comp = getContainer(2);
				GridData stateLabelData = new GridData(GridData.FILL_VERTICAL);
				stateLabelData.verticalAlignment = SWT.CENTER;
				Label stateLabel = new Label(comp, SWT.NONE);
				stateLabel.setText("今日未刷新");
				stateLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED));
				stateLabel.setLayoutData(stateLabelData);

				String message = (String) user.getExtra();
				GridData timeLabelData = new GridData(GridData.FILL_BOTH);
				timeLabelData.verticalAlignment = SWT.CENTER;
				timeLabelData.horizontalAlignment = GridData.END;
				Label timeLabel = new Label(comp, SWT.NONE);
				timeLabel.setText(DatetimeUtils.formatNiceTime(DatetimeUtils.getTime(message, DatetimeUtils.YYYYMMDDHHMMSS), true)+"刚刚发布");
				timeLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
				timeLabel.setLayoutData(timeLabelData);
				return comp;
			}

			private Composite createLockControl(String message) {
				Composite comp = getContainer(1);
				GridData msgLabelData = new GridData(GridData.FILL_VERTICAL);
				msgLabelData.verticalAlignment = SWT.CENTER;
				Label msgLabel = new Label(comp, SWT.NONE);
				msgLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
				msgLabel.setLayoutData(msgLabelData);
				msgLabel.setText(message);
				msgLabel.setToolTipText(message);
				return comp;
			}
			
			// Every cell is a white composite parented on the table, with no vertical margin, and
			// it has cols grid columns for one or two labels.
			private Composite getContainer(int cols) {
				GridLayout compLayout = new GridLayout(cols, false);
				compLayout.marginHeight = 0;
				Composite comp = new Composite(table, SWT.NONE);
				comp.setLayout(compLayout);
				comp.setLayoutData(new GridData(GridData.FILL_BOTH));
				comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
				return comp;
			}

			@Override
			public Image getImage(Object element, int index) {
				switch(index) {
				case 0:
					// Only column 0 gets an image; other columns return null.
					return IHosImages.emptyImage(25);
				}
				return null;
			}

			@Override
			public boolean isEnable(Object element) {
				// Rows in execForLockUserList cannot be checked or selected.
				return !execForLockUserList.contains(element);
			}

			@Override
			public Action getLockAction(Object element) {
				SiteUserModel user = (SiteUserModel) element;
				// House-limited accounts get a HouseLockAction and the rest get a
				// SingleLockAction. Each action is given the table, the account, the list holding
				// its lock and execForLockUserList.
				if(lockHouseUserList.contains(user)) {
					return new HouseLockAction(table, user, lockHouseUserList, execForLockUserList);
				} else {
					return new SingleLockAction(table, user, lockUserList, execForLockUserList);
				} 
			}

		});

		
		// Row order is ready, failed, published today, refreshed, locked; the hide handlers rely
		// on this order to find where to reinsert rows.
		List<SiteUserModel> input = new ArrayList<SiteUserModel>();
		input.addAll(readyUserList);
		input.addAll(failureUserList);
		input.addAll(todayPublishUserList);
		input.addAll(successUserList);
		input.addAll(execForLockUserList);
		table.setInput(input);

		GridData refreshOfflineData = new GridData(GridData.FILL_HORIZONTAL);
		refreshOfflineData.verticalIndent = 10;
		// The button itself is built by the inherited createRepeatPublishControl; this page only
		// positions it 10 pixels below the table.
		Button refreshOfflineButton = createRepeatPublishControl(container);
		refreshOfflineButton.setLayoutData(refreshOfflineData);
		
		table.setFocus();
	}

	@Override
	public List<SiteUserModel> getSiteList() {
		List<SiteUserModel> siteList = new ArrayList<SiteUserModel>();
		for(Object obj : table.getCheckedElements()) {
			siteList.add((SiteUserModel)obj);
		}
		return siteList;
	}

}
