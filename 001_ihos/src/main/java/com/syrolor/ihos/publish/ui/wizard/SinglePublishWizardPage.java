/*
 * Builds a wizard page that lists the site accounts a single house listing can be published to,
 * with a check box and a publish status for each row. The constructor sorts accounts into ready,
 * failed, published and today-limited lists, using the house's publish records, the daily limit
 * list and today's error logs. createControl then builds a table whose provider reads those same
 * lists to choose each row's status control. getSiteList returns the checked rows. The lists are
 * shared, mutable state between the constructor, the provider and the check box handlers, and
 * createControl must run before getSiteList.
 */
package com.syrolor.ihos.publish.ui.wizard;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishLogCondition;
import com.syrolor.ihos.house.model.PublishLogModel;
import com.syrolor.ihos.house.service.IPublishLogService;
import com.syrolor.ihos.house.ui.table.CustomTable;
import com.syrolor.ihos.house.ui.table.CustomTableProvider;
import com.syrolor.ihos.house.ui.table.lock.SingleLockAction;
import com.syrolor.ihos.publish.ui.action.PublishModeAction;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteUserComparator;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.ui.listener.TableSelectionListener;
import com.syrolor.ui.utils.ESRUILib;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;

public class SinglePublishWizardPage extends PublishWizardPage {
	private TableSelectionListener listener;
	/**
	 * Accounts that can take this house and have no publish record; accounts with an error log
	 * today are moved out to failureUserList.
	 */
	private List<SiteUserModel> readyUserList;
	private List<SiteUserModel> successUserList;
	private List<SiteUserModel> failureUserList;
	/**
	 * Subset of successUserList whose publish time begins with today's date; the hide check box
	 * removes and restores exactly these rows.
	 */
	private List<SiteUserModel> todaySuccessUserList;
	/**
	 * 房源的租售类型
	 */
	private HouseType houseType;
	/**
	 * Accounts limited today, as returned by the log service; each one's extra value is read as
	 * the limit message text.
	 */
	private List<SiteUserModel> lockUserList;
	/**
	 * Limited accounts found among the published or candidate accounts, held without duplicates;
	 * they are shown grey and disabled, and are always placed at the bottom of the table.
	 */
	private List<SiteUserModel> execForLockUserList;
	private CustomTable table;
	/**
	 * Latest error log today per account, keyed as "siteId;username", for example "7;abc".
	 */
	private Map<String, PublishLogModel> logMap;
	private List<SiteUserModel> publishUserList;

	public SinglePublishWizardPage(List<SiteUserModel> userList, HouseModel model) {
		houseType = model.getHouseType();
		failureUserList = new ArrayList<SiteUserModel>();
		successUserList = new ArrayList<SiteUserModel>();
		todaySuccessUserList = new ArrayList<SiteUserModel>();
		execForLockUserList = new ArrayList<SiteUserModel>();
		try {
			IPublishLogService service = (IPublishLogService)ServiceContext.getService(IPublishLogService.class);
			// The limit list must be loaded first, because both the loop below and
			// getReadyUserList consult it.
			this.lockUserList = service.getTodayLimitSiteUsers(LoginContext.getUsername());
			String today = DatetimeUtils.getCurrentDate();
			this.publishUserList = model.getPublishSiteUserList();
			for (SiteUserModel user : this.publishUserList) {
				if (this.lockUserList.contains(user)) {
					if (!execForLockUserList.contains(user)) {
						execForLockUserList.add(user);
					}
					continue;
				}
				// Inserting at the front reverses the record order, but getInput re-sorts these
				// rows anyway.
				this.successUserList.add(0, user);
				// For a published account, extra is a string holding the publish time, optionally
				// followed by a comma and a preview URL; the prefix test matches it against
				// today's date string.
				String publishTime = (String)user.getExtra();
				if (publishTime.startsWith(today)) {
					this.todaySuccessUserList.add(0, user);
				}
			}
			// getReadyUserList depends on successUserList and execForLockUserList already being
			// filled by the loop above.
			this.readyUserList = this.getReadyUserList(userList, model);
			this.logMap = this.getLogMap(service, model);
			for (SiteUserModel user : this.readyUserList) {
				if (this.isFailured(user)) {
					failureUserList.add(user);
				}
			}
			// After this removal, each candidate account sits in exactly one of the ready or
			// failure lists.
			this.readyUserList.removeAll(this.failureUserList);
		} catch (Exception e) {
			// A failure before the ready list was built leaves it null, so it is replaced with an
			// empty list; getInput can then still build the table input.
			if (this.readyUserList == null) {
				this.readyUserList = new ArrayList<SiteUserModel>();
			}
			this.setErrorMessage("查询站点帐号列表失败："+e.getMessage());
			ExceptionReportor.report(IHosModule.PUBLISH, e);
		}
	}
	
