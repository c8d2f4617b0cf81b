/*
 * Builds the rows of a publish-log table in which every cell is an SWT control rather than plain
 * text. The constructor sets up four columns on the given RichTable, and getControl sends each
 * PublishLogModel cell, by column index, to a builder for site, house summary, publish time or
 * result action. The house-summary cell draws the price with a bold font and color that this
 * provider creates and must release through dispose. Two cells carry click handlers: one loads the
 * full house through IHouseService and shows it in a dialog, the other opens the log's destination
 * URL.
 */
package com.syrolor.ihos.publish.ui.log;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishLogModel;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.dialog.HouseViewDialog;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.table.RichTableProvider;
import com.syrolor.util.StringUtils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class LogTableProvider extends RichTableProvider {

	private RichTable table;
	/**
	 * Shared by the price StyleRange of every row; created once in the constructor and released
	 * only in dispose().
	 */
	private Font priceFont;
	private Color priceColor;

	/**
	 * The table must be assigned before initTableColumn runs, since the header settings and every
	 * column are created on it.
	 */
	public LogTableProvider(RichTable table) {
		this.table = table;
		priceColor = new Color(Display.getDefault(), 255, 102, 0);
		priceFont = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD);
		initTableColumn();
	}

	/**
	 * Column order here fixes the meaning of the index passed to getControl: 0 site, 1 house info,
	 * 2 time, 3 action.
	 */
	private void initTableColumn() {
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Site column
		TableColumn siteColumn = new TableColumn(table, SWT.NONE);
		siteColumn.setText("目标网站");
		siteColumn.setWidth(140);

		// House basic info column
		TableColumn infoColumn = new TableColumn(table, SWT.NONE);
		infoColumn.setText("房源基本信息");
		infoColumn.setWidth(380);

		// Time column
		TableColumn timeColumn = new TableColumn(table, SWT.CENTER);
		timeColumn.setText("发布时间");
		timeColumn.setWidth(120);

		// Manager column
		TableColumn managerColumn = new TableColumn(table, SWT.CENTER);
		managerColumn.setText("操作");
		managerColumn.setWidth(100);
	}

	/**
	 * Releases the font and color owned by this provider; call it only once the rows whose
	 * StyledText refers to them are no longer shown, since the table itself is not disposed here.
	 */
	public void dispose() {
		priceFont.dispose();
		priceColor.dispose();
	}

	@Override
	public Image getImage(Object element, int index) {
		// Only column 0 gets an image, a blank one from IHosImages.emptyImage(50).
		return index == 0 ? IHosImages.emptyImage(50) : null;
	}

	@Override
	public String getText(Object element, int index) {
		// Cells carry no text because each one is rendered by the control from getControl.
		return null;
	}

	@Override
	public Control getControl(Object element, int index) {
		// The cast assumes every table element is a PublishLogModel; any other type throws
		// ClassCastException. Indexes outside 0 to 3 yield no control.
		PublishLogModel model = (PublishLogModel) element;
		switch (index) {
		case 0:
			return getSiteControl(model);
		case 1:
			return getHouseInfoControl(model);
		case 2:
			return getTimeControl(model);
		case 3:
			return getActionControl(model);
		default:
			return null;
		}
	}

	/**
	 * 目标网站显示
	 */
	private Control getSiteControl(PublishLogModel model) {
		GridLayout siteCompLayout = new GridLayout(1, false);
		siteCompLayout.verticalSpacing = 4;

		Composite siteComp = new Composite(table, SWT.NONE);
		siteComp.setLayout(siteCompLayout);
		siteComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		siteComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

		GridData siteLabelData = new GridData(GridData.FILL_BOTH);
		siteLabelData.verticalAlignment = SWT.CENTER;

		// site name
		Label siteLabel = new Label(siteComp, SWT.READ_ONLY);
		// The name comes from the site looked up in SiteManager by the log's site id, not from the
		// log itself.
		siteLabel.setText(SiteManager.singleton().getSite(model.getSiteId()).getName());
		siteLabel.setLayoutData(siteLabelData);

		GridData usernameLabelData = new GridData(GridData.FILL_BOTH);
		usernameLabelData.verticalAlignment = SWT.CENTER;

		// username
		Label usernameLabel = new Label(siteComp, SWT.NONE);
		usernameLabel.setText(model.getUsername());
		// The tooltip repeats the username so a name cut off by the 140-pixel column can still be
		// read.
		usernameLabel.setToolTipText(model.getUsername());
		usernameLabel.setLayoutData(usernameLabelData);

		return siteComp;
	}

	/**
	 * 房源基本信息显示
	 */
	private Control getHouseInfoControl(final PublishLogModel model) {
		// Two grid columns: the type label and the community link share the first row, and the
		// house text below spans both.
		GridLayout topLayout = new GridLayout(2, false);
		topLayout.verticalSpacing = 4;

		Composite infoComp = new Composite(table, SWT.NONE);
		infoComp.setLayout(topLayout);
		infoComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		infoComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

		Label typeLabel = new Label(infoComp, SWT.READ_ONLY);
		typeLabel.setText(model.getHouseType().getTitle());
		typeLabel.setLayoutData(new GridData(GridData.FILL_VERTICAL));

		// hyperlink to open house view dialog
		final Link codeLink = new Link(infoComp, SWT.NONE);
		// Shows the community name with the inner code in full-width parentheses, e.g. name A and
		// code 12 give A（12）.
		codeLink.setText(model.getCommunityName() + "（" + model.getInnerCode() + "）");

		// set hyperlink layout style
		codeLink.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		codeLink.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));

		// set mouse cursor style
		codeLink.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
		codeLink.addMouseTrackListener(new LinkMouseListener(codeLink));

		// open house view dialog when you click the hyperlink
		codeLink.setToolTipText(model.getTitle());
		// On mouse down the full HouseModel is fetched by the log's house GUID for the logged-in
		// user and shown in a HouseViewDialog on the table's shell; any failure is printed and
		// reported under the HOUSE module instead of reaching the event loop.
		codeLink.addListener(SWT.MouseDown, new Listener() {

			@Override
			public void handleEvent(Event event) {
				try {
					IHouseService service = (IHouseService) ServiceContext.getService(IHouseService.class);
					HouseModel house = service.getHouseByGuid(LoginContext.getUsername(), model.getHouseGuid());
					HouseViewDialog dialog = new HouseViewDialog(table.getShell(), SWT.NONE, house);
					dialog.open();
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionReportor.report(IHosModule.HOUSE, e);
				}
			}
		});

		GridData houseTextData = new GridData(GridData.FILL_VERTICAL);
		houseTextData.horizontalSpan = 2;

		// house information
		final StyledText houseText = new StyledText(infoComp, SWT.NONE);
		houseText.setEditable(false);
		houseText.setLayoutData(houseTextData);
		houseText.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Clearing the selection on focus loss keeps a highlighted range from lingering in
				// this read-only cell once the user moves on.
				houseText.setSelection(0, 0);
			}
		});

		String prefixText = model.getStyle(); // 房源类型
		// The pieces are kept separate so their lengths can locate the price inside the joined
		// string.
		String leftText = "，" + model.getFloor() + "，" + model.getBuildArea() + "，"; // 楼层 建筑面积
		String priceText = model.getPrice(); // 价格
		String rightText = "，" + getToward(model) + "，" + model.getFitment(); // 朝向，装修

		houseText.setText(prefixText + leftText + priceText + rightText);

		StyleRange styleRange = new StyleRange();
		// The price starts right after the prefix and left parts: a 2-character style and a
		// 9-character left part put the price at offset 11, and a 3-character price then covers
		// offsets 11 to 13.
		styleRange.start = prefixText.length() + leftText.length();
		styleRange.length = priceText.length();
		styleRange.font = priceFont;
		styleRange.foreground = priceColor;

		// 商铺，写字楼的类型也突出显示
		if (prefixText.equals("商铺") || prefixText.equals("写字楼")) {
			StyleRange prefixStyleRange = new StyleRange();
			prefixStyleRange.start = 0;
			prefixStyleRange.length = prefixText.length();
			prefixStyleRange.foreground = priceColor;

			// The prefix range at offset 0 is listed before the price range because setStyleRanges
			// expects ranges in ascending, non-overlapping order.
			houseText.setStyleRanges(new StyleRange[] { prefixStyleRange, styleRange });
		} else {
			houseText.setStyleRange(styleRange);
		}

		return infoComp;
	}

	/**
	 * Appends 向 only to one-character directions, e.g. 南 becomes 南向, while longer values pass
	 * through unchanged.
	 */
	private String getToward(PublishLogModel model) {
		String toward = model.getToward();
		if (toward.length() == 1) {
			return toward + "向";
		} else {
			return toward;
		}
	}

	/**
	 * 房源发布时间显示
	 */
	private Composite getTimeControl(PublishLogModel model) {
		String publishTime = model.getTime(); // 发布时间

		GridLayout dateTimeCompLayout = new GridLayout(1, false);
		dateTimeCompLayout.verticalSpacing = 4;

		Composite dateTimeComp = new Composite(table, SWT.NONE);
		dateTimeComp.setLayout(dateTimeCompLayout);
		dateTimeComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		dateTimeComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

		GridData dateData = new GridData(GridData.FILL_BOTH);
		dateData.horizontalAlignment = SWT.CENTER;
		dateData.verticalAlignment = SWT.CENTER;

		Text dateText = new Text(dateTimeComp, SWT.NONE);
		dateText.setEditable(false);
		// Characters 0 to 9 form the date line and 11 to 15 the time line, skipping the character
		// at index 10; a time string shorter than 16 characters throws
		// StringIndexOutOfBoundsException.
		dateText.setText(publishTime.substring(0, 10));
		dateText.setLayoutData(dateData);

		GridData timeData = new GridData(GridData.FILL_BOTH);
		timeData.horizontalAlignment = SWT.CENTER;
		timeData.verticalAlignment = SWT.CENTER;

		Text timeText = new Text(dateTimeComp, SWT.NONE);
		timeText.setEditable(false);
		timeText.setText(publishTime.substring(11, 16));
		timeText.setLayoutData(timeData);

		return dateTimeComp;
	}

	/**
	 * 查看发布结果
	 */
	private Control getActionControl(final PublishLogModel model) {
		Composite actionComp = new Composite(table, SWT.NONE);
		actionComp.setLayout(new GridLayout(1, false));
		actionComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		actionComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

		GridData dateData = new GridData(GridData.FILL_BOTH);
		dateData.horizontalAlignment = SWT.CENTER;
		dateData.verticalAlignment = SWT.CENTER;

		final Link typeLink = new Link(actionComp, SWT.READ_ONLY);
		typeLink.setText("查看结果");
		typeLink.setLayoutData(dateData);
		typeLink.addMouseTrackListener(new LinkMouseListener(typeLink));
		// A non-empty destination URL is handed to the platform's default program through
		// Program.launch; an empty one shows an information dialog instead, and any exception is
		// reported under the PUBLISH module.
		typeLink.addListener(SWT.MouseDown, new Listener() {

			@Override
			public void handleEvent(Event event) {
				try {
					if (!StringUtils.isEmpty(model.getDestUrl())) {
						Program.launch(model.getDestUrl());
					} else {
						MessageDialog.openInformation(table.getShell(), "信息", "出现未处理的异常，请反馈问题。");
					}
				} catch (Exception ex) {
					ExceptionReportor.report(IHosModule.PUBLISH, ex);
				}
			}
		});

		return actionComp;
	}
}
