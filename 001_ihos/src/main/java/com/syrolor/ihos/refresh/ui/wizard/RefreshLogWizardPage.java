/*
 * Shows, inside a wizard, the successful refresh log entries of one house for the logged-in user,
 * filtered by site and by a date range. The constructor fixes the owner and house guid in one
 * RefreshLogCondition. createControl builds the filter bar and a four-column RichTable, then runs
 * refresh once. Each press of the search button runs refresh again, which copies the current combo
 * and date values into that same condition and sets the service's result as the table input. The
 * site combo stores each site id as widget data keyed by the site name, so refresh can turn the
 * shown name back into an id.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.enums.RefreshType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.RefreshLogCondition;
import com.syrolor.ihos.house.model.RefreshLogModel;
import com.syrolor.ihos.house.service.IRefreshLogService;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.table.RichTableProvider;
import com.syrolor.util.DatetimeUtils;

import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

/**
 * <code>RefreshLogWizardPage</code> 刷新记录wizard的页面
 */
public class RefreshLogWizardPage extends WizardPage {
	//刷新日志查看表格	
	private RichTable table;
	//刷新日志服务接口
	private IRefreshLogService service;
	//房源刷新model
	private HouseModel model;
	//依据条件
	private RefreshLogCondition condition;
	
	// 站点下拉框
	private Combo siteCombo;
	//起始时间
	private DateTime startDate;
	//结束时间
	private DateTime finishDate;

	public RefreshLogWizardPage(HouseModel model) {
		super("wizardPage");
		setTitle("房源刷新记录");
		// Several HouseModel fields are read for the header text, so model must not be null; the
		// same model also supplies the house guid used for the condition and for the site lookup
		// in createControl.
		setDescription("房源编号："+ model.getInnerCode() +"  "+ 
					model.getCommunityName() +"  "+model.getTypeUnit(false)+"  "+ 
					model.getCurrentFloor()+"/"+model.getTotalFloor()+"层  "+ model.getFormatBuildArea()+"平米  "+ 
					model.getFormatPrice() + model.getShortPriceUnit());
		String owner = LoginContext.getUsername();
		// The condition is created once and reused by every refresh call: owner and house guid are
		// set only here, while site, status and dates are overwritten on each query.
		condition = new RefreshLogCondition(owner);
		condition.setHouseGuid(model.getGuid());
		this.model = model;
		service = (IRefreshLogService) ServiceContext.getService(IRefreshLogService.class);
	}

