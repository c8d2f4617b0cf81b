/*
 * Shows the progress of a publish or refresh run over a batch of house listings driven by an
 * IExecutor, and then its results. The constructor starts the executor and builds the banner text.
 * createDialogArea builds a header with a progress bar and a two-column tree, then starts a
 * ProgressThread that reports through a ProgressListener bound to this dialog. The create*Control
 * methods embed composites into tree cells, and changeProgress moves the bar. finishProgress swaps
 * the header and buttons for a result summary, puts the workbench status line back if the dialog
 * was hidden there, and notifies every registered IRunnerListener.
 */
package com.syrolor.ihos.house.ui.progress;

import com.syrolor.ihos.core.enums.SuggestionType;
import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.progress.IExecutor;
import com.syrolor.ihos.core.ui.progress.IProgressTask;
import com.syrolor.ihos.core.ui.progress.ProgressEnv;
import com.syrolor.ihos.core.ui.progress.ProgressStatusLineItem;
import com.syrolor.ihos.core.ui.progress.ProgressThread;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.publish.ui.editor.PublishLogEditorInput;
import com.syrolor.ihos.refresh.ui.editor.RefreshLogEditorInput;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.runner.IRunnerListener;
import com.syrolor.ui.listener.LinkMouseListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;

/**
 * 发布与刷新进度对话框
 */
public class ProgressDialog extends Dialog {

	/**
	 * Bold 10pt font for the success and failure counts; created in the constructor and disposed
	 * in close.
	 */
	private Font font;

	/**
	 * Bold 20pt font for the completion headline drawn by finishProgress.
	 */
	private Font msgFont;

	private Tree tree;

	/**
	 * Header area. finishProgress disposes all of its children and rebuilds it as the result
	 * summary.
	 */
	private Composite topComp;

	/**
	 * Holds the buttons. finishProgress swaps its buttons for the details and close buttons.
	 */
	private Composite bottomComp;

	private Label tipLabel;

	private Label infoLabel;

	private Label progressLabel;

	private ProgressBar progressBar;

	/**
	 * Set only when the background button hides the dialog; while set, changeProgress also drives
	 * it and finishProgress removes it again.
	 */
	private ProgressStatusLineItem statusLine;

	protected ProgressEnv env;

	protected IExecutor executor;

	private ProgressThread thread;

	private String name;

	private String infoMessage;

	/**
	 * Double-click handler for the header; it is attached only if it is set before
	 * createDialogArea runs.
	 */
	private Listener hiddenListener;

	protected ProgressListener listener;

	/**
	 * Each listener receives onFinish(null) at the end of finishProgress.
	 */
	private List<IRunnerListener> listeners;

