/*
 * Supplies the cell widgets for a table of houses read from a website user, one ReadHouseModel per
 * row. Column 1 shows the house info text and column 2 the house time. Column 0 gets only a blank
 * image, and any other column gets neither a control nor text.
 */
package com.syrolor.ihos.read.ui.table;

import com.syrolor.ihos.house.model.ReadHouseModel;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.table.RichTableProvider;
import com.syrolor.util.StringUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * 读取网站用户房源Table的Provider
 */
public class ReadSiteUserHouseTableProvider extends RichTableProvider {
	
	private RichTable table;
	
	public ReadSiteUserHouseTableProvider(RichTable table) {
		this.table = table;
	}

	@Override
	public Image getImage(Object element, int index) {
		// Column 0 gets a blank image from IHosImages.emptyImage(25); getText returns null for
		// every cell.
		if (index == 0) return IHosImages.emptyImage(25);
		return null;
	}

	/**
	 * 由于这里需要采用控件，因此直接返回null
	 */
	public String getText(Object element, int index) {
		return null;
	}

	public Control getControl(Object element, int index) {
		ReadHouseModel model = (ReadHouseModel) element;
		// Both columns use the same white, vertically centred one-label composite; only the label
		// text differs.
		if (index == 1) {
			GridLayout compLayout = new GridLayout(1, false);
			compLayout.marginHeight = 0;
			Composite comp = new Composite(table, SWT.NONE);
			comp.setLayout(compLayout);
			comp.setLayoutData(new GridData(GridData.FILL_BOTH));
			comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			
			GridData siteLabelData = new GridData(GridData.FILL_BOTH);
			siteLabelData.verticalAlignment = SWT.CENTER;
			Label siteLabel = new Label(comp, SWT.NONE);
			siteLabel.setText(model.getHouseInfo());
			siteLabel.setLayoutData(siteLabelData);
			return comp;
		} else if (index == 2) {
			GridLayout compLayout = new GridLayout(1, false);
			compLayout.marginHeight = 0;
			Composite comp = new Composite(table, SWT.NONE);
			comp.setLayout(compLayout);
			comp.setLayoutData(new GridData(GridData.FILL_BOTH));
			comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			
			GridData siteLabelData = new GridData(GridData.FILL_BOTH);
			siteLabelData.verticalAlignment = SWT.CENTER;
			Label siteLabel = new Label(comp, SWT.NONE);
			siteLabel.setLayoutData(siteLabelData);
			// The label is left without text when the house time is empty, so the cell still
			// appears, just blank.
			if (!StringUtils.isEmpty(model.getHouseTime())) {
				siteLabel.setText(model.getHouseTime());
			}
			return comp;
		}
		return null;
	}
}
