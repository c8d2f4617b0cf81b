/*
 * Shows the houses a chosen friend has published for one house type, in a paged table, and lets
 * the user switch to another friend. The constructor fetches the friend's houses into houseList
 * right away. createDialogArea builds the table and page bar and then shows page 1. Both the page
 * bar listener and the friend switch go through setPageList, which slices houseList into the
 * table. Switching friend clears and refetches houseList before the table is reset, so the list
 * always belongs to the friend named in the label.
 */
package com.syrolor.ihos.read.ui.dialog;

import com.syrolor.ihos.connector.client.ServerConnector;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.read.XMLConverter;
import com.syrolor.ihos.house.ui.model.FriendModel;
import com.syrolor.ihos.read.ui.page.ReadFriendPageBar;
import com.syrolor.ihos.read.ui.table.ReadFriendHouseTableProvider;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.listener.IPageListener;
import com.syrolor.ui.monitor.BooleanFlag;
import com.syrolor.ui.monitor.IProgressDialogRunnable;
import com.syrolor.ui.monitor.LoopProgressDialog;
import com.syrolor.ui.table.RichTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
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
import org.jdom.Element;

public class ReadFriendHouseDialog extends Dialog {
	/**
	 * rowCount and maxNum are only stored here and read back through getRowCount and getMaxNum.
	 */
	private int rowCount;
	private int maxNum;
	
	private FriendModel friend;
	private HouseType houseType;	
	/**
	 * picPathList and readHouseList start empty, and their getters return these list objects
	 * themselves rather than copies.
	 */
	private List<String> picPathList;
	private List<FriendModel> friends;
	/**
	 * Holds every house of the current friend; the table only ever shows one sublist of it.
	 */
	private List<HouseModel> houseList;	
	private List<HouseModel> readHouseList;
	
	private RichTable table;
	private Label curFriendLabel;
	private ReadFriendPageBar pageBar;

	public ReadFriendHouseDialog(Shell parentShell, int rowCount, int maxNum,
			FriendModel friend, List<FriendModel> friends, HouseType houseType) {
		super(parentShell);
		this.rowCount = rowCount;
		this.maxNum = maxNum;
		this.friend = friend;
		this.friends = friends;
		this.houseType = houseType;
		this.picPathList = new ArrayList<String>();
		this.houseList = new ArrayList<HouseModel>();
		this.readHouseList = new ArrayList<HouseModel>();
		
		loadFriendHouse();
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		newShell.setText("iHos房源读取器");
		super.configureShell(newShell);
	}
	
