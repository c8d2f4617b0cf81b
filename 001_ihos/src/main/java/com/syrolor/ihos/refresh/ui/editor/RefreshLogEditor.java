/*
 * Shows the logged-in user's refresh records in two tabs. The time tab holds a paged table driven
 * by one shared query condition. The site tab holds per-site statistics for a house type. The
 * filter bars receive this editor and call searchTimeLogs or searchSiteLogs, and the page bar
 * calls loadPageData. Every query goes through IRefreshLogService. A failed query is reported and
 * shown as a warning dialog, so exceptions do not propagate. After the controls are built, if the
 * auto-refresh thread has shut down, the allowance dialog is scheduled to open.
 */
package com.syrolor.ihos.refresh.ui.editor;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorPart;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.RefreshLogCondition;
import com.syrolor.ihos.house.service.IRefreshLogService;
import com.syrolor.ihos.house.ui.utils.SuggestionUI;
import com.syrolor.ihos.refresh.ui.AutoRefreshThread;
import com.syrolor.ihos.refresh.ui.log.LogFilterBar;
import com.syrolor.ihos.refresh.ui.log.LogStatisticBar;
import com.syrolor.ihos.refresh.ui.log.LogTableProvider;
import com.syrolor.ihos.refresh.ui.log.SiteLogFilterBar;
import com.syrolor.ihos.refresh.ui.log.SiteLogTableProvider;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.listener.IPageListener;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.widgets.PageBar;
import com.syrolor.util.DatetimeUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class RefreshLogEditor extends CoreEditorPart {

	private PageBar pageBar;
	private RichTable table;
	private RichTable siteLogTable;
	private SuggestionUI sugComp;
	private LogStatisticBar statisticBar;

	/**
	 * Looked up once, when the editor object is constructed.
	 */
	private IRefreshLogService service = ServiceContext
			.getService(IRefreshLogService.class);

	/**
	 * One mutable condition shared by searches and page loads. Page navigation reuses whatever
	 * filters were last set. The constructor starts it at today's date with status SUCCESS, and
	 * nothing in this class changes the status afterwards.
	 */
	private RefreshLogCondition condition = new RefreshLogCondition(
			LoginContext.getUsername());

	public static final String ID = "com.syrolor.ihos.editors.refresh.log";

	public RefreshLogEditor() {
		condition.setStartDate(DatetimeUtils.getCurrentDate());
		condition.setStatus(StatusCode.SUCCESS);
	}

	@Override
	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		container.setLayout(gridLayout);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setBackgroundMode(SWT.INHERIT_FORCE);

		sugComp = new SuggestionUI(container);

		CTabFolder tabFolder = new CTabFolder(container, SWT.BORDER);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setLayout(new GridLayout(1, false));
		tabFolder.setSelectionBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_WIDGET_BACKGROUND));
		tabFolder.setSelectionBackground(IHosImages
				.getImage("icons/house/log/bg.gif"));
		tabFolder.setTabHeight(25);

		CTabItem tab1 = new CTabItem(tabFolder, SWT.NONE);
		tab1.setText("按时间查看");
		tab1.setImage(IHosImages.getImage("icons/refresh/timer.png"));
		// Building this tab already loads the first page, so the time table is filled before the
		// editor appears.
		tab1.setControl(createTimeTabItem(tabFolder));

		CTabItem tab2 = new CTabItem(tabFolder, SWT.NONE);
		tab2.setText("按网站查看");
		tab2.setImage(IHosImages.getImage("icons/site/site.gif"));
		// Building this tab loads statistics for house type 0, the same value reloadLogData
		// passes.
		tab2.setControl(createSiteTabItem(tabFolder));

		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.verticalAlignment = SWT.CENTER;

		statisticBar = new LogStatisticBar(tabFolder, SWT.NONE);
		statisticBar.setLayoutData(gridData);
		// Places the statistics bar in the tab row, to the right of the tabs.
		tabFolder.setTopRight(statisticBar, SWT.FILL);
		tabFolder.setSelection(tab1);

		parent.layout();
		if (AutoRefreshThread.isShutdown()) {
			// Deferred with asyncExec so the modal dialog opens after editor creation finishes,
			// rather than blocking it.
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					AutoRefreshDialog.openInformation(getSite().getShell());
				}
			});
		}
	}

	private Composite createTimeTabItem(CTabFolder tabFolder) {
		Composite composite = new Composite(tabFolder, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setBackgroundMode(SWT.INHERIT_FORCE);

		LogFilterBar filterBar = new LogFilterBar(composite, this);
		filterBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		table = new RichTable(composite, SWT.BORDER);
		table.setProvider(new LogTableProvider(table));

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.heightHint = 25;
		pageBar = new PageBar(composite, SWT.NONE);
		pageBar.setLayoutData(gridData);
		pageBar.addListener(new IPageListener() {

			@Override
			public void goPage(int index) {
				loadPageData(index);
			}
		});

		// Must run after the table and page bar exist, because reloadFirstPage uses both.
		reloadFirstPage();

		return composite;
	}

	/**
	 * Overwrites five filter fields but keeps the owner and status. It then returns to page 1,
	 * because the new filters can change the total row count.
	 */
	public void searchTimeLogs(String siteId, int houseType,
			String startDate, String finishDate, String houseCode) {
		condition.setSiteId(siteId);
		condition.setHouseType(houseType);
		condition.setStartDate(startDate);
		condition.setFinishDate(finishDate);
		condition.setHouseCode(houseCode);
		reloadFirstPage();
	}

	private Composite createSiteTabItem(CTabFolder tabFolder) {
		Composite composite = new Composite(tabFolder, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setBackgroundMode(SWT.INHERIT_FORCE);

		SiteLogFilterBar siteFilterBar = new SiteLogFilterBar(composite, this);
		siteFilterBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		siteLogTable = new RichTable(composite, SWT.BORDER);
		siteLogTable.setProvider(new SiteLogTableProvider(siteLogTable));
		searchSiteLogs(0);

		return composite;
	}

	/**
	 * The site table is replaced entirely on each call; this query does not use the shared
	 * condition.
	 */
	public void searchSiteLogs(int houseType) {
		try {
			siteLogTable.setInput(service.getSiteStatics(
					LoginContext.getUsername(), houseType));
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			ErrorDialog.openWarning(this.getSite().getShell(), "错误",
					"查询刷新记录出现系统异常！", null);
		}
	}

	/**
	 * Counts rows first so the page bar resets to page 1 with the new total, then loads page 1. If
	 * the count fails, no page is loaded and the table keeps its previous rows.
	 */
	private void reloadFirstPage() {
		try {
			int rowCount = service.getRowCount(condition);
			pageBar.resetCurPage(1, rowCount);
			loadPageData(1);
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			ErrorDialog.openWarning(this.getSite().getShell(), "错误",
					"查询刷新记录出现系统异常！", null);
		}
	}

	private void loadPageData(int pageIndex) {
		try {
			// The page size comes from the page bar; page indexes start at 1, as reloadFirstPage
			// shows.
			table.setInput(service.getPageList(condition, pageIndex,
					pageBar.getPageRecordCount()));
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			ErrorDialog.openWarning(this.getSite().getShell(), "错误",
					"查询刷新记录出现系统异常！", null);
		}
	}

	@Override
	public void setFocus() {
		// Always focuses the time table, even when the site tab is selected.
		table.setFocus();
	}

	public void reloadStatisticBar() {
		statisticBar.reload();
	}

	/**
	 * Refreshes both tabs. The site tab falls back to house type 0 and drops any house type chosen
	 * earlier. The statistics bar and suggestions are reloaded by their own methods.
	 */
	public void reloadLogData() {
		reloadFirstPage();
		searchSiteLogs(0);
	}

	public void reloadSuggestion() {
		sugComp.reloadSuggestions();
	}
}
