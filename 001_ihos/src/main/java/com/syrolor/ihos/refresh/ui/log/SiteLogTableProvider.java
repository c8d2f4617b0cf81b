/*
 * Renders each row of the per-site refresh statistics table, one StatisticModel per row, across
 * seven columns: row number, site name, last refresh time, counts for today, yesterday and the day
 * before, and the total. For every cell, getControl creates a new white composite holding one
 * label. The label's GridData is adjusted inside the switch and attached after it, so the four
 * count columns can be centered. The row number comes from the row's position in the table input,
 * and getText returns null because all content is drawn by these controls.
 */
package com.syrolor.ihos.refresh.ui.log;

import com.syrolor.ihos.house.model.StatisticModel;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.table.RichTableProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 网站刷新统计表格提供者
 * <strong>类描述：</strong>该类负责组织与渲染列表<br>
 * <strong>功能说明：</strong>目前主要用于重写getControl方法<br>
 */
public class SiteLogTableProvider extends RichTableProvider {

    /**
     * The table that receives the columns and becomes the parent of every cell composite.
     */
    private RichTable table;

    public SiteLogTableProvider(RichTable table) {
        this.table = table;
        this.initTableColumn();
    }

    /**
     * Creates the seven columns in the order that the switch in getControl expects, from case 0 to
     * case 6.
     */
    private void initTableColumn() {
        this.table.setHeaderVisible(true);
        this.table.setLinesVisible(true);
        this.table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        TableColumn selectColumn = new TableColumn(this.table, SWT.NONE);
        selectColumn.setText("序号");
        selectColumn.setWidth(60);
        TableColumn siteColumn = new TableColumn(this.table, SWT.NONE);
        siteColumn.setText("目标网站");
        siteColumn.setWidth(100);

        TableColumn timeColumn = new TableColumn(this.table, SWT.NONE);
        timeColumn.setText("最后刷新时间");
        timeColumn.setWidth(150);

        TableColumn todayColumn = new TableColumn(this.table, SWT.CENTER);
        todayColumn.setText("今天");
        todayColumn.setWidth(100);

        TableColumn yesdayColumn = new TableColumn(this.table, SWT.CENTER);
        yesdayColumn.setText("昨天");
        yesdayColumn.setWidth(100);

        TableColumn qiantianColumn = new TableColumn(this.table, SWT.CENTER);
        qiantianColumn.setText("前天");
        qiantianColumn.setWidth(100);
        TableColumn totalColumn = new TableColumn(this.table, SWT.CENTER);
        totalColumn.setText("合计");
        totalColumn.setWidth(100);
    }

    @Override
    public Image getImage(Object element, int columnIndex) {
        // Only the row-number column gets the blank image from IHosImages.emptyImage(25).
        return (columnIndex == 0) ? IHosImages.emptyImage(25) : null;
    }

    @Override
    public Control getControl(Object element, int columnIndex) {
        // A new composite is built on every call, and the table parents it.
        Composite comp = new Composite(this.table, SWT.NONE);
        comp.setLayout(new GridLayout(1, false));
        comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        Label label = new Label(comp, SWT.NONE);
        // Created before the switch so each case can change its horizontal alignment. It is
        // attached to the label only after the switch.
        GridData labelData = new GridData(SWT.FILL, SWT.FILL, true, true);
        labelData.verticalAlignment = SWT.CENTER;

        // The cast assumes the table's input holds only StatisticModel elements.
        StatisticModel model = (StatisticModel) element;

        int order;

        switch (columnIndex) {
        case 0:
            // Row numbers are the index in the input plus one. For example, the third element has
            // index 2 and shows "3". indexOf relies on equals, so when two rows are equal both
            // show the first one's number.
            order = this.table.getInput().indexOf(model);
            label.setText(String.valueOf(order + 1));
            break;

        case 1:
            label.setText(model.getSiteName());
            break;

        case 2:
            label.setText(model.getLastTime());
            break;

        case 3:
            // The three day columns and the total column center their numbers. The text columns
            // keep the default alignment.
            labelData.horizontalAlignment = SWT.CENTER;
            // count1, count2 and count3 fill the columns headed today, yesterday and the day
            // before, in that order.
            label.setText(String.valueOf(model.getCount1()));
            break;

        case 4:
            labelData.horizontalAlignment = SWT.CENTER;
            label.setText(String.valueOf(model.getCount2()));
            break;

        case 5:

            labelData.horizontalAlignment = SWT.CENTER;
            label.setText(String.valueOf(model.getCount3()));
            break;

        case 6:

            labelData.horizontalAlignment = SWT.CENTER;
            label.setText(String.valueOf(model.getTotal()));
            break;

        // A column index outside 0 to 6 leaves the label empty.
        default:
            break;
        }

        label.setLayoutData(labelData);

        return comp;
    }

    @Override
    public String getText(Object element, int columnIndex) {
        // Always null, because every cell is drawn by the control that getControl returns.
        return null;
    }
}