	/**
	 * 创建content content包括：条件栏composite、RichTable（日志表格）
	 */
	@Override
	public void createControl(Composite parent) {
		//***************Content*************/
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		container.setLayout(layout);
		// Children inherit the container's background, so the filter bar and the table cells share
		// one background.
		container.setBackgroundMode(SWT.INHERIT_FORCE);
		setControl(container);
		// ---------------条件栏composite start--------------------//
		Composite topComp = new Composite(container, SWT.NONE);
		// Seven columns are enough to hold the six controls added below (combo, two labels, two
		// date pickers, button) in a single row.
		GridLayout topCompLayout = new GridLayout(7, false);
		topCompLayout.marginWidth = 0;
		topCompLayout.marginHeight = 0;
		topCompLayout.marginTop = 5;
		topComp.setLayout(topCompLayout);
		topComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		//---------站点下拉 start---------
		GridData siteComboData = new GridData();
		siteComboData.widthHint = 70;
		siteComboData.horizontalIndent = 5;
		siteCombo = new Combo(topComp, SWT.BORDER|SWT.READ_ONLY);
		siteCombo.setLayoutData(siteComboData);
		siteCombo.setVisibleItemCount(10);
		// This item is added first and never gets widget data, which is how refresh tells the
		// all-sites choice apart from a real site.
		siteCombo.add("所有站点");
		try {
		String owner = LoginContext.getUsername();
		// Only sites found in this user's logs for this house are offered, and each id is resolved
		// through SiteManager; an id with no site is skipped.
		List<String> siteIds = service.getLogSites(owner, model.getGuid());
		for(String siteId: siteIds) {
			SiteModel siteModel = SiteManager.singleton().getSite(siteId);
			if(siteModel == null) continue;
			// Because the name is the data key, two ids that resolve to the same site name keep
			// only the first id, and the second can't be chosen separately.
			if(siteCombo.getData(siteModel.getName()) != null) continue;
			siteCombo.add(siteModel.getName());
			siteCombo.setData(siteModel.getName(),siteId);
		}
		}catch(Exception e) {
			// A failed lookup is printed and reported but does not stop page creation; the combo
			// then holds the all-sites item plus any sites added before the failure.
			e.printStackTrace();
			ExceptionReportor.report(IHosModule.REFRESH, e);
		}
		// On a read-only combo, setText selects the matching item, so the page opens with all
		// sites selected.
		siteCombo.setText("所有站点");
		//----------站点下拉  end ----------//
		
		//--------第一个时间框 start------------
		Label startLabel = new Label(topComp,SWT.NONE);
		startLabel.setText("从");
		GridData startLabelData = new GridData();
		startLabelData.horizontalIndent = 15;
		startLabel.setLayoutData(startLabelData);
		Calendar calendar = DatetimeUtils.getCalendar();
		// 默认当前日期
		startDate = new DateTime(topComp, SWT.BORDER|SWT.DATE|SWT.DROP_DOWN);
		// Both pickers start on the same day taken from DatetimeUtils.getCalendar(), so the first
		// query covers a single day; Calendar.MONTH is zero-based, the same range SWT
		// DateTime.setDate takes.
		startDate.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		//--------第一个时间框  end------------
		
		//"到"标签
		Label finishLabel = new Label(topComp,SWT.NONE);
		finishLabel.setText("到");
		//--------第二个时间框 start------------
		//默认系统当前时间
		finishDate = new DateTime(topComp, SWT.BORDER|SWT.DATE|SWT.DROP_DOWN);
		finishDate.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		//--------第二个时间框  end------------
		
		//查询按钮 
		Button searchButton = new Button(topComp,SWT.FLAT);
		GridData buttomData = new GridData();
		buttomData.widthHint = 70;
		searchButton.setLayoutData(buttomData);
		searchButton.setText("查询");
		searchButton.setImage(IHosImages.getImage("icons/search.png"));
		searchButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// The query is re-run with whatever site and dates are showing when the button is
				// clicked.
				refresh();
			}
		});
		// ---------------条件栏composite end--------------------//

		//---------日志表格 start-----------------//
		//占满剩余空间
		GridData tableData = new GridData(GridData.FILL_BOTH);
		table = new RichTable(container, SWT.BORDER);
		table.setHeaderVisible(true);     // 显示表头
		table.setLinesVisible(true);      // 显示行线
		table.setLayoutData(tableData);
		
		//站点列
		TableColumn siteColumn = new TableColumn(table, SWT.NULL);
		siteColumn.setText("站点名称");
		siteColumn.setWidth(120);
		
		//用户名列
		TableColumn usernameColumn = new TableColumn(table, SWT.NULL);
		usernameColumn.setText("帐号");
		usernameColumn.setWidth(150);
		usernameColumn.setMoveable(true);   //列可移动
		
		//刷新时间列
		TableColumn timeColumn = new TableColumn(table, SWT.NULL);
		timeColumn.setText("刷新时间");
		timeColumn.setWidth(150);
		
		//类型列
		TableColumn typeColumn = new TableColumn(table, SWT.CENTER);
		typeColumn.setText("类型");
		typeColumn.setWidth(100);
		
		// The provider is set before the refresh call at the end of createControl, so the first
		// input already goes through it; getText returns null for every column, and the shown
		// values are built as widgets in getControl.
		table.setProvider(new RichTableProvider() {

			@Override
			public String getText(Object element, int index) {
				return null;
			}
			
			//获取图片
			@Override
			public Image getImage(Object element, int index) {
				// Only the site column gets an image: a blank one from IHosImages.emptyImage(20).
				if (index == 0) {
					// 占位图片
					return IHosImages.emptyImage(20);
				}
				return null;
			}
			
			/**
			 * 初始化表格，element为每一条日志model index 为列索引
			 */
			@Override
			public Control getControl(Object element, int index) {
				// element is cast without a check, so the table input must hold RefreshLogModel
				// objects; each call creates new widgets with the table as parent, and any index
				// outside 0 to 3 returns null.
				RefreshLogModel model = (RefreshLogModel) element;
				switch (index) {
				case 0:
					// 结构化刷新记录：站点
					GridLayout compLayout = new GridLayout(2, false);
					compLayout.marginWidth = 0;
					compLayout.marginHeight = 0;
					Composite comp = new Composite(table, SWT.NONE);
					comp.setLayout(compLayout);
					comp.setLayoutData(new GridData(GridData.FILL_BOTH));
					
					//默认背景色为白色
					Color color = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
					comp.setBackground(color);
					
					//站点 图片
					GridData imgLabelData = new GridData(GridData.FILL_VERTICAL);
					imgLabelData.verticalAlignment = SWT.CENTER;
					Label imgLabel = new Label(comp, SWT.NONE);
					imgLabel.setLayoutData(imgLabelData);
					imgLabel.setImage(IHosImages.getImage("icons/state/complate.png"));
					
					//站点名称
					SiteModel site = SiteManager.singleton().getSite(model.getSiteId());
					GridData siteLabelData = new GridData(GridData.FILL_VERTICAL);
					siteLabelData.verticalAlignment = SWT.CENTER;
					Label siteLabel = new Label(comp, SWT.NONE);
					siteLabel.setText(site!=null?site.getName():"不存在");
					siteLabel.setLayoutData(siteLabelData);
					return comp;
				case 1:
					// 结构化刷新记录：登录账号
					GridLayout compLayout2 = new GridLayout(1, false);
					compLayout2.marginHeight = 0;
					Composite comp2 = new Composite(table, SWT.NONE);
					comp2.setLayout(compLayout2);
					comp2.setLayoutData(new GridData(GridData.FILL_BOTH));
				
					//默认背景色为白色
					Color color2 = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
					comp2.setBackground(color2);
					
					//登录账号
					GridData usernameLabelData = new GridData(GridData.FILL_BOTH);
					usernameLabelData.verticalAlignment = SWT.CENTER;
					Label usernameLabel = new Label(comp2, SWT.NONE);
					usernameLabel.setText(model.getUsername());
					usernameLabel.setLayoutData(usernameLabelData);
					return comp2;
				case 2:
					// 结构化刷新记录：刷新日期
					GridLayout compLayout3 = new GridLayout(1, false);
					compLayout3.marginHeight = 0;
					Composite comp3 = new Composite(table, SWT.NONE);
					comp3.setLayout(compLayout3);
					comp3.setLayoutData(new GridData(GridData.FILL_BOTH));
					
					//默认背景色为白色
					Color color3 = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
					comp3.setBackground(color3);
					
					//刷新时间
					GridData timeLabelData = new GridData(GridData.FILL_BOTH);				
					timeLabelData.verticalAlignment = SWT.CENTER;
					Label timeLabel = new Label(comp3, SWT.NONE);
					timeLabel.setLayoutData(timeLabelData);
					// 自动刷新显示刷新日期和任务时间
					if (model.getType()==RefreshType.AUTO) { 
						// The first 10 characters of refTime are taken as the date and the task
						// time is appended; a refTime shorter than 10 characters throws
						// StringIndexOutOfBoundsException.
						String date = model.getRefTime().substring(0, 10);
						timeLabel.setText(date + " "+model.getTskTime());
					}else{
						// 手工刷新精确到分钟	
						timeLabel.setText(model.getRefTime().substring(0, 16));
					}
					return comp3;
				case 3:
					// 结构化刷新记录：刷新类型
					GridLayout compLayout4 = new GridLayout(1, false);
					compLayout4.marginWidth = 0;
					compLayout4.marginHeight = 0;
					Composite comp4 = new Composite(table, SWT.NONE);
					comp4.setLayout(compLayout4);
					comp4.setLayoutData(new GridData(GridData.FILL_BOTH));
					
					//默认背景色为白色
					Color color4 = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
					comp4.setBackground(color4);
					
					//刷新类型
					GridData siteLabelData2 = new GridData(GridData.FILL_BOTH);
					siteLabelData2.verticalAlignment = SWT.CENTER;
					siteLabelData2.horizontalAlignment = SWT.CENTER;
					Label siteLabel2 = new Label(comp4, SWT.NONE);
					// getType() must not be null here, or building this cell throws
					// NullPointerException.
					siteLabel2.setText(model.getType().getTitle());
					siteLabel2.setLayoutData(siteLabelData2);
					return comp4;
				}
				return null;
			}
			
		});
		
		// 刷新表格
		refresh();
		table.setFocus();
	}
	
	/**
	 * 表格内容刷新
	 */
	private void refresh() {
		//"所有站点"没有对应的站点id，此时为 null
		String siteName = siteCombo.getText();
		// getData uses the shown site name as its key, which is why createControl keeps the site
		// names in the combo unique.
		String siteId = (String) siteCombo.getData(siteName);
		condition.setSiteId(siteId);
		// Status is set to SUCCESS again on every query, so the condition always carries
		// StatusCode.SUCCESS.
		condition.setStatus(StatusCode.SUCCESS);
		// These reads need the widgets built by createControl, so refresh can only run after it;
		// the order of the two dates is not checked here.
		condition.setStartDate(DatetimeUtils.getDate(startDate.getYear(), startDate.getMonth(), startDate.getDay()));
		condition.setFinishDate(DatetimeUtils.getDate(finishDate.getYear(), finishDate.getMonth(), finishDate.getDay()));
		try {
			// 表格刷新 传入查询到的日志
			table.setInput(service.getLogs(condition));
		} catch (Exception e) {
			// On failure the page shows an error message and the table keeps its previous input,
			// because setInput is never reached.
			this.setErrorMessage("查询刷新记录失败，数据库异常！");
			ExceptionReportor.report(IHosModule.REFRESH,e);
		}
	}
}
