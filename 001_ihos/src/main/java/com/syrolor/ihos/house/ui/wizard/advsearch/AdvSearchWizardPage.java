/*
 * Builds an SWT wizard page that lets the user narrow a house search by many fields, filled from
 * and written back into a copy of a HouseCondition. The constructor clones the incoming condition
 * and looks up IHouseService; createControl then builds the form, loads the community list through
 * that service and calls setDefaultValues to copy the condition into the widgets. getCondition
 * reads the widgets back into the same copy and returns it, or returns null when a number field
 * cannot be parsed. reset clears the copy and refills the widgets. Open numeric bounds are stored
 * as Integer.MIN_VALUE or Integer.MAX_VALUE and shown as empty text. getCondition and reset use
 * the widget fields, so they rely on createControl having run first.
 */
package com.syrolor.ihos.house.ui.wizard.advsearch;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.Fitment;
import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.enums.PropertyRight;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.ihos.house.model.HouseCondition;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.model.Community;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AdvSearchWizardPage extends WizardPage {
	private Text codeText;
	private Combo communityCombo;
	private Text titleText;
	/**
	 * Each checkbox in these lists holds its enum constant as widget data, so setDefaultValues and
	 * getCondition can match buttons against the condition's lists without looking at label text.
	 */
	private List<Button> useTypeButtonList = new ArrayList<Button>();
	private List<Button> propertyButtonList = new ArrayList<Button>();
	private Text roomText;
	private Text startFloorText;
	private Text endFloorText;
	private Text startAreaText;
	private Text endAreaText;
	private Text startYearText;
	private Text endYearText;
	private Text startPriceText;
	private Text endPriceText;
	private Combo paymentCombo;
	private List<Button> towardButtonList = new ArrayList<Button>();
	private List<Button> fitmentButtonList = new ArrayList<Button>();
	private Combo publishStateCombo;
	private Combo refreshStateCombo;

	private IHouseService service;
	/**
	 * Holds the result of clone() made in the constructor. setDefaultValues reads it, and
	 * getCondition writes into it and returns this same object, so repeated calls hand back one
	 * instance.
	 */
	private HouseCondition condition;

	/**
	 * Create the wizard page.
	 * @param condition 
	 */
	protected AdvSearchWizardPage(HouseCondition condition) {
		super("wizardPage");
		setTitle("高级查询");
		// The condition argument and its house type are used here before the clone is taken, so
		// both must be non-null or construction fails.
		setDescription(new StringBuilder("通过更加丰富的限制条件对")
				.append(condition.getHouseType().getTitle()).append("房源进行查询")
				.toString());

		// Later edits made through this page go to the result of clone() rather than to the
		// argument object.
		this.condition = condition.clone();

		// 获取服务
		service = (IHouseService) ServiceContext.getService(IHouseService.class);
	}

	/**
	 * Create contents of the wizard page.
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);

		// Every row of the form adds up to these nine columns. The first row, for example, is
		// label 1 + code text 3 + filler 1 + community label 1 + community combo 3 = 9.
		GridLayout gl_container = new GridLayout(9, false);
		gl_container.marginWidth = 13;
		gl_container.marginHeight = 10;
		gl_container.verticalSpacing = 13;
		container.setLayout(gl_container);
		// WizardPage needs its control registered, or the wizard has nothing to show for this
		// page.
		setControl(container);

		Label codeLabel = new Label(container, SWT.NONE);
		codeLabel.setText("房源编号：");

		GridData gd_codeText = new GridData(GridData.FILL_HORIZONTAL);
		gd_codeText.widthHint = 150;
		gd_codeText.horizontalSpan = 3;
		codeText = new Text(container, SWT.BORDER);
		codeText.setLayoutData(gd_codeText);
		// This empty cell takes the fifth column, so the community label starts in column six like
		// the other right-hand labels.
		new Label(container, SWT.NONE);

		GridData gd_communityLabel = new GridData();
		gd_communityLabel.horizontalIndent = 50;
		Label communityLabel = new Label(container, SWT.NONE);
		communityLabel.setText("小区名称：");
		communityLabel.setLayoutData(gd_communityLabel);

		GridData gd_communityCombo = new GridData(GridData.FILL_HORIZONTAL);
		gd_communityCombo.horizontalSpan = 3;
		// READ_ONLY limits the combo text to its items, which lets getCondition look up each
		// item's data by its displayed text.
		communityCombo = new Combo(container, SWT.BORDER | SWT.READ_ONLY);
		communityCombo.setLayoutData(gd_communityCombo);
		// "不限" has no data attached, so selecting it gives a null id, and getCondition clears the
		// community id.
		communityCombo.add("不限");

		// If loading fails, the error is reported and the page is still built, with the combo
		// offering only "不限".
		try {
			// 初始化小区列表
			String owner = LoginContext.getUsername();
			List<Community> communityList = service.getUsedCommunityInfo(owner, condition.getHouseType());
			for (Community community : communityList) {
				communityCombo.add(community.getName());
				// The community id is stored under the display name as key. If two communities
				// share a name, the later id replaces the earlier one under that key.
				communityCombo.setData(community.getName(), community.getId());
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
		}

		Label titleLabel = new Label(container, SWT.NONE);
		titleLabel.setText("房源标题：");

		GridData gd_titleText = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning eight cells, the title field together with its label fills the nine-column row.
		gd_titleText.horizontalSpan = 8;
		titleText = new Text(container, SWT.BORDER);
		titleText.setLayoutData(gd_titleText);

		Label typeUnitLabel = new Label(container, SWT.NONE);
		typeUnitLabel.setText("物业类型：");

		GridData gd_typeUnitComp = new GridData();
		gd_typeUnitComp.horizontalSpan = 8;
		// The checkboxes go into their own eight-column grid, so up to eight sit on one line and
		// any extra ones wrap to a new line.
		GridLayout gl_typeUnitComp = new GridLayout(8, false);
		gl_typeUnitComp.marginHeight = 0;
		gl_typeUnitComp.marginWidth = 0;
		Composite typeUnitComp = new Composite(container, SWT.NONE);
		typeUnitComp.setLayoutData(gd_typeUnitComp);
		typeUnitComp.setLayout(gl_typeUnitComp);

		// 初始化物业类型
		for (PropertyType useType : PropertyType.values()) {
			Button useTypeButton = new Button(typeUnitComp, SWT.CHECK);
			useTypeButton.setText(useType.getTitle());
			useTypeButton.setData(useType);
			useTypeButtonList.add(useTypeButton);
		}

		Label propertyLabel = new Label(container, SWT.NONE);
		propertyLabel.setText("产权性质：");

		GridData gd_propertyComp = new GridData();
		gd_propertyComp.horizontalSpan = 8;
		// Property-right checkboxes go into a seven-column inner grid, wrapping after seven.
		GridLayout gl_propertyComp = new GridLayout(7, false);
		gl_propertyComp.marginHeight = 0;
		gl_propertyComp.marginWidth = 0;
		Composite propertyComp = new Composite(container, SWT.NONE);
		propertyComp.setLayoutData(gd_propertyComp);
		propertyComp.setLayout(gl_propertyComp);

		// 初始化产权性质
		for (PropertyRight property : PropertyRight.values()) {
			Button propertyButton = new Button(propertyComp, SWT.CHECK);
			propertyButton.setText(property.getTitle());
			propertyButton.setData(property);
			propertyButtonList.add(propertyButton);
		}

		// Row layout: room label 1, room text 1, unit label 3, floor label 1, from field 1, "~" 1,
		// to field 1, for nine columns.
		Label roomLabel = new Label(container, SWT.NONE);
		roomLabel.setText("居　　室：");

		GridData gd_roomText = new GridData(GridData.FILL_HORIZONTAL);
		gd_roomText.widthHint = 70;
		roomText = new Text(container, SWT.BORDER);
		roomText.setLayoutData(gd_roomText);

		GridData gd_roomUnitLabel = new GridData();
		gd_roomUnitLabel.horizontalSpan = 3;
		Label roomUnitLabel = new Label(container, SWT.NONE);
		roomUnitLabel.setText("室");
		roomUnitLabel.setLayoutData(gd_roomUnitLabel);

		GridData gd_floorLabel = new GridData();
		gd_floorLabel.horizontalIndent = 50;
		Label floorLabel = new Label(container, SWT.NONE);
		floorLabel.setText("楼　　层：");
		floorLabel.setLayoutData(gd_floorLabel);

		GridData gd_floorText = new GridData(GridData.FILL_HORIZONTAL);
		gd_floorText.widthHint = 70;
		startFloorText = new Text(container, SWT.BORDER);
		// The from and to floor fields share one GridData object.
		startFloorText.setLayoutData(gd_floorText);

		Label floorToLabel = new Label(container, SWT.NONE);
		floorToLabel.setText("~");

		endFloorText = new Text(container, SWT.BORDER);
		endFloorText.setLayoutData(gd_floorText);

		// Row layout: area label, from, "~", to and unit take five columns, and the year label,
		// from, "~" and to take the other four.
		Label areaLabel = new Label(container, SWT.NONE);
		areaLabel.setText("面　　积：");

		GridData gd_areaText = new GridData(GridData.FILL_HORIZONTAL);
		gd_areaText.widthHint = 70;
		startAreaText = new Text(container, SWT.BORDER);
		startAreaText.setLayoutData(gd_areaText);

		Label areaToLabel = new Label(container, SWT.NONE);
		areaToLabel.setText("~");

		endAreaText = new Text(container, SWT.BORDER);
		endAreaText.setLayoutData(gd_areaText);

		Label areaUnitLabel = new Label(container, SWT.NONE);
		areaUnitLabel.setText("平米");

		GridData gd_yearLabel = new GridData();
		gd_yearLabel.horizontalIndent = 50;
		Label yearLabel = new Label(container, SWT.NONE);
		yearLabel.setText("建筑年代：");
		yearLabel.setLayoutData(gd_yearLabel);

		GridData gd_yearText = new GridData(GridData.FILL_HORIZONTAL);
		gd_yearText.widthHint = 70;
		startYearText = new Text(container, SWT.BORDER);
		startYearText.setLayoutData(gd_yearText);

		Label yearToLabel = new Label(container, SWT.NONE);
		yearToLabel.setText("~");

		endYearText = new Text(container, SWT.BORDER);
		endYearText.setLayoutData(gd_yearText);

		Label priceLabel = new Label(container, SWT.NONE);
		priceLabel.setText("价　　格：");

		GridData gd_priceText = new GridData(GridData.FILL_HORIZONTAL);
		gd_priceText.widthHint = 70;
		startPriceText = new Text(container, SWT.BORDER);
		startPriceText.setLayoutData(gd_areaText);

		Label priceToLabel = new Label(container, SWT.NONE);
		priceToLabel.setText("~");

		endPriceText = new Text(container, SWT.BORDER);
		endPriceText.setLayoutData(gd_areaText);

		Label priceUnitLabel = new Label(container, SWT.NONE);
		priceUnitLabel.setText("万元");

		GridData gd_paymentLabel = new GridData();
		gd_paymentLabel.horizontalIndent = 50;
		Label paymentLabel = new Label(container, SWT.NONE);
		paymentLabel.setText("付款方式：");
		paymentLabel.setLayoutData(gd_paymentLabel);

		GridData gd_paymentCombo = new GridData(GridData.FILL_HORIZONTAL);
		gd_paymentCombo.horizontalSpan = 3;
		paymentCombo = new Combo(container, SWT.BORDER | SWT.READ_ONLY);
		paymentCombo.setLayoutData(gd_paymentCombo);
		paymentCombo.add("不限");

		// 初始化付款方式
		for (Payment payment : Payment.values()) {
			// The combo lists only the payment types whose house type matches this condition. Each
			// title is keyed to its Payment constant.
			if (payment.getHouseType() == condition.getHouseType()) {
				paymentCombo.add(payment.getTitle());
				paymentCombo.setData(payment.getTitle(), payment);
			}
		}

		Label towardLabel = new Label(container, SWT.NONE);
		towardLabel.setText("朝　　向：");

		GridData gd_towardComp = new GridData();
		gd_towardComp.horizontalSpan = 8;
		// Orientation checkboxes use a ten-column inner grid.
		GridLayout gl_towardComp = new GridLayout(10, false);
		gl_towardComp.marginHeight = 0;
		gl_towardComp.marginWidth = 0;
		Composite towardComp = new Composite(container, SWT.NONE);
		towardComp.setLayoutData(gd_towardComp);
		towardComp.setLayout(gl_towardComp);

		// 初始化朝向
		for (Toward toward : Toward.values()) {
			Button towardButton = new Button(towardComp, SWT.CHECK);
			towardButton.setText(toward.getTitle());
			towardButton.setData(toward);
			towardButtonList.add(towardButton);
		}

		Label fitmentLabel = new Label(container, SWT.NONE);
		fitmentLabel.setText("装修程度：");

		GridData gd_fitmentComp = new GridData();
		gd_fitmentComp.horizontalSpan = 8;
		// Fitment checkboxes use a six-column inner grid.
		GridLayout gl_fitmentComp = new GridLayout(6, false);
		gl_fitmentComp.marginHeight = 0;
		gl_fitmentComp.marginWidth = 0;
		Composite fitmentComp = new Composite(container, SWT.NONE);
		fitmentComp.setLayoutData(gd_fitmentComp);
		fitmentComp.setLayout(gl_fitmentComp);

		// 初始化装修程度
		for (Fitment fitment : Fitment.values()) {
			Button fitmentButton = new Button(fitmentComp, SWT.CHECK);
			fitmentButton.setText(fitment.getTitle());
			fitmentButton.setData(fitment);
			fitmentButtonList.add(fitmentButton);
		}

		Label publishStateLabel = new Label(container, SWT.NONE);
		publishStateLabel.setText("发布状态：");

		GridData gd_publishStateData = new GridData(GridData.FILL_HORIZONTAL);
		gd_publishStateData.horizontalSpan = 3;
		publishStateCombo = new Combo(container, SWT.BORDER | SWT.READ_ONLY);
		publishStateCombo.setLayoutData(gd_publishStateData);

		// 初始化发布状态
		publishStateCombo.setItems(new String[] { "不限", "已发布", "未发布" });
		// Each state item is keyed by its text to an Integer code: 0 for "不限", 1 and 2 for the
		// other two. getCondition casts that data back to Integer.
		publishStateCombo.setData("不限", 0);
		publishStateCombo.setData("已发布", 1);
		publishStateCombo.setData("未发布", 2);

		// This filler makes the row 1 + 3 + 1 + 1 + 3 = 9 columns, matching the community row
		// above.
		new Label(container, SWT.NONE);

		GridData gd_refreshStateLabelData = new GridData();
		gd_refreshStateLabelData.horizontalIndent = 50;
		Label refreshStateLabel = new Label(container, SWT.NONE);
		refreshStateLabel.setText("刷新状态：");
		refreshStateLabel.setLayoutData(gd_refreshStateLabelData);

		GridData gd_refreshStateData = new GridData(GridData.FILL_HORIZONTAL);
		gd_refreshStateData.horizontalSpan = 3;
		refreshStateCombo = new Combo(container, SWT.BORDER | SWT.READ_ONLY);
		refreshStateCombo.setLayoutData(gd_refreshStateData);

		// 初始化刷新状态
		refreshStateCombo.setItems(new String[] { "不限", "今日已刷新", "今日未刷新" });
		refreshStateCombo.setData("不限", 0);
		refreshStateCombo.setData("今日已刷新", 1);
		refreshStateCombo.setData("今日未刷新", 2);

		// 初始化高级查询条件的默认值
		setDefaultValues();
	}

	/**
	 * Copies each field of the condition into its widget. Null or empty strings become empty text,
	 * and bounds equal to Integer.MIN_VALUE or Integer.MAX_VALUE become empty text. Checkboxes are
	 * ticked when their enum is in the matching list, and combos are set by item text.
	 */
	private void setDefaultValues() {
		// 房源编号
		String key = condition.getKey();
		codeText.setText(StringUtils.isEmpty(key) ? "" : key);

		// 小区名称
		String communityId = condition.getCommunityId();
		// The id is found by scanning item names and comparing each stored id. If no item matches,
		// for example when the community is not in the loaded list, the combo text is not changed.
		if (!StringUtils.isEmpty(communityId)) {
			for (String name : communityCombo.getItems()) {
				String id = (String) communityCombo.getData(name);
				if (communityId.equals(id)) {
					communityCombo.setText(name);
					break;
				}
			}
		} else {
			communityCombo.setText("不限");
		}

		// 房源标题
		String title = condition.getTitle(); // 房源标题
		titleText.setText(StringUtils.isEmpty(title) ? "" : title);

		// 物业类型
		List<PropertyType> useTypeList = condition.getUseTypeList();
		for (Button useTypeButton : useTypeButtonList) {
			Object data = useTypeButton.getData();
			// The check uses the list's contains against the enum stored on the button, so a list
			// holding none of the constants leaves every box unticked.
			useTypeButton.setSelection(useTypeList.contains(data));
		}

		// 产权性质
		List<PropertyRight> propertyList = condition.getPropertyList();
		for (Button propertyButton : propertyButtonList) {
			Object data = propertyButton.getData();
			propertyButton.setSelection(propertyList.contains(data));
		}

		// 居室
		int room = condition.getRoom();
		// For example, a room count of Integer.MIN_VALUE shows as an empty field, while 3 shows as
		// "3". Minimum bounds use MIN_VALUE and maximum bounds use MAX_VALUE as the "no limit"
		// value.
		roomText.setText(room == Integer.MIN_VALUE ? "" : String.valueOf(room));

		// 起始楼层
		int startFloor = condition.getMinFloor();
		startFloorText.setText(startFloor == Integer.MIN_VALUE ? "" : String
				.valueOf(startFloor));

		// 结束楼层
		int endFloor = condition.getMaxFloor();
		endFloorText.setText(endFloor == Integer.MAX_VALUE ? "" : String.valueOf(endFloor));

		// 起始面积
		int startArea = condition.getMinArea();
		startAreaText.setText(startArea == Integer.MIN_VALUE ? "" : String.valueOf(startArea));

		// 结束面积
		int endArea = condition.getMaxArea();
		endAreaText.setText(endArea == Integer.MAX_VALUE ? "" : String.valueOf(endArea));

		// 起始楼龄
		int startYear = condition.getMinYear();
		startYearText.setText(startYear == Integer.MIN_VALUE ? "" : String.valueOf(startYear));

		// 结束楼龄
		int endYear = condition.getMaxYear();
		endYearText.setText(endYear == Integer.MAX_VALUE ? "" : String.valueOf(endYear));

		// 起始价格
		int startPrice = condition.getMinPrice();
		startPriceText.setText(startPrice == Integer.MIN_VALUE ? "" : String.valueOf(startPrice));

		// 结束价格
		int endPrice = condition.getMaxPrice();
		endPriceText.setText(endPrice == Integer.MAX_VALUE ? "" : String.valueOf(endPrice));

		// 付款方式
		Payment payment = condition.getPayment();
		// The payment title must be one of the items added in createControl. A payment of another
		// house type has no item to match.
		paymentCombo.setText(payment == null ? "不限" : payment.getTitle());

		// 朝向
		List<Toward> towardList = condition.getTowardList();
		for (Button towardButton : towardButtonList) {
			Object data = towardButton.getData();
			towardButton.setSelection(towardList.contains(data));
		}

		// 装修程度
		List<Fitment> fitmentList = condition.getFitmentList();
		for (Button fitmentButton : fitmentButtonList) {
			Object data = fitmentButton.getData();
			fitmentButton.setSelection(fitmentList.contains(data));
		}

		// 发布状态
		switch (condition.getPublishState()) {
		case 0:
			publishStateCombo.setText("不限");
			break;
		case 1:
			publishStateCombo.setText("已发布");
			break;
		case 2:
			publishStateCombo.setText("未发布");
			break;
		}

		// 刷新状态
		switch (condition.getRefreshState()) {
		case 0:
			refreshStateCombo.setText("不限");
			break;
		case 1:
			refreshStateCombo.setText("今日已刷新");
			break;
		case 2:
			refreshStateCombo.setText("今日未刷新");
			break;
		}
	}

	/**
	 * Clears the held condition and redraws every widget from it. The controls must already exist.
	 */
	public void reset() {
		// 重置条件并设置为默认值
		condition.reset();
		setDefaultValues();
	}

	/**
	 * Numeric ranges are parsed first, so a bad number aborts before any text, checkbox or combo
	 * value is copied. Fields parsed before the bad one are still written. For example, with room
	 * "3" and start floor "abc", the room is set to 3, a message is shown, and null is returned
	 * with the floors unchanged.
	 */
	public HouseCondition getCondition() {
		try {
			// 居室
			condition.setRoom(getTextValue(roomText, "居室", Integer.MIN_VALUE));

			// 起始楼层
			condition.setMinFloor(getTextValue(startFloorText, "楼层", Integer.MIN_VALUE));

			// 结束楼层
			condition.setMaxFloor(getTextValue(endFloorText, "楼层", Integer.MAX_VALUE));

			// 起始面积
			condition.setMinArea(getTextValue(startAreaText, "面积", Integer.MIN_VALUE));

			// 结束面积
			condition.setMaxArea(getTextValue(endAreaText, "面积", Integer.MAX_VALUE));

			// 起始楼龄
			condition.setMinYear(getTextValue(startYearText, "建筑年代", Integer.MIN_VALUE));

			// 结束楼龄
			condition.setMaxYear(getTextValue(endYearText, "建筑年代", Integer.MAX_VALUE));

			// 起始价格
			condition.setMinPrice(getTextValue(startPriceText, "价格", Integer.MIN_VALUE));

			// 结束价格
			condition.setMaxPrice(getTextValue(endPriceText, "价格", Integer.MAX_VALUE));
		} catch (NumberFormatException e) {
			// getTextValue has already shown the message and focused the field, so the caller only
			// sees null here.
			return null;
		}

		// 房源编号
		String key = codeText.getText();
		// An empty field clears the existing key. The same applies to the title, and to "不限"
		// for the community and payment below.
		condition.setKey(StringUtils.isEmpty(key) ? null : key);

		// 小区名称
		String communityName = communityCombo.getText();
		// "不限" has no data, so its id is null. If the text is neither a loaded community name nor
		// "不限", the held community id is left unchanged.
		String communityId = (String) communityCombo.getData(communityName);
		if (!StringUtils.isEmpty(communityId) || "不限".equals(communityName)) {
			condition.setCommunityId(communityId);
		}

		// 房源标题
		String title = titleText.getText();
		condition.setTitle(StringUtils.isEmpty(title) ? null : title);

		// 物业类型
		condition.getUseTypeList().clear();
		for (Button useTypeButton : useTypeButtonList) {
			if (useTypeButton.getSelection()) {
				PropertyType useType = (PropertyType) useTypeButton.getData();
				condition.getUseTypeList().add(useType);
			}
		}

		// 产权性质
		condition.getPropertyList().clear();
		for (Button propertyButton : propertyButtonList) {
			if (propertyButton.getSelection()) {
				PropertyRight property = (PropertyRight) propertyButton.getData();
				condition.getPropertyList().add(property);
			}
		}

		// 居室
		String room = roomText.getText();
		if (!StringUtils.isEmpty(room)) {
			try {
				condition.setRoom(Integer.valueOf(room));
			} catch (NumberFormatException e) {
				MessageDialog.openWarning(getShell(), "提示", "请输入正确的居室");
				roomText.setFocus();
				return null;
			}
		}

		// 付款方式
		String paymentTitle = paymentCombo.getText();
		Payment payment = (Payment) paymentCombo.getData(paymentTitle);
		// Same rule as for the community: a null payment is written only when "不限" is chosen.
		if (payment != null || "不限".equals(paymentTitle)) {
			condition.setPayment(payment);
		}

		// 朝向
		condition.getTowardList().clear();
		for (Button towardButton : towardButtonList) {
			if (towardButton.getSelection()) {
				Toward toward = (Toward) towardButton.getData();
				condition.getTowardList().add(toward);
			}
		}

		// 装修程度
		condition.getFitmentList().clear();
		for (Button fitmentButton : fitmentButtonList) {
			if (fitmentButton.getSelection()) {
				Fitment fitment = (Fitment) fitmentButton.getData();
				condition.getFitmentList().add(fitment);
			}
		}

		// 发布状态
		String publishStateTitle = publishStateCombo.getText();
		// The state code comes from the Integer keyed to the selected item text in createControl.
		condition.setPublishState((Integer) publishStateCombo.getData(publishStateTitle));

		// 刷新状态
		String refreshStateTitle = refreshStateCombo.getText();
		condition.setRefreshState((Integer) refreshStateCombo.getData(refreshStateTitle));

		return condition;
	}

	/**
	 * Returns the field's integer, or defaultValue when the field is empty. For example, "" with
	 * Integer.MAX_VALUE gives MAX_VALUE, and "12" gives 12. Text such as "1.5" fails to parse, so
	 * the user is told which field is wrong, that field gets focus, and the exception is thrown
	 * again for getCondition to catch.
	 */
	private int getTextValue(Text textControl, String title, int defaultValue) {
		String text = textControl.getText();
		if (!StringUtils.isEmpty(text)) {
			try {
				return Integer.parseInt(text);
			} catch (NumberFormatException e) {
				MessageDialog.openInformation(getShell(), "提示信息", new StringBuilder(
						"请输入正确的").append(title).toString());
				textControl.setFocus();
				throw e;
			}
		}

		return defaultValue;
	}
}
