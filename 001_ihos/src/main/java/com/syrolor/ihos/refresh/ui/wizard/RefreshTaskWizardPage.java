/*
 * Builds a wizard page for scheduling refreshes of one or more houses. The constructor builds the
 * description and gathers the starting times and site accounts from the houses, then loads the
 * refresh templates. createControl lays out a left column (template combo, TimeControl, note) and
 * a right column listing the gathered sites, with a vertical separator between them. Picking a
 * template pushes its key and backup times into the TimeControl. The link opens a template wizard
 * over the same template list and rebuilds the combo when that wizard ends with OK. getTimeControl
 * returns null until createControl has run.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.connector.client.tracker.UserParamManager;
import com.syrolor.ihos.core.model.RefreshTemplate;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.refresh.RefreshTimeType;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

/**
 * 刷新任务向导页面
 */
public class RefreshTaskWizardPage extends WizardPage {

	/**
	 * 方案选择框
	 */
	private Combo solutionCombo;

	/**
	 * 刷新时间控制器
	 */
	private TimeControl timeControl;

	/**
	 * 关键时间
	 */
	private List<String> keyTimes;

	/**
	 * 备用时间
	 */
	private List<String> bakTimes;

	/**
	 * 可刷新帐号列表
	 */
	private List<SiteUserModel> userList;

	/**
	 * 刷新模板组
	 */
	private List<RefreshTemplate> tempList;

	public RefreshTaskWizardPage(HouseModel... houses) {
		super("wizardPage");
		setTitle("预约刷新设置");
		// getDescription reads the houses directly, so it does not depend on initValues having run
		// first.
		setDescription(getDescription(houses));
		initValues(houses);
		// This same list object is later handed to the template wizard and re-read by
		// initSolutionCombo after that wizard closes.
		this.tempList = UserParamManager.getRefreshTemplates();
	}

	/**
	 * 获取房源描述
	 */
	private String getDescription(HouseModel... houses) {
		// Exactly one house gives a detailed line. Zero or several houses give a count instead; an
		// empty array reads as "0 条房源".
		if (houses.length == 1) {
			return new StringBuilder("房源ID：").append(houses[0].getInnerCode()).append(" ")
					.append(houses[0].getCommunityName()).append(" ")
					.append(houses[0].getPropertyType().getTitle()).append(" ")
					.append(houses[0].getTypeUnit(false)).append(" ")
					.append(houses[0].getFormatBuildArea()).append("平米 ")
					.append(houses[0].getFormatPrice()).append(houses[0].getShortPriceUnit()).toString();
		} else {
			return new StringBuilder("批量设置房源预约刷新，您当前已选择了 ").append(houses.length)
					.append(" 条房源").toString();
		}
	}

