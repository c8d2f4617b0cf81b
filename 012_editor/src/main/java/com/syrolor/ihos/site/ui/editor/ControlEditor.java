/*
 * Builds an editor page for account-wide publishing options and saves them to the server.
 * createPartControl lays out, top to bottom, a friend panel, six two-choice radio groups seeded
 * from OnLineContext.getUserParam(), a refresh-interval group gated by the recommendation count, a
 * copyable recommendation link and a Save button. A background thread fetches friends and the
 * recommendation count, then on the UI thread fills in FriendLabel entries and rebuilds the
 * refresh group. Save reads each group's selected value string, runs SaveSettingRunnable in a
 * ProgressMonitorDialog to parse and submit the values, and shows the returned code. Adding and
 * removing friends call ServerConnector directly and update the panel.
 */
package com.syrolor.ihos.site.ui.editor;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.ServerConnector;
import com.syrolor.ihos.connector.client.infce.RecommendUserInfcer;
import com.syrolor.ihos.connector.client.tracker.UserParamManager;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.connector.protocol.ReturnObjectEnum;
import com.syrolor.ihos.core.ui.editor.CoreEditorPart;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.utils.ESRUILib;
import com.syrolor.ui.widgets.LineSperator;
import com.syrolor.util.StringUtils;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jdom.Element;

public class ControlEditor extends CoreEditorPart {
	public static final String ID = "com.syrolor.ihos.editors.control";

	private Button saveBtn;

	/**
	 * Radio group for the duplicate-publish choice; like the other SettingItem fields, its
	 * selected value "1" or "2" is read by the Save listener.
	 */
	private SettingItem reaeatPublishsetting;

	private SettingItem actinFullSetting;

	private SettingItem refreshWhenOffline;

	/**
	 * Rebuilt through setItems once the recommendation count arrives; its button at index 1 is the
	 * one-minute option watched by WebhouseRefreshBtnListener.
	 */
	private SettingItem refreshTimeSetting;
	
	private SettingItem recycleSetting;
	
	private SettingItem recycleGanjiVipSetting;

	private SettingItem deleteSetting;
	
	//用户推荐人数
	private int recommendNum = 0;
	
	private FriendSetPanel friendSetPanel = null;
	
	/**
	 * Friend list XML root, filled by the background thread in createPartControl and read
	 * afterwards on the UI thread; it stays null when ServerConnector.getFriends throws.
	 */
	Element friendsEles = null;
	
	/**
	 * Two-column grid with an icon and a title on the first row, then one button per option
	 * spanning both columns and indented 75 px. The style passed in decides the button kind;
	 * getValue returns the first selected value and getValues returns all selected values.
	 */
	class SettingItem extends Composite {
		private Image img;
		private String title;
		private int style;
		private List<String[]> options;
		private List<Button> btnControls;
		private List<String> initValues;

		/**
		 * A null initValues becomes an empty list, so the contains check in initControl never
		 * dereferences null.
		 */
		public SettingItem(Composite parent, int style, Image img, String title, List<String[]> options, List<String> initValues) {
			super(parent, style);
			this.style = style;
			this.img = img;
			this.title = title;
			this.options = options;
			this.initValues = initValues;
			if (this.initValues == null) {
				this.initValues = new LinkedList<String>();
			}
			
			GridLayout gridLayout = new GridLayout(2, false);
			gridLayout.marginHeight = 2;
			this.setLayout(gridLayout);
			initControl();
		}

		/**
		 * Rebuilds the item in place: it disposes every child, stores the new inputs and runs
		 * initControl again. Buttons returned earlier by getOptButtons are disposed, so any
		 * listener must be added again to the new buttons, as createPartControl does.
		 */
		public void setItems(Image img, String title, List<String[]> options, List<String> initValues) {
			for (Control control : this.getChildren()) {
				control.dispose();
			}
			
			this.img = img;
			this.title = title;
			this.options = options;
			this.initValues = initValues;
			if (this.initValues == null) {
				this.initValues = new LinkedList<String>();
			}
			
			GridLayout gridLayout = new GridLayout(2, false);
			gridLayout.marginHeight = 2;
			this.setLayout(gridLayout);
			initControl();
		}

