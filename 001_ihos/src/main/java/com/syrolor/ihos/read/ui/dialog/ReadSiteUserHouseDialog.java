/*
 * Builds a resizable dialog that reads house listings from property websites into a result table,
 * and returns them only when every house passes validation. Two tabs page through the back-office
 * listings of a chosen site account, one for online and one for offline status. Each of these tabs
 * has its own ReadPageModel and its own per-page cache. A third tab takes pasted listing
 * addresses. The account's BackReadRunner serves both the paging reads and the detailed reads of
 * checked rows, while each pasted address gets a ForeReadRunner for its matched site. Every read
 * house is prepended to the result table through addReadedHoused, and okPressed copies that table
 * into the list given by getReadedHouses.
 */
package com.syrolor.ihos.read.ui.dialog;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.env.Env;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosException;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.HouseFactoryManager;
import com.syrolor.ihos.house.enums.HouseStatus;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.InputFrom;
import com.syrolor.ihos.house.enums.ReadPictureMode;
import com.syrolor.ihos.house.model.HouseValiatorManager;
import com.syrolor.ihos.house.model.ModelProperty;
import com.syrolor.ihos.house.model.ReadHouseModel;
import com.syrolor.ihos.house.model.ReadPageModel;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.read.BackReadRunner;
import com.syrolor.ihos.house.read.ForeReadRunner;
import com.syrolor.ihos.house.ui.utils.HouseInnerCodeUtil;
import com.syrolor.ihos.read.ui.page.ReadSiteUserPageBar;
import com.syrolor.ihos.read.ui.table.ReadSiteUserHouseTableProvider;
import com.syrolor.ihos.read.ui.table.RemoteHouseTableProvider;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.listener.IPageListener;
import com.syrolor.ui.listener.TableSelectionListener;
import com.syrolor.ui.monitor.BooleanFlag;
import com.syrolor.ui.monitor.IProgressDialogRunnable;
import com.syrolor.ui.monitor.LoopProgressDialog;
import com.syrolor.ui.table.CRichTable;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.utils.ESRUILib;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.ReturnObject;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CBanner;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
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
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * 根据网站用户自动读取房源
 */

public class ReadSiteUserHouseDialog extends Dialog {

	/**
	 * Tabs in creation order: index 0 is online listings, 1 is offline listings and 2 is pasted
	 * addresses; the tab listener and the start button switch on these indexes.
	 */
	private CTabFolder tabFolder;
	private CRichTable onlineTable;
	private ReadSiteUserPageBar onlinePageBar;
	private CRichTable offlineTable;
	private ReadSiteUserPageBar offlinePageBar;
	/**
	 * Its input is the ArrayList set in createDialogArea; addReadedHoused prepends to that list
	 * and okPressed reads it back.
	 */
	private RichTable resultTable;

	/**
	 * Multi-line address field that shows URL_TIP in gray as a placeholder until it gains focus.
	 */
	private Text urlText;

	/**
	 * Hint beside the start button; its text and color depend on the selected tab and on whether
	 * runner has been created.
	 */
	private Label noteLbl;

	private Label userInfoLbl;

	/**
	 * Created by loadUserHouse for the selected account and null until then; a null runner blocks
	 * the offline tab's lazy read and makes the hint ask for an account.
	 */
	private BackReadRunner runner;

	/**
	 * Paging state per status; isNew on the offline model decides whether selecting that tab
	 * triggers its first read.
	 */
	private ReadPageModel onlinePageModel;
	private ReadPageModel offlinePageModel;

	/**
	 * Account whose back-office listings are read; when it is null at construction, the dialog
	 * opens on the address tab instead.
	 */
	private SiteUserModel user;
	private List<SiteUserModel> userList;

	/**
	 * Page caches keyed by page index: goPage serves a cached page without a network read, and a
	 * full reload clears the map.
	 */
	private Map<Integer, List<ReadHouseModel>> onlineMap;
	private Map<Integer, List<ReadHouseModel>> offlineMap;

	/**
	 * Placeholder for urlText; the focus listener spots it by the example marker word it starts
	 * with and restores it when the field is left empty.
	 */
	private static final String URL_TIP = "例如：\nhttp://esf.soufun.com/chushou/3_58878602.htm\nhttp://esf.soufun.com/chushou/3_56364356.htm";

