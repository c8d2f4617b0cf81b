/*
 * A one-row filter bar for refresh logs that collects site, house type, day and house code. It
 * hands them to RefreshLogEditor.searchTimeLogs when Search is pressed. Display names map back to
 * values through each combo's setData keys, so the selected text is the lookup key. The site list
 * comes from the refresh log service for the logged-in user and keeps only sites SiteManager can
 * resolve. The chosen day offset becomes a start and end date in getDate.
 */
package com.syrolor.ihos.refresh.ui.log;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.service.IRefreshLogService;
import com.syrolor.ihos.refresh.ui.editor.RefreshLogEditor;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.util.DatetimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LogFilterBar extends Composite {
	/**网站下拉框*/
	private Combo siteCombo;
	/**房源类型下拉框*/
	private Combo houseTypeCombo;
	/**时间下拉框*/
	private Combo dateCombo;
	/**房源编号文本框*/
	private Text houseCodeText;

	public LogFilterBar(Composite parent, final RefreshLogEditor editor) {
		super(parent, SWT.None);

		// Nine columns match the nine controls added below, so they all sit in a single row.
		GridLayout filterLayout = new GridLayout(9, false);
		filterLayout.marginHeight = 0;
		setLayout(filterLayout);
		
		GridData siteComboData = new GridData();
		siteComboData.widthHint = 75;
		
		Label siteLabel = new Label(this, SWT.None);
		siteLabel.setText("网站：");
		
		siteCombo = new Combo(this, SWT.READ_ONLY);
		siteCombo.add("全部");
		siteCombo.setText("全部");
		siteCombo.setLayoutData(siteComboData);
		siteCombo.setVisibleItemCount(10);
		
		for (String siteId : getLogSites())
		{
			SiteModel site = SiteManager.singleton().getSite(siteId);
			if (site == null)
				continue;
			siteCombo.add(site.getName());
			// Keyed by display name, so two sites with the same name would share one entry and the
			// later id wins.
			siteCombo.setData(site.getName(), siteId);
		}
		
		GridData houseLabelData = new GridData();
		houseLabelData.horizontalIndent = 20;
		
		GridData houseComboData = new GridData();
		houseComboData.widthHint = 50;
		
		Label houseLabel = new Label(this, SWT.None);
		houseLabel.setText("房源类型：");
		houseLabel.setLayoutData(houseLabelData);
		
		houseTypeCombo = new Combo(this, SWT.READ_ONLY);
		houseTypeCombo.add("全部");
		houseTypeCombo.setText("全部");
		houseTypeCombo.setLayoutData(houseComboData);
		
		for (HouseType type : HouseType.values())
		{
			houseTypeCombo.add(type.getTitle());
			// Stores each type's numeric value under its title; the leading "all" entry has no
			// data.
			houseTypeCombo.setData(type.getTitle(), type.getValue());
		}
		
		GridData timeLabelData = new GridData();
		timeLabelData.horizontalIndent = 20;
		
		GridData timeComboData = new GridData();
		timeComboData.widthHint = 50;
		
		Label timeLabel = new Label(this, SWT.None);
		timeLabel.setText("时间：");
		timeLabel.setLayoutData(timeLabelData);
		
		// each entry maps to a day offset relative to today
		dateCombo = new Combo(this, SWT.READ_ONLY);
		dateCombo.setItems(new String[]{"今天", "昨天", "前天"});
		dateCombo.setData("今天", 0);
		dateCombo.setData("昨天", -1);
		dateCombo.setData("前天", -2);
		dateCombo.setText("今天");
		dateCombo.setLayoutData(timeComboData);
		
		GridData codeLabelData = new GridData();
		codeLabelData.horizontalIndent = 20;
		
		GridData codeTextData = new GridData();
		codeTextData.widthHint = 75;
		
		Label codeLabel = new Label(this, SWT.None);
		codeLabel.setText("房源编号：");
		codeLabel.setLayoutData(codeLabelData);
		
		houseCodeText = new Text(this, SWT.BORDER);
		houseCodeText.setLayoutData(codeTextData);
		
		GridData searchButtonData = new GridData();
		searchButtonData.horizontalIndent = 10;
		searchButtonData.widthHint = 75;
		
		Button searchButton = new Button(this, SWT.None);
		searchButton.setImage(IHosImages.getImage("icons/house/favpicture/search.png"));
		searchButton.setText("搜 索");
		searchButton.setLayoutData(searchButtonData);
		searchButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The "all" entry carries no data, so it gives a null site id and, for house type,
				// 0.
				Object siteIdObj = siteCombo.getData(siteCombo.getText());
				String siteId = siteIdObj != null ? (String) siteIdObj : null;
				
				Object houseTypeObj = houseTypeCombo.getData(houseTypeCombo.getText());
				int houseType = houseTypeObj != null ? (Integer) houseTypeObj : 0;
				
				// Every date item has an offset stored under its text, and the combo is read-only,
				// so a value is always found here.
				int day = (Integer) dateCombo.getData(dateCombo.getText());
				
				String houseCode = houseCodeText.getText();
				
				// Start and end come from the same offset: today gives today as start and null as
				// end, while a past day gives that day's date for both.
				editor.searchTimeLogs(siteId, houseType, getDate(day, true), getDate(day, false), houseCode);
			}
		});
	}

	/**
	 * Negative offsets are added to the current calendar; for -2 both calls return the date two
	 * days back. Zero takes the other branch, so today's end bound is null.
	 */
	private String getDate(int day, boolean isStart) {
		if (day < 0)
		{
			Calendar c = DatetimeUtils.getCalendar();
			c.add(Calendar.DATE, day);
			return DatetimeUtils.getDate(c.getTimeInMillis());
		}
		
		return isStart ? DatetimeUtils.getCurrentDate() : null;
	}

	/**
	 * A failed service call is reported under the HOUSE module and yields an empty list, leaving
	 * only the "all" site entry.
	 */
	private List<String> getLogSites() {
		IRefreshLogService service = (IRefreshLogService) ServiceContext.getService(IRefreshLogService.class);
		try {
			return service.getLogSites(LoginContext.getUsername(), null);
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			return new ArrayList<>();
		}
	}
}
