package com.syrolor.ihos.webhouse.ui.editor.common;

import com.syrolor.ihos.connector.client.tracker.UserTracker;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.connector.privacy.PrivacyStat;
import com.syrolor.ihos.core.ui.dialog.IHosOverdueDialog;
import com.syrolor.ihos.core.ui.editor.syn.SynEvent;
import com.syrolor.ihos.core.ui.editor.syn.SynManager;
import com.syrolor.ihos.core.ui.editor.syn.SynType;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.webhouse.ui.dialog.SeePhoneDialog;
import com.syrolor.ihos.webhouse.ui.model.WebhouseModel;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.table.RichTableProvider;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * 网上房源表格：每行一条房源，双击（或回车）查看电话号码
 */
public class WebhouseRichTable {

	private static final String[] COLUMN_TITLES = { "标题", "区域", "户型", "面积", "价格", "联系人", "发布时间", "电话" };
	/**
	 * One width per title. Both arrays are indexed together and must stay the same length.
	 */
	private static final int[] COLUMN_WIDTHS = { 320, 200, 80, 60, 90, 70, 100, 70 };

	private RichTable table;

	private IWorkbenchWindow window;

	/** 翻页栏，查看电话后重新加载当前页 */
	private WebhousePageBar pageBar;

	public WebhouseRichTable(Composite parent, IWorkbenchWindow window) {
		this.window = window;
		table = new RichTable(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (int i = 0; i < COLUMN_TITLES.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(COLUMN_TITLES[i]);
			column.setWidth(COLUMN_WIDTHS[i]);
		}
		table.setProvider(new WebhouseTableProvider());
		// DefaultSelection is the double-click or Enter on a row. The item is checked for null
		// before its data is cast.
		table.addListener(SWT.DefaultSelection, new Listener() {
			public void handleEvent(Event e) {
				if (e.item != null) {
					seePhone((WebhouseModel) e.item.getData());
				}
			}
		});
	}

	/**
	 * 查看电话：已查看过的不扣减次数；次数不足时提示过期或限额已满
	 */
	private void seePhone(WebhouseModel webhouse) {
		try {
			// Read before trkViewWebHouse, so it tells whether the house had been viewed before
			// this open.
			boolean hasViewed = UserTracker.trkWebHouseIsViewed(webhouse.getCode());
			PrivacyStat stat = UserTracker.trkViewWebHouse(webhouse.getCode());
			if (stat.isOk()) {
				new SeePhoneDialog(window.getShell(), webhouse, hasViewed).open();
			} else {
				new IHosOverdueDialog(window.getShell(),
						OnLineContext.getUserLicence().getExpiryDays() <= 0, stat.getMsg()).open();
			}
			// 可查看条数已变化：通知各网上房源页面，并刷新本页的查看状态
			SynManager.singleton().notifySyn(new SynEvent(SynType.WEBHOUSE));
			// setPageBar must have been called by now. Otherwise the NullPointerException is
			// caught and reported below.
			pageBar.reloadCurPage(pageBar.getCurPageNum());
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.WEBHOUSE, e);
		}
	}

	public RichTable getTable() {
		return table;
	}

	public void setPageBar(WebhousePageBar pageBar) {
		this.pageBar = pageBar;
	}

	class WebhouseTableProvider extends RichTableProvider {

		@Override
		public String getText(Object element, int index) {
			WebhouseModel webhouse = (WebhouseModel) element;
			switch (index) {
			case 0:
				return webhouse.getTitle();
			case 1:
				return StringUtils.join(new String[] { webhouse.getTown(), webhouse.getPlate(),
						webhouse.getCommunity() }, " - ");
			case 2:
				return webhouse.getTypeunit();
			case 3:
				return webhouse.getArea();
			case 4:
				return webhouse.getPrice();
			case 5:
				return webhouse.getOwner();
			case 6:
				// 发布时间可为日期时间或日期
				long time = DatetimeUtils.getTime(webhouse.getPublishtime(), DatetimeUtils.YYYYMMDDHHMMSS);
				// A time of 0 is taken as a failed parse. If neither format parses, the raw string
				// is shown.
				if (time == 0) {
					time = DatetimeUtils.getTime(webhouse.getPublishtime(), DatetimeUtils.YYYYMMDD);
				}
				return time == 0 ? webhouse.getPublishtime() : DatetimeUtils.formatNiceTime(time, true);
			default:
				return UserTracker.trkWebHouseIsViewed(webhouse.getCode()) ? "已查看" : "双击查看";
			}
		}
	}
}