		private void initControl() {
			Label imglLbl = new Label(this, SWT.NONE);
			imglLbl.setImage(img);

			Label tltLbl = new Label(this, SWT.NONE);
			GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
			tltLbl.setLayoutData(gd);
			tltLbl.setText(title);

			// btnControls is replaced on each build, so it lists only the current buttons, in
			// option order, one per non-null and non-empty option array.
			btnControls = new LinkedList<Button>();
			if (options != null) {
				for (String[] option : options) {
					// An option is either {label} or {label, value}; with only a label, the label
					// is also the value. Example: {"2分钟；", "2"} shows that label and stores "2" as
					// button data, and if initValues contains "2" the button starts selected. Null
					// or empty arrays create no button.
					if (option != null && option.length > 0) {
						String lbl = option[0];
						String val = lbl;
						if (option.length > 1) {
							val = option[1];
						}

						Button btn = new Button(this, style);
						btnControls.add(btn);
						btn.setData(val);
						btn.setText(lbl);
						if (initValues.contains(val)) {
							btn.setSelection(true);
						}
						gd = new GridData();
						gd.horizontalIndent = 75;
						gd.horizontalSpan = 2;
						btn.setLayoutData(gd);
					}
				}
			}
		}

		/**
		 * Returns the data of the first selected button in creation order, or null when nothing is
		 * selected. A null here later makes Integer.parseInt fail in SaveSettingRunnable.run.
		 */
		public String getValue() {
			for (Button btn : btnControls) {
				if (btn.getSelection()) {
					Object data = btn.getData();
					if (data != null) {
						return data.toString();
					}
				}
			}

			return null;
		}

		public List<String> getValues() {
			List<String> result = new LinkedList<String>();
			for (Button btn : btnControls) {
				if (btn.getSelection()) {
					Object data = btn.getData();
					if (data != null) {
						result.add(data.toString());
					}
				}
			}
			return result;
		}

		/**
		 * Returns the live list rather than a copy; setItems replaces it with a new list.
		 */
		public List<Button> getOptButtons() {
			return btnControls;
		}

	}

	private ScrolledComposite sc1;

	private Composite container;