	/**
	 * Both page models share houseType and differ only in status; no widgets exist yet, so nothing
	 * is read here.
	 */
	public ReadSiteUserHouseDialog(Shell parentShell, HouseType houseType,
			SiteUserModel user, List<SiteUserModel> userList) {
		super(parentShell);

		this.user = user;
		this.userList = userList;

		this.onlinePageModel = new ReadPageModel(houseType, HouseStatus.ONLINE);
		this.offlinePageModel = new ReadPageModel(houseType,
				HouseStatus.OFFLINE);

		this.onlineMap = new HashMap<Integer, List<ReadHouseModel>>();
		this.offlineMap = new HashMap<Integer, List<ReadHouseModel>>();
	}

	@Override
	protected void configureShell(Shell newShell) {
		// Centers the shell on the current display before JFace applies its own shell setup.
		newShell.setText("iHos房源读取器");
		ESRUILib.centerShell(Display.getCurrent(), newShell);
		super.configureShell(newShell);
	}

	/**
	 * Builds the two-column strip placed in the tab folder's top-right corner: a note icon, then a
	 * dark-blue line naming the supported sites.
	 */
	private Composite createNoteBar(Composite parent) {
		Composite noteBarComposite = new Composite(parent, SWT.NONE);
		noteBarComposite.setLayout(new GridLayout(2, false));

		Label imgLbl = new Label(noteBarComposite, SWT.NONE);
		imgLbl.setImage(IHosImages.getImage("icons/flag/note.gif"));
		GridData imgGridData = new GridData(SWT.CENTER, SWT.LEFT, false, false);
		imgLbl.setLayoutData(imgGridData);

		Label noteMsgLbl = new Label(noteBarComposite, SWT.NONE);
		GridData noteGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		noteMsgLbl.setLayoutData(noteGridData);
		noteMsgLbl.setForeground(Display.getDefault().getSystemColor(
				SWT.COLOR_DARK_BLUE));
		noteMsgLbl
				.setText("读取房源只支持安居客、搜房帮、新浪二手房、焦点二手房、易居网5个网站");

		return noteBarComposite;
	}

