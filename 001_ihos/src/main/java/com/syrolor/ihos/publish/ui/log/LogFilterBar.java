/*
 * Builds a one-row filter bar for the publish log editor: site, house type, day and house code,
 * plus a search button. The site list comes from the log service for the logged-in user, and each
 * combo maps its display text to a filter value through setData keyed by that text. On search the
 * listener reads those mapped values back, turns the day offset into start and end dates with
 * getDate, and passes everything to the editor's searchTimeLogs.
 */
package com.syrolor.ihos.publish.ui.log;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.service.IPublishLogService;
import com.syrolor.ihos.publish.ui.editor.PublishLogEditor;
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

	private Combo siteCombo;

	private Combo houseTypeCombo;

	private Combo dateCombo;

	private Text houseCodeText;

	public LogFilterBar(Composite parent, final PublishLogEditor editor) {
		super(parent, SWT.NONE);

		// Nine columns hold the four label/input pairs plus the search button, so every control
		// sits on a single row.
		final GridLayout filterLayout = new GridLayout(9, false);
		filterLayout.marginHeight = 0;
		this.setLayout(filterLayout);

		GridData siteComboData = new GridData();
		siteComboData.widthHint = 75;

		Label siteLabel = new Label(this, SWT.NONE);
		siteLabel.setText("网站：");

		siteCombo = new Combo(this, SWT.READ_ONLY);
		siteCombo.add("全部");
		siteCombo.setText("全部");
		siteCombo.setLayoutData(siteComboData);
		siteCombo.setVisibleItemCount(10);

		// Sites the SiteManager cannot resolve are skipped. The site name is the data key, so two
		// sites with the same name keep only the later id.
		for (String siteId : getLogSites()) {
			SiteModel site = SiteManager.singleton().getSite(siteId);
			if (site != null) {
				siteCombo.add(site.getName());
				siteCombo.setData(site.getName(), siteId);
			}
		}

		GridData houseLabelData = new GridData();
		houseLabelData.horizontalIndent = 20;

		GridData houseComboData = new GridData();
		houseComboData.widthHint = 50;

		Label houseLabel = new Label(this, SWT.NONE);
		houseLabel.setText("房源类型：");
		houseLabel.setLayoutData(houseLabelData);

		houseTypeCombo = new Combo(this, SWT.READ_ONLY);
		houseTypeCombo.add("全部");
		houseTypeCombo.setText("全部");
		houseTypeCombo.setLayoutData(houseComboData);

		// Each house type title is a data key holding that type's value, which the search listener
		// reads back as an Integer.
		for (HouseType type : HouseType.values()) {
			houseTypeCombo.add(type.getTitle());
			houseTypeCombo.setData(type.getTitle(), type.getValue());
		}

		GridData timeLabelData = new GridData();
		timeLabelData.horizontalIndent = 20;

		GridData timeComboData = new GridData();
		timeComboData.widthHint = 50;

		Label timeLabel = new Label(this, SWT.NONE);
		timeLabel.setText("时间：");
		timeLabel.setLayoutData(timeLabelData);

		dateCombo = new Combo(this, SWT.READ_ONLY);
		// Each day label maps to its offset from today: 0, -1 or -2. The combo is read-only and
		// its text is preset, so the listener always finds an offset.
		dateCombo.setItems(new String[] { "今天", "昨天", "前天" });
		dateCombo.setData("今天", 0);
		dateCombo.setData("昨天", -1);
		dateCombo.setData("前天", -2);
		dateCombo.setText("今天");
		dateCombo.setLayoutData(timeComboData);

		GridData codeLabelData = new GridData();
		codeLabelData.horizontalIndent = 20;

		GridData codeTextData = new GridData();
		codeTextData.widthHint = 75;

		Label codeLabel = new Label(this, SWT.NONE);
		codeLabel.setText("房源编号：");
		codeLabel.setLayoutData(codeLabelData);

		houseCodeText = new Text(this, SWT.BORDER);
		houseCodeText.setLayoutData(codeTextData);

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
				// The leading entry of both the site and house type combos has no data. Choosing
				// it gives a null site id and a house type of 0.
				Object siteIdObj = siteCombo.getData(siteCombo.getText());
				String siteId = siteIdObj != null ? (String) siteIdObj : null;

				Object houseTypeObj = houseTypeCombo.getData(houseTypeCombo.getText());
				int houseType = houseTypeObj != null ? (Integer) houseTypeObj : 0;

				int day = (Integer) dateCombo.getData(dateCombo.getText());
				String houseCode = houseCodeText.getText();

				// Start and end dates come from two separate getDate calls with the same offset.
				editor.searchTimeLogs(siteId, houseType, getDate(day, true), getDate(day, false), houseCode);
			}

		});
	}

	/**
	 * A past day gives its own date for both start and end; for day = -1 both calls return
	 * yesterday's date. Today (day = 0) gives the current date as start and null as end.
	 */
	private String getDate(int day, boolean isStart) {
		if (day < 0) {
			Calendar c = DatetimeUtils.getCalendar();
			c.add(Calendar.DAY_OF_MONTH, day);
			return DatetimeUtils.getDate(c.getTimeInMillis());
		} else {
			return isStart ? DatetimeUtils.getCurrentDate() : null;
		}
	}

	/**
	 * If the service call throws, the error is reported and an empty list is returned, leaving
	 * only the leading entry in the site combo.
	 */
	private List<String> getLogSites() {
		IPublishLogService service = (IPublishLogService) ServiceContext.getService(IPublishLogService.class);

		try {
			return service.getLogSites(LoginContext.getUsername());
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
		}

		return new ArrayList<String>();
	}

}