	@Override
	public void createPartControl(Composite parent) {
		// The ScrolledComposite hosts container, whose size is set by hand from computeSize at the
		// end of this method, because the content is not expanded to fit automatically.
		sc1 = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		sc1.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		sc1.setLayout(new FillLayout());

		container = new Composite(sc1, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 8;
		container.setLayout(gridLayout);
		sc1.setContent(container);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		container.setLayoutData(gridData);
		container.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		// INHERIT_FORCE makes every child paint with the container's white background.
		container.setBackgroundMode(SWT.INHERIT_FORCE);

		
		//好友设置
		String friendTitle = "设置您的iHos好友，和Ta共享您的房源信息：";
		friendSetPanel = new FriendSetPanel(container, SWT.NONE, IHosImages.getImage("icons/site/ihos_friends.png"), friendTitle);
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.verticalIndent = 13;
		friendSetPanel.setLayoutData(gridData);

		
		LineSperator lineSperator = new LineSperator(container, SWT.HORIZONTAL);
		gridData = new GridData();
		gridData.heightHint = 3;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		lineSperator.setLayoutData(gridData);

		String title = "当您将iHos中同一条房源，重复发布到相同的网站端口时，您希望：";
		// One options list is reused for every group: it is cleared and refilled before each
		// SettingItem. Each SettingItem creates its buttons in its constructor, so a later clear()
		// does not change existing buttons, although every item keeps a reference to this same
		// list.
		List<String[]> options = new LinkedList<String[]>();
		options.add(new String[] { "先将网站上重复的房源删除，再重新发布；[推荐]", String.valueOf(1) });
		options.add(new String[] { "保留已有的重复房源，直接发布为一条新房源；", String.valueOf(2) });

		List<String> values = new LinkedList<String>();
		// The initial selection is the stored mode as text. A stored 1 preselects the first option
		// and 2 the second; any other number leaves both unselected.
		values.add(String.valueOf(OnLineContext.getUserParam().getRepeatPublishMode()));
		reaeatPublishsetting = new SettingItem(container, SWT.RADIO,
				IHosImages.getImage("icons/flag/blue.png"), title, options, values);

		lineSperator = new LineSperator(container, SWT.HORIZONTAL);
		gridData = new GridData();
		gridData.heightHint = 3;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		lineSperator.setLayoutData(gridData);

		title = "当网站上的房源库存总量已满时，您希望：";
		options.clear();
		options.add(new String[] { "先自动删除一条最旧的房源，再重新发布；[推荐]", String.valueOf(1) });
		options.add(new String[] { "不进行发布；（搜房帮发布到待发布房源中）", String.valueOf(2) });
		values = new LinkedList<String>();
		values.add(String.valueOf(OnLineContext.getUserParam().getActionWhenFull()));
		actinFullSetting = new SettingItem(container, SWT.RADIO,
				IHosImages.getImage("icons/flag/blue.png"), title, options, values);

		lineSperator = new LineSperator(container, SWT.HORIZONTAL);
		gridData = new GridData();
		gridData.heightHint = 3;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		lineSperator.setLayoutData(gridData);

		title = "当要刷新的房源在网站上已放入待上架（或回收站）中，您希望：";
		options.clear();
		options.add(new String[] { "先将房源发布到已上架，再进行刷新；", String.valueOf(1) });
		options.add(new String[] { "不进行刷新；", String.valueOf(2) });
		values = new LinkedList<String>();
		values.add(String.valueOf(OnLineContext.getUserParam().getRefreshWhenOffline()));
		refreshWhenOffline = new SettingItem(container, SWT.RADIO,
				IHosImages.getImage("icons/flag/blue.png"), title, options, values);

		lineSperator = new LineSperator(container, SWT.HORIZONTAL);
		gridData = new GridData();
		gridData.heightHint = 3;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		lineSperator.setLayoutData(gridData);

		title = "通过iHos软件下架网站上的房源时，您希望：";
		options.clear();
		options.add(new String[] { "将房源下架到网站的库存(或回收站)中；", String.valueOf(1) });
		options.add(new String[] { "将房源从网站上彻底删除；", String.valueOf(2) });
		values = new LinkedList<String>();
		values.add(String.valueOf(OnLineContext.getUserParam().getActionWhenRecycle()));
		recycleSetting = new SettingItem(container, SWT.RADIO,
				IHosImages.getImage("icons/flag/blue.png"), title, options, values);
		
		lineSperator = new LineSperator(container, SWT.HORIZONTAL);
		gridData = new GridData();
		gridData.heightHint = 3;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		lineSperator.setLayoutData(gridData);
		
		title = "赶集推广下架房源时，如果房源正在推广中，您希望：";
		options.clear();
		options.add(new String[] { "先将房源取消推广，然后再进行下架；", String.valueOf(1) });
		options.add(new String[] { "不进行下架；", String.valueOf(2) });
		values = new LinkedList<String>();
		values.add(String.valueOf(OnLineContext.getUserParam().getActionWhenRecycleGanjiVip()));
		recycleGanjiVipSetting = new SettingItem(container, SWT.RADIO,
				IHosImages.getImage("icons/flag/blue.png"), title, options, values);

		lineSperator = new LineSperator(container, SWT.HORIZONTAL);
		gridData = new GridData();
		gridData.heightHint = 3;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		lineSperator.setLayoutData(gridData);
		
		title = "从iHos软件中删除房源时，您希望：";
		options.clear();
		options.add(new String[] { "将房源先从网站上下架后，再从iHos软件中删除；", String.valueOf(1) });
		options.add(new String[] { "保留网站上的房源信息，仅从iHos软件中删除；", String.valueOf(2) });
		values = new LinkedList<String>();
		values.add(String.valueOf(OnLineContext.getUserParam().getActionWhenDelete()));
		deleteSetting = new SettingItem(container, SWT.RADIO,
				IHosImages.getImage("icons/flag/blue.png"), title, options, values);
		
		lineSperator = new LineSperator(container, SWT.HORIZONTAL);
		gridData = new GridData();
		gridData.heightHint = 3;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		lineSperator.setLayoutData(gridData);
		
		
		//查看个人房源时，您希望自动刷新个人房源信息的时间间隔为：
		final SelectionListener wrbl = new WebhouseRefreshBtnListener();
		// These first labels show the one-minute option with a loading note, and the background
		// thread below replaces them once the count is known. webhouseValues is kept in its own
		// list, so the rebuild preselects the same stored interval.
		options.clear();
		options.add(new String[] { "2分钟；", String.valueOf(2) });
		options.add(new String[] { "1分钟；[推荐5位用户注册后才可获取该特权。正在为您读取已推荐注册人数，请稍后...]", String.valueOf(1) });
		List<String> webhouseValues = new LinkedList<String>();
		webhouseValues.add(String.valueOf(OnLineContext.getUserParam()
				.getWebhouseRefreshMinute()));
		refreshTimeSetting = new SettingItem(container, SWT.RADIO,
				IHosImages.getImage("icons/flag/green.png"),
				"查看个人房源时，您希望自动刷新个人房源信息的时间间隔为：", 
				options, webhouseValues);
		
		// Index 1 is the one-minute button, because options has exactly two non-empty entries.
		// wrbl undoes a selection of that button while recommendNum is below 5.
		Button m1btn = refreshTimeSetting.getOptButtons().get(1);
		m1btn.addSelectionListener(wrbl);
		
		//异步设置好友信息及1分钟高级刷新是否可用
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread so that the network calls don't block the editor. A
				// getFriends failure is reported and leaves friendsEles null, and the
				// recommendation read still goes ahead.
				try {
					friendsEles = ServerConnector.getFriends();
				} catch (Exception e) {
					ExceptionReportor.report(IHosModule.SITE, e);
				}
				RecommendUserInfcer servcie = new RecommendUserInfcer();
				recommendNum = servcie.read(LoginContext.getUsername());

				// Refills the shared options list with the real count. Example: recommendNum 3
				// yields a label saying 3 were recommended and 5-3=2 more are needed; at 5 or
				// more, only the count is shown.
				options.clear();
				options.add(new String[] { "2分钟；", String.valueOf(2) });
				if (recommendNum < 5) {
					options.add(new String[] { 
							"1分钟；[推荐5位用户注册后才可获取该特权。您已经推荐 "+recommendNum+" 人，还需推荐 "+(5-recommendNum)+" 人]", 
							String.valueOf(1) });
				}else{
					options.add(new String[] { 
							"1分钟；[推荐5位用户注册后才可获取该特权。您已经推荐 "+recommendNum+" 人]", 
							String.valueOf(1) });
				}
				// Widget changes are posted back with asyncExec, because SWT widgets may only be
				// touched from the display thread.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						// The editor may be closed before the fetch finishes; returning here
						// avoids touching disposed widgets.
						if (container.isDisposed()) {
							return;
						}
						if(friendsEles != null){
							// Each selfFriend child supplies username and realname attributes, and
							// each becomes one FriendLabel, added in document order.
							List selfFriendEles = friendsEles.getChildren("selfFriend");
							for (int i = 0 ; i < selfFriendEles.size() ; i++) {
								Element ele = (Element)selfFriendEles.get(i);
								friendSetPanel.addFriend(ele.getAttributeValue("username"), ele.getAttributeValue("realname"));
							}
						}
						
						//异步设置1分钟高级刷新是否可用
						if(refreshTimeSetting!=null && !refreshTimeSetting.isDisposed()){
							// setItems disposes the old buttons, and the listener on the old
							// one-minute button goes with them, so it is attached again to the new
							// button at index 1.
							refreshTimeSetting.setItems(
									IHosImages.getImage("icons/flag/green.png"),
									"查看个人房源时，您希望自动刷新个人房源信息的时间间隔为：", 
									options, webhouseValues);
							Button m1btn = refreshTimeSetting.getOptButtons().get(1);
							m1btn.addSelectionListener(wrbl);
						}
						
						container.layout();
					}
				});
			}
		}).start();
		
		//推荐用户链接区
		Composite recommendComp = new Composite(container, SWT.NONE);
		recommendComp.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		GridLayout recommendCompLayout = new GridLayout(3, false);
		recommendCompLayout.marginWidth = 5;
		recommendCompLayout.marginHeight = 5;
		recommendCompLayout.horizontalSpacing = 10;
		recommendComp.setLayout(recommendCompLayout);
		
		// The link is the configured base URL with the login name appended. The Copy button puts
		// exactly this string on the system clipboard through AWT.
		final String recommendUrl = RemoteConfiger.getRecommendUrl()+LoginContext.getUsername();
		Label labelRecomm = new Label(recommendComp, SWT.NONE);
		labelRecomm.setText("推荐地址：");
		gridData = new GridData();
		gridData.horizontalIndent = 24;
		labelRecomm.setLayoutData(gridData);
		
		Text textRecommend = new Text(recommendComp, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
		textRecommend.setText(recommendUrl);
		
		Button btnRecommend = new Button(recommendComp, SWT.NONE);
		btnRecommend.setText("复制");
		btnRecommend.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				StringSelection ss = new StringSelection(recommendUrl);   
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
				MessageDialog.openInformation(getSite().getShell(), "提示", "已复制到剪贴板");
			}
		});
		
		lineSperator = new LineSperator(container, SWT.HORIZONTAL);
		gridData = new GridData();
		gridData.heightHint = 3;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		lineSperator.setLayoutData(gridData);
		
		
		saveBtn = new Button(container, SWT.NONE);
		saveBtn.setText("  保  存  ");
		gridData = new GridData();
		gridData.horizontalIndent = 100;
		gridData.verticalIndent = 10;
		saveBtn.setLayoutData(gridData);

		saveBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					// The two fixed values of 2 are passed as publishSouFunSettingParam and
					// publishMobileSettingParam; no control on this page sets them.
					int soufunValue = 2;
					int mobileValue = 2;
					SaveSettingRunnable iRunnableWithProgress = new SaveSettingRunnable(
							reaeatPublishsetting.getValue(),
							actinFullSetting.getValue(),
							refreshWhenOffline.getValue(),
							refreshTimeSetting.getValue(),
							recycleSetting.getValue(),
							recycleGanjiVipSetting.getValue(),
							String.valueOf(soufunValue),
							deleteSetting.getValue(),
							String.valueOf(mobileValue));
					// run(true, false, ...) runs the runnable on a separate thread without a
					// cancel option and returns only when it finishes, so getRetCode is read after
					// the save. Exceptions thrown inside, such as NumberFormatException when a
					// group has no selection, reach the catch below wrapped in an
					// InvocationTargetException.
					ProgressMonitorDialog pmd = new ProgressMonitorDialog(
							Display.getCurrent().getActiveShell());
					pmd.setCancelable(false);
					pmd.run(true, false, iRunnableWithProgress);

					ReturnObjectEnum retCode = iRunnableWithProgress
							.getRetCode();
					if (retCode == ReturnObjectEnum.E_SUCCESS) {
						MessageDialog.openInformation(getSite().getShell(),
								"保存设置", "保存设置成功");
					} else {
						MessageDialog.openInformation(getSite().getShell(),
								"保存设置", "保存设置失败：" + retCode.title());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					MessageDialog.openWarning(getSite().getShell(),
							"保存设置", "保存设置失败");
				}
			}
		});

		// Sizes the content to its preferred size so that the scrollbars cover the full height.
		// addFriend repeats this each time a friend is added.
		Point computeSize = container.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		container.setSize(computeSize);
	}

	/**
	 * Guards the one-minute refresh option by checking each selection against recommendNum. That
	 * value is 0 until the background read finishes, so clicks made before then are always undone.
	 */
	class WebhouseRefreshBtnListener extends SelectionAdapter {

		public WebhouseRefreshBtnListener() {
			
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			Button m1btn = (Button) e.getSource();
			// 查看用户是否开通该权限
			if (recommendNum < 5) {
				MessageDialog.openInformation(getSite().getShell(), "提示",
						"您需要推荐5位经纪人注册后，才能设置该选项；");
				// Clearing a radio button in code does not select another one, so index 0 (two
				// minutes) is selected explicitly, which leaves one choice for Save to read.
				m1btn.setSelection(false);
				refreshTimeSetting.getOptButtons().get(0).setSelection(true);
			}
		}
	}

	/**
	 * 模拟工作进度
	 * @param monitor
	 * @param walkLong 总长度
	 * @param step 每步长度
	 */
	private void sollowlyWalk(IProgressMonitor monitor, int walkLong, int step){
		// Ticks walkLong/step times (integer division) and sleeps 5 ms per tick.
		// SaveSettingRunnable calls it with 180/1 = 180 ticks, about 0.9 s, bringing the monitor
		// to 180 of 200 units before the real save call runs.
		for (int i = 0 ; i < walkLong/step ; i++) {
			try {Thread.sleep(5);} catch (InterruptedException e) {}
			monitor.worked(step);
		}
	}

	
	
	/**
	 * The save worker passed to ProgressMonitorDialog. It holds the selection strings, which were
	 * read on the UI thread before the worker started, parses them to ints on the worker thread,
	 * calls UserParamManager.saveUserOptions and keeps the resulting code for getRetCode.
	 */
	class SaveSettingRunnable implements IRunnableWithProgress {

		private ReturnObjectEnum retCode;

		private String repeatPublishSetting;

		private String actionWhenFull;

		private String refreshWhenOffline;

		private String webHouseRefMinute;

		private String recycleSettingParam;
		
		private String recycleGanjiVipSettingParam;
		
		private String publishSouFunSettingParam;

		private String deleteSettingParam;
		
		private String publishMobileSettingParam;

		public SaveSettingRunnable(String repeatPublishSetting,
				String actionWhenFull, String refreshWhenOffline,
				String webHouseRefMinute, String recycleSetting, String recycleGanjiVipSettingParam, 
				String publishSouFunSettingParam,
				String deleteSetting, String publishMobileSettingParam) {

			this.repeatPublishSetting = repeatPublishSetting;
			this.actionWhenFull = actionWhenFull;
			this.refreshWhenOffline = refreshWhenOffline;
			this.webHouseRefMinute = webHouseRefMinute;
			this.recycleSettingParam = recycleSetting;
			this.recycleGanjiVipSettingParam = recycleGanjiVipSettingParam;
			this.publishSouFunSettingParam = publishSouFunSettingParam;
			this.deleteSettingParam = deleteSetting;
			this.publishMobileSettingParam = publishMobileSettingParam;
		}

		public void run(IProgressMonitor monitor) throws InvocationTargetException,
				InterruptedException {
			int taskSum = 200;
			monitor.beginTask("保存设置中，请稍候..", taskSum);

			sollowlyWalk(monitor, taskSum-20, 1);

			// The arguments follow the constructor's parameter order. Any null or non-numeric
			// value throws NumberFormatException here, before the server call is made.
			Map<String, String> retParams = UserParamManager.saveUserOptions(
					Integer.parseInt(repeatPublishSetting), 
					Integer.parseInt(actionWhenFull),
					Integer.parseInt(refreshWhenOffline), 
					Integer.parseInt(webHouseRefMinute), 
					Integer.parseInt(recycleSettingParam), 
					Integer.parseInt(recycleGanjiVipSettingParam), 
					Integer.parseInt(publishSouFunSettingParam), 
					Integer.parseInt(deleteSettingParam),
					Integer.parseInt(publishMobileSettingParam));
			
			// The response map's "RetCode" entry is mapped to a ReturnObjectEnum. The Save
			// listener reports success only for E_SUCCESS and otherwise shows the enum's title.
			String Code = retParams.get("RetCode");
			retCode = ReturnObjectEnum.getByCode(Code);

			monitor.done();
		}

		public ReturnObjectEnum getRetCode() {
			return retCode;
		}
	}

	@Override
	public void setFocus() {
		saveBtn.forceFocus();
	}
	
	
	/**
	 * 好友设置面板
	 *
	 */
	class FriendSetPanel extends Composite{
		private Image img;
		private String title;
		private Composite friendsPanel;
		
		/**
		 * A two-column grid: the icon spans three rows on the left, and the title, the row of
		 * friend labels and the add button are stacked on the right.
		 */
		public FriendSetPanel(Composite parent, int style, Image img, String title) {
			super(parent, style);
			this.img = img;
			this.title = title;
			GridLayout gridLayout = new GridLayout(2, false);
			gridLayout.marginHeight = 2;
			this.setLayout(gridLayout);
			initControl();
		}

		private void initControl() {
			Label imglLbl = new Label(this, SWT.NONE);
			GridData gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
			gridData.verticalSpan = 3;
			imglLbl.setLayoutData(gridData);
			imglLbl.setImage(img);

			Label tltLbl = new Label(this, SWT.NONE);
			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			tltLbl.setLayoutData(gridData);
			tltLbl.setText(title);
			
			// RowLayout places the FriendLabel entries side by side; addFriend adds its children
			// here.
			friendsPanel = new Composite(this, SWT.NONE);
			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			friendsPanel.setLayoutData(gridData);
			friendsPanel.setLayout(new RowLayout());
			
			Button addButton = new Button(this, SWT.NONE);
			addButton.setText("加好友");
			addButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {
					// Returns a message, which keeps OK disabled, for empty input or for the
					// user's own login name, and returns null to accept the input.
					IInputValidator validator = new IInputValidator() {
						@Override
						public String isValid(String newText) {
							if(StringUtils.isEmpty(newText)){
								return "帐号不能为空";
							}else if(newText.equals(LoginContext.getUsername())){
								return "不能添加自己为好友";
							}
							return null;
						}
					};
					InputDialog inputDialog = new InputDialog(getShell(), "添加好友", "请输入您好友的iHos帐号", "", validator);
					int open = inputDialog.open();
					if(open == Dialog.OK){
						String newFriendUserName = inputDialog.getValue();
						try {
							// In the response array, element 0 is checked for "SUCC"; element 1
							// then holds the friend's real name on success, or the message shown
							// on failure.
							String[] retParams = ServerConnector.addFriend(newFriendUserName);
							if(retParams[0].contains("SUCC")){
								String name = retParams[1];
								
								// Uses the outer friendSetPanel field, which refers to this same
								// panel instance.
								friendSetPanel.addFriend(newFriendUserName, name);
								MessageDialog.openInformation(getShell(), "成功", "成功将"+name+"添加为您的好友");
							}else{
								MessageDialog.openWarning(getShell(), "失败", retParams[1]);
							}
						} catch (Exception e1) {
							ExceptionReportor.report(IHosModule.SITE, e1);
							MessageDialog.openWarning(getShell(), "错误", "添加好友出错:"+e1.getMessage());
						}
					}
				}
			});
		}
		
		/**
		 * Adds one bordered entry, reflows the row, then resizes the scrolled content so that new
		 * rows stay reachable by scrolling. Repeated user names are not checked here.
		 */
		public void addFriend(String userName, String realName) {
			new FriendLabel(friendsPanel, SWT.NONE, userName, realName);
			friendsPanel.layout();

			Point computeSize = container.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			container.setSize(computeSize);
		}
	}
	
	
	/**
	 * A bordered entry showing the friend's real name, with a toolbar holding RemoveFriendAction;
	 * userName is kept for the remove request.
	 */
	class FriendLabel extends Composite{
		private String userName;
		private String trueName;
		private Label trueNameLabel;
		
		
		public FriendLabel(Composite parent, int style, String username, String trueName) {
			super(parent, style | SWT.BORDER);
			this.userName = username;
			this.trueName = trueName;
			
			initControl();
		}

		public void initControl(){
			//初始化控件
			GridLayout gridLayout = new GridLayout(2, false);
			// Margins set after setLayout still take effect, because GridLayout reads its fields
			// when it lays out.
			setLayout(gridLayout);
			gridLayout.marginHeight = 0;
			gridLayout.marginWidth = 0;
			trueNameLabel = new Label(this, SWT.NONE);
			GridData gridData = new GridData();
			gridData.horizontalIndent = 4;
			trueNameLabel.setLayoutData(gridData);
			trueNameLabel.setText(trueName);
			
	        ESRUILib.createToolBar(this, 0, new RemoveFriendAction(this));
		}


		public String getUserName() {
			return userName;
		}

		public Label getTrueNameLabel() {
			return trueNameLabel;
		}
		
	}
	
	/**
	 * Toolbar action that removes one friend on the server, then disposes that friend's label.
	 */
	class RemoveFriendAction extends Action {
		private FriendLabel friendLable;

		private RemoveFriendAction(FriendLabel friendLable) {
			this.setImageDescriptor(IHosImages.getImageDescriptor("icons/site/remove_friend.gif"));
			this.friendLable = friendLable;
		}

		public void run() {
			try {
				String[] retParams = ServerConnector.removeFriend(this.friendLable.getUserName());
				if (retParams[0].contains("SUCC")) {
					// The shell and the parent are read before dispose, because calling getShell
					// or getParent on a disposed widget throws SWTException.
					Shell shell = friendLable.getShell();
					Composite parent = friendLable.getParent();
					this.friendLable.dispose();
					parent.layout();
					MessageDialog.openInformation(shell, "成功", "成功删除好友");
				} else {
					MessageDialog.openWarning(this.friendLable.getShell(), "失败", retParams[1]);
				}
			} catch (Exception e1) {
				ExceptionReportor.report(IHosModule.SITE, e1);
				MessageDialog.openWarning(this.friendLable.getShell(), "错误", "添加好友出错:"+ e1.getMessage());
			}
		}
	}
	

}
