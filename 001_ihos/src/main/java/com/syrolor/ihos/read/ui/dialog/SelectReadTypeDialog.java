/*
 * Asks whether to read houses from one of the user's site accounts or from a friend, and which
 * one. The constructor loads the readable site accounts at once and queues the friend fetch on the
 * display thread. The isComplete flag marks when that fetch has ended, and checkFriendComplete
 * waits for it before the friend list is shown. Two radio buttons switch the one table between the
 * users and friends lists and rename its columns. okPressed stores the selection in user or friend
 * according to the radio state.
 */
package com.syrolor.ihos.read.ui.dialog;

import com.syrolor.ihos.connector.client.ServerConnector;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.ui.model.FriendModel;
import com.syrolor.ihos.read.ui.table.SelectUserLabelProvider;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.service.IUserService;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.monitor.BooleanFlag;
import com.syrolor.ui.monitor.IProgressDialogRunnable;
import com.syrolor.ui.monitor.LoopProgressDialog;
import com.syrolor.ui.table.TableContentProvider;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.jdom.Element;

public class SelectReadTypeDialog extends Dialog {
	private TableViewer tv;
	private TableColumn siteColumn;
	private TableColumn userColumn;
	private Button siteButton;
	private Button friendButton;
	/**
	 * Becomes true once the friend fetch has ended, whether it succeeded or not, and is never
	 * reset.
	 */
	private boolean isComplete;
	private SiteUserModel user;
	private FriendModel friend;
	private List<SiteUserModel> users;
	private List<FriendModel> friends;

	public SelectReadTypeDialog(Shell parentShell) {
		super(parentShell);
		this.users = loadSiteUserList();
		this.friends = new ArrayList<FriendModel>();
		
		loadFriendList();
	}

	@Override
	protected void configureShell(Shell newShell) {
		newShell.setText("请选择读取方案");
		super.configureShell(newShell);
	}
	
	/**
	 * Returns at once if the fetch has finished. Otherwise it shows a progress dialog whose task
	 * checks isComplete once a second and stops the dialog when the flag turns true.
	 */
	public void checkFriendComplete() {
		if (!isComplete) {
			new LoopProgressDialog(getShell(), "下载好友数据", "正在下载好友数据...", 250).run(true, new IProgressDialogRunnable() {
				public void run(BooleanFlag stopFlag) {
					do {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} while (!isComplete);
					stopFlag.setFlag(true);
				}
				public void stop() { }
			});
		}
	}
	
	private void loadFriendList() {
		// asyncExec queues the fetch to run later on the display thread, so the constructor
		// returns before friends is filled.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					Element rootTag = ServerConnector.getFriends();
					// Each otherFriend element gives one FriendModel from its username and
					// realname attributes; a failure part way leaves the friends read so far in
					// the list.
					for (Object obj : rootTag.getChildren("otherFriend")) {
						Element friendTag = (Element) obj;
						String username = friendTag.getAttributeValue("username");
						String realname = friendTag.getAttributeValue("realname");
						friends.add(new FriendModel(username, realname));
					}
				} catch (Exception e) {
					ExceptionReportor.report(IHosModule.READHOUSE, e);
				} finally {
					// Set in finally so that a failed fetch still ends the wait in
					// checkFriendComplete.
					isComplete = true;
				}
			}
		});
	}

	/**
	 * Keeps only accounts that have a username and whose site supports reading, in the order the
	 * service returns them. On error the problem is reported and shown, and the accounts collected
	 * so far are returned.
	 */
	private List<SiteUserModel> loadSiteUserList() {
		List<SiteUserModel> userList = new ArrayList<SiteUserModel>();
		try {
			IUserService userService = (IUserService) ServiceContext.getService(IUserService.class);
			for (SiteUserModel user : userService.getUsers(new String[] { LoginContext.getUsername() })) {
				if (StringUtils.isEmpty(user.getUsername())
						|| !user.getSite().isSupportRead()) {
					continue;
				}

				userList.add(user);
				// anjuke accounts get an additional business entry
				if (user.getSiteId().contains("anjuke")) {
					// The clone follows its original directly in the list and differs from it by
					// the extra flag.
					SiteUserModel business = user.clone();
					business.setExtra(true);
					userList.add(business);
				}
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.READHOUSE, e);
			ErrorDialog.openError(getShell(), "错误", "加载用户错误", e);
		}
		return userList;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) container.getLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		
		// Neither radio button is selected when the dialog opens, and the table starts with the
		// site accounts.
		Composite comp = new Composite(container, SWT.NONE);
		comp.setLayout(new GridLayout(3, false));
		Label typeLabel = new Label(comp, SWT.NONE);
		typeLabel.setText("选择类型：");
		siteButton = new Button(comp, SWT.RADIO);
		siteButton.setText("读取网站房源");
		siteButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (siteButton.getSelection()) {
					siteColumn.setText("网站");
					userColumn.setText("帐号");
					tv.setInput(users);
				}
			}
		});
		
		GridData friendData = new GridData();
		friendData.horizontalIndent = 10;
		friendButton = new Button(comp, SWT.RADIO);
		friendButton.setText("读取好友房源");
		friendButton.setLayoutData(friendData);
		friendButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (friendButton.getSelection()) {
					// Waits for the friend fetch first, so the empty check below sees the full
					// list rather than one still being filled.
					checkFriendComplete();
					siteColumn.setText("姓名");
					userColumn.setText("iHos帐号");
					tv.setInput(friends);
					if (friends.isEmpty()) {
						MessageDialog.openInformation(getShell(), "提示", "还没有任何人把您加为好友，只有当别人把您加为好友，您才能读取 Ta 的房源！");
					}
				}
			}
		});

		Label sepLabel1 = new Label(container, SWT.SEPARATOR|SWT.HORIZONTAL);
		sepLabel1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		tv = new TableViewer(container, SWT.FULL_SELECTION);
		Table table = tv.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));

		siteColumn = new TableColumn(table, SWT.NONE);
		siteColumn.setText("网站");
		siteColumn.setWidth(120);

		userColumn = new TableColumn(table, SWT.NONE);
		userColumn.setText("帐号");
		userColumn.setWidth(180);

		tv.setContentProvider(new TableContentProvider());
		tv.setLabelProvider(new SelectUserLabelProvider());
		tv.setInput(users);

		Label sepLabel2 = new Label(container, SWT.SEPARATOR|SWT.HORIZONTAL);
		sepLabel2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return container;
	}

	protected boolean isResizable() {
		return true;
	}

	protected Point getInitialSize() {
		return new Point(350, 300);
	}

	public SiteUserModel getSelectedUser() {
		return user;
	}
	
	public List<SiteUserModel> getUsers() {
		return users;
	}
	
	public FriendModel getFriend() {
		return friend;
	}
	
	public List<FriendModel> getFriends() {
		return friends;
	}

	@Override
	protected void okPressed() {
		// In friend mode a selection is required. In site mode, or when no radio is selected, OK
		// closes even with nothing selected, leaving user null.
		IStructuredSelection s = (IStructuredSelection) tv.getSelection();
		
		if (friendButton.getSelection()) {
			if (s.isEmpty()) {
				MessageDialog.openInformation(getShell(), "提示", "请选择一个好友！");
				return;
			}
			friend = (FriendModel) s.getFirstElement();
		} else {
			if (!s.isEmpty()) {
				user = (SiteUserModel) s.getFirstElement();
			}
		}

		super.okPressed();
	}
}