	private boolean isFailured(SiteUserModel user) {
		// logMap stays null when the constructor failed before building it; in that case no
		// account counts as failed.
		if (this.logMap != null) {
			String key = user.getSiteId()+";"+user.getUsername();
			return this.logMap.containsKey(key);
		}
		return false;
	}
	
	private Map<String, PublishLogModel> getLogMap(IPublishLogService service, HouseModel model) throws Exception {
		// Only logs from today for this house and the logged-in user are fetched, so an error from
		// an earlier day never marks an account as failed.
		Map<String, PublishLogModel> logMap = new HashMap<String, PublishLogModel>();
		PublishLogCondition condition = new PublishLogCondition(LoginContext.getUsername());
		condition.setHouseGuid(model.getGuid());
		condition.setStartDate(DatetimeUtils.getCurrentDate());
		for (PublishLogModel log : service.getLogs(condition)) {
			// A log counts only if it has a message and an error status, because the message is
			// what the failure cell shows.
			if (!StringUtils.isEmpty(log.getMessage())) {
				if (isShowErrorMessage(log.getResult())) {
					String key = log.getSiteId()+";"+log.getUsername();
					PublishLogModel prevLog = logMap.get(key);
					// Times are compared as strings. With two logs for the same key, the one with
					// the larger time string wins; on equal times the first one seen is kept.
					if (prevLog == null || log.getTime().compareTo(prevLog.getTime()) > 0) {
						logMap.put(key, log);
					}
				}
			}
		}
		return logMap;
	}
	
	private boolean isShowErrorMessage(StatusCode status) {
		// These six statuses are the ones shown as a failure; any other status, or null, returns
		// false.
		if (status == StatusCode.UNDEFINE
				|| status == StatusCode.FAILURE
				|| status == StatusCode.PUBLISH_MAPPING
				|| status == StatusCode.PUBLISH_HOUSE
				|| status == StatusCode.PUBLISH_REPEAT
				|| status == StatusCode.PUBLISH_STORE) {
			return true;
		}
		return false;
	}
	