	/**
	 * 初始化值
	 */
	private void initValues(HouseModel... houses) {
		this.userList = new ArrayList<SiteUserModel>();
		// Times are only preloaded for a single house. In batch mode keyTimes and bakTimes stay
		// null here and become empty lists below, so the TimeControl starts blank.
		if (houses.length == 1) {
			this.keyTimes = houses[0].getTimeMap().get(RefreshTimeType.KEY);
			this.bakTimes = houses[0].getTimeMap().get(RefreshTimeType.BAK);
		}
		for (HouseModel house : houses) {
			for (SiteUserModel user : house.getPublishSiteUserList()) {
				// contains relies on SiteUserModel equality, so an account that published several
				// of the selected houses is listed once, in first-seen order. Accounts on sites
				// without refresh support are dropped.
				if (!this.userList.contains(user) && user.getSite().isSupportRefresh()) {
					this.userList.add(user);
				}
			}
		}
		// Also covers a single house whose time map has no entry for a type, so TimeControl never
		// receives null lists.
		if (this.keyTimes == null) {
			this.keyTimes = new ArrayList<String>();
		}
		if (this.bakTimes == null) {
			this.bakTimes = new ArrayList<String>();
		}
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		// Three columns: the time area, the vertical separator and the site list.
		container.setLayout(new GridLayout(3, false));
		setControl(container);

		GridLayout timeCompLayout = new GridLayout(1, false);
		timeCompLayout.marginHeight = 0;
		timeCompLayout.marginWidth = 0;
		Composite timeComp = new Composite(container, SWT.NONE);
		timeComp.setLayout(timeCompLayout);
		timeComp.setLayoutData(new GridData(GridData.FILL_BOTH));

		// 方案
		createSolutionComp(timeComp);

		GridData hSepLabelData = new GridData(GridData.FILL_HORIZONTAL);
		// A fixed 15-pixel height gives the horizontal separator some spacing above and below the
		// line.
		hSepLabelData.heightHint = 15;
		Label hSepLabel = new Label(timeComp, SWT.SEPARATOR | SWT.HORIZONTAL);
		hSepLabel.setLayoutData(hSepLabelData);

		GridLayout timeControlLayout = new GridLayout(1, false);
		timeControlLayout.marginHeight = 0;
		timeControlLayout.marginWidth = 0;
		// Must be created before the user can pick a template, because the combo listener calls
		// setTimes on this field.
		this.timeControl = new TimeControl(timeComp, SWT.NONE, this.keyTimes, this.bakTimes, 7);
		timeControl.setLayout(timeControlLayout);
		timeControl.setLayoutData(new GridData(GridData.FILL_BOTH));

		// 注意提示
		createNoteBar(timeComp);

		// 竖线
		GridData vSepLabelData = new GridData(GridData.FILL_VERTICAL);
		vSepLabelData.widthHint = 10;
		vSepLabelData.horizontalIndent = 0;
		Label vSepLabel = new Label(container, SWT.SEPARATOR | SWT.VERTICAL);
		vSepLabel.setLayoutData(vSepLabelData);

		// 可刷新站点
		createSiteComp(container);
	}

