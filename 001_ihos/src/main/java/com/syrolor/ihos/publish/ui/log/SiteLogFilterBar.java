/*
 * Builds a filter row for site publish logs: a read-only house-type combo and a search button that
 * passes the chosen type's value to PublishLogEditor.searchSiteLogs. Each HouseType title is
 * stored on the combo as a data key mapped to its value, so on click the visible text is turned
 * back into that value.
 */
package com.syrolor.ihos.publish.ui.log;

import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.publish.ui.editor.PublishLogEditor;
import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SiteLogFilterBar extends Composite {

	private Combo houseTypeCombo;

	public SiteLogFilterBar(Composite parent, final PublishLogEditor editor) {
		super(parent, SWT.NONE);

		GridLayout filterLayout = new GridLayout(9, false);
		filterLayout.marginHeight = 0;
		this.setLayout(filterLayout);

		GridData houseComboData = new GridData();
		houseComboData.widthHint = 50;

		// 房源类型
		Label houseLabel = new Label(this, SWT.NONE);
		houseLabel.setText("房源类型：");
		
		houseTypeCombo = new Combo(this, SWT.READ_ONLY);
		houseTypeCombo.add("全部");
		// The leading all-types entry gets no data mapping, which is what makes the search send 0
		// for it.
		houseTypeCombo.setText("全部");
		houseTypeCombo.setLayoutData(houseComboData);

		for (HouseType type : HouseType.values()) {
			houseTypeCombo.add(type.getTitle());
			houseTypeCombo.setData(type.getTitle(), type.getValue());
		}
		
		GridData searchButtonData = new GridData();
		searchButtonData.horizontalIndent = 10;
		searchButtonData.widthHint = 75;

		Button searchButton = new Button(this, SWT.NONE);
		searchButton.setImage(IHosImages.getImage("icons/house/favpicture/search.png"));
		searchButton.setText("搜 索");
		searchButton.setLayoutData(searchButtonData);
		searchButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// getData looks up the value stored under the visible title; a null result, as for
				// the all-types entry, becomes 0.
				Object houseTypeObj = houseTypeCombo.getData(houseTypeCombo.getText());
				editor.searchSiteLogs(houseTypeObj != null ? (Integer) houseTypeObj : 0);
			}
		});
	}
}
