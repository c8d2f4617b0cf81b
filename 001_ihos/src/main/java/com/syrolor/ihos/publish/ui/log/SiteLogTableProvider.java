/*
 * Renders per-site publish statistics in a RichTable, one StatisticModel per row. The constructor
 * creates seven columns, and getControl builds a fresh white composite with a single label for
 * each cell, choosing the label text by column index: row number, site name, last publish time,
 * three count columns and the total.
 */
package com.syrolor.ihos.publish.ui.log;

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

public class SiteLogTableProvider extends RichTableProvider {
	private RichTable table;

	public SiteLogTableProvider(RichTable table) {
		this.table = table;
		initTableColumn();
	}

	/**
	 * Column order defines the index switch in getControl; adding or moving a column means
	 * changing both.
	 */
	private void initTableColumn() {
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		table.setLayoutData(new GridData(GridData.FILL_BOTH));

		// 序号
		TableColumn selectColumn = new TableColumn(table, SWT.NONE);
		selectColumn.setText("序号");
		selectColumn.setWidth(60);

		// site column
		TableColumn siteColumn = new TableColumn(table, SWT.NONE);
		siteColumn.setText("目标网站");
		siteColumn.setWidth(100);

		TableColumn timeColumn = new TableColumn(table, SWT.NONE);
		timeColumn.setText("最后发布时间");
		timeColumn.setWidth(150);

		TableColumn todayColumn = new TableColumn(table, SWT.CENTER);
		todayColumn.setText("今天");
		todayColumn.setWidth(100);

		TableColumn yesdayColumn = new TableColumn(table, SWT.CENTER);
		yesdayColumn.setText("昨天");
		yesdayColumn.setWidth(100);

		TableColumn qiantianColumn = new TableColumn(table, SWT.CENTER);
		qiantianColumn.setText("前天");
		qiantianColumn.setWidth(100);

		// total column
		TableColumn totalColumn = new TableColumn(table, SWT.CENTER);
		totalColumn.setText("合计");
		totalColumn.setWidth(100);
	}

	@Override
	public Image getImage(Object element, int index) {
		if (index == 0) {
			return IHosImages.emptyImage(25);
		} else {
			return null;
		}
	}

	@Override
	public Control getControl(Object element, int index) {
		// A new composite and label are made on every call, so each cell owns its own widgets.
		Composite comp = new Composite(table, SWT.NONE);
		comp.setLayout(new GridLayout(1, false));
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

		Label label = new Label(comp, SWT.NONE);

		GridData labelData = new GridData(GridData.FILL_BOTH);
		labelData.verticalAlignment = SWT.CENTER;

		StatisticModel model = (StatisticModel) element;

		switch (index) {
		case 0:
			// Row numbers are 1-based positions in the table input found with indexOf: the element
			// at position 0 shows 1, and equal models share the number of the first match.
			int order = table.getInput().indexOf(model);
			label.setText(String.valueOf(order + 1));
			break;
		case 1:
			label.setText(model.getSiteName());
			break;
		case 2:
			label.setText(model.getLastTime());
			break;
		case 3:
			// Numeric columns are centered; the text columns keep the default alignment.
			labelData.horizontalAlignment = SWT.CENTER;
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

		}

		// Layout data is set after the switch so the alignment chosen per column takes effect; an
		// index above 6 leaves the label empty.
		label.setLayoutData(labelData);

		return comp;
	}

	@Override
	public String getText(Object element, int index) {
		return null;
	}
}
