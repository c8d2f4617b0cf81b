/*
 * Lets the user edit five named refresh-time templates, one tab each, and writes them back on
 * save. getTemp fills each tab by position from the caller's template list, or gives a new
 * default-named template. createTime adds each tab's name Text and TimeControl to nameList and
 * timeList in tab order, so index i in both lists belongs to the same tab. save rebuilds the
 * templates from those widgets in that order, refills the caller's list in place and passes it to
 * UserParamManager.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.connector.client.tracker.UserParamManager;
import com.syrolor.ihos.core.model.RefreshTemplate;
import com.syrolor.ihos.resource.ui.IHosImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * <code>RefreshTaskTemplateWizardPage</code> 预约刷新方案选择
 */
public class RefreshTaskTemplateWizardPage extends WizardPage {
	
	/**
	 * Filled only by createTime, one entry per tab; save pairs it with timeList by index.
	 */
	private List<Text> nameList;
	private List<TimeControl> timeList;
	/**
	 * This is the same list object the caller passed in; save clears and refills it, so the caller
	 * sees the new templates.
	 */
	private List<RefreshTemplate> tempList;

	public RefreshTaskTemplateWizardPage(List<RefreshTemplate> tempList) {
		super("wizardPage");
		setTitle("制定预约刷新方案");
		setDescription("制定几套您常用的刷新方案，会大大提高您在使用预约时的效率，避免不必要的重复工作。");
		this.tempList = tempList;
		nameList = new ArrayList<Text>();
		timeList = new ArrayList<TimeControl>();
	}
	
	/**
	 * 依据index 获取用户已经存在的模板，否则默认
	 * @param index 索引
	 * @param defaultName  默认名称
	 * @return 已有模板或新建的默认模板
	 */
	private RefreshTemplate getTemp(int index, String defaultName) {
		// Example: with two saved templates, indexes 0 and 1 return them, and indexes 2 to 4
		// return new templates named 方案三 to 方案五; any template past index 4 never gets a tab.
		if (this.tempList.size() > index) {
			return this.tempList.get(index);
		} else {
			return new RefreshTemplate(defaultName);
		}
	}
	
	/**
	 * 创建预约刷新方案控制
	 */
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 10;
		layout.marginHeight = 5;
		container.setLayout(layout);
		setControl(container);
		
		//选择方案的 TabFolder
		TabFolder tabFolder = new TabFolder(container, SWT.NONE);
		//布局
		GridData tabFolderData = new GridData(GridData.FILL_BOTH);
		tabFolder.setLayoutData(tabFolderData);
		
		//每个方案一个选项卡
		TabItem item1 = new TabItem(tabFolder, SWT.NONE);
		TabItem item2 = new TabItem(tabFolder, SWT.NONE);
		TabItem item3 = new TabItem(tabFolder, SWT.NONE);
		TabItem item4 = new TabItem(tabFolder, SWT.NONE);
		TabItem item5 = new TabItem(tabFolder, SWT.NONE);
		
		item1.setText("方案一");
		item2.setText("方案二");
		item3.setText("方案三");
		item4.setText("方案四");
		item5.setText("方案五");
		
		// getTemp and createTime run in tab order from the first tab to the fifth, which fixes the
		// order of nameList and timeList.
		item1.setControl(createTime(tabFolder, getTemp(0, "方案一")));
		item2.setControl(createTime(tabFolder, getTemp(1, "方案二")));
		item3.setControl(createTime(tabFolder, getTemp(2, "方案三")));
		item4.setControl(createTime(tabFolder, getTemp(3, "方案四")));
		item5.setControl(createTime(tabFolder, getTemp(4, "方案五")));
		// 创建信息栏
		createNoteBar(container);
	}
	
	
	/*
	 * parent 父组件(Tab Folder)
	 * temp 预约方案
	 */
	private Composite createTime(Composite parent, RefreshTemplate temp) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		container.setLayout(layout);

		// 方案名称
		// 2列
		GridLayout solutionCompLayout = new GridLayout(2, false);
		solutionCompLayout.marginWidth = 0;
		solutionCompLayout.marginHeight = 0;

		// grid布局
		Composite solutionComp = new Composite(container, SWT.NONE);
		solutionComp.setLayout(solutionCompLayout);
		
		Label solutionLabel = new Label(solutionComp, SWT.NONE);
		solutionLabel.setText("方案名称：");

		GridData solutionTextData = new GridData();
		solutionTextData.widthHint = 200;
		
		Text solutionText = new Text(solutionComp, SWT.BORDER);
		solutionText.setLayoutData(solutionTextData);
		solutionText.setText(temp.getName());
		nameList.add(solutionText);
		
		// 添加分隔符(seperator)
		GridData sepLabelData = new GridData(GridData.FILL_HORIZONTAL);
		sepLabelData.heightHint = 15;
		Label sepLabel = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		sepLabel.setLayoutData(sepLabelData);
		
		// 时间控件
		GridLayout timeControlLayout = new GridLayout(1, false);
		timeControlLayout.marginHeight = 0;
		timeControlLayout.marginWidth = 0;
		
		// The template's key and backup time lists and 9 are passed straight to TimeControl; the
		// template object itself is not kept by the page.
		TimeControl timeControl = new TimeControl(container, SWT.NONE,
				temp.getKeyTimes(), temp.getBakTimes(), 9);
		timeControl.setLayout(timeControlLayout);
		timeControl.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		timeList.add(timeControl);
		return container;
	}
	
	/**
	 * 创建信息栏
	 */
	private void createNoteBar(Composite parent) {
		// 提示信息
		// 布局
		GridLayout tipCompLayout = new GridLayout(2, false);
		tipCompLayout.marginWidth = 0;
		tipCompLayout.marginHeight= 0;
		
		GridData tipCompData = new GridData(GridData.FILL_HORIZONTAL);
		tipCompData.verticalIndent = 5;

		// 信息栏组件
		Composite noteBarComposite = new Composite(parent, SWT.NONE);
		noteBarComposite.setLayout(tipCompLayout);
		noteBarComposite.setLayoutData(tipCompData);

		// 添加label
		// 图片
		Label imgLbl = new Label(noteBarComposite, SWT.NONE);
		imgLbl.setImage(IHosImages.getImage("icons/flag/note.gif"));// 设置图片
		// note
		Label noteMsgLbl = new Label(noteBarComposite, SWT.NONE);
		// 布局
		GridData noteMsgLblData = new GridData(GridData.FILL_HORIZONTAL);
		noteMsgLbl.setLayoutData(noteMsgLblData);
		
		// 设置颜色等
		noteMsgLbl.setText("若某站点限制每天刷新不能超过3次，则优先启用［关键时间］进行刷新。");
		noteMsgLbl.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
	}
	
	/**
	 * 保存方案到全局变量且持久化
	 */
	public void save() {
		// Templates beyond the five tabs are dropped here. If createControl never ran, both widget
		// lists are empty and an empty list is saved.
		this.tempList.clear();
		for (int i = 0; i < this.nameList.size(); i++) {
			String name = this.nameList.get(i).getText();
			// Each template is rebuilt as a new object holding only the typed name and the
			// control's times; an empty name field is kept as an empty name.
			RefreshTemplate temp = new RefreshTemplate(name);
			TimeControl tiemControl = this.timeList.get(i);
			temp.getKeyTimes().addAll(tiemControl.getKeyTimes());
			temp.getBakTimes().addAll(tiemControl.getBakTimes());
			this.tempList.add(temp);
		}
		UserParamManager.updateRefreshTemplates(this.tempList);
	}
}
