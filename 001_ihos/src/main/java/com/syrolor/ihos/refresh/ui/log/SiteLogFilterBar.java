/*
 * Provides the filter row above the per-site refresh statistics: a read-only house-type combo and
 * a search button. The combo lists "全部" first and then the title of every HouseType. Each title is
 * also stored as a data key mapped to that type's value. Clicking search looks up the value stored
 * under the selected text and passes it to RefreshLogEditor.searchSiteLogs. "全部" has no data, so
 * it is passed as 0.
 */
package com.syrolor.ihos.refresh.ui.log;

import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.refresh.ui.editor.RefreshLogEditor;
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

/**
 * 刷新日志统计-过滤条件栏
 */
public class SiteLogFilterBar extends Composite {

    private Combo houseTypeCombo;

    /**
     * 过滤条件栏构造方法
     */
    public SiteLogFilterBar(Composite parent, final RefreshLogEditor editor) {
        super(parent, SWT.NONE);

        // The grid has nine columns but only three children are added, so they occupy the first
        // three columns of one row.
        GridLayout filterLayout = new GridLayout(9, false);
        filterLayout.marginHeight = 0;
        this.setLayout(filterLayout);

        GridData houseComboData = new GridData();
        houseComboData.widthHint = 50;

        Label houseLabel = new Label(this, SWT.NONE);
        houseLabel.setText("房源类型：");

        this.houseTypeCombo = new Combo(this, SWT.READ_ONLY);
        // "全部" is both the first entry and the initial selection. No data is stored under it,
        // which is how the search handler tells it apart from a real type.
        this.houseTypeCombo.add("全部");
        this.houseTypeCombo.setText("全部");
        this.houseTypeCombo.setLayoutData(houseComboData);

        for (HouseType t : HouseType.values()) {
            this.houseTypeCombo.add(t.getTitle());
            // Keys the type's value by its display title. If two types shared a title, the later
            // one's value would replace the earlier one's.
            this.houseTypeCombo.setData(t.getTitle(), t.getValue());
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
                // Looks up the value stored under the currently shown text. A null result means
                // "全部" and becomes 0. Otherwise the stored value is cast to Integer before it is
                // passed to the editor.
                Object houseTypeObj = SiteLogFilterBar.this.houseTypeCombo.getData(SiteLogFilterBar.this.houseTypeCombo.getText());
                editor.searchSiteLogs(houseTypeObj == null ? 0 : (Integer) houseTypeObj);
            }
        });
    }
}