	/**
	 * Passes only the parent shell to Dialog; none of the fields below are assigned here.
	 */
	protected ProgressDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Owns the two fonts, so close must run to free them. The executor is started here, before the
	 * dialog is opened or the ProgressThread exists.
	 */
	public ProgressDialog(Shell shell, IExecutor executor) {
		super(shell);
		this.listeners = new ArrayList<IRunnerListener>();
		this.font = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD);
		this.msgFont = new Font(Display.getDefault(), "宋体", 20, SWT.BOLD);
		this.executor = executor;
		this.env = executor.getEnv();
		this.name = executor.getName();
		// For example, a name "发布" and 12 tasks give "正在为您发布 12 条房源，请稍候...". setSleepMessage falls
		// back to this text when it has no messages.
		this.infoMessage = new StringBuilder("正在为您").append(name).append(" ").append(executor.getTaskSize()).append(" 条房源，请稍候...").toString();
		this.executor.start();
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(new StringBuilder(String.valueOf(name)).append("房源").toString());
	}

	public void setHiddenListener(Listener listener) {
		this.hiddenListener = listener;
	}

	public void addListener(IRunnerListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * Builds the header, a separator and the result tree, then starts the background thread. The
	 * thread starts last, so the tree and the labels it may update already exist.
	 */
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 12;
		layout.marginHeight = 12;
		Composite comp = (Composite) super.createDialogArea(parent);
		comp.setLayout(layout);
		// 建立信息区域
		GridLayout topCompLayout = new GridLayout(3, false);
		topCompLayout.marginHeight = 0;
		topCompLayout.marginWidth = 0;
		topCompLayout.horizontalSpacing = 0;
		GridData topCompData = new GridData(GridData.FILL_HORIZONTAL);
		topCompData.heightHint = 70;
		this.topComp = new Composite(comp, SWT.NONE);
		this.topComp.setLayout(topCompLayout);
		this.topComp.setLayoutData(topCompData);
		Label infoImgLabel = new Label(topComp, SWT.NONE);
		infoImgLabel.setImage(Display.getDefault().getSystemImage(SWT.ICON_INFORMATION));
		GridData infoData = new GridData();
		infoData.horizontalIndent = 5;
		this.infoLabel = new Label(topComp, SWT.NONE);
		this.infoLabel.setText(infoMessage);
		this.infoLabel.setLayoutData(infoData);
		GridData progressLabelData = new GridData();
		// A fixed width leaves room for text such as "(100%)" without a relayout of the whole
		// header.
		progressLabelData.widthHint = 50;
		this.progressLabel = new Label(topComp, SWT.NONE);
		this.progressLabel.setLayoutData(progressLabelData);
		GridData barData = new GridData(GridData.FILL_HORIZONTAL);
		barData.horizontalSpan = 3;
		barData.verticalIndent = 5;
		this.progressBar = new ProgressBar(topComp, SWT.NONE);
		this.progressBar.setMaximum(100);
		this.progressBar.setMinimum(0);
		this.progressBar.setSelection(0);
		this.progressBar.setLayoutData(barData);
		// 分隔线
		Label sepLabel = new Label(comp, SWT.SEPARATOR | SWT.HORIZONTAL);
		sepLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Only a listener set through setHiddenListener before the dialog area is built gets
		// attached.
		if (this.hiddenListener != null) {
			this.topComp.addListener(SWT.MouseDoubleClick, this.hiddenListener);
		}
		GridData treeData = new GridData(GridData.FILL_BOTH);
		treeData.verticalIndent = 10;
		tree = new Tree(comp, SWT.BORDER);
		this.tree.setHeaderVisible(true);
		this.tree.setLinesVisible(true);
		this.tree.setLayoutData(treeData);
		// Forces every row to 25 pixels, tall enough for the composites that TreeEditor places in
		// the cells.
		this.tree.addListener(SWT.MeasureItem, new Listener() {
			public void handleEvent(Event event) {
				event.height = 25;
			}
		});
		// The same listener clears the selection on both expand and collapse.
		this.tree.addListener(SWT.Expand, expandListener);
		this.tree.addListener(SWT.Collapse, expandListener);
		TreeColumn nameColumn = new TreeColumn(this.tree, SWT.LEFT);
		nameColumn.setText(new StringBuilder(String.valueOf(name)).append("信息").toString());
		nameColumn.setWidth(350);
		nameColumn.setMoveable(true);
		TreeColumn titleColumn = new TreeColumn(tree, SWT.LEFT);
		titleColumn.setText(new StringBuilder(String.valueOf(name)).append("结果").toString());
		titleColumn.setWidth(180);
		titleColumn.setMoveable(true);
		// The listener is given this dialog, and the thread gets the executor together with that
		// listener.
		this.listener = new ProgressListener(this);
		this.thread = new ProgressThread(this.executor, this.listener);
		// Runs on a plain thread. Any widget work it causes has to reach the display thread.
		new Thread(this.thread).start();
		return comp;
	}

	/**
	 * Sets the bar to a 0 to 100 value. It is a no-op once finishProgress has disposed the bar,
	 * and when the value is unchanged, which avoids needless relayouts.
	 */
	public void changeProgress(int progress) {
		if (this.progressBar != null && !this.progressBar.isDisposed()) {
			if (this.progressBar.getSelection() != progress) {
				this.progressBar.setSelection(progress);
				// For example, 45 shows "(45%)".
				this.progressLabel.setText(new StringBuilder("(").append(progress).append("%)").toString());
				// 重新布局，progressLabel显示不全。
				this.progressLabel.getParent().layout();
				if (this.statusLine != null) {
					// Mirrors the progress into the workbench status line while the dialog is
					// hidden.
					this.statusLine.updateProgress(progress);
				}
			}
		}
	}

	/**
	 * Places the site icon and "site - username" text into column 0 of a site row.
	 */
	public void createSiteInfoControl(TreeItem treeItem, ProgressTask task) {
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		Composite comp = new Composite(this.tree, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		comp.setLayout(layout);
		comp.addListener(SWT.MouseDown, mouseDownListener);
		Label imgLabel = new Label(comp, SWT.NONE);
		imgLabel.setImage(IHosImages.getImage("icons/site/site.gif"));
		imgLabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		// The icon and text each get a MouseDownListener bound to this row, plus the shared focus
		// listener. The composite itself only gets the focus listener.
		imgLabel.addListener(SWT.MouseDown, new MouseDownListener(this.tree, treeItem));
		imgLabel.addListener(SWT.MouseDown, mouseDownListener);
		SiteUserModel user = task.getUser();
		Label label = new Label(comp, SWT.NONE);
		// For example, site "A" and user "b" give "A - b".
		label.setText(new StringBuilder(String.valueOf(user.getSiteName())).append(" - ").append(user.getUsername()).toString());
		label.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		label.addListener(SWT.MouseDown, new MouseDownListener(this.tree, treeItem));
		label.addListener(SWT.MouseDown, mouseDownListener);
		TreeEditor editor = new TreeEditor(this.tree);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
		editor.setEditor(comp, treeItem, 0);
		editor.layout();
	}

	/**
	 * Places the running tally "成功 N 条，失败 M 条" into column 1 of the site row. Both counts start at
	 * "0".
	 */
	public void createSiteResultControl(SiteUserItem siteItem) {
		GridLayout layout = new GridLayout(5, false);
		layout.marginHeight = 2;
		Composite comp = new Composite(this.tree, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		comp.setLayout(layout);
		comp.addListener(SWT.MouseDown, mouseDownListener);
		GridData labelData1 = new GridData(GridData.FILL_VERTICAL);
		labelData1.verticalAlignment = SWT.CENTER;
		Label label1 = new Label(comp, SWT.NONE);
		label1.setText("成功");
		label1.setLayoutData(labelData1);
		label1.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		label1.addListener(SWT.MouseDown, mouseDownListener);
		GridData labelData2 = new GridData(GridData.FILL_VERTICAL);
		labelData2.verticalAlignment = SWT.CENTER;
		Label successLabel = new Label(comp, SWT.NONE);
		successLabel.setText("0");
		successLabel.setFont(this.font);
		successLabel.setLayoutData(labelData2);
		successLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN));
		successLabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		successLabel.addListener(SWT.MouseDown, mouseDownListener);
		// The count labels are handed to the site item so the counts can be rewritten as tasks
		// finish.
		siteItem.setSuccessLabel(successLabel);
		GridData labelData3 = new GridData(GridData.FILL_VERTICAL);
		labelData3.verticalAlignment = SWT.CENTER;
		Label label3 = new Label(comp, SWT.NONE);
		label3.setText("条，失败");
		label3.setLayoutData(labelData3);
		label3.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		label3.addListener(SWT.MouseDown, mouseDownListener);
		GridData labelData4 = new GridData(GridData.FILL_VERTICAL);
		labelData4.verticalAlignment = SWT.CENTER;
		Label failureLabel = new Label(comp, SWT.NONE);
		failureLabel.setText("0");
		failureLabel.setFont(this.font);
		failureLabel.setLayoutData(labelData4);
		failureLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
		failureLabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		failureLabel.addListener(SWT.MouseDown, mouseDownListener);
		siteItem.setFailureLabel(failureLabel);
		GridData labelData5 = new GridData(GridData.FILL_VERTICAL);
		labelData5.verticalAlignment = SWT.CENTER;
		Label label5 = new Label(comp, SWT.NONE);
		label5.setText("条");
		label5.setLayoutData(labelData5);
		label5.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		label5.addListener(SWT.MouseDown, mouseDownListener);
		TreeEditor editor = new TreeEditor(this.tree);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
		editor.setEditor(comp, siteItem.getTreeItem(), 1);
		editor.layout();
	}

	/**
	 * Joins community, type, formatted area in square metres, and price followed by its short
	 * unit. For example: "C 写字楼 120平米 350万".
	 */
	private String getHouseMessage(HouseModel house) {
		return new StringBuilder(String.valueOf(house.getCommunityName())).append(" ").append(this.getTypeUnit(house)).append(" ").append(house.getFormatBuildArea()).append("平米 ").append(house.getFormatPrice()).append(house.getShortPriceUnit()).toString();
	}

	/**
	 * Office and shop listings get fixed words; any other type uses the house's own type-unit text
	 * with argument false.
	 */
	private String getTypeUnit(HouseModel house) {
		PropertyType proType = house.getPropertyType();
		if (proType == PropertyType.XZL) {
			return "写字楼";
		} else if (proType == PropertyType.SHANGPU) {
			return "商铺";
		} else
			return house.getTypeUnit(false);
	}

	/**
	 * Puts a status icon and the house summary into column 0 of a house row. Any status other than
	 * SUCCESS gets the error icon.
	 */
	public void createHouseInfoControl(TreeItem treeItem, ProgressTask task) {
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		Composite comp = new Composite(this.tree, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		comp.setLayout(layout);
		comp.addListener(SWT.MouseDown, mouseDownListener);
		Label imgLabel = new Label(comp, SWT.NONE);
		imgLabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		imgLabel.addListener(SWT.MouseDown, mouseDownListener);
		if (task.getStatus() == StatusCode.SUCCESS) {
			imgLabel.setImage(IHosImages.getImage("icons/state/complate.png"));
		} else {
			imgLabel.setImage(IHosImages.getImage("icons/state/error.gif"));
		}
		Label label = new Label(comp, SWT.NONE);
		label.setText(this.getHouseMessage(task.getHouse()));
		label.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		label.addListener(SWT.MouseDown, mouseDownListener);
		TreeEditor editor = new TreeEditor(this.tree);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
		editor.setEditor(comp, treeItem, 0);
		editor.layout();
		// The editor is stored on the item under the key "info", so code holding the item can
		// reach it later.
		treeItem.setData("info", editor);
	}

	/**
	 * Puts the outcome text into column 1 of a house row and stores the editor under the key
	 * "result".
	 */
	public void createHouseResultControl(TreeItem treeItem, ProgressTask task) {
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 2;
		Composite comp = new Composite(this.tree, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		comp.setLayout(layout);
		comp.addListener(SWT.MouseDown, mouseDownListener);
		this.createHouseResultArea(comp, task);
		TreeEditor editor = new TreeEditor(this.tree);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
		editor.setEditor(comp, treeItem, 1);
		editor.layout();
		treeItem.setData("result", editor);
	}

	/**
	 * Adds one label to the given parent. On SUCCESS it reads name+"成功"; on any other status it
	 * shows the task message in red, with the same text as a tooltip for messages too long to
	 * show.
	 */
	public void createHouseResultArea(Composite parent, ProgressTask task) {
		GridData layoutData = new GridData(GridData.FILL_VERTICAL);
		layoutData.verticalAlignment = SWT.CENTER;
		Label label = new Label(parent, SWT.NONE);
		label.setLayoutData(layoutData);
		label.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		label.addListener(SWT.MouseDown, mouseDownListener);
		if (task.getStatus() == StatusCode.SUCCESS) {
			label.setText(new StringBuilder(String.valueOf(name)).append("成功").toString());
		} else {
			label.setText(task.getMessage());
			label.setToolTipText(task.getMessage());
			label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
		}
	}

	/**
	 * Takes the GridLayout that Dialog installed on the button bar and reuses it for bottomComp.
	 * The parent gets a new two-column grid: the tip label on the left and the buttons on the
	 * right.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		GridLayout layout = (GridLayout) parent.getLayout();
		GridLayout newParentlayout = new GridLayout(2, false);
		newParentlayout.marginWidth = 12;
		newParentlayout.marginHeight = 12;
		parent.setLayout(newParentlayout);
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridData tipLabelData = new GridData(GridData.FILL_HORIZONTAL);
		tipLabelData.widthHint = 350;
		this.tipLabel = new Label(parent, SWT.NONE);
		this.tipLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED));
		this.tipLabel.setLayoutData(tipLabelData);
		this.bottomComp = new Composite(parent, SWT.NONE);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		this.bottomComp.setLayout(layout);
		this.bottomComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		this.bottomComp.setFont(parent.getFont());
		// Dialog.createButton adds a column to the layout of the composite it is given, so the
		// buttons line up inside bottomComp.
		Button jobButton = createButton(this.bottomComp, IDialogConstants.CLIENT_ID + 1, new StringBuilder("后台").append(name).toString(), true);
		jobButton.setImage(IHosImages.getImage("icons/publish/resume.gif"));
		jobButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// 隐藏对话框
				ProgressDialog.this.getShell().setVisible(false);
				WorkbenchWindow window = (WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IStatusLineManager status = window.getStatusLineManager();
				// The status line item with id "ad.statusline" is swapped for the progress item,
				// placed before "companyrights.statusline". finishProgress reverses this swap.
				IContributionItem adItem = status.find("ad.statusline");
				statusLine = new ProgressStatusLineItem(getShell(), adItem, new StringBuilder("正在为您").append(name).append(" ").append(executor.getTaskSize()).append(" 条房源，请稍候...").toString(), executor.getProgress());
				status.insertBefore("companyrights.statusline", statusLine);
				status.remove(adItem);
				status.update(true);
			}
		});
		Button stopButton = createButton(this.bottomComp, IDialogConstants.CLIENT_ID + 2, new StringBuilder("停止").append(name).toString(), false);
		stopButton.setImage(IHosImages.getImage("icons/core/enabled_terminate.gif"));
		stopButton.addSelectionListener(new SelectionAdapter() {
			// Stops the run in three steps: it flags the shared env, stops the thread, and then
			// hands any already finished tasks to the listener so their rows appear before the
			// summary is built.
			public void widgetSelected(SelectionEvent event) {
				env.setTerminate(true);
				thread.terminate();
				if (env.hasFinishedTask()) {
					listener.onTaskLoad(env.getFinishedTasks());
				}
				finishProgress();
			}
		});
	}

	/**
	 * Touches widgets, so it must run on the display thread. It rebuilds the header and button bar
	 * in place instead of opening a new dialog.
	 */
	public void finishProgress() {
		Control[] children = this.topComp.getChildren();
		for (Control control : children) {
			control.dispose();
		}
		// The status line is restored only when the dialog was sent to the background. The ad item
		// goes back where the progress item was, and the progress item is removed.
		if (!this.getShell().isVisible() && this.statusLine != null) {
			WorkbenchWindow window = (WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IStatusLineManager status = window.getStatusLineManager();
			status.insertBefore(this.statusLine.getId(), this.statusLine.getAdItem());
			status.remove(this.statusLine.getId());
			status.update(true);
		}
		GridData imgData = new GridData(GridData.FILL_HORIZONTAL);
		imgData.horizontalAlignment = SWT.CENTER;
		// Spans all three header columns, so the headline sits on its own centred row.
		imgData.horizontalSpan = 3;
		GridLayout msgLayout = new GridLayout(2, false);
		msgLayout.marginWidth = 0;
		msgLayout.marginHeight = 0;
		msgLayout.verticalSpacing = 0;
		Composite msgComp = new Composite(topComp, SWT.NONE);
		msgComp.setLayoutData(imgData);
		msgComp.setLayout(msgLayout);
		Label infoImgLabel = new Label(msgComp, SWT.NONE);
		infoImgLabel.setImage(IHosImages.getImage("icons/publish/complate.gif"));
		GridData msgData = new GridData(GridData.FILL_VERTICAL);
		msgData.verticalAlignment = SWT.CENTER;
		msgData.horizontalIndent = 3;
		Label msgLabel = new Label(msgComp, SWT.NONE);
		msgLabel.setText(new StringBuilder(String.valueOf(name)).append("完成！").toString());
		msgLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN));
		msgLabel.setFont(msgFont);
		msgLabel.setLayoutData(msgData);
		GridLayout yesLayout = new GridLayout(5, false);
		yesLayout.marginWidth = 0;
		yesLayout.marginHeight = 0;
		GridData yesData = new GridData(GridData.FILL_HORIZONTAL);
		yesData.verticalIndent = 5;
		// Takes two of the three columns, so the optional cancellation notice below can share the
		// row in the third.
		yesData.horizontalSpan = 2;
		Composite yesComp = new Composite(topComp, SWT.NONE);
		yesComp.setLayout(yesLayout);
		yesComp.setLayoutData(yesData);
		int success = this.listener.getSuccessCount();
		int failure = this.listener.getFailureCount();
		Label yesLabel1 = new Label(yesComp, SWT.NONE);
		yesLabel1.setText(new StringBuilder("本次").append(name).append("结果：成功").toString());
		Label yesLabel2 = new Label(yesComp, SWT.NONE);
		yesLabel2.setText(String.valueOf(success));
		yesLabel2.setFont(this.font);
		yesLabel2.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN));
		Label yesLabel3 = new Label(yesComp, SWT.NONE);
		yesLabel3.setText("条，失败");
		Label yesLabel4 = new Label(yesComp, SWT.NONE);
		yesLabel4.setText(String.valueOf(failure));
		yesLabel4.setFont(this.font);
		yesLabel4.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
		Label yesLabel5 = new Label(yesComp, SWT.NONE);
		// Integer percentage of successes. For example, 3 successes and 1 failure give 300/4 = 75.
		// With no successes it is 0, which also avoids dividing by zero when both counts are 0.
		int percent = success > 0 ? success * 100 / (success + failure) : 0;
		yesLabel5.setText(new StringBuilder("条，成功率：").append(percent).append("%").toString());
		// 取消发布或刷新
		final List<ProgressTask> cancelTasks1 = this.listener.getCancelTasks();
		final List<IProgressTask> cancelTasks2 = this.executor.getCancelTasks();
		if (!cancelTasks1.isEmpty() || !cancelTasks2.isEmpty()) {
			GridLayout noLayout = new GridLayout(2, false);
			noLayout.marginWidth = 0;
			noLayout.marginHeight = 0;
			noLayout.horizontalSpacing = 0;
			GridData noCompData = new GridData(GridData.FILL_HORIZONTAL);
			noCompData.horizontalAlignment = SWT.RIGHT;
			noCompData.verticalIndent = 5;
			Composite noComp = new Composite(topComp, SWT.NONE);
			noComp.setLayout(noLayout);
			noComp.setLayoutData(noCompData);
			Label noLabel = new Label(noComp, SWT.NONE);
			// The count is the sum of both lists. For example, 2 and 1 give "3条房源没有…".
			noLabel.setText(new StringBuilder(String.valueOf(cancelTasks1.size() + cancelTasks2.size())).append("条房源没有").append(name).append("，").toString());
			noLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
			Link noLink = new Link(noComp, SWT.NONE);
			noLink.setText("查看原因");
			noLink.addMouseTrackListener(new LinkMouseListener(noLink));
			noLink.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					ErrorMessageDialog dialog = new ErrorMessageDialog(getShell(), cancelTasks1, cancelTasks2);
					dialog.open();
				}
			});
		}
		// Relayout is needed because every header child was replaced after the dialog was shown.
		topComp.layout();
		Control[] bottomChildren = bottomComp.getChildren();
		for (Control control : bottomChildren) {
			control.dispose();
		}
		// Counts every suggestion whose type is not HOUSE. Only these are announced in the tip
		// label, and the label is cleared when there are none.
		int sugSize = 0;
		for (SuggestionModel sug : env.getSuggestions()) {
			if (sug.getType() != SuggestionType.HOUSE) {
				sugSize++;
			}
		}
		if (sugSize > 0) {
			this.tipLabel.setText(new StringBuilder("为提高成功率，iHos给出 ").append(sugSize).append(" 个使用建议，请您 查看并处理。").toString());
		} else {
			this.tipLabel.setText("");
		}
		Button sugButton = createButton(bottomComp, IDialogConstants.CLIENT_ID + 3, "查看详细", true);
		sugButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ProgressDialog.this.close();
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				// 显示刷新或发布日志
				try {
					// The run kind is chosen by the display name: "刷新" opens the refresh log
					// editor, and any other name opens the publish log editor.
					if (name.equals("刷新")) {
						page.openEditor(new RefreshLogEditorInput(new CoreContext(page.getWorkbenchWindow())), "com.syrolor.ihos.editors.refresh.log");
					} else {
						page.openEditor(new PublishLogEditorInput(new CoreContext(page.getWorkbenchWindow())), "com.syrolor.ihos.editors.publish.log");
					}
				} catch (PartInitException e) {
					// A failure to open the editor is reported to the house module; the dialog is
					// already closed by then.
					ExceptionReportor.report(IHosModule.HOUSE, e);
				}
			}
		});
		Button closeButton = createButton(bottomComp, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
		closeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ProgressDialog.this.close();
			}
		});
		bottomComp.layout();
		// Listeners are told the run finished only after the summary UI is complete.
		for (IRunnerListener listener : this.listeners) {
			listener.onFinish(null);
		}
	}

	public String getName() {
		return name;
	}

	public Tree getTree() {
		return tree;
	}

	public void setMessage(List<String> messages) {
		if (this.tipLabel != null) {
			this.tipLabel.isDisposed();
		}
	}

	/**
	 * Rotates the info text. It shows the first message that differs from the current text, so
	 * with ["A","B"] the text alternates between A and B on each call. With an empty list it
	 * restores the default banner. Nothing happens once finishProgress has disposed the label.
	 */
	public void setSleepMessage(List<String> messages) {
		if (this.infoLabel != null && !this.infoLabel.isDisposed()) {
			String text = this.infoLabel.getText();
			if (!messages.isEmpty()) {
				for (String message : messages) {
					if (!message.equals(text)) {
						this.infoLabel.setText(message);
						return;
					}
				}
			} else {
				if (!text.equals(this.infoMessage)) {
					this.infoLabel.setText(this.infoMessage);
				}
			}
		}
	}

	/**
	 * Frees the fonts this dialog created and stops the progress thread before the shell closes.
	 */
	public boolean close() {
		if (this.font != null && !this.font.isDisposed()) {
			this.font.dispose();
		}
		if (this.msgFont != null && !this.msgFont.isDisposed()) {
			this.msgFont.dispose();
		}
		this.thread.terminate();
		return super.close();
	}

	protected Point getInitialSize() {
		return new Point(600, 500);
	}

	protected boolean isResizable() {
		return true;
	}

	/**
	 * Clicks on the embedded cell composites and labels move focus back to the tree beneath them.
	 */
	protected Listener mouseDownListener = new Listener() {
		public void handleEvent(Event event) {
			ProgressDialog.this.tree.setFocus();
		}
	};

	/**
	 * Expanding or collapsing a row clears any selection in the tree.
	 */
	private Listener expandListener = new Listener() {
		public void handleEvent(Event event) {
			ProgressDialog.this.tree.deselectAll();
		}
	};

}