	/**
	 * Shows one page of houseList. Example: with 10 records per page, pageIndex 3 and 25 houses,
	 * startIndex is 20 and endIndex 30 is clamped to 25, so rows 20 to 24 appear. An empty list on
	 * page 1 gives an empty slice. pageIndex must be at least 1 and startIndex no greater than the
	 * list size, or subList throws IndexOutOfBoundsException.
	 */
	private void setPageList(int pageIndex, boolean isResetPageBar) {
		int pageCount = pageBar.getPageRecordCount();
		int startIndex = ((pageIndex - 1) * pageCount);
		int endIndex = startIndex + pageCount;
		if (endIndex > houseList.size()) {
			endIndex = houseList.size();
		}
		
		// subList is a view backed by houseList, not a copy.
		table.setInput(houseList.subList(startIndex, endIndex));
		// Callers that change the page from outside (the first display and a friend switch) reset
		// the bar to the page and the new total, while the bar's own listener passes false.
		if (isResetPageBar) {
			pageBar.resetCurPage(pageIndex, houseList.size());
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		container.setBackgroundMode(SWT.INHERIT_FORCE);
		GridLayout gridLayout = (GridLayout) container.getLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 0;
		
		table = new RichTable(container, SWT.NONE);
		table.setProvider(new ReadFriendHouseTableProvider(this));
		
		Label sepLabel1 = new Label(container, SWT.SEPARATOR|SWT.HORIZONTAL);
		sepLabel1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		GridData pageBarData = new GridData(GridData.FILL_HORIZONTAL);
		pageBarData.heightHint = 35;
		pageBar = new ReadFriendPageBar(container, SWT.NONE);
		pageBar.setLayoutData(pageBarData);
		pageBar.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		// A page bar click only changes the table slice, because the bar already knows its current
		// page.
		pageBar.addListener(new IPageListener() {
			public void goPage(int index) {
				setPageList(index, false);
			}
		});
		
		Label sepLabel2 = new Label(container, SWT.SEPARATOR|SWT.HORIZONTAL);
		sepLabel2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Called last, after both table and pageBar exist, because setPageList reads the page size
		// from pageBar.
		setPageList(1, true);
		
		return container;
	}

	protected boolean isResizable() {
		return true;
	}

	protected Point getInitialSize() {
		return new Point(700, 550);
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {	
		// The original layout is taken before parent gets a three-column grid holding the
		// select-friend button, the current-friend label and the composite with Close.
		GridLayout layout = (GridLayout) parent.getLayout();
		parent.setLayout(new GridLayout(3, false));
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button selectFriendButton = createButton(parent, IDialogConstants.CLIENT_ID + 1, "选择好友", false);
		selectFriendButton.setImage(IHosImages.getImage("icons/site/siteuser.png"));
		selectFriendButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				SelectFriendDialog dialog = new SelectFriendDialog(getShell(), friends);
				if (dialog.open() == Dialog.OK) {
					friend = dialog.getSelectUser();
					curFriendLabel.setText("当前好友：" + friend.getRealname());
					// The reload must come before setPageList so that the table and page bar see
					// the new friend's list, and loadFriendHouse clears the old houses first.
					loadFriendHouse();
					setPageList(1, true);
				}
			}
		});
		
		curFriendLabel = new Label(parent, SWT.NONE);
		curFriendLabel.setText("当前好友：" + friend.getRealname());
		
		// the original button bar layout is reused for the right-aligned close button
		Composite comp = new Composite(parent, SWT.NONE);
		layout.marginWidth = convertHorizontalDLUsToPixels(4);
		layout.marginHeight = convertVerticalDLUsToPixels(4);
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		comp.setFont(parent.getFont());
		
		Button closeButton = createButton(comp, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
		// Dialog.buttonPressed acts only on the OK and Cancel ids, so CLOSE_ID needs this listener
		// to close the dialog.
		closeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				close();
			}
		});
	}
	
	/**
	 * Clears houseList and refills it from the server reply. Each house element becomes a
	 * HouseModel owned by the logged-in user and tagged with the friend's username and the current
	 * houseType. On any failure the error is reported, and houseList keeps the houses converted
	 * before it.
	 */
	private void loadFriendHouse() {
		houseList.clear();
		new LoopProgressDialog(getShell(), "读取好友房源", "正在读取好友房源...", 250).run(true, new IProgressDialogRunnable() {
			public void run(BooleanFlag stopFlag) {
				try {
					String friendName = friend.getUsername();
					Element rootTag = ServerConnector.getFriendHouse(friendName, String.valueOf(houseType.getValue()));
					String owner = LoginContext.getUsername();
					for (Object obj : rootTag.getChildren("house")) {
						Element houseTag = (Element) obj;
						houseList.add(XMLConverter.toModel(houseTag, owner, friendName, houseType));
					}
				} catch (Exception e) {
					ExceptionReportor.report(IHosModule.READHOUSE, e);
				} finally {
					// Set in finally so the progress dialog is told to stop whether the fetch
					// succeeded or threw.
					stopFlag.setFlag(true);
				}
			}
			public void stop() { }
		});
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public RichTable getTable() {
		return table;
	}

	public List<HouseModel> getReadHouses() {
		return readHouseList;
	}

	public List<HouseModel> getHouseList() {
		return houseList;
	}

	public List<String> getPicPathList() {
		return picPathList;
	}

	public FriendModel getFriend() {
		return friend;
	}
}
