/*
 * Renders each row of the refresh log table as SWT controls, one per cell, for a RichTable holding
 * RefreshLogModel rows. The constructor creates a shared price font and color and adds four
 * columns. getControl then dispatches on the column index to a builder that creates a white
 * composite as a child of the table: site and account, house summary, refresh date and time, and
 * refresh type. getText returns null for every cell, so all visible content comes from these
 * controls. The owner must call dispose to free the font and color, which are shared by every
 * house-info cell.
 */
package com.syrolor.ihos.refresh.ui.log;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.RefreshLogModel;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.dialog.HouseViewDialog;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.table.RichTableProvider;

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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * 日志表格提供者
 * <strong>类描述：</strong>该类负责组织与渲染列表<br>
 * <strong>功能说明：</strong>目前主要用于重写getControl方法<br>
 */
public class LogTableProvider extends RichTableProvider {

    /**
     * The table that receives the columns and becomes the parent of every cell control built here.
     */
    private RichTable table;

    /**
     * Bold font applied only to the price span of the house summary.
     */
    private Font priceFont;

    /**
     * Highlight color for the price span, and for the prefix when the property is a shop or
     * office.
     */
    private Color priceColor;

    /**
     * constructor
     *
     * @param table RichTable控件，初始化表格
     */
    public LogTableProvider(RichTable table) {
        this.table = table;
        this.priceColor = new Color(Display.getDefault(), 255, 102, 0);
        this.priceFont = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD);
        // Creates the four columns, which must line up with cases 0 to 3 in getControl.
        this.initTableColumn();
    }

    /**
     * 初始化表格字段
     */
    private void initTableColumn() {
        this.table.setHeaderVisible(true);
        this.table.setLinesVisible(true);
        // Makes the table fill its parent in both directions and take any extra space.
        this.table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        TableColumn siteColumn = new TableColumn(this.table, SWT.NONE);
        siteColumn.setText("目标网站");
        siteColumn.setWidth(140);

        TableColumn infoColumn = new TableColumn(this.table, SWT.NONE);
        infoColumn.setText("房源基本信息");
        infoColumn.setWidth(380);

        TableColumn timeColumn = new TableColumn(this.table, SWT.CENTER);
        timeColumn.setText("刷新时间");
        timeColumn.setWidth(120);

        TableColumn typeColumn = new TableColumn(this.table, SWT.CENTER);
        typeColumn.setText("刷新类型");
        typeColumn.setWidth(100);
    }

    /**
     * 释放资源
     */
    public void dispose() {
        // Frees the shared font and color. Call it once, after the table no longer draws any
        // house-info cells, since those cells refer to both.
        this.priceFont.dispose();
        this.priceColor.dispose();
    }

    @Override
    public Image getImage(Object element, int index) {
        // Only column 0 gets an image, the blank one returned by IHosImages.emptyImage(50). The
        // other columns get none.
        return (index == 0) ? IHosImages.emptyImage(50) : null;
    }

    @Override
    public String getText(Object element, int index) {
        // Always null, because every cell is drawn by the control that getControl returns.
        return null;
    }

    @Override
    public Control getControl(Object element, int index) {
        // The cast assumes the table's input holds only RefreshLogModel elements.
        RefreshLogModel model = (RefreshLogModel) element;

        switch (index) {
        case 0: {
            return this.getSiteControl(model);
        }

        case 1: {
            return this.getHouseInfoControl(model);
        }

        case 2: {
            return this.getTimeControl(model);
        }

        case 3: {
            return this.getRefreshTypeControl(model);
        }

        default:
            // Any column beyond the four defined ones gets no control.
            return null;
        }
    }

    /**
     * 刷新网站
     */
    private Control getSiteControl(RefreshLogModel model) {
        // Stacks the site's display name, looked up by site id through SiteManager, above the
        // account username. The username is also set as the tooltip so it stays readable when the
        // column is narrow.
        GridLayout siteCompLayout = new GridLayout(1, false);
        siteCompLayout.verticalSpacing = 4;

        Composite siteComp = new Composite(this.table, SWT.NONE);
        siteComp.setLayout(siteCompLayout);
        siteComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        siteComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

        GridData siteLabelData = new GridData(SWT.FILL, SWT.FILL, true, true);
        siteLabelData.verticalAlignment = SWT.CENTER;

        Label siteLabel = new Label(siteComp, SWT.READ_ONLY);
        siteLabel.setText(SiteManager.singleton().getSite(model.getSiteId()).getName());
        siteLabel.setLayoutData(siteLabelData);

        GridData usernameLabelData = new GridData(SWT.FILL, SWT.FILL, true, true);
        usernameLabelData.verticalAlignment = SWT.CENTER;

        Label usernameLabel = new Label(siteComp, SWT.NONE);
        usernameLabel.setText(model.getUsername());
        usernameLabel.setToolTipText(model.getUsername());
        usernameLabel.setLayoutData(usernameLabelData);

        return siteComp;
    }

    /**
     * Get house info
     */
    private Control getHouseInfoControl(RefreshLogModel model) {
        // Two-column grid: the house-type title and the community link share the first row, and
        // the styled summary spans both columns on the row below.
        GridLayout topLayout = new GridLayout(2, false);
        topLayout.verticalSpacing = 4;

        Composite infoComp = new Composite(this.table, SWT.NONE);
        infoComp.setLayout(topLayout);
        infoComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        infoComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

        Label typeLabel = new Label(infoComp, SWT.READ_ONLY);
        typeLabel.setText(model.getHouseType().getTitle());
        typeLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false, true));

        Link codeLink = new Link(infoComp, SWT.NONE);
        // Shows the community name followed by the inner code in full-width parentheses. Because
        // of String.valueOf, a null community name appears as the text "null".
        codeLink.setText(new StringBuilder(String.valueOf(model.getCommunityName())).append("（").append(model.getInnerCode())
                .append("）").toString());
        codeLink.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false, true));
        codeLink.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
        codeLink.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
        codeLink.addMouseTrackListener(new LinkMouseListener(codeLink));
        // The house title is not shown in the cell; it appears only as the link's tooltip.
        codeLink.setToolTipText(model.getTitle());
        // On mouse down, loads the house by its GUID for the current user and opens a
        // HouseViewDialog over the table's shell. If loading or opening throws, the error is
        // printed and reported, and no dialog appears.
        codeLink.addListener(SWT.MouseDown, new Listener() {

            @Override
            public void handleEvent(Event event) {
                try {
                    IHouseService service = (IHouseService) ServiceContext.getService(IHouseService.class);
                    HouseModel house = service.getHouseByGuid(LoginContext.getUsername(), model.getHouseGuid());
                    HouseViewDialog dialog = new HouseViewDialog(LogTableProvider.this.table.getShell(), SWT.NONE, house);
                    dialog.open();
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionReportor.report(IHosModule.HOUSE, e);
                }
            }
        });

        GridData houseTextData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
        houseTextData.horizontalSpan = 2;

        // Declared final so the focus listener below can refer to it.
        final StyledText houseText = new StyledText(infoComp, SWT.NONE);
        houseText.setEditable(false);
        houseText.setLayoutData(houseTextData);
        houseText.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                // Clears any selection when focus leaves, so no highlighted text is left behind in
                // a read-only row.
                houseText.setSelection(0, 0);
            }
        });

        // The summary is built from four pieces in a fixed order: style, then floor and build
        // area, then price, then orientation and fitment. The style ranges below depend on this
        // order.
        String prefixText = model.getStyle();
        String leftText = new StringBuilder("，").append(model.getFloor()).append("，").append(model.getBuildArea()).append("，")
                .toString();
        String priceText = model.getPrice(); // 价格
        String rightText = new StringBuilder("，").append(this.getToward(model)).append("，").append(model.getFitment()).toString();

        houseText.setText(new StringBuilder(String.valueOf(prefixText)).append(leftText).append(priceText).append(rightText)
                .toString());

        StyleRange styleRange = new StyleRange();
        // The price starts right after the prefix and the left part. Example: a 2-character style
        // plus a 10-character left part puts the price at offset 12, with length equal to the
        // price string's length.
        styleRange.start = prefixText.length() + leftText.length();
        styleRange.length = priceText.length();
        styleRange.font = this.priceFont;
        styleRange.foreground = this.priceColor;

        // For the two listed property kinds the prefix is colored as well. StyledText requires
        // ranges in ascending, non-overlapping order, so the prefix range, which starts at 0,
        // comes first.
        if (prefixText.equals("商铺") || prefixText.equals("写字楼")) {
            StyleRange prefixStyleRange = new StyleRange();
            prefixStyleRange.start = 0;
            prefixStyleRange.length = prefixText.length();
            prefixStyleRange.foreground = this.priceColor;

            houseText.setStyleRanges(new StyleRange[] { prefixStyleRange, styleRange });
        } else {
            houseText.setStyleRange(styleRange);
        }

        return infoComp;
    }

    /**
     * 朝向，单字时补上“向”
     */
    private String getToward(RefreshLogModel model) {
        // Adds "向" after a one-character orientation, so a single direction character becomes two
        // characters. Longer values are returned unchanged.
        String toward = model.getToward();

        if (toward.length() == 1) {
            toward = new StringBuilder(String.valueOf(toward)).append("向").toString();
        }

        return toward;
    }

    /**
     * 刷新时间
     */
    private Composite getTimeControl(RefreshLogModel model) {
        // refTime must be at least 16 characters long, with the date in characters 0 to 9 and
        // hours:minutes in characters 11 to 15. A value shaped like yyyy-MM-dd HH:mm:ss shows the
        // date on the first line and HH:mm on the second.
        String refreshTime = model.getRefTime();

        GridLayout dateTimeCompLayout = new GridLayout(1, false);
        dateTimeCompLayout.verticalSpacing = 4;

        Composite dateTimeComp = new Composite(this.table, SWT.NONE);
        dateTimeComp.setLayout(dateTimeCompLayout);
        dateTimeComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        dateTimeComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

        GridData dateData = new GridData(SWT.FILL, SWT.FILL, true, true);
        dateData.horizontalAlignment = SWT.CENTER;
        dateData.verticalAlignment = SWT.CENTER;

        Text dateText = new Text(dateTimeComp, SWT.NONE);
        dateText.setEditable(false);
        dateText.setText(refreshTime.substring(0, 10));
        dateText.setLayoutData(dateData);

        GridData timeData = new GridData(SWT.FILL, SWT.FILL, true, true);
        timeData.horizontalAlignment = SWT.CENTER;
        timeData.verticalAlignment = SWT.CENTER;

        Text timeText = new Text(dateTimeComp, SWT.NONE);
        timeText.setEditable(false);
        timeText.setText(refreshTime.substring(11, 16));
        timeText.setLayoutData(timeData);

        return dateTimeComp;
    }

    /**
     * 刷新类型
     */
    private Control getRefreshTypeControl(RefreshLogModel model) {
        // A single centered label with the title of the refresh type.
        Composite container = new Composite(this.table, SWT.NONE);
        container.setLayout(new GridLayout(1, false));
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        container.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

        GridData dateData = new GridData(SWT.FILL, SWT.FILL, true, true);
        dateData.verticalAlignment = SWT.CENTER;
        dateData.horizontalAlignment = SWT.CENTER;

        Label typeLabel = new Label(container, SWT.READ_ONLY);
        typeLabel.setText(model.getType().getTitle());
        typeLabel.setLayoutData(dateData);

        return container;
    }
}