	private List<SiteUserModel> getReadyUserList(List<SiteUserModel> userList, HouseModel model) throws Exception {
		List<SiteUserModel> readyUserList = new ArrayList<SiteUserModel>();
		SiteManager manager = SiteManager.singleton();
		int houseType = model.getHouseType().getValue();
		PropertyTypeGroup group = model.getPropertyType().getGroup();
		for (SiteUserModel user : userList) {
			// Accounts with an empty username are skipped without any further checks.
			if (!StringUtils.isEmpty(user.getUsername())) {
				// The site must be managed by SiteManager and must support both the house's sale
				// or rent type and its property type group; any other account is dropped.
				if (!manager.contains(user.getSiteId())
						|| !user.getSite().isSupportHouseType(houseType)
						|| !user.getSite().isSupportProTypeGroup(group)) {
					continue;
				}
				// Limited accounts go into the locked list instead of the ready list. The
				// containment check keeps an account seen in both publish records and candidates
				// from being added twice.
				if (lockUserList.contains(user)) {
					if (!execForLockUserList.contains(user)) {
						execForLockUserList.add(user);
					}
					continue;
				}
				// Accounts already published stay out of the ready list so that they show as
				// published.
				if (!successUserList.contains(user)) {
					readyUserList.add(user);
				}
			}
		}
		return readyUserList;
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		// INHERIT_FORCE makes child controls take on the container background.
		container.setBackgroundMode(SWT.INHERIT_FORCE);
		this.setControl(container);
		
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
				table.setAllChecked(checkButton.getSelection());
				// After select-all, every row has the same check state, so the partial (grayed)
				// look is cleared.
				checkButton.setGrayed(false);
			}
		});
		GridData hideButtonData = new GridData(GridData.FILL_HORIZONTAL);
		hideButtonData.horizontalAlignment = SWT.END;
		final Button hideButton = new Button(topComp, SWT.CHECK);
		hideButton.setText("隐藏今日已发布的站点");
		hideButton.setLayoutData(hideButtonData);
		hideButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Unchecking the box puts today's published rows back in front of the first locked
				// row, so locked rows stay at the bottom; -1 is passed when there are no locked
				// rows.
				if (!hideButton.getSelection()) {
					List<SiteUserModel> userList = table.getInput();
					int index = execForLockUserList.isEmpty() ? -1 : userList.indexOf(execForLockUserList.get(0));
					for (SiteUserModel user : todaySuccessUserList) {
						if (!userList.contains(user)) {
							userList.add(user);
							table.add(user, index);
							// The index is advanced so that restored rows keep their order one
							// after another.
							index++;
						}
					}
				} else {
					// Rows are removed from both the input list and the table widget, so the two
					// stay in step.
					table.getInput().removeAll(todaySuccessUserList);
					table.remove(todaySuccessUserList.toArray());
				}
				// The row set has changed, so a resize is sent to relay out the embedded cell
				// controls, and the selection listener is run by hand with no event.
				table.notifyListeners(SWT.Resize, null);
				listener.widgetSelected(null);
			}
		});
		
		table = new CustomTable(container, SWT.BORDER);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// The listener ties row check changes to the select-all button.
		listener = new TableSelectionListener(table, checkButton);
		this.table.addSelectionListener(listener);
		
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
		userColumn.setWidth(120);
		userColumn.setMoveable(true);
		
		TableColumn stateColumn = new TableColumn(table, SWT.NONE);
		stateColumn.setText("发布状态");
		stateColumn.setWidth(250);
		stateColumn.setMoveable(true);
		
		table.setProvider(new CustomTableProvider() {
			@Override
			public Control getControl(Object element, int columnIndex) {
				SiteUserModel user = (SiteUserModel)element;
				// Column 0 has no control; it returns null and gets only the image from getImage.
				switch (columnIndex) {
					case 1: {//站点名称
						// The site cell widens to two columns only when a publish-mode action
						// applies to this account and house type; the second column then holds its
						// toolbar.
						boolean isShowToolBar = PublishModeAction.isSupportAction(user, houseType);
						Composite comp = this.getContainer(isShowToolBar ? 2 : 1);
						GridData labelData = new GridData(GridData.FILL_VERTICAL);
						labelData.verticalAlignment = SWT.CENTER;
						Label siteLabel = new Label(comp, SWT.NONE);
						siteLabel.setText(getSiteName(user));
						siteLabel.setLayoutData(labelData);
						if (execForLockUserList.contains(user)) {
							siteLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
						}
						if (isShowToolBar) {
							GridData bottomGridData = new GridData(GridData.FILL_BOTH);
							bottomGridData.horizontalAlignment = SWT.END;
							ToolBar bottomToolBar = ESRUILib.createForceTextToolBar(comp, SWT.RIGHT, new PublishModeAction(siteLabel, user, houseType));
							bottomToolBar.setLayoutData(bottomGridData);
						}
						return comp;
					}
					case 2: {//帐号
						Composite comp = this.getContainer(1);
						GridData labelData = new GridData(GridData.FILL_VERTICAL);
						labelData.verticalAlignment = SWT.CENTER;
						Label usernameLabel = new Label(comp, SWT.NONE);
						usernameLabel.setText(user.getUsername());
						usernameLabel.setLayoutData(labelData);
						if (execForLockUserList.contains(user)) {
							usernameLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
						}
						return comp;
					}
					case 3: {//发布状态
						// The order matters: ready and failed accounts are tested before published
						// ones. A failed row never appears in the ready list, because the
						// constructor keeps the two apart.
						if (readyUserList.contains(user)) {
							return createReadyControl();
						//上次发布失败的显示错误信息
						} else if (failureUserList.contains(user)) {
							return createFailureControl(user);
						//已成功发布的用户，不管有没有上次发布失败的日志记录，都显示发布成功
						} else if (successUserList.contains(user)) {
							return createSuccessControl(user);
						} else {
							//当日受限的帐号显示限制信息
							int offset = lockUserList.indexOf(user);
							if (offset >= 0) {
								return createLockControl(offset);
							} else {
								if (publishUserList.contains(user)) {
									return createSuccessControl(user);
								} else if (isFailured(user)) {
									return createFailureControl(user);
								} else {
									return createReadyControl();
								}
							}
						}
					}
				}
				return null;
			}
			
			private Composite createReadyControl() {
				Composite comp = this.getContainer(1);
				GridData stateLabelData = new GridData(GridData.FILL_VERTICAL);
				stateLabelData.verticalAlignment = SWT.CENTER;
				Label stateLabel = new Label(comp, SWT.NONE);
				stateLabel.setText("未发布");
				stateLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED));
				stateLabel.setLayoutData(stateLabelData);
				return comp;
			}
			
			private Composite createSuccessControl(SiteUserModel user) {
				// Three columns: the "published" label, an optional preview link and the
				// right-aligned time.
				Composite comp = this.getContainer(3);
				GridData stateLabelData = new GridData(GridData.FILL_VERTICAL);
				stateLabelData.verticalAlignment = SWT.CENTER;
				Label stateLabel = new Label(comp, SWT.NONE);
				stateLabel.setText("已发布，");
				stateLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
				stateLabel.setLayoutData(stateLabelData);
				// For example, extra "T,U" splits into ["T","U"] and U becomes the link; with no
				// comma there is no link and only T is used. The first part is parsed with the
				// YYYYMMDDHHMMSS pattern.
				String[] messages = ((String)user.getExtra()).split(",");
				if (messages.length > 1) {
					this.createPreviewLink(comp, messages[1]);
				}
				GridData timeLabelData = new GridData(GridData.FILL_BOTH);
				timeLabelData.verticalAlignment = SWT.CENTER;
				timeLabelData.horizontalAlignment = SWT.END;
				Label timeLabel = new Label(comp, SWT.NONE);
				long timeInMis = DatetimeUtils.getTime(messages[0], DatetimeUtils.YYYYMMDDHHMMSS);
				timeLabel.setText(DatetimeUtils.formatNiceTimeForDay(timeInMis, new boolean[]{true}));
				timeLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
				timeLabel.setLayoutData(timeLabelData);
				return comp;
			}
			
			private Composite createFailureControl(SiteUserModel user) {
				Composite comp = this.getContainer(2);
				GridData stateLabelData = new GridData(GridData.FILL_VERTICAL);
				stateLabelData.verticalAlignment = SWT.CENTER;
				Label stateLabel = new Label(comp, SWT.NONE);
				stateLabel.setText("未发布：");
				stateLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED));
				stateLabel.setLayoutData(stateLabelData);
				GridData msgLabelData = new GridData(GridData.FILL_VERTICAL);
				msgLabelData.verticalAlignment = SWT.CENTER;
				Label msgLabel = new Label(comp, SWT.NONE);
				if (logMap != null) {
					String key = user.getSiteId()+";"+user.getUsername();
					PublishLogModel log = logMap.get(key);
					if (log != null) {
						// The site-prompt prefix is stripped from the message; the tooltip adds
						// the log time in parentheses.
						String message = log.getMessage().replaceAll("网站提示：", "");
						String publishTime = log.getTime();
						// For a time string laid out as "yyyy-MM-dd HH:mm:ss", substring(11,16)
						// keeps just "HH:mm". Strings of 16 characters or fewer are kept whole.
						if (StringUtils.getLength(publishTime) > 16) {
							publishTime = publishTime.substring(11, 16);
						}
						// With no log for this account, the message label is left empty but still
						// shown in red.
						msgLabel.setText(message);
						msgLabel.setToolTipText(message+"("+publishTime+")");
					}
				}
				msgLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
				msgLabel.setLayoutData(msgLabelData);
				return comp;
			}
			
			private Composite createLockControl(int index) {
				Composite comp = this.getContainer(1);
				// The index comes from lockUserList.indexOf in getControl, so it always points at
				// the matching limited account.
				SiteUserModel model = lockUserList.get(index);
				String message = (String)model.getExtra();
				message = message.replaceAll("网站提示：", "");
				GridData msgLabelData = new GridData(GridData.FILL_VERTICAL);
				msgLabelData.verticalAlignment = SWT.CENTER;
				Label msgLabel = new Label(comp, SWT.NONE);
				msgLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
				msgLabel.setLayoutData(msgLabelData);
				msgLabel.setText(message);
				msgLabel.setToolTipText(message);
				return comp;
			}
			
			private Link createPreviewLink(Composite parent, final String destUrl) {
				Link link = new Link(parent, SWT.NONE);
				link.setText("立即查看");
				link.addMouseTrackListener(new LinkMouseListener(link));
				link.addListener(SWT.MouseDown, new Listener() {
					@Override
					public void handleEvent(Event event) {
						try {
							// A non-empty URL is handed to the system default program. An empty
							// one shows an information dialog instead, and any exception is
							// reported rather than thrown.
							if (!StringUtils.isEmpty(destUrl)) {
								// open in the system's default handler without going through a shell
								Program.launch(destUrl);
							} else {
								MessageDialog.openInformation(SinglePublishWizardPage.this.getShell(), "信息", "出现未处理的异常，请反馈问题。");
							}
						} catch (Exception ex) {
							ExceptionReportor.report(IHosModule.PUBLISH, ex);
						}
					}
				});
				return link;
			}
			
			// Each cell gets a fresh composite parented to the table, with zero vertical margin
			// and a white background, so cells match the table rows.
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
			public Image getImage(Object element, int columnIndex) {
				return columnIndex == 0 ? IHosImages.emptyImage(25) : null;
			}
			
			/**不可操作的只读行**/
			@Override
			public boolean isEnable(Object element) {
				return !execForLockUserList.contains(element);
			}

			@Override
			public Action getLockAction(Object element) {
				SiteUserModel user = (SiteUserModel)element;
				// The lists are passed as references, so any change the action makes to them is
				// seen directly by this page's provider.
				return new SingleLockAction(table, user, lockUserList, execForLockUserList);
			}
		});
		// The input is set only after the provider, because rows are rendered through it.
		table.setInput(this.getInput());
		
		GridData repeatModeData = new GridData(GridData.FILL_HORIZONTAL);
		repeatModeData.verticalIndent = 10;
		Button repeatModeButton = this.createRepeatPublishControl(container);
		repeatModeButton.setLayoutData(repeatModeData);
		this.table.setFocus();
	}
	
	private List<SiteUserModel> getInput() {
		List<SiteUserModel> input = new ArrayList<SiteUserModel>();
		input.addAll(this.readyUserList);
		input.addAll(this.failureUserList);
		input.addAll(this.successUserList);
		// Only the ready, failed and published rows are sorted. Locked rows are appended
		// afterwards so they stay last, which the hide handler relies on when it looks up the
		// first locked row.
		Collections.sort(input, new SiteUserComparator());
		input.addAll(this.execForLockUserList);
		return input;
	}

	@Override
	public List<SiteUserModel> getSiteList() {
		List<SiteUserModel> siteList = new ArrayList<SiteUserModel>();
		// This reads the table built in createControl, so it needs that method to have run; rows
		// come back in table order.
		for (Object obj : this.table.getCheckedElements()) {
			siteList.add((SiteUserModel)obj);
		}
		return siteList;
	}
}