	/**
	 * 创建方案组件
	 */
	private void createSolutionComp(Composite parent) {
		GridLayout solutionCompLayout = new GridLayout(3, false);
		solutionCompLayout.marginWidth = 0;
		solutionCompLayout.marginHeight = 0;
		Composite solutionComp = new Composite(parent, SWT.NONE);
		solutionComp.setLayout(solutionCompLayout);
		solutionComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label solutionLabel = new Label(solutionComp, SWT.NONE);
		solutionLabel.setText("选择方案：");

		GridData solutionComboData = new GridData();
		solutionComboData.widthHint = 150;
		this.solutionCombo = new Combo(solutionComp, SWT.READ_ONLY | SWT.BORDER);
		this.solutionCombo.setLayoutData(solutionComboData);
		this.solutionCombo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				String name = solutionCombo.getText();
				// The placeholder item has no attached data; skipping it avoids getData returning
				// null for it.
				if (!name.equals("请选择")) {
					// Templates are looked up by display name. If two templates share a name, the
					// later setData overwrote the earlier one, so the later template is used.
					RefreshTemplate temp = (RefreshTemplate) solutionCombo.getData(name);
					timeControl.setTimes(temp.getKeyTimes(), temp.getBakTimes());
				}
			}
		});
		this.initSolutionCombo();

		GridData solutionData = new GridData();
		solutionData.widthHint = 80;
		Link solutionLink = new Link(solutionComp, SWT.NONE);
		solutionLink.setText("点击设置方案");
		solutionLink.addMouseTrackListener(new LinkMouseListener(solutionLink));
		solutionLink.setLayoutData(solutionData);
		solutionLink.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				RefreshTaskTemplateWizard wizard = new RefreshTaskTemplateWizard(tempList);
				RefreshTaskTemplateWizardDialog dialog = new RefreshTaskTemplateWizardDialog(getShell(), wizard);
				// Only OK triggers a rebuild. The rebuild resets the combo to the placeholder and
				// leaves the times already in the TimeControl untouched.
				if (dialog.open() == WizardDialog.OK) {
					initSolutionCombo();
				}
			}
		});
	}

	/**
	 * 初始化模板选择框
	 */
	private void initSolutionCombo() {
		// Clearing first keeps repeated rebuilds after template edits from duplicating entries.
		this.solutionCombo.removeAll();
		this.solutionCombo.add("请选择");
		for (RefreshTemplate temp : tempList) {
			// Templates with no usable time are hidden, so a selection never loads an empty
			// schedule.
			if (!this.isEmptyTemp(temp)) {
				this.solutionCombo.add(temp.getName());
				this.solutionCombo.setData(temp.getName(), temp);
			}
		}
		this.solutionCombo.setText("请选择");
	}

	/**
	 * 是否空方案
	 */
	private boolean isEmptyTemp(RefreshTemplate temp) {
		// A time counts as usable when it is non-empty and has no "-". Example: key times ["",
		// "a-b"] plus an empty backup list give true. One usable entry in either list returns
		// false immediately.
		for (String keyTime : temp.getKeyTimes()) {
			if (!StringUtils.isEmpty(keyTime) && !keyTime.contains("-")) {
				return false;
			}
		}
		for (String bakTime : temp.getBakTimes()) {
			if (!StringUtils.isEmpty(bakTime) && !bakTime.contains("-")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 创建可刷新站点组件
	 */
	private void createSiteComp(Composite parent) {
		GridLayout siteLayout = new GridLayout(1, false);
		siteLayout.marginWidth = 0;
		siteLayout.marginHeight = 0;
		GridData siteCompData = new GridData(GridData.FILL_VERTICAL);
		siteCompData.widthHint = 105;
		Composite siteComp = new Composite(parent, SWT.NONE);
		siteComp.setLayout(siteLayout);
		siteComp.setLayoutData(siteCompData);

		Label siteLabel = new Label(siteComp, SWT.NONE);
		// The count shown is the number of distinct accounts gathered in initValues, not the
		// number of houses.
		siteLabel.setText(new StringBuilder("可刷新 ").append(this.userList.size()).append(" 个站点：").toString());
		siteLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));

		GridLayout siteTextCompLayout = new GridLayout(1, false);
		siteTextCompLayout.marginWidth = 0;
		siteTextCompLayout.marginHeight = 0;
		siteTextCompLayout.verticalSpacing = 0;
		Composite siteTextComp = new Composite(siteComp, SWT.BORDER);
		siteTextComp.setLayout(siteTextCompLayout);
		siteTextComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		siteTextComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));

		Text siteText = this.createSiteText(siteTextComp);
		siteText.setLayoutData(new GridData(GridData.FILL_BOTH));
		siteText.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		siteText.setEditable(false);
	}

	/**
	 * 创建可刷新站点文本
	 */
	private Text createSiteText(Composite parent) {
		// Joins site names with newlines, then removes the final newline at the end. Example:
		// sites A and B give "A\nB\n" (length 4); deleting index 3 leaves "A\nB".
		StringBuffer buffer = new StringBuffer();
		for (SiteUserModel user : this.userList) {
			buffer.append(user.getSiteName());
			buffer.append("\n");
		}
		Text siteText;
		int length = buffer.length();
		if (length > 0) {
			buffer.deleteCharAt(length - 1);
			// The scroll bar is only added when there are names. An empty list instead shows the
			// reasons in dark red.
			siteText = new Text(parent, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
			siteText.setText(buffer.toString());
		} else {
			siteText = new Text(parent, SWT.MULTI | SWT.WRAP);
			siteText.setText(new StringBuilder().append("暂无，因为：\n")
					.append("1、未发布\n").append("2、已发布站点\n").append("不支持刷新").toString());
			siteText.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED));
		}
		return siteText;
	}

	/**
	 * 注意提示栏
	 */
	private void createNoteBar(Composite parent) {
		// Two columns: the note icon and the message label, which stretches to the remaining
		// width.
		GridLayout tipCompLayout = new GridLayout(2, false);
		tipCompLayout.marginWidth = 0;
		tipCompLayout.marginWidth = 0;
		Composite noteBarComposite = new Composite(parent, SWT.NONE);
		noteBarComposite.setLayout(tipCompLayout);
		noteBarComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label imgLbl = new Label(noteBarComposite, SWT.NONE);
		imgLbl.setImage(IHosImages.getImage("icons/flag/note.gif"));

		Label noteMsgLbl = new Label(noteBarComposite, SWT.NONE);
		noteMsgLbl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		noteMsgLbl.setText("若某站点限制每天刷新不能超过3次，则优先启用［关键时间］进行刷新。");
		noteMsgLbl.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
	}

	public TimeControl getTimeControl() {
		return timeControl;
	}
}
