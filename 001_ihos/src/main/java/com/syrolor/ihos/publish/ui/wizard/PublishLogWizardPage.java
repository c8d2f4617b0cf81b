/*
 * Lists the publish records of one house for the logged-in user and lets them be filtered by site
 * and date range. The constructor loads the records once through IPublishRecordService.
 * createControl then builds a filter bar and a RichTable that shows that list. The site combo and
 * the default start date are both derived from the loaded records. refresh only filters the
 * in-memory list and never queries again, so records stay as loaded when the page was constructed.
 */
package com.syrolor.ihos.publish.ui.wizard;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishRecordModel;
import com.syrolor.ihos.house.service.IPublishRecordService;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.table.RichTableProvider;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

public class PublishLogWizardPage extends WizardPage{
	
	/**
	 * Full record list loaded once in the constructor; it is an empty list, not null, when the
	 * query fails, and refresh filters it without changing it.
	 */
	private List<PublishRecordModel> records;
	/**
	 * Each site name added after the first item is mapped with setData(name, siteId). The "所有站点"
	 * item has no data, so looking it up yields null, which refresh treats as no site filter.
	 */
	private Combo siteCombo;
	private DateTime startDate, finishDate;
	private RichTable table;
	
	public PublishLogWizardPage(HouseModel house) {
		super("wizardPage");
		setTitle("房源发布记录");
		setDescription(new StringBuilder("房源编号：").append(house.getInnerCode()).append("  ").append(house.getCommunityName())
				.append("  ").append(house.getTypeUnit(false)).append("  ").append(house.getCurrentFloor())
				.append("/").append(house.getTotalFloor()).append("层  ").append(house.getFormatBuildArea())
				.append("平米  ").append(house.getFormatPrice()).append(house.getShortPriceUnit()).toString());
		// The query runs during construction, before createControl, because the combo and date
		// defaults are built from its result.
		try {
			IPublishRecordService service = ServiceContext.getService(IPublishRecordService.class);
			// Passes a one-element guid array, so only this house's records for the current user
			// are fetched.
			records = service.getRecords(LoginContext.getUsername(),new String[]{house.getGuid()});
		} catch (Exception e) {
			setErrorMessage("查询发布记录失败，数据库异常！");
			ExceptionReportor.report(IHosModule.PUBLISH, e);
			// Falling back to an empty list lets createControl and refresh iterate without null
			// checks; the page still opens, showing the error message and an empty table.
			records = new ArrayList<PublishRecordModel>();
		}
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0 ;
		layout.marginHeight = 0;
		container.setLayout(layout);
		container.setBackgroundMode(SWT.INHERIT_FORCE);
		setControl(container);
		
		Composite topComp = new Composite(container, SWT.NONE);
		GridLayout topCompLayout = new GridLayout(7, false);
		topCompLayout.marginWidth = 0 ;
		topCompLayout.marginHeight = 0;
		topCompLayout.marginTop = 5;
		topComp.setLayout(topCompLayout);
		topComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		GridData siteComboData = new GridData();
		siteComboData.widthHint = 70;
		siteComboData.horizontalIndent = 5;
		siteCombo = new Combo(topComp, SWT.BORDER | SWT.READ_ONLY);
		siteCombo.setLayoutData(siteComboData);
		siteCombo.setVisibleItemCount(10);
		siteCombo.add("所有站点");
		// Starting from the current time means that with no records the start date defaults to
		// today.
		String minTime = DatetimeUtils.getCurrentTime();
		for(PublishRecordModel record : records) {
			String time = record.getTime();
			// Plain string comparison is used as a time comparison, which holds only while record
			// times and the current time share one fixed-width format.
			if(time.compareTo(minTime) < 0) {
				minTime = time;
			}
			String siteId = record.getSiteId();
			SiteModel model = SiteManager.singleton().getSite(siteId);
			// Unknown site ids are skipped, and the name-keyed data doubles as a seen-set. If two
			// ids share a name, only the first id is kept, so filtering by that name matches the
			// first id only.
			if(model == null || siteCombo.getData(model.getName()) != null) continue;
			siteCombo.add(model.getName());
			siteCombo.setData(model.getName(), siteId);
		}
		siteCombo.setText("所有站点");
		
		Label startLabel = new Label(topComp, SWT.NONE);
		startLabel.setText("从");
		GridData startLabelData = new GridData();
		startLabelData.horizontalIndent = 15;
		startLabel.setLayoutData(startLabelData);
		startDate = new DateTime(topComp, SWT.DATE | SWT.BORDER | SWT.DROP_DOWN);
		
		Label finishLabel = new Label(topComp, SWT.NONE);
		finishLabel.setText("到");
		finishDate = new DateTime(topComp, SWT.DATE | SWT.BORDER | SWT.DROP_DOWN);
		Calendar calendar = DatetimeUtils.getCalendar();
		// Calendar.MONTH is zero-based, as DateTime.setDate expects, so the month passes through
		// unchanged.
		finishDate.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		// The same Calendar is reused, so the finish date must be read from it before it is moved
		// to the earliest record time.
		calendar.setTimeInMillis(DatetimeUtils.getTime(minTime, DatetimeUtils.YYYYMMDDHHMMSS));
		startDate.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		
		Button searchButton = new Button(topComp, SWT.FLAT);
		GridData buttomData = new GridData();
		buttomData.widthHint = 70;
		searchButton.setLayoutData(buttomData);
		searchButton.setText("查询");
		searchButton.setImage(IHosImages.getImage("icons/search.png"));
		searchButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Searching only refilters the loaded records, with no new service call.
				refresh();
			}
		});
		
		GridData tableData = new GridData(GridData.FILL_BOTH);
		table = new RichTable(container, SWT.BORDER);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(tableData);
		TableColumn siteColumn = new TableColumn(table, SWT.NONE);
		siteColumn.setText("站点名称");
		siteColumn.setWidth(120);
		siteColumn.setMoveable(true);
		TableColumn usernameColumn = new TableColumn(table, SWT.NONE);
		usernameColumn.setText("帐号");
		usernameColumn.setWidth(150);
		usernameColumn.setMoveable(true);
		TableColumn timeColumn = new TableColumn(table, SWT.NONE);
		timeColumn.setText("发布时间");
		timeColumn.setWidth(150);
		timeColumn.setMoveable(true);
		TableColumn typeColumn = new TableColumn(table, SWT.CENTER);
		typeColumn.setText("查看");
		typeColumn.setWidth(100);
		typeColumn.setMoveable(true);
		
		// Every cell is a widget returned by getControl, which is why getText returns null for all
		// columns.
		table.setProvider(new RichTableProvider() {
			public String getText(Object element, int index) {
				return null;
			}

			@Override
			public Image getImage(Object element, int index) {
				if(index == 0) return IHosImages.emptyImage(20);
				return null;
			}

			// Builds one new composite per cell by column index, matching the four columns created
			// above: site, account, time and link. Any other index gets null.
			public Control getControl(final Object element, int index) {
				final PublishRecordModel model = (PublishRecordModel)element;
				switch(index) {
				case 0 :
					GridLayout compLayout = new GridLayout(2, false);
					compLayout.marginWidth = 0 ;
					compLayout.marginHeight = 0;
					Composite comp = new Composite(table, SWT.NONE);
					comp.setLayout(compLayout);
					comp.setLayoutData(new GridData(GridData.FILL_BOTH));
					comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					
					GridData imgLabelData = new GridData(GridData.FILL_VERTICAL);
					imgLabelData.verticalAlignment = SWT.CENTER;
					Label imgLabel = new Label(comp, SWT.NONE);
					imgLabel.setLayoutData(imgLabelData);
					imgLabel.setImage(IHosImages.getImage("icons/state/complate.png"));

					SiteModel site = SiteManager.singleton().getSite(model.getSiteId());
					GridData siteLabelData = new GridData(GridData.FILL_VERTICAL);
					siteLabelData.verticalAlignment = SWT.CENTER;
					Label siteLabel = new Label(comp, SWT.NONE);
					// A site no longer known to SiteManager still gets a row, labelled "不存在".
					siteLabel.setText(site != null ? site.getName() : "不存在");
					siteLabel.setLayoutData(siteLabelData);
					return comp;	
				case 1 : 
					compLayout = new GridLayout(1, false);
					compLayout.marginHeight = 0;
					comp = new Composite(table, SWT.NONE);
					comp.setLayout(compLayout);
					comp.setLayoutData(new GridData(GridData.FILL_BOTH));
					comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					GridData usernameLabelData = new GridData(GridData.FILL_BOTH);
					usernameLabelData.verticalAlignment = SWT.CENTER;
					Label usernameLabel = new Label(comp, SWT.NONE);
					usernameLabel.setText(model.getUsername());
					usernameLabel.setLayoutData(usernameLabelData);
					return comp;
				case 2:
					compLayout = new GridLayout(1, false);
					compLayout.marginHeight = 0;
					comp = new Composite(table, SWT.NONE);
					comp.setLayout(compLayout);
					comp.setLayoutData(new GridData(GridData.FILL_BOTH));
					comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					GridData timeLabelData = new GridData(GridData.FILL_BOTH);
					timeLabelData.verticalAlignment = SWT.CENTER;
					Label timeLabel = new Label(comp, SWT.NONE);
					// Shows the first 16 characters of the record time; a time string shorter than
					// 16 characters would throw StringIndexOutOfBoundsException here.
					timeLabel.setText(model.getTime().substring(0,16));
					timeLabel.setLayoutData(timeLabelData);
					return comp;	
				case 3 : 
					//发布记录类型
					GridLayout checkCompLayout = new GridLayout(1, false);
					checkCompLayout.marginHeight = 2;
					Composite checkComp = new Composite(table, SWT.NONE);
					checkComp.setLayoutData(new GridData(GridData.FILL_BOTH));
					checkComp.setLayout(checkCompLayout);
					checkComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					GridData checkData = new GridData(GridData.FILL_HORIZONTAL);
					checkData.horizontalAlignment = SWT.CENTER;
					Link previewLink = new Link(checkComp, SWT.NONE);
					previewLink.setText("查看");
					previewLink.setLayoutData(checkData);
					previewLink.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
					previewLink.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
					previewLink.addMouseTrackListener(new LinkMouseListener(previewLink));
					// On mouse down, a non-empty destination URL is opened through Program.launch
					// with the system's handler. An empty one shows an information dialog. Any
					// exception is reported to ExceptionReportor, not rethrown, so the table stays
					// usable.
					previewLink.addListener(SWT.MouseDown, new Listener() {
						public void handleEvent(Event event) {
							final PublishRecordModel model = (PublishRecordModel)element;
							try {
								if(!StringUtils.isEmpty(model.getDestUrl())) {
									Program.launch(model.getDestUrl());
								} else {
									MessageDialog.openInformation(PublishLogWizardPage.this.getShell(), "信息", "出现未处理的异常，请反馈问题。");
								}
							} catch (Exception e) {
								ExceptionReportor.report(IHosModule.PUBLISH, e);
							}
						}
					});
					return checkComp;
				}
				return null;
			}
		});
		// The first display is the unfiltered list, matching the "所有站点" default and a date range
		// that starts at the earliest record.
		table.setInput(records);
		table.setFocus();
	}

	/**
	 * Keeps a record only if it matches the selected site (when one is chosen) and its first 10
	 * time characters fall between the start and finish date strings, both bounds inclusive. For
	 * example, a record dated on the finish day compares equal (0) and is kept. With "所有站点"
	 * selected, siteId is null, so only the date checks apply.
	 */
	private void refresh() {
		String siteName = siteCombo.getText();
		String siteId = (String)siteCombo.getData(siteName);
		// DateTime.getMonth is zero-based and is passed unchanged; DatetimeUtils.getDate must
		// accept that form for the comparisons below to line up.
		String startTime = DatetimeUtils.getDate(startDate.getYear(), startDate.getMonth(), startDate.getDay());
		String finishTime = DatetimeUtils.getDate(finishDate.getYear(), finishDate.getMonth(), finishDate.getDay());
		List<PublishRecordModel> input = new ArrayList<PublishRecordModel>();
		for(PublishRecordModel record : records) {
			// Records whose time is shorter than 10 characters would throw here.
			String time = record.getTime().substring(0,10);
			if(!StringUtils.isEmpty(siteId) && !record.getSiteId().equals(siteId)) continue;
			if(time.compareTo(startTime) < 0) continue;
			if(time.compareTo(finishTime) > 0) continue;
			input.add(record);
		}
		// Replaces only the table input, so filters can be changed and reapplied against the same
		// full list.
		table.setInput(input);
	}

}