	/**
	 * Wires one listing tab. The page bar's check button checks or unchecks every row and clears
	 * its gray mixed state, while TableSelectionListener keeps the button in step with row checks.
	 * Page navigation goes through goPage.
	 */
	private void setPageListener(final RichTable table,
			ReadSiteUserPageBar pageBar, final ReadPageModel pageModel,
			final Map<Integer, List<ReadHouseModel>> houseMap) {
		final Button checkButton = pageBar.getCheckButton();
		table.addSelectionListener(new TableSelectionListener(table,
				checkButton));
		checkButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				table.setAllChecked(checkButton.getSelection());
				checkButton.setGrayed(false);
			}
		});
		pageBar.addListener(new IPageListener() {
			public void goPage(int index) {
				// Set before the read so that pageModel carries the requested page index into
				// runner.run.
				pageModel.setCurPage(index);

				if (houseMap.containsKey(index)) { // 该页已读取过，则直接使用缓存内容
					table.setInput(houseMap.get(index));
				} else {
					// Cache miss: the page is read over the network and cached only on success, so
					// a page that failed is read again the next time it is visited.
					ReturnObject ro = readHouse(pageModel);
					if (!ro.isErrord()) {
						List<ReadHouseModel> readList = (List<ReadHouseModel>) ro
								.getData();
						table.setInput(readList);
						houseMap.put(index, readList);

					} else {
						MessageDialog.openWarning(getShell(), "读取失败",
								ro.getErrorMessage());
					}
				}
			}
		});
	}

	/**
	 * Reads one listing page through runner inside a progress dialog and wraps the outcome. The
	 * result starts flagged as an error with an empty message; only a successful runner.run clears
	 * the flag and stores the house list as data, so every other path leaves it flagged.
	 */
	private ReturnObject readHouse(final ReadPageModel pageModel) {
		final ReturnObject ro = new ReturnObject(true, "");
		new LoopProgressDialog(getShell(), "读取房源", "正在加载数据...", 250).run(
				true, new IProgressDialogRunnable() {
					public void run(BooleanFlag stopFlag) {
						try {
							ro.setData(runner.run(pageModel));
							ro.setErrord(false);
						} catch (IHosException e) {
							ro.setErrorMessage(e.getMessage());
							// Reporting rule shared with both batch readers: the exception is
							// reported when isAiHosError is true, or when it is NET_CONNECT and
							// the message lacks the site-prompt marker; otherwise it only becomes
							// the message shown to the user.
							if (e.getStatusCode().isAiHosError()
									|| (e.getStatusCode() == StatusCode.NET_CONNECT && !e
											.getMessage().contains("网站提示"))) {
								ExceptionReportor.report(IHosModule.READHOUSE,
										e);
							}
						} finally {
							// Set in finally so that the work counts as finished on success and on
							// failure alike, letting the progress dialog end.
							stopFlag.setFlag(true);
						}
					}

					public void stop() {
					}
				});
		return ro;
	}

	/**
	 * Full reload of a listing tab from pageModel's current page. On success the cache is replaced
	 * by this single page, and the page bar takes the model's page record count and row count. On
	 * failure a warning is shown and the table, cache and bar stay unchanged.
	 */
	private void readHouse(RichTable table, ReadSiteUserPageBar pageBar,
			ReadPageModel pageModel, Map<Integer, List<ReadHouseModel>> houseMap) {
		ReturnObject ro = readHouse(pageModel);
		if (!ro.isErrord()) {
			List<ReadHouseModel> readList = (List<ReadHouseModel>) ro.getData();

			// Cleared rather than merged, because a reload may change the listing and leave other
			// cached pages stale.
			houseMap.clear();
			houseMap.put(pageModel.getCurPage(), readList);

			table.setInput(readList);
			pageBar.setPageRecordCount(pageModel.getPageRecordCount());
			pageBar.resetCurPage(pageModel.getCurPage(),
					pageModel.getRowCount());
		} else {
			MessageDialog.openWarning(getShell(), "读取失败", ro.getErrorMessage());
		}
	}

	@SuppressWarnings("unused")
	@Override
	protected Control createDialogArea(Composite parent) {

		Composite container = (Composite) super.createDialogArea(parent);
		// Makes every child widget inherit the container background.
		container.setBackgroundMode(SWT.INHERIT_FORCE);

		GridLayout gridLayout = (GridLayout) container.getLayout();
		gridLayout.marginWidth = 5;
		gridLayout.marginHeight = 0;

		// ==== 布局 ====
		GridLayout sashFormLayout = new GridLayout(1, false);
		sashFormLayout.verticalSpacing = 0;

		// Vertical split: the top holds the tab folder, and the bottom holds the banner and the
		// result table; the weights are set at the end of this method.
		SashForm sashForm = new SashForm(container, SWT.VERTICAL);
		sashForm.setLayoutData(new GridData(GridData.FILL_BOTH));
		sashForm.setLayout(sashFormLayout);

		Composite topComp = new Composite(sashForm, SWT.NONE);
		topComp.setLayout(new GridLayout(1, false));
		topComp.setLayoutData(new GridData(GridData.FILL_BOTH));

		{
			// ==== 房源选项卡 ====
			this.tabFolder = new CTabFolder(topComp, SWT.BORDER);
			tabFolder.setLayout(new GridLayout(1, false));
			tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
			tabFolder.setTabHeight(25);
			tabFolder.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					// Lazy first read of the offline listings: it happens only when tab 1 is
					// selected, only while its model is new, and only once an account runner
					// exists.
					int index = tabFolder.getSelectionIndex();
					if (index == 1 && offlinePageModel.isNew()
							&& runner != null) {
						readHouse(offlineTable, offlinePageBar,
								offlinePageModel, offlineMap);
					}
					// The address tab always gets its own prompt; the listing tabs get either the
					// check-rows prompt or the choose-account prompt, depending on runner.
					if (index == 2) {
						noteLbl.setForeground(getShell().getDisplay()
								.getSystemColor(SWT.COLOR_DARK_BLUE));
						noteLbl.setText("请在上方输入房源浏览地址，点击[开始读取] ->");
					} else {
						if (runner != null) {
							noteLbl.setForeground(getShell().getDisplay()
									.getSystemColor(SWT.COLOR_DARK_BLUE));
							noteLbl.setText("请在上面列表中勾选需要读取的房源，点击[开始读取] ->");
						} else {
							noteLbl.setForeground(getShell().getDisplay()
									.getSystemColor(SWT.COLOR_BLACK));
							noteLbl.setText("请先选择帐号，加载网站管理后台的房源列表");
						}
					}
				}
			});

			Composite noteBar = createNoteBar(tabFolder);
			tabFolder.setTopRight(noteBar);

			// Creation order fixes these as tab indexes 0 and 1, so the custom tab created next
			// becomes index 2.
			createTabItem(HouseStatus.ONLINE);
			createTabItem(HouseStatus.OFFLINE);

			// ==== 自定义房源 ====
			CTabItem selflineItem = new CTabItem(tabFolder, SWT.NONE);
			selflineItem.setText("自定义房源");

			Composite urlComp = new Composite(tabFolder, SWT.NONE);
			urlComp.setLayout(new GridLayout(1, false));
			urlComp.setLayoutData(new GridData(GridData.FILL_BOTH));
			urlComp.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_WHITE));

			Label tipLabel = new Label(urlComp, SWT.NONE);
			tipLabel.setText("请输入房源浏览地址（多条房源之间以换行分隔）：");
			tipLabel.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_WHITE));

			urlText = new Text(urlComp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
			urlText.setLayoutData(new GridData(GridData.FILL_BOTH));
			urlText.setText(URL_TIP);
			urlText.setForeground(Display.getDefault().getSystemColor(
					SWT.COLOR_GRAY));
			urlText.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Text containing the example marker counts as the placeholder, so gaining
					// focus clears it and switches to the normal list color.
					if (urlText.getText().contains("例如")) {
						urlText.setText("");
						urlText.setForeground(Display.getCurrent()
								.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
					}
				}

				public void focusLost(FocusEvent e) {
					// Restores the gray placeholder when the field is left empty.
					if (urlText.getText().equals("")) {
						urlText.setText(URL_TIP);
						urlText.setForeground(Display.getCurrent()
								.getSystemColor(SWT.COLOR_GRAY));
					}
				}
			});

			selflineItem.setControl(urlComp);
		}

		GridLayout bottomLayout = new GridLayout(1, false);
		bottomLayout.marginHeight = 0;

		Composite bottomComp = new Composite(sashForm, SWT.NONE);
		bottomComp.setLayout(bottomLayout);
		bottomComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		bottomComp.setBackgroundMode(SWT.INHERIT_FORCE);

		{
			GridData bannerData = new GridData(GridData.FILL_HORIZONTAL);
			bannerData.heightHint = 30;
			CBanner middleBanner = new CBanner(bottomComp, SWT.BORDER);
			middleBanner.setSimple(false);
			middleBanner.setLayoutData(bannerData);

			middleBanner.setRightWidth(450);

			// noteLbl and userInfoLbl are created inside these two panels, and both must exist
			// before the account check at the end of this method.
			middleBanner.setLeft(createLeftPanel(middleBanner));

			middleBanner.setRight(createRightPanel(middleBanner));
		}

		resultTable = new RichTable(bottomComp, SWT.BORDER);
		resultTable.setHeaderVisible(true);
		resultTable.setLinesVisible(true);
		resultTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		resultTable.setBackground(getShell().getDisplay().getSystemColor(
				SWT.COLOR_WHITE));
		resultTable
		.setProvider(new RemoteHouseTableProvider(resultTable));
		// Mutable list input: addReadedHoused adds to this same object, and okPressed casts it
		// back to List<ReadHouseModel>.
		resultTable.setInput(new ArrayList<ReadHouseModel>());

		TableColumn houseColumn = new TableColumn(resultTable, SWT.NONE);
		houseColumn.setText("房源基本信息");
		houseColumn.setWidth(400);

		TableColumn stateColumn = new TableColumn(resultTable, SWT.NONE);
		stateColumn.setText("状态");
		stateColumn.setWidth(170);

		TableColumn actionColumn = new TableColumn(resultTable, SWT.NONE);
		actionColumn.setText("操作");
		actionColumn.setWidth(150);

		// The top area gets 64 of 100 parts of the sash height and the result area gets 36.
		sashForm.setWeights(new int[] { 64, 36 });

		// ==== 加载网站管理后台的房源列表 ====
		if (user != null) {
			// Runs last because loadUserHouse needs the tabs, page bars, noteLbl and userInfoLbl
			// built above.
			loadUserHouse();
		} else {
			// Without an account, the dialog opens on the address tab, index 2, with its prompt.
			tabFolder.setSelection(2);
			noteLbl.setText("请在上方输入房源浏览地址，点击[开始读取] ->");
			noteLbl.setForeground(getShell().getDisplay().getSystemColor(
					SWT.COLOR_DARK_BLUE));
		}

		return container;
	}

	/**
	 * Builds one listing tab: a CRichTable with check, info and publish-time columns, then a
	 * separator and a page bar. The widgets go into the online or offline fields by status and are
	 * wired by setPageListener to that status's model and cache.
	 */
	private void createTabItem(HouseStatus status) {
		CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setText(status.title());

		// ==== 主容器 ====
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;

		Composite container = new Composite(tabFolder, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setLayout(layout);
		container.setBackgroundMode(SWT.INHERIT_FORCE);

		CRichTable table = new CRichTable(container, SWT.NONE); // 房源列表
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setProvider(new ReadSiteUserHouseTableProvider(table));

		TableColumn checkColumn = new TableColumn(table, SWT.NONE);
		checkColumn.setText("选择");
		checkColumn.setWidth(50);

		TableColumn houseColumn = new TableColumn(table, SWT.NONE);
		houseColumn.setText("房源基本信息");
		houseColumn.setWidth(400);

		TableColumn stateColumn = new TableColumn(table, SWT.NONE);
		stateColumn.setText("发布时间");
		stateColumn.setWidth(250);

		Label sepLabel = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		sepLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		ReadSiteUserPageBar pageBar = new ReadSiteUserPageBar(container,
				SWT.NONE); // 分页条
		pageBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pageBar.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));

		tabItem.setControl(container);

		if (status == HouseStatus.ONLINE) {
			this.onlineTable = table;
			this.onlinePageBar = pageBar;
			setPageListener(onlineTable, onlinePageBar, onlinePageModel,
					onlineMap);
		} else {
			this.offlineTable = table;
			this.offlinePageBar = pageBar;
			setPageListener(offlineTable, offlinePageBar, offlinePageModel,
					offlineMap);
		}
	}

	/**
	 * 加载网站管理后台的房源列表
	 */
	private void loadUserHouse() {
		// Both tabs are emptied before reading, so no listing from a previously chosen account
		// remains. Offline listings are not read here; the tab listener reads them later if their
		// model reports isNew.
		onlineMap.clear();
		onlinePageModel.reset();
		onlineTable.removeAll();
		onlinePageBar.resetCurPage(1, 0);

		offlineMap.clear();
		offlinePageModel.reset();
		offlineTable.removeAll();
		offlinePageBar.resetCurPage(1, 0);
		try {
			// A failure to create the runner or to read the first page lands in the catch, which
			// reports and shows the exception; the account label and hint below are updated either
			// way.
			runner = HouseFactoryManager.singleton().createBackReadRunner(user);
			// The environment comes from the OnLineContext user and control parameters, the same
			// way as for the ForeReadRunner of pasted addresses.
			runner.setEnv(new Env(OnLineContext.getUserParam(), OnLineContext
					.getControlParam()));

			readHouse(onlineTable, onlinePageBar, onlinePageModel, onlineMap);
			tabFolder.setSelection(0);
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.READHOUSE, e);
			ErrorDialog.openWarning(getShell(), null, null, e);
		}

		// Shows the site name and username separated by a colon; the parent is laid out again
		// because the label's width changes.
		userInfoLbl.setText(user.getSiteName() + " : " + user.getUsername());
		userInfoLbl.getParent().layout();

		noteLbl.setForeground(getShell().getDisplay().getSystemColor(
				SWT.COLOR_DARK_BLUE));
		noteLbl.setText("请在上面列表中勾选需要读取的房源，点击[开始读取] ->");
	}

	/**
	 * Left banner panel: the account chooser button followed by userInfoLbl.
	 */
	private Composite createLeftPanel(CBanner cBanner) {
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		Composite container = new Composite(cBanner, SWT.NONE);
		container.setLayout(layout);

		// ==== 选择帐号 ====
		final Button selectUserBtn = new Button(container, SWT.NONE);
		selectUserBtn.setText("选择帐号");
		selectUserBtn.setImage(IHosImages.getImage("icons/site/siteuser.png"));
		selectUserBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// An empty account list shows an information message instead of the chooser.
				if (!userList.isEmpty()) {
					SelectSiteUserDialog dialog = new SelectSiteUserDialog(
							getShell(), userList);
					if (dialog.open() == Window.OK) {
						// Choosing an account replaces user and reloads both tabs; cancelling only
						// restores the hint that matches the current runner state.
						user = dialog.getSelectedUser(); // 用户
						loadUserHouse(); // 加载房源
					} else {
						if (runner != null) {
							noteLbl.setForeground(getShell().getDisplay()
									.getSystemColor(SWT.COLOR_DARK_BLUE));
							noteLbl.setText("请在上面列表中勾选需要读取的房源，点击[开始读取] ->");
						} else {
							noteLbl.setForeground(getShell().getDisplay()
									.getSystemColor(SWT.COLOR_BLACK));
							noteLbl.setText("请先选择帐号，加载网站管理后台的房源列表");
						}
					}
				} else {
					MessageDialog.openInformation(getShell(), "提示",
							"您还没有为支持读取房源的6个站点设置帐号！");
				}
			}
		});

		// Empty until loadUserHouse fills it.
		userInfoLbl = new Label(container, SWT.NONE);

		return container;
	}

	/**
	 * Reads full details for the checked rows of a listing tab. Each element is cast to
	 * ReadHouseModel and re-read from its web URL through the account runner. The new house keeps
	 * the row's web id and URL, takes the runner's site user and the logged-in user's mobile as
	 * contact, and gets the company title prefix and a source derived from the site id. A failing
	 * row is reported by the shared rule or skipped, and the loop moves on.
	 */
	private void readHouse(final ReadPageModel model, final Object[] objArray) {
		new LoopProgressDialog(getShell(), "读取房源", "正在读取房源...", 250).run(true,
				new IProgressDialogRunnable() {
					public void run(BooleanFlag stopFlag) {
						try {
							for (Object obj : objArray) {
								// Checked before each row, so a flag set while the loop runs ends
								// it early; the finally still sets the flag.
								if (stopFlag.getFlag()) {
									return;
								}
								try {
									ReadHouseModel readHouse = (ReadHouseModel) obj;
									ReadHouseModel house = runner.readForeHouse(
											model, readHouse.getWebUrl());
									house.setWebId(readHouse.getWebId());
									house.setWebUrl(readHouse.getWebUrl());
									house.setSiteUser(runner.getUserModel());
									house.replacePhoneNumber(LoginContext
											.getUserModel().getMobile()); // 替换联系方式
									house.resetTitlePrefix(LoginContext
											.getUserModel().getCompanyId());
									house.setFrom(InputFrom
											.fromWebSite(runner.getUserModel()
													.getSiteId()));
									addReadedHoused(house);
								} catch (IHosException e) {
									if (e.getStatusCode().isAiHosError()
											|| (e.getStatusCode() == StatusCode.NET_CONNECT && !e
													.getMessage().contains(
															"网站提示"))) {
										ExceptionReportor.report(
												IHosModule.READHOUSE, e);
									}
								} catch (Exception e) {
									// Any failure other than IHosException is reported without
									// condition.
									ExceptionReportor.report(
											IHosModule.READHOUSE, e);
								}
							}
						} finally {
							stopFlag.setFlag(true);
						}
					}

					public void stop() {
					}
				});

	}

	/**
	 * Reads pasted addresses without needing an account. Blank entries, entries not starting with
	 * http and entries SiteManager does not accept are skipped again here. Each remaining URL gets
	 * a new ForeReadRunner for its site, with the online environment and the default picture mode.
	 * The result is processed like a checked row, except that no web id or site user is set.
	 */
	private void readHouse(final List<String> urls) {
		new LoopProgressDialog(getShell(), "读取房源", "正在读取房源...", 250).run(true,
				new IProgressDialogRunnable() {
					public void run(BooleanFlag stopFlag) {
						try {
							for (String url : urls) {
								if (stopFlag.getFlag()) {
									return;
								}
								if (StringUtils.isEmpty(url)) {
									continue;
								}
								try {
									url = url.trim();
									if (url.startsWith("http")) {
										SiteModel model = SiteManager
												.singleton().accept(url);
										if (model == null) {
											continue;
										}
										ForeReadRunner runner = HouseFactoryManager
												.singleton()
												.createForeReadRunner(model);
										runner.setEnv(new Env(OnLineContext
												.getUserParam(), OnLineContext
												.getControlParam()));
										runner.setPictureMode(ReadPictureMode.DEFAULT); // 读取图片模式

										ReadHouseModel house = runner.run(url,
												null);
										house.replacePhoneNumber(LoginContext
												.getUserModel().getMobile()); // 替换联系方式
										house.resetTitlePrefix(LoginContext
												.getUserModel().getCompanyId());
										house.setFrom(InputFrom
												.fromWebSite(model.getId()));
										addReadedHoused(house);
									}
								} catch (IHosException e) {
									if (e.getStatusCode().isAiHosError()
											|| (e.getStatusCode() == StatusCode.NET_CONNECT && !e
													.getMessage().contains(
															"网站提示"))) {
										ExceptionReportor.report(
												IHosModule.READHOUSE, e);
									}
								} catch (Exception e) {
									ExceptionReportor.report(
											IHosModule.READHOUSE, e);
								}
							}
						} finally {
							stopFlag.setFlag(true);
						}
					}

					public void stop() {
					}
				});
	}

	/**
	 * Right banner panel: noteLbl, which fills the spare width, followed by the start button.
	 */
	private Composite createRightPanel(CBanner cBanner) {
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		Composite container = new Composite(cBanner, SWT.NONE);
		container.setLayout(layout);

		// Starts with the choose-account hint; createDialogArea and the later handlers overwrite
		// it.
		noteLbl = new Label(container, SWT.NONE);
		noteLbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
		noteLbl.setText("请先选择帐号，加载网站管理后台的房源列表");

		final Button startReadBtn = new Button(container, SWT.NONE);
		startReadBtn.setText("开始读取");
		startReadBtn.setImage(IHosImages.getImage("icons/house/read/read.gif"));
		startReadBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Dispatches on the tab index: 0 and 1 read the checked rows of that tab, where no
				// checked rows means an empty loop, and 2 reads the filtered addresses.
				switch (tabFolder.getSelectionIndex()) {
				case 0:
					readHouse(onlinePageModel, onlineTable.getCheckedElements());
					break;
				case 1:
					readHouse(offlinePageModel, offlineTable.getCheckedElements());
					break;
				case 2:
					List<String> urls = getEnableUrls();
					if (urls.isEmpty()) {
						MessageDialog.openInformation(getShell(), "提示",
								"您填写的房源浏览地址中，含有iHos所不支持的网站！");
					} else {
						readHouse(urls);
					}
					break;
				}
			}

			// Lines are split on "\n" (the trim drops a "\r"). An entry is kept only if, after trimming,
			// it starts with "http" and SiteManager accepts it. When every line is dropped, the
			// caller shows the unsupported-site message; this includes the case where only the
			// placeholder text is present.
			private List<String> getEnableUrls() {
				List<String> urlList = new ArrayList<String>();
				String[] urlArray = urlText.getText().split("\n");
				for (String url : urlArray) {
					if (StringUtils.isEmpty(url)) {
						continue;
					}
					String trimUrl = url.trim();
					if (!trimUrl.startsWith("http")) {
						continue;
					}
					SiteModel model = SiteManager.singleton().accept(trimUrl);
					if (model == null) {
						continue;
					}
					urlList.add(trimUrl);
				}

				return urlList;
			}
		});

		return container;
	}

	/**
	 * Posts the update to the UI thread with asyncExec, so the reading loops can call it. The
	 * house goes to index 0 of both the input list and the table, putting the newest read first.
	 * It is stamped with the current time, gets an inner code if it has none, and is validated
	 * with an empty property array; the errors stored on it are what okPressed counts.
	 */
	private void addReadedHoused(final ReadHouseModel readHouseModel) {
		Display.getDefault().asyncExec(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				List<ReadHouseModel> tableInput = (List<ReadHouseModel>) resultTable
						.getInput();
				tableInput.add(0, readHouseModel);

				readHouseModel.setUpdDate(DatetimeUtils.getTimeInMillis());
				if (StringUtils.isEmpty(readHouseModel.getInnerCode())) {
					readHouseModel.setInnerCode(HouseInnerCodeUtil.generate()); // 生成内部编号
				}
				List<ErrorMessage> errors = HouseValiatorManager.validate(
						readHouseModel, new ModelProperty[] {});
				readHouseModel.setErrors(errors);
				resultTable.add(readHouseModel, 0);

				// 手动触发一次 Resize 事件
				resultTable.notifyListeners(SWT.Resize, null);
			}
		});
	}

	/**
	 * Filled only by okPressed and returned as is by getReadedHouses, so it holds the houses only
	 * after OK succeeds.
	 */
	private List<ReadHouseModel> readedHouses = new LinkedList<ReadHouseModel>();

	/**
	 * Validation gate: any house with errors keeps the dialog open. For example, with three read
	 * houses of which one has errors, the warning counts 1, nothing is copied and the dialog
	 * stays. Clearing first keeps repeated presses from duplicating entries.
	 */
	@Override
	protected void okPressed() {
		readedHouses.clear();

		List<ReadHouseModel> currentReadHouses = (List<ReadHouseModel>) resultTable
				.getInput();
		int errorHouses = 0;
		for (ReadHouseModel readHouseModel : currentReadHouses) {
			if (readHouseModel.getErrors().size() > 0) {
				errorHouses++;
			}
		}
		if (errorHouses > 0) {
			MessageDialog.openWarning(getShell(), "警告", "您有" + errorHouses
					+ "条房源数据有误，请先修改正确后，再保存.");
			return;
		}
		for (ReadHouseModel readHouseModel : currentReadHouses) {
			readedHouses.add(readHouseModel);
		}
		super.okPressed();
	}

	/**
	 * Returns the same list object on every call; it is empty unless OK has succeeded.
	 */
	public List<ReadHouseModel> getReadedHouses() {
		return readedHouses;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Point getInitialSize() {
		// Fixed starting size of 800 by 700 pixels; the user can resize it because isResizable
		// returns true.
		return new Point(800, 700);
	}

	/**
	 * Rebuilds the button bar as three columns: note icon, picture-watermark tip and a button
	 * composite. The bar's former GridLayout object is reused on that composite with 4-dialog-unit
	 * margins. JFace's createButton adds a column to the parent's layout for each button, which
	 * keeps Save and Cancel in one row.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		GridLayout layout = (GridLayout) parent.getLayout();
		parent.setLayout(new GridLayout(3, false));
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridData imgData = new GridData();
		imgData.horizontalIndent = 5;
		Label imgLabel = new Label(parent, SWT.NONE);
		imgLabel.setImage(IHosImages.getImage("icons/flag/note.gif"));
		imgLabel.setLayoutData(imgData);

		Label tipLabel = new Label(parent, SWT.NONE);
		tipLabel.setText("因为网站上的图片都带有水印，所以不会读取房源图片，请自行添加");
		tipLabel.setForeground(Display.getDefault().getSystemColor(
				SWT.COLOR_DARK_BLUE));

		Composite comp = new Composite(parent, SWT.NONE);
		layout.marginWidth = convertHorizontalDLUsToPixels(4);
		layout.marginHeight = convertVerticalDLUsToPixels(4);
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END
				| GridData.FILL_HORIZONTAL));
		comp.setFont(parent.getFont());

		// Save carries OK_ID, so pressing it runs okPressed, and it is the default button.
		createButton(comp, IDialogConstants.OK_ID, "保存", true);
		createButton(comp, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL,
				false);
	}

}
