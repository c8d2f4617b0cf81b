/*
 * Shows publish records for the logged-in user in two tabs: a time view with a paged log table and
 * a site view with per-site statistics. One PublishLogCondition holds the time-view filter. It
 * starts with today's date and the success status, is changed by searchTimeLogs, and is read again
 * on every page turn. reloadFirstPage counts the matching rows, resets the page bar, then loads
 * page 1. Page-bar clicks go straight to loadPageData. The site view queries the service directly
 * by house type. Any service failure is reported to the HOUSE module and shown as a warning
 * dialog.
 */
package com.syrolor.ihos.publish.ui.editor;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorPart;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.PublishLogCondition;
import com.syrolor.ihos.house.service.IPublishLogService;
import com.syrolor.ihos.house.ui.utils.SuggestionUI;
import com.syrolor.ihos.publish.ui.log.LogFilterBar;
import com.syrolor.ihos.publish.ui.log.LogStatisticBar;
import com.syrolor.ihos.publish.ui.log.LogTableProvider;
import com.syrolor.ihos.publish.ui.log.SiteLogFilterBar;
import com.syrolor.ihos.publish.ui.log.SiteLogTableProvider;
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

public class PublishLogEditor extends CoreEditorPart {

	private PageBar pageBar;
	private RichTable table, siteLogTable;
	private SuggestionUI sugComp;
	private LogStatisticBar statisticBar;

	/**
	 * Looked up once when the editor is constructed; every query in this class goes through this
	 * one service instance.
	 */
	private IPublishLogService service = (IPublishLogService) ServiceContext.getService(IPublishLogService.class);
	/**
	 * Shared filter for the time view: both the row count and each page request read it, so every
	 * page is fetched under the same criteria that produced the count.
	 */
	private PublishLogCondition condition = new PublishLogCondition(LoginContext.getUsername());

	public static final String ID = "com.syrolor.ihos.editors.publish.log";

	public PublishLogEditor() {
		// 默认查询今天和发布成功的
		condition.setStartDate(DatetimeUtils.getCurrentDate());
		condition.setStatus(StatusCode.SUCCESS);
	}

	@Override
	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setBackgroundMode(SWT.INHERIT_FORCE);

		sugComp = new SuggestionUI(container);

		CTabFolder tabFolder = new CTabFolder(container, SWT.BORDER);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setLayout(new GridLayout(1, false));
		tabFolder.setSelectionBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		tabFolder.setSelectionBackground(IHosImages.getImage("icons/house/log/bg.gif"));
		tabFolder.setTabHeight(25);

		CTabItem timeItem = new CTabItem(tabFolder, SWT.NONE);
		timeItem.setText("按时间查看");
		timeItem.setImage(IHosImages.getImage("icons/refresh/timer.png"));
		// Building this tab already runs the first query, so service and condition must be ready
		// before createPartControl is called.
		timeItem.setControl(createTimeTabItem(tabFolder));

		CTabItem siteItem = new CTabItem(tabFolder, SWT.NONE);
		siteItem.setText("按网站查看");
		siteItem.setImage(IHosImages.getImage("icons/site/site.gif"));
		siteItem.setControl(createSiteTabItem(tabFolder));

		// 创建右边的上线量
		GridData statisticBarData = new GridData(GridData.FILL_BOTH);
		statisticBarData.verticalAlignment = SWT.CENTER;
		statisticBar = new LogStatisticBar(tabFolder, SWT.NONE);
		statisticBar.setLayoutData(statisticBarData);
		// setTopRight only accepts a child of the folder, which is why the statistic bar is
		// created with tabFolder as its parent rather than container.
		tabFolder.setTopRight(statisticBar, SWT.FILL);

		tabFolder.setSelection(timeItem);

		parent.layout();

	}

	/** 按时间查看 */
	private Composite createTimeTabItem(CTabFolder tabFolder) {
		Composite container = new Composite(tabFolder, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setBackgroundMode(SWT.INHERIT_FORCE);

		LogFilterBar filterBar = new LogFilterBar(container, this);
		filterBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		table = new RichTable(container, SWT.BORDER);
		table.setProvider(new LogTableProvider(table));

		GridData pageBarData = new GridData(GridData.FILL_HORIZONTAL);
		pageBarData.heightHint = 25;
		pageBar = new PageBar(container, SWT.NONE);
		pageBar.setLayoutData(pageBarData);
		// A page-bar click fetches only that page, without recounting rows, so the total shown
		// stays as it was at the last reloadFirstPage.
		pageBar.addListener(new IPageListener() {
			public void goPage(int pageIndex) {
				loadPageData(pageIndex);
			}
		});

		// Runs after pageBar is assigned because reloadFirstPage calls pageBar.resetCurPage;
		// moving it earlier would throw a NullPointerException.
		reloadFirstPage();

		return container;
	}

	/**
	 * Overwrites five filter fields but keeps the username and status set at construction, then
	 * restarts from page 1 so the page bar matches the new row count.
	 */
	public void searchTimeLogs(String siteId, int houseType, String startDate, String finishDate, String houseCode) {
		condition.setSiteId(siteId);
		condition.setHouseType(houseType);
		condition.setStartDate(startDate);
		condition.setFinishDate(finishDate);
		condition.setHouseCode(houseCode);
		reloadFirstPage();
	}

	/** 按网站查看 */
	private Composite createSiteTabItem(CTabFolder tabFolder) {
		Composite container = new Composite(tabFolder, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setBackgroundMode(SWT.INHERIT_FORCE);

		SiteLogFilterBar filterBar = new SiteLogFilterBar(container, this);
		filterBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		siteLogTable = new RichTable(container, SWT.BORDER);
		siteLogTable.setProvider(new SiteLogTableProvider(siteLogTable));

		// Initial site query with house type 0, the same value reloadLogData passes.
		searchSiteLogs(0);

		return container;
	}

	/** 通过工具条查询 */
	public void searchSiteLogs(int houseType) {
		try {
			// Replaces the whole table input; the site view has no paging.
			siteLogTable.setInput(this.service.getSiteStatics(LoginContext.getUsername(), houseType));
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			ErrorDialog.openWarning(getSite().getShell(), "错误", "查询发布记录出现系统异常！", null);
		}
	}

	private void reloadFirstPage() {
		try {
			int rowCount = this.service.getRowCount(condition);
			// The page bar is reset to page 1 with the new total before any rows load, because
			// loadPageData takes its page size from the bar.
			pageBar.resetCurPage(1, rowCount);
			loadPageData(1);
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			ErrorDialog.openWarning(getSite().getShell(), "错误", "查询发布记录出现系统异常！", null);
		}
	}

	private void loadPageData(int pageIndex) {
		try {
			// Page size comes from the page bar, so page N covers rows (N-1)*size onward under the
			// current condition.
			table.setInput(this.service.getPageList(condition, pageIndex, pageBar.getPageRecordCount()));
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			ErrorDialog.openWarning(getSite().getShell(), "错误", "查询发布记录出现系统异常！", null);
		}
	}

	@Override
	public void setFocus() {
		table.setFocus();
	}

	public void reloadStatisticBar() {
		statisticBar.reload();
	}

	/**
	 * Refreshes both tabs. The site table is queried again with house type 0, whatever the site
	 * filter bar last chose.
	 */
	public void reloadLogData() {
		reloadFirstPage();
		searchSiteLogs(0);
	}

	public void reloadSuggestion() {
		sugComp.reloadSuggestions();
	}

}
