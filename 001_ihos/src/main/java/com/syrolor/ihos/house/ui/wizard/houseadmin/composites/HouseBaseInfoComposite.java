/*
 * Abstract SWT panel for the base-information step of the house-admin wizard. It shows the fields
 * of one HouseModel and copies values between the widgets and that model. A concrete subclass,
 * chosen in newInstance from the property type's group, draws its widgets into the root composite
 * in drawContorl, usually through the share* line builders that set the protected fields.
 * createControl then runs drawing, initValues (model to widgets) and bindQuickValidate (per-field
 * checks on each edit), in that order. updateModel copies widgets back into the model; doValidate
 * validates the whole model and decorates failing controls; forErrorFocus moves focus to the first
 * failing control.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.composites;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.Fitment;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.LookTime;
import com.syrolor.ihos.house.enums.OfficeLevel;
import com.syrolor.ihos.house.enums.OfficeType;
import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.enums.PriceUnit;
import com.syrolor.ihos.house.enums.PropertyRight;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.RentType;
import com.syrolor.ihos.house.enums.ShopBusiness;
import com.syrolor.ihos.house.enums.ShopFacadeType;
import com.syrolor.ihos.house.enums.ShopState;
import com.syrolor.ihos.house.enums.ShopType;
import com.syrolor.ihos.house.enums.SplitType;
import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.ihos.house.enums.UnionRentSex;
import com.syrolor.ihos.house.enums.UnionRentType;
import com.syrolor.ihos.house.enums.VillaHallType;
import com.syrolor.ihos.house.enums.VillaType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HouseProperties;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.model.validate.HouseBaseInfoValidator;
import com.syrolor.ihos.house.model.validate.HouseCheckConstants;
import com.syrolor.ihos.house.model.validate.IHousePropertyValiator;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.dialog.CommunityFilterDialog;
import com.syrolor.ihos.house.ui.wizard.houseadmin.AbstractEditComposite;
import com.syrolor.ihos.house.ui.wizard.houseadmin.composites.basepanel.SubHouseProTypeGroupBaseInfoPanel;
import com.syrolor.ihos.house.ui.wizard.houseadmin.composites.basepanel.SubOfficeProTypeGroupBaseInfoPanel;
import com.syrolor.ihos.house.ui.wizard.houseadmin.composites.basepanel.SubShopProTypeGroupBaseInfoPanel;
import com.syrolor.ihos.house.ui.wizard.houseadmin.composites.basepanel.SubVillaProTypeGroupBaseInfoPanel;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.utils.ESRUILib;
import com.syrolor.ui.widgets.TextMessage;
import com.syrolor.util.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Fields left null by a subclass are skipped wherever a null check exists. textInnerCode,
 * comboTown, comboPlate, comboCommunity, textAddress, addRessExtText, comboPayment, txtPrice,
 * txtBuildArea, txtLiveArea, spinnerTotalFloor and spinnerBuildYear are used without such checks,
 * so every subclass must create them.
 */
public abstract class HouseBaseInfoComposite extends AbstractEditComposite {

	/**
	 * The model is edited in place: updateModel, the modify listener and the constructor all write
	 * straight into this instance.
	 */
	protected HouseModel houseModel;
	// 根容器
	protected Composite self;
	// 是否出售，部分控件和逻辑的处理与购房、租房相关
	protected boolean isSell;
	// 监听器
	protected WidgetSelectionListener selectionListener;
	/**
	 * Created in createControl before drawContorl runs, so subclass drawing code can attach it to
	 * fields that must take digits only.
	 */
	protected TxtVerifyListener txtVerifyListener;
	/**
	 * Wraps textAddress. initValues and relativeSelectCommunity set the address through this
	 * wrapper, and the modify listener reads the address from it rather than from textAddress.
	 */
	protected TextMessage addRessExtText;

	/**
	 * 通用信息
	 */

	protected Combo comboRentType = null; // 联合租 整租 合租
	protected Combo comboUnionRentSex = null; // 合租性别
	protected Combo comboUnionRentType = null; // 合租类型

	/**
	 * Created by shareCreateControl_innerCode. initValues, updateModel and bindQuickValidate use
	 * it without a null check.
	 */
	protected Text textInnerCode = null;// 房源编号

	/**
	 * Each item's text is also a data key whose value is the community id. updateModel and the
	 * selection handler recover the id with getData(getText()), so an unlisted name yields a null
	 * id.
	 */
	protected Combo comboCommunity = null;// 小区名称

	/**
	 * Refilled whenever the town changes or a community is chosen; item names map to plate ids
	 * through setData.
	 */
	protected Combo comboPlate = null; // 所在版块
	/**
	 * Item names map to town ids through setData; the plate list is always loaded from the id of
	 * the current town text.
	 */
	protected Combo comboTown = null; // 所在区县
	protected Text textAddress = null;// 房源地址

	/**
	 * No shared builder creates this combo, yet initValues and updateModel use it without a null
	 * check. A subclass must create it and key each Payment constant by its title.
	 */
	protected Combo comboPayment = null;// 付款方式
	/**
	 * Optional. When absent, updateModel stores an empty record code and bindQuickValidate skips
	 * its listener.
	 */
	protected Text textRecordCode = null;// 备案编号

	/**
	 * 房屋信息
	 */
	protected List<Button> btnsPropertyType = null; // 产权性质
	/**
	 * In each radio list, a button's data holds one enum constant; selectRadioButton and
	 * getSelectRadioButtonData match and read buttons through that data.
	 */
	protected List<Button> btnsPropertyRight = null; // 权属状态
	protected Combo comboBuildingType = null;// 建筑类型
	protected List<Button> btnsVillaType = null; // 别墅类型
	protected Combo comboVillHallType = null;
	protected List<Button> btnsOfficeType = null; // 写字楼类型
	protected List<Button> btnsOfficeLevel = null;
	/**
	 * These combos are read back with getData(getText()), so each item title must be registered as
	 * a data key for its enum constant, or the model field becomes null.
	 */
	protected Combo comboShopType = null;
	protected Combo comboShopFacadeType = null;
	protected Combo comboShopState = null;
	protected Combo comboCurrentBusiness = null;
	/**
	 * Check buttons, not radios: any number can be selected, and each button's data is one
	 * ShopBusiness.
	 */
	protected List<Button> btnsTargetBusiness = null;
	protected Spinner spinnerRoom = null; // 户型：室
	protected Spinner spinnerHall = null;
	protected Spinner spinnerKitchen = null;
	protected Spinner spinnerToilet = null;
	protected Spinner spinnerBalcony = null;
	/**
	 * Disabled in initValues when the property type is SHY, but it is still read back in
	 * updateModel.
	 */
	protected Spinner spinnerCurrFloor = null;// 楼层
	/**
	 * Used unchecked in initValues and in the quick-validate floor check, so it must exist
	 * whenever spinnerCurrFloor does.
	 */
	protected Spinner spinnerTotalFloor = null;// 总楼层
	/**
	 * Besides the model value, it is set from the chosen community's build year in
	 * relativeSelectCommunity.
	 */
	protected Spinner spinnerBuildYear; // 建筑年份

	/**
	 * 面积信息
	 */
	protected Text txtBuildArea; // 建筑面积
	/**
	 * Shares txtBuildArea's decoration, so an area error from either field shows on the build-area
	 * icon.
	 */
	protected Text txtLiveArea; // 使用面积
	protected Text txtUnderGroundArea;
	protected Text txtGardenArea;

	/**
	 * 租售信息
	 */
	protected Text txtPrice = null; // 租售价格
	/**
	 * When a subclass leaves this null, updateModel stores WAN for a sale and MONTH for a rental.
	 */
	protected Combo comboPriceUnit = null;// 价格单位
	protected Text txtPropertyPrice;// 物业费用
	/**
	 * Read in updateModel whenever txtPropertyPrice exists, so the two must be created together.
	 */
	protected Combo comboPropertyPriceUnit;
	protected Text txtPropertyCompany;// 物业公司
	/**
	 * btnsToward and comboToward write the same model field; if both exist, updateModel stores the
	 * combo's value because it runs second.
	 */
	protected List<Button> btnsToward = null;// 朝向
	protected Combo comboToward = null;// 朝向
	protected List<Button> btnsFitment = null;// 装修程度

	/**
	 * 其他信息
	 */
	protected Combo comboSplitType = null;// 拆分类型
	protected Combo comboLookTime = null;// 看房时间
	protected Text txtLiveTime = null;// 入住时间
	protected Text txtRemark = null;// 房源备注

	/**
	 * A Button, not a Combo; its selection state maps to the model's hasPropertyPrice flag.
	 */
	protected Button comboHasPropertyPrice = null;// 物业信息
	protected Label labelCurrFloor = null;
	protected Label labelTotalFloor = null;
	protected Label labelGardenArea;
	protected Button btnCommunityMore;

	/**
	 * Number of rows shown in the community and plate drop-downs; the town combo uses 12 instead.
	 */
	public static final int VISIBLEITEMCOUNT = 15;
	/**
	 * Icon for the button that opens the community search dialog.
	 */
	protected final Image IMAGE_MORE = IHosImages.getImage("icons/house/more.png");

	/**
	 * Its handler is empty, so attaching it to a widget has no effect.
	 */
	private class HouseBaseInfoFieldSelectionAdapter extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
		}
	}

	protected HouseBaseInfoFieldSelectionAdapter fieldListener = null;

	/**
	 * Height hint in pixels for each single-line row built by shareGetLineGridData and the share*
	 * line builders.
	 */
	protected int lineHeight = 30;

	/**
	 * Data key under which the area texts store an upper bound of 3000; no code shown here reads
	 * the bound back.
	 */
	protected static String MAX_VNAME = "MaxVal";// 设置最大值的自定义key

	/**
	 * Filled in bindQuickValidate. doValidate and the modify listener look up a control's error
	 * icon here. txtLiveArea and spinnerTotalFloor map to their partner's decoration instead of
	 * their own.
	 */
	protected Map<Widget, ControlDecoration> controlRtvDecoration = new HashMap<Widget, ControlDecoration>();
	/**
	 * Result of the last doValidate; null until it first runs, and read by forErrorFocus.
	 */
	private List<ErrorMessage> lastValiateErrors = null;
	/**
	 * Label prefix for the community and address lines. shareCreateLine_Community switches it for
	 * office and shop groups, so the address line picks up the new prefix only if it is drawn
	 * after the community line.
	 */
	private String locationHead = "小区";

	/**
	 * Builds only the empty two-column root composite and stamps the logged-in user as the model's
	 * owner; no field widget exists until createControl runs. isSell is true only for
	 * HouseType.SALE.
	 */
	protected HouseBaseInfoComposite(Composite parent, int style, HouseModel house) {
		this.houseModel = house;
		this.houseModel.setOwner(LoginContext.getUsername());
		self = new Composite(parent, style);
		self.setLayout(new GridLayout(2, true));
		isSell = house.getHouseType() == HouseType.SALE;
		fieldListener = new HouseBaseInfoFieldSelectionAdapter();
	}

	/**
	 * The order of steps matters. Listeners must exist before drawing, because the builders attach
	 * selectionListener. initValues needs the drawn widgets. bindQuickValidate comes last, so the
	 * initial setText calls fire no validation. Any exception is reported and null is returned
	 * instead of the root.
	 */
	public Composite createControl() {
		try {
			selectionListener = new WidgetSelectionListener();
			txtVerifyListener = new TxtVerifyListener();

			printControl();
			initListeners();
			initValues();
			bindQuickValidate();
			return self;
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			return null;
		}
	}

	/**
	 * Subclasses create their widgets here, setting the protected fields that the rest of this
	 * class reads.
	 */
	public abstract void drawContorl(Composite comp);

	private void initListeners() {
	}

	/**
	 * Indirection that passes the root composite to the subclass's drawContorl.
	 */
	private void printControl() {
		drawContorl(self);
	}

	/**
	 * 初始化各控件值
	 */
	@Override
	public void initValues() {
		// Copies model values into widgets, skipping optional widgets a subclass did not create.
		// Enum-backed combos are set by title, radio lists by matching button data. Numeric texts
		// are filled only for positive values, so a zero area or price leaves the field blank.
		if (houseModel.getInnerCode() != null) {
			this.textInnerCode.setText(houseModel.getInnerCode());
		}

		if (this.textRecordCode != null && houseModel.getRecordCode() != null) {
			this.textRecordCode.setText(houseModel.getRecordCode());
		}

		// For a UNION rental, the union combos are first brought back into the layout, then given
		// their stored values.
		if (this.comboRentType != null) {
			this.comboRentType.setText(houseModel.getRentType().getTitle());
			if (houseModel.getRentType() == RentType.UNION) {
				this.onSelectRentUnitoType();
				if (houseModel.getUnionRentType() != null && this.comboUnionRentType != null) {
					this.comboUnionRentType.setText(houseModel.getUnionRentType().getTitle());
				}
				if (houseModel.getUnionRentSex() != null && this.comboUnionRentSex != null) {
					this.comboUnionRentSex.setText(houseModel.getUnionRentSex().getTitle());
				}
			}
		}
		// 设置版块、地址下拉框内容
		String townId = houseModel.getTownGuid();
		// The plate combo is refilled from the stored town before the stored plate name is set,
		// because the plates loaded at build time belong to the first town.
		if (townId != null && townId.length() > 0) {
			this.comboTown.setText(houseModel.getTownName());
			Plate[] plates = EngineManager.getPlates(townId);
			if (plates != null) {
				this.comboPlate.removeAll();
				for (Plate plate : plates) {
					this.comboPlate.add(plate.getName());
					this.comboPlate.setData(plate.getName(), plate.getId());
				}
				this.comboPlate.setText(houseModel.getPlateName());
			}
		}
		// A stored community may be missing from the user's recently used list, so it is added
		// with its id as data. Without that id, updateModel would map the name back to null.
		String communityId = houseModel.getCommunityGuid();
		if (!StringUtils.isEmpty(communityId)) {
			Community community = EngineManager.getCommunity(communityId);
			if (community != null) {
				String communityName = community.getName();
				Object data = comboCommunity.getData(communityName);
				if (data == null) {
					comboCommunity.add(communityName);
					comboCommunity.setData(communityName, communityId);
				}
				comboCommunity.setText(communityName);
			}
		}
		// Set through the wrapper, not on textAddress directly.
		addRessExtText.setText(houseModel.getAddress());

		if (btnsPropertyType != null && houseModel.getPropertyType() != null) {
			selectRadioButton(houseModel.getPropertyType(), btnsPropertyType);
		}
		if (btnsPropertyRight != null && houseModel.getPropertyRight() != null) {
			selectRadioButton(houseModel.getPropertyRight(), btnsPropertyRight);
		}
		if (comboBuildingType != null && houseModel.getBuildingType() != null) {
			this.comboBuildingType.setText(houseModel.getBuildingType().getTitle());
		}
		if (btnsVillaType != null && houseModel.getVillaType() != null) {
			selectRadioButton(houseModel.getVillaType(), btnsVillaType);
		}
		if (comboVillHallType != null && houseModel.getVillaHallType() != null) {
			comboVillHallType.setText(houseModel.getVillaHallType().getTitle());
		}
		if (btnsOfficeType != null && houseModel.getOfficeType() != null) {
			selectRadioButton(houseModel.getOfficeType(), btnsOfficeType);
		}
		if (btnsOfficeLevel != null && houseModel.getOfficeLevel() != null) {
			selectRadioButton(houseModel.getOfficeLevel(), btnsOfficeLevel);
		}
		if (comboShopType != null && houseModel.getShopType() != null) {
			comboShopType.setText(houseModel.getShopType().getTitle());
		}
		if (comboShopFacadeType != null && houseModel.getShopFacadeType() != null) {
			comboShopFacadeType.setText(houseModel.getShopFacadeType().getTitle());
		}
		if (comboShopState != null && houseModel.getShopState() != null) {
			comboShopState.setText(houseModel.getShopState().getTitle());
			if (comboCurrentBusiness != null)
				comboCurrentBusiness.setVisible(houseModel.getShopState() != ShopState.NEW);
		}
		if (comboCurrentBusiness != null && houseModel.getCurrentBusiness() != null) {
			comboCurrentBusiness.setText(houseModel.getCurrentBusiness().getTitle());
		}
		// Every button is set, selected or not, so selections left from construction are replaced
		// by exactly the model's target list.
		if (btnsTargetBusiness != null) {
			for (Button btnTargetBusiness : btnsTargetBusiness) {
				ShopBusiness shopBusiness = (ShopBusiness) btnTargetBusiness.getData();
				btnTargetBusiness.setSelection(houseModel.getTargetBusinessList().contains(shopBusiness));
			}
		}
		if (spinnerRoom != null) {
			spinnerRoom.setSelection(houseModel.getRoom());
		}
		if (spinnerHall != null) {
			spinnerHall.setSelection(houseModel.getHall());
		}
		if (spinnerKitchen != null) {
			spinnerKitchen.setSelection(houseModel.getKitchen());
		}
		if (spinnerToilet != null) {
			spinnerToilet.setSelection(houseModel.getToilet());
		}
		if (spinnerBalcony != null) {
			spinnerBalcony.setSelection(houseModel.getBalcony());
		}
		// Shows the model's floor, then locks the spinner for the SHY property type.
		if (spinnerCurrFloor != null) {
			spinnerCurrFloor.setSelection(houseModel.getCurrentFloor());
			if (houseModel.getPropertyType() == PropertyType.SHY) {
				spinnerCurrFloor.setEnabled(false);
			}
		}
		// These two spinners are set unconditionally, so subclasses must create them.
		spinnerTotalFloor.setSelection(houseModel.getTotalFloor());
		spinnerBuildYear.setSelection(houseModel.getBuildYear());
		// The model's formatted getters supply the display text; an area of 0 (or less) leaves the
		// field empty.
		if (txtBuildArea != null && houseModel.getBuildArea() > 0.0d) {
			txtBuildArea.setText(houseModel.getFormatBuildArea());
		}
		if (txtLiveArea != null && houseModel.getLiveArea() > 0.0d) {
			txtLiveArea.setText(houseModel.getFormatLiveArea());
		}
		if (txtUnderGroundArea != null && houseModel.getUnderGroundArea() > 0.0d) {
			txtUnderGroundArea.setText(houseModel.getFormatUnderGroundArea());
		}
		if (txtGardenArea != null && houseModel.getGardenArea() > 0.0d) {
			txtGardenArea.setText(houseModel.getFormatGardenArea());
		}
		// txtPrice is required: it has no null check here or in updateModel.
		if (houseModel.getPrice() > 0.0d) {
			txtPrice.setText(houseModel.getFormatPrice());
		}
		if (comboPriceUnit != null && houseModel.getPriceUnit() != null) {
			comboPriceUnit.setText(houseModel.getPriceUnit().getTitle());
		}
		if (comboHasPropertyPrice != null) {
			comboHasPropertyPrice.setSelection(houseModel.isHasPropertyPrice());
		}

		// The model's payment must be non-null here, since its title is read unconditionally.
		comboPayment.setText(houseModel.getPayment().getTitle());

		if (txtPropertyPrice != null && houseModel.getPropertyPrice() > 0.0d) {
			txtPropertyPrice.setText(houseModel.getFormatPropertyPrice());
		}
		if (comboPropertyPriceUnit != null && houseModel.getPropertyPriceUnit() != null) {
			comboPropertyPriceUnit.setText(houseModel.getPropertyPriceUnit().getTitle());
		}
		if (txtPropertyCompany != null && !StringUtils.isEmpty(houseModel.getPropertyCompany())) {
			txtPropertyCompany.setText(houseModel.getPropertyCompany());
		}
		// Radio list and combo both show the same toward value, so a subclass may use either form.
		if (btnsToward != null && houseModel.getToward() != null) {
			selectRadioButton(houseModel.getToward(), btnsToward);
		}
		if (comboToward != null && houseModel.getToward() != null) {
			comboToward.setText(houseModel.getToward().getTitle());
		}
		if (btnsFitment != null && houseModel.getFitment() != null) {
			selectRadioButton(houseModel.getFitment(), btnsFitment);
		}
		if (comboSplitType != null && houseModel.getSplitType() != null) {
			comboSplitType.setText(houseModel.getSplitType().getTitle());
		}
		if (comboLookTime != null && houseModel.getLookTime() != null) {
			comboLookTime.setText(houseModel.getLookTime().getTitle());
		}
		if (txtLiveTime != null && houseModel.getLiveTime() != null) {
			txtLiveTime.setText(houseModel.getLiveTime());
		}

	}

	/**
	 * Uses GridData.exclude to remove the union type and sex combos from the layout unless the
	 * rent text equals UNION's title, then relays out the grandparent so the gap closes. When
	 * comboUnionRentType exists, comboUnionRentSex must exist as well, and both need GridData
	 * layout data.
	 */
	protected void onSelectRentUnitoType() {
		boolean isVisible = comboRentType.getText().equals(RentType.UNION.getTitle());
		if (this.comboUnionRentType != null) {
			GridData layoutData = (GridData) this.comboUnionRentType.getLayoutData();
			layoutData.exclude = !isVisible;
			layoutData = (GridData) this.comboUnionRentSex.getLayoutData();
			layoutData.exclude = !isVisible;
			comboRentType.getParent().getParent().layout();
		}
	}

	/**
	 * Compares data with ==, which works because the data are enum constants. Only the first
	 * matching button is selected, and no other button is cleared. A null value just logs a
	 * console message and continues the search.
	 */
	private void selectRadioButton(Object obj, List<Button> list) {
		if (obj == null) {
			System.out.println("请传入初始值！");
		}
		if (list == null) {
			return;
		}
		for (Button btn : list) {
			Object data = btn.getData();
			if (data == obj) {
				btn.setSelection(true);
				return;
			}
		}
	}

	/** ------------------------------------------------- 共用方法 ------------------------ */
	/**
	 * 添加一个分隔线
	 * 
	 * @param comp
	 *            父控件
	 */
	protected void shareAddSeparatorLabel(Composite comp) {
		// Spans both columns of the root's two-column grid, so it draws a full-width rule between
		// rows.
		Label label = new Label(comp, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, false, false);
		data.horizontalSpan = 2;
		label.setLayoutData(data);
	}

	/**
	 * @return 默认的一行GridData
	 */
	protected GridData shareGetLineGridData() {
		// Fills the row horizontally, centres vertically and fixes the height at lineHeight (30 by
		// default).
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;
		return gridData;
	}

	/**
	 * @param control
	 * @param widthHint
	 * @return 设置控件的hint宽度
	 */
	protected Object shareSetControlWidth(Control control, int widthHint) {
		// Reuses existing layout data so earlier settings survive; that data must match the
		// parent's layout type, or the cast fails. Under a GridLayout it sets widthHint, under a
		// RowLayout width. Any other layout returns null and changes nothing.
		if (control.getParent().getLayout() instanceof GridLayout) {
			GridData gridData = (GridData) control.getLayoutData();
			if (gridData == null) {
				gridData = new GridData();
			}
			gridData.widthHint = widthHint;
			control.setLayoutData(gridData);
			return gridData;
		} else if (control.getParent().getLayout() instanceof RowLayout) {
			RowData rowData = (RowData) control.getLayoutData();
			if (rowData == null) {
				rowData = new RowData();
			}
			rowData.width = widthHint;
			control.setLayoutData(rowData);
			return rowData;
		}
		return null;
	}

	/**
	 * 将控件中信息更新至实体
	 */
	@Override
	public void updateModel() {
		// Reverse of initValues: copies every created widget into the model. Enum combos are read
		// with getData(getText()), so text without a registered key stores null. Unparsable
		// numeric text stores 0.0 through getDefaultDoubleValue.
		this.houseModel.setInnerCode(this.textInnerCode.getText());
		String recordCode = "";
		if (textRecordCode != null) {
			recordCode = this.textRecordCode.getText().trim();
		}
		this.houseModel.setRecordCode(recordCode);
		if (this.comboRentType != null) {
			// Rent type is parsed from the combo title rather than read from item data.
			this.houseModel.setRentType(RentType.parse(this.comboRentType.getText()));
			if (this.comboUnionRentType != null) {
				this.houseModel.setUnionRentType((UnionRentType) this.comboUnionRentType.getData(this.comboUnionRentType.getText()));
			}
			if (this.comboUnionRentType != null) {
				this.houseModel.setUnionRentSex((UnionRentSex) this.comboUnionRentSex.getData(this.comboUnionRentSex.getText()));
			}
		}
		// 区县
		String townName = this.comboTown.getText();
		// A town name with no registered id stores a null town guid alongside the name.
		String townId = (String) this.comboTown.getData(townName);
		this.houseModel.setTownGuid(townId);
		this.houseModel.setTownName(townName);
		// 地址
		this.houseModel.setAddress(this.textAddress.getText().trim());
		// 版块
		String plateName = this.comboPlate.getText();
		String plateId = (String) this.comboPlate.getData(plateName);
		this.houseModel.setPlateGuid(plateId);
		this.houseModel.setPlateName(plateName);
		// 小区信息
		String communityName = this.comboCommunity.getText();
		String communityId = (String) this.comboCommunity.getData(communityName);
		this.houseModel.setCommunityGuid(communityId);
		this.houseModel.setCommunityName(communityName);
		// 产权类型
		if (btnsPropertyType != null) {
			houseModel.setPropertyType((PropertyType) getSelectRadioButtonData(btnsPropertyType));
		}
		// 权属状态
		if (btnsPropertyRight != null) {
			houseModel.setPropertyRight((PropertyRight) getSelectRadioButtonData(btnsPropertyRight));
		}
		// 别墅类型
		if (btnsVillaType != null) {
			houseModel.setVillaType((VillaType) getSelectRadioButtonData(btnsVillaType));
		}
		if (comboVillHallType != null) {
			houseModel.setVillaHallType((VillaHallType) comboVillHallType.getData(comboVillHallType.getText()));
		}
		if (btnsOfficeType != null) {
			houseModel.setOfficeType((OfficeType) getSelectRadioButtonData(btnsOfficeType));
		}
		if (btnsOfficeLevel != null) {
			houseModel.setOfficeLevel((OfficeLevel) getSelectRadioButtonData(btnsOfficeLevel));
		}
		if (comboShopType != null) {
			houseModel.setShopType((ShopType) comboShopType.getData(comboShopType.getText()));
		}
		if (comboShopFacadeType != null) {
			houseModel.setShopFacadeType((ShopFacadeType) comboShopFacadeType.getData(comboShopFacadeType.getText()));
		}
		if (comboShopState != null) {
			houseModel.setShopState((ShopState) comboShopState.getData(comboShopState.getText()));
		}
		if (comboCurrentBusiness != null) {
			houseModel.setCurrentBusiness((ShopBusiness) comboCurrentBusiness.getData(comboCurrentBusiness.getText()));
		}
		if (btnsTargetBusiness != null) {
			houseModel.getTargetBusinessList().clear();
			for (Button businessBtn : btnsTargetBusiness) {
				if (businessBtn.getSelection()) {
					houseModel.getTargetBusinessList().add((ShopBusiness) businessBtn.getData());
				}
			}
		}
		// The layout counts are copied only when all five spinners exist; with any one missing,
		// none is written.
		if (spinnerHall != null && spinnerRoom != null && spinnerKitchen != null && spinnerToilet != null && spinnerBalcony != null) {
			houseModel.setHall(spinnerHall.getSelection());
			houseModel.setRoom(spinnerRoom.getSelection());
			houseModel.setKitchen(spinnerKitchen.getSelection());
			houseModel.setToilet(spinnerToilet.getSelection());
			houseModel.setBalcony(spinnerBalcony.getSelection());
		}
		if (spinnerCurrFloor != null) {
			houseModel.setCurrentFloor(spinnerCurrFloor.getSelection());
		}
		if (spinnerTotalFloor != null) {
			houseModel.setTotalFloor(spinnerTotalFloor.getSelection());
		}
		if (spinnerBuildYear != null) {
			houseModel.setBuildYear(spinnerBuildYear.getSelection());
		}
		if (txtBuildArea != null) {
			houseModel.setBuildArea(getDefaultDoubleValue(txtBuildArea, 0.0d));
		}
		if (txtLiveArea != null) {
			houseModel.setLiveArea(getDefaultDoubleValue(txtLiveArea, 0.0d));
		}
		if (txtUnderGroundArea != null) {
			houseModel.setUnderGroundArea(getDefaultDoubleValue(txtUnderGroundArea, 0.0d));
		}
		if (txtGardenArea != null) {
			houseModel.setGardenArea(getDefaultDoubleValue(txtGardenArea, 0.0d));
		}
		// Example: a price text of "abc" or "" stores 0.0; " 120.5 " stores 120.5 after trimming.
		houseModel.setPrice(getDefaultDoubleValue(txtPrice, 0.0d));
		if (comboPriceUnit != null) {
			houseModel.setPriceUnit((PriceUnit) comboPriceUnit.getData(comboPriceUnit.getText()));
		} else {
			// Fallback unit for panels without a unit combo, chosen by whether the house is for
			// sale.
			houseModel.setPriceUnit(isSell ? PriceUnit.WAN : PriceUnit.MONTH);
		}
		if (comboHasPropertyPrice != null) {
			houseModel.setHasPropertyPrice(comboHasPropertyPrice.getSelection());
		}

		houseModel.setPayment((Payment) comboPayment.getData(comboPayment.getText()));

		if (txtPropertyPrice != null) {
			houseModel.setPropertyPrice(getDefaultDoubleValue(txtPropertyPrice, 0.0d));
			houseModel.setPropertyPriceUnit((PriceUnit) comboPropertyPriceUnit.getData(comboPropertyPriceUnit.getText()));
		}
		if (txtPropertyCompany != null) {
			houseModel.setPropertyCompany(txtPropertyCompany.getText());
		}
		if (btnsToward != null) {
			houseModel.setToward((Toward) getSelectRadioButtonData(btnsToward));
		}
		// Runs after the radio-list branch, so the combo's value wins when both toward widgets
		// exist.
		if (comboToward != null) {
			houseModel.setToward((Toward) comboToward.getData(comboToward.getText()));
		}
		if (btnsFitment != null) {
			houseModel.setFitment((Fitment) getSelectRadioButtonData(btnsFitment));
		}
		if (comboSplitType != null) {
			houseModel.setSplitType((SplitType) comboSplitType.getData(comboSplitType.getText()));
		}
		if (comboLookTime != null) {
			houseModel.setLookTime((LookTime) comboLookTime.getData(comboLookTime.getText()));
		}
		if (txtRemark != null) {
			houseModel.setRemark(txtRemark.getText());
		}

	}

	/**
	 * Parses the trimmed text as a double and returns the default on any exception. Example:
	 * "85.5" gives 85.5, while "" or "8a" gives the default, 0.0 at every call site here.
	 */
	private double getDefaultDoubleValue(Text text, double defaultValue) {
		double v = defaultValue;
		try {
			v = Double.parseDouble(text.getText().trim());
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * Returns the data of the first selected button, or null when the list is null or nothing is
	 * selected.
	 */
	private Object getSelectRadioButtonData(List<Button> list) {
		if (list == null) {
			return null;
		}
		for (Button btn : list) {
			if (btn.getSelection()) {
				return btn.getData();
			}
		}
		return null;
	}

	@Override
	public List<ErrorMessage> doValidate() {
		// updateModel runs first, so the validator sees the current widget values, not the last
		// saved ones. For each error tied to a control, the text is put on that control's
		// decoration and shown. The hover pop-up appears only while the shell is visible.
		// Decorations are only shown here; the modify listener hides them once a field passes.
		updateModel();
		HouseBaseInfoValidator houseBaseInfoValidator = new HouseBaseInfoValidator();
		lastValiateErrors = houseBaseInfoValidator.validate(houseModel);
		// 控制输入框显示警告图标
		for (ErrorMessage errorMessage : lastValiateErrors) {
			Control contorlByProperty = getContorlByProperty(errorMessage.getModelProerty());
			if (contorlByProperty != null) {
				ControlDecoration controlDecorator = this.controlRtvDecoration.get(contorlByProperty);
				controlDecorator.setDescriptionText(errorMessage.getMsgTxt());
				controlDecorator.show();
				Shell shell = contorlByProperty.getShell();
				if (shell.isVisible()) {
					controlDecorator.showHoverText(errorMessage.getMsgTxt());
				}
			}
		}
		return lastValiateErrors;
	}

	@Override
	public boolean forErrorFocus() {
		// Focuses only the control for the first error of the last doValidate run. It returns
		// false if there were no errors or that error has no mapped control.
		if (lastValiateErrors != null && lastValiateErrors.size() > 0) {
			ErrorMessage errorMessage = lastValiateErrors.get(0);
			Control contorlByProperty = getContorlByProperty(errorMessage.getModelProerty());
			if (contorlByProperty != null) {
				contorlByProperty.forceFocus();
				return true;
			}
		}
		return false;
	}

	@Override
	public void bindQuickValidate() {
		// Registers a decoration for each non-null control in the list, then attaches one shared
		// modify listener and binds model properties to controls for error lookup. Decorations
		// must exist before any edit, because the listener uses the decoration without a null
		// check. The last two puts give txtLiveArea and spinnerTotalFloor their partner's icon.
		TxtModifyListener txtModifyListener = new TxtModifyListener();
		Control[] validateControls = new Control[] { textInnerCode, textRecordCode, comboCommunity, textAddress, spinnerCurrFloor, txtBuildArea, txtPrice };
		for (Control control : validateControls) {
			if (control != null) {
				controlRtvDecoration.put(control, ESRUILib.createDecoration(control));
			}
		}
		this.textInnerCode.addModifyListener(txtModifyListener);// 编号
		if (this.textRecordCode != null) {
			this.textRecordCode.addModifyListener(txtModifyListener);// 备案号
		}
		this.comboCommunity.addModifyListener(txtModifyListener); // 小区名称
		this.txtBuildArea.addModifyListener(txtModifyListener); // 面积
		this.txtPrice.addModifyListener(txtModifyListener); // 租售价
		this.textAddress.addModifyListener(txtModifyListener); // 地址
		// The floor listeners are added only when a subclass created spinnerCurrFloor;
		// spinnerTotalFloor must then exist too.
		if (spinnerCurrFloor != null) {
			this.spinnerCurrFloor.addModifyListener(txtModifyListener); // 楼层
			this.spinnerTotalFloor.addModifyListener(txtModifyListener);
		}
		bindProperty2Control(HouseProperties.innerCode, this.textInnerCode);
		bindProperty2Control(HouseProperties.recordCode, this.textRecordCode);
		bindProperty2Control(HouseProperties.communityName, this.comboCommunity);
		bindProperty2Control(HouseProperties.buildArea, this.txtBuildArea);
		bindProperty2Control(HouseProperties.price, this.txtPrice);
		bindProperty2Control(HouseProperties.address, this.textAddress);
		bindProperty2Control(HouseProperties.currentFloor, this.spinnerCurrFloor);
		this.txtLiveArea.addModifyListener(txtModifyListener); // 面积
		controlRtvDecoration.put(txtLiveArea, controlRtvDecoration.get(txtBuildArea));
		controlRtvDecoration.put(spinnerTotalFloor, controlRtvDecoration.get(spinnerCurrFloor));
	}

	/**
	 * 按产权类型分组创建对应的基本信息面板
	 */
	public static HouseBaseInfoComposite newInstance(Composite parent, int style, HouseModel house) {
		// Picks the panel subclass from the property type's group; OFFICE and any other group fall
		// through to the office panel.
		PropertyTypeGroup group = house.getPropertyType().getGroup();
		switch (group) {
		case HOUSE:
			return new SubHouseProTypeGroupBaseInfoPanel(parent, style, house);
		case VILLA:
			return new SubVillaProTypeGroupBaseInfoPanel(parent, style, house);
		case SHOP:
			return new SubShopProTypeGroupBaseInfoPanel(parent, style, house);
		case OFFICE:
		default:
			return new SubOfficeProTypeGroupBaseInfoPanel(parent, style, house);
		}
	}

	/**
	 * Creates the single-line code field at a 120-pixel width hint and returns it so the subclass
	 * can place it.
	 */
	protected Control shareCreateControl_innerCode(Composite comp) {
		textInnerCode = new Text(comp, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
		shareSetControlWidth(textInnerCode, 120);
		return textInnerCode;
	}

	/**
	 * Builds a five-column row: name label, community combo, search button, a right-hand composite
	 * with town and plate combos, and a spacer. Office and shop groups change the label prefix
	 * first, so this must run before the address line.
	 */
	protected void shareCreateLine_Community(Composite comp) {// 小区部分显示
		if (houseModel.getPropertyType().getGroup() == PropertyTypeGroup.OFFICE || houseModel.getPropertyType().getGroup() == PropertyTypeGroup.SHOP)
			this.locationHead = "楼盘";
		shareAddSeparatorLabel(comp);
		Composite composite = new Composite(comp, 0);
		GridData gridData = shareGetLineGridData();
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(5, false);
		gridLayout.marginHeight = 1;
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(locationHead + "名称 :");
		shareSetControlWidth(nameLabel, 68);
		// 房屋小区名称
		this.comboCommunity = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		shareSetControlWidth(this.comboCommunity, 150);
		this.comboCommunity.setVisibleItemCount(VISIBLEITEMCOUNT);
		this.comboCommunity.addSelectionListener(this.selectionListener);
		try {
			PropertyTypeGroup group = this.houseModel.getPropertyType().getGroup();
			String proTypeGroupValue = String.valueOf(group.getValue());
			IHouseService houseService = (IHouseService) ServiceContext.getService(IHouseService.class);
			List<Community> communityList = houseService.getUsedCommunityInfo(LoginContext.getUsername(), null);
			for (Community community : communityList) {
				String proTypeGroup = community.getProTypeGroup();
				// A community is listed when its group string is empty or contains the current
				// group's value as text. Example: group value 3 matches a community whose group
				// string is "1,3".
				if (StringUtils.isEmpty(proTypeGroup) || proTypeGroup.contains(proTypeGroupValue)) {
					this.comboCommunity.add(community.getName());
					this.comboCommunity.setData(community.getName(), community.getId());
				}
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
		}
		this.btnCommunityMore = new Button(composite, SWT.NONE);
		this.btnCommunityMore.setImage(this.IMAGE_MORE);
		this.btnCommunityMore.setText("更多");
		this.btnCommunityMore.setToolTipText("更多" + locationHead + "...");
		GridData gd = new GridData();
		gd.horizontalIndent = 8;
		gd.grabExcessHorizontalSpace = true;
		this.btnCommunityMore.setLayoutData(gd);
		this.btnCommunityMore.addSelectionListener(this.selectionListener);

		Composite rightComp = new Composite(composite, 0);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = SWT.END;
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		rightComp.setLayout(gridLayout);
		this.comboTown = new Combo(rightComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.comboTown.setVisibleItemCount(12);
		gd = new GridData();
		gd.horizontalIndent = 25;
		gd.widthHint = 60;
		this.comboTown.setLayoutData(gd);
		Town[] towns = EngineManager.getTowns();
		if (towns != null) {
			for (Town town : towns) {
				this.comboTown.add(town.getName());
				this.comboTown.setData(town.getName(), town.getId());
			}
		}
		this.comboTown.addSelectionListener(this.selectionListener);
		// Selects the first town, so the plate list below is loaded for it; an empty town list
		// leaves both combos empty.
		this.comboTown.select(0);

		this.comboPlate = new Combo(rightComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		this.comboPlate.setVisibleItemCount(VISIBLEITEMCOUNT);
		shareSetControlWidth(this.comboPlate, 105);
		Plate[] plates = EngineManager.getPlates((String) this.comboTown.getData(this.comboTown.getText()));
		if (plates != null) {
			for (Plate plate : plates) {
				this.comboPlate.add(plate.getName());
				this.comboPlate.setData(plate.getName(), plate.getId());
			}
			this.comboPlate.select(0);
		}
		// Fixed-width spacer that keeps the row aligned with the address row's trailing spacer.
		Label emptyLabel = new Label(composite, 0);
		GridData emptyLabelData = new GridData();
		emptyLabelData.widthHint = 25;
		emptyLabel.setLayoutData(emptyLabelData);
	}

	/**
	 * 地址信息
	 * 
	 * @param container
	 */
	protected void shareCreateLine_Address(Composite container) {
		/**
		 * 地址信息
		 */
		shareAddSeparatorLabel(container);// 填充label
		// Three-column row: prefix label, a full-width address text, and a spacer of fixed width.
		Composite comp1 = new Composite(container, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.heightHint = lineHeight;
		gridData.horizontalSpan = 2;
		comp1.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.horizontalSpacing = 0;
		comp1.setLayout(gridLayout);// Add GridLayout
		Label label = new Label(comp1, SWT.NONE);
		label.setText(locationHead + "地址 :");
		shareSetControlWidth(label, 68);
		textAddress = new Text(comp1, SWT.BORDER | SWT.SINGLE | SWT.LEFT);// Add textAddress
		// 地址辅助信息
		addRessExtText = new TextMessage(textAddress, "选择" + locationHead + "后，自动填写区县、版块、地址和建筑年代");
		gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
		textAddress.setLayoutData(gridData);
		// 占位lable
		Label emptyLabel = new Label(comp1, 0);
		GridData emptyLabelData = new GridData();
		emptyLabelData.widthHint = 20;
		emptyLabelData.horizontalIndent = 8;
		emptyLabel.setLayoutData(emptyLabelData);
	}

	/**
	 * Eleven columns: one label, then five pairs of spinner and unit label. The five spinners
	 * share one GridData instance. Room starts at 3 with a minimum of 1; the other counts start at
	 * 1 with a minimum of 0, and each maximum comes from HouseCheckConstants.
	 */
	protected void shareCreateLine_TypeUnit(Composite comp) {
		/**
		 * 户型信息
		 */
		shareAddSeparatorLabel(comp);// 填充label
		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(11, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);// Add GridLayout
		GridData spinnerData = new GridData();
		spinnerData.widthHint = 20;
		
		Label label = new Label(composite, SWT.NONE);
		label.setText("户　　型 :");
		shareSetControlWidth(label, 68);
		spinnerRoom = new Spinner(composite, SWT.BORDER);
		spinnerRoom.setMinimum(1);
		spinnerRoom.setMaximum(HouseCheckConstants.ROMM_MAXCOUNT);
		spinnerRoom.setSelection(3);
		spinnerRoom.setLayoutData(spinnerData);// Add SpinnerRoom
		new Label(composite, SWT.NONE).setText(" 室 ");// 填充label
		spinnerHall = new Spinner(composite, SWT.BORDER);
		spinnerHall.setMinimum(0);
		spinnerHall.setSelection(1);
		spinnerHall.setMaximum(HouseCheckConstants.HALL_MAXCOUNT);
		spinnerHall.setLayoutData(spinnerData);// Add SpinnerHall
		new Label(composite, SWT.NONE).setText(" 厅 ");// 填充label
		spinnerKitchen = new Spinner(composite, SWT.BORDER);
		spinnerKitchen.setMinimum(0);
		spinnerKitchen.setSelection(1);
		spinnerKitchen.setMaximum(HouseCheckConstants.KITCHEN_MAXCOUNT);
		spinnerKitchen.setLayoutData(spinnerData);// Add SpinnerKitchen
		new Label(composite, SWT.NONE).setText(" 厨 ");// 填充label
		spinnerToilet = new Spinner(composite, SWT.BORDER);
		spinnerToilet.setMinimum(0);
		spinnerToilet.setSelection(1);
		spinnerToilet.setMaximum(HouseCheckConstants.TOILET_MAXCOUNT);
		spinnerToilet.setLayoutData(spinnerData);// Add SpinnerToilet
		new Label(composite, SWT.NONE).setText(" 卫 ");// 填充label
		spinnerBalcony = new Spinner(composite, SWT.BORDER);
		spinnerBalcony.setMinimum(0);
		spinnerBalcony.setSelection(1);
		spinnerBalcony.setMaximum(HouseCheckConstants.BALCONY_MAXCOUNT);
		spinnerBalcony.setLayoutData(spinnerData);// Add SpinnerBalcony
		new Label(composite, SWT.NONE).setText(" 阳台 ");// 填充label
	}

	/**
	 * Row of label, a 340-pixel box holding the build-area text and its unit, and a right-hand box
	 * with the live-area label, text and unit. labelGardenArea is the label in front of
	 * txtLiveArea. Both area texts carry 3000 under MAX_VNAME.
	 */
	protected void shareCreateLine_BuildArea(Composite comp) {
		// 建筑面积，附加面积信息
		shareAddSeparatorLabel(comp);// 填充label
		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);// Add GridLayout
		Label label = new Label(composite, SWT.NONE);
		label.setText("建筑面积 :");
		shareSetControlWidth(label, 68);
		// 输入框与单位的组合控件
		Composite marginComposite = new Composite(composite, SWT.NONE);
		GridLayout mpLayout = new GridLayout(2, false);
		mpLayout.marginHeight = 0;
		mpLayout.marginWidth = 0;
		mpLayout.verticalSpacing = 0;
		mpLayout.marginLeft = 0;
		marginComposite.setLayout(mpLayout);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 340;
		marginComposite.setLayoutData(gridData);

		this.txtBuildArea = new Text(marginComposite, SWT.BORDER);

		Label dwLabel = new Label(marginComposite, SWT.NONE);
		dwLabel.setText("平米");
		shareSetControlWidth(txtBuildArea, 80);
		txtBuildArea.setData(MAX_VNAME, 3000);

		GridData dwLayoutData = new GridData();
		dwLayoutData.horizontalIndent = 3;
		dwLabel.setLayoutData(dwLayoutData);

		// right
		Composite rightComp = new Composite(composite, 0);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = 16384;
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		rightComp.setLayout(gridLayout);

		this.labelGardenArea = new Label(rightComp, SWT.NONE);
		this.labelGardenArea.setForeground(Display.getDefault().getSystemColor(16));
		this.labelGardenArea.setText("使用面积 :");
		shareSetControlWidth(labelGardenArea, 68);// Add labelGardenArea

		this.txtLiveArea = new Text(rightComp, 2048);
		gridData = new GridData();
		gridData.widthHint = 100;
		this.txtLiveArea.setLayoutData(gridData);
		this.txtLiveArea.setData(MAX_VNAME, 3000);
		Label unitLabel = new Label(rightComp, 0);
		unitLabel.setText("平米");
		GridData unitLabelData = new GridData();
		unitLabelData.grabExcessHorizontalSpace = true;
		unitLabelData.widthHint = 50;
		unitLabel.setLayoutData(unitLabelData);
	}

	/**
	 * Builds a fresh list and one radio per Toward constant. The inner grid has as many columns as
	 * constants, so all radios sit on a single row. Each button's data is its constant, as
	 * selectRadioButton expects.
	 */
	protected void shareCreateLine_Toward(Composite comp) {
		// 房屋朝向
		btnsToward = new LinkedList();
		shareAddSeparatorLabel(comp);// 填充label
		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);// Add GridLayout
		Label label = new Label(composite, SWT.NONE);
		label.setText("朝　　向 :");
		shareSetControlWidth(label, 68);

		Composite fitmentsComposite = new Composite(composite, SWT.NONE);
		gridLayout = new GridLayout(Toward.values().length, false);
		gridLayout.horizontalSpacing = 10;
		gridLayout.marginWidth = 0;
		fitmentsComposite.setLayout(gridLayout);

		// 依次添加朝向的radioButton
		for (Toward toward : Toward.values()) {
			Button btn = new Button(fitmentsComposite, SWT.RADIO);
			btn.setText(toward.getTitle());
			btn.setData(toward);
			btnsToward.add(btn);
		}
	}

	/**
	 * Same pattern as the toward row: one radio per Fitment constant, all in one row, with the
	 * constant stored as button data.
	 */
	protected void shareCreateLine_Fitment(Composite comp) {
		/**
		 * 房屋装修
		 */
		btnsFitment = new LinkedList();
		shareAddSeparatorLabel(comp);// 填充label
		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.LEFT, true, false);
		// 具体行高由内部radioBtn确定
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);// Add GridLayout

		Label label = new Label(composite, SWT.NONE);
		label.setText("装修程度 :");
		shareSetControlWidth(label, 68);

		Composite fitmentsComposite = new Composite(composite, SWT.NONE);
		gridLayout = new GridLayout(Fitment.values().length, false);
		gridLayout.horizontalSpacing = 10;
		gridLayout.marginWidth = 0;
		fitmentsComposite.setLayout(gridLayout);

		// 依次添加装修的radioButton
		for (Fitment fitment : Fitment.values()) {
			Button btn = new Button(fitmentsComposite, SWT.RADIO);
			btn.setText(fitment.getTitle());
			btn.setData(fitment);
			btnsFitment.add(btn);
		}

	}

	/**
	 * 
	 * 文本输入框触发器，进行非空、合法性校验
	 * 
	 */
	private class TxtModifyListener implements ModifyListener {
		/**
		 * Picks a single-field validator by source widget and writes only that field (or pair)
		 * into the model first. This lets the check see the live value without a full updateModel.
		 * Only the first error's text is shown; with no error the icon is hidden.
		 */
		public void modifyText(ModifyEvent e) {
			List<ErrorMessage> errors = null;
			IHousePropertyValiator validator = null;

			if (e.widget == textInnerCode) {
				validator = new HouseBaseInfoValidator.InnerCodeValidator();
				houseModel.setInnerCode(textInnerCode.getText());
			}
			if (e.widget == textRecordCode) {// 备案号
				validator = new HouseBaseInfoValidator.RecordCodeValidator();
				houseModel.setRecordCode(textRecordCode.getText().trim());
			}
			if (e.widget == comboCommunity) {// 小区名称
				validator = new HouseBaseInfoValidator.CommunityValidator();
				houseModel.setCommunityName(comboCommunity.getText().trim());
			}
			// Both areas are written whichever field changed, so the area check always sees the
			// current pair.
			if (e.widget == txtBuildArea || e.widget == txtLiveArea) {// 面积
				validator = new HouseBaseInfoValidator.AreaValidator();
				houseModel.setBuildArea(getDefaultDoubleValue(txtBuildArea, 0d));
				houseModel.setLiveArea(getDefaultDoubleValue(txtLiveArea, 0d));
			}
			if (e.widget == spinnerCurrFloor || e.widget == spinnerTotalFloor) {// 楼层
				validator = new HouseBaseInfoValidator.FloorValidator();
				houseModel.setCurrentFloor(spinnerCurrFloor.getSelection());
				houseModel.setTotalFloor(spinnerTotalFloor.getSelection());

			}
			if (e.widget == txtPrice) {// 租售价
				validator = new HouseBaseInfoValidator.PriceValidator();
				houseModel.setPrice(getDefaultDoubleValue(txtPrice, 0d));
			}
			if (e.widget == textAddress) {// 地址
				validator = new HouseBaseInfoValidator.AddressValidator();
				// The address is read through the wrapper, untrimmed, unlike in updateModel.
				houseModel.setAddress(addRessExtText.getText());
			}
			// Looked up by source widget; txtLiveArea and spinnerTotalFloor resolve to their
			// partner's decoration.
			ControlDecoration controlDecorator = controlRtvDecoration.get(e.widget);
			if (validator != null) {// 校验数据
				errors = validator.validate(houseModel);
			}
			if (errors != null && errors.size() > 0) {
				String errMsg = errors.get(0).getMsgTxt();
				controlDecorator.setDescriptionText(errMsg);
				controlDecorator.show();
				controlDecorator.showHoverText(errMsg);
			} else {
				controlDecorator.hide();
			}
		}
	}

	private class TxtVerifyListener implements VerifyListener {
		/**
		 * Lets delete and backspace through and rejects any other character outside '0' to '9'. A
		 * decimal point is refused, so attached fields accept whole numbers only. Pasted text
		 * arrives with character 0 and is rejected as well.
		 */
		public void verifyText(VerifyEvent e) {
			if (e.character == SWT.DEL || e.character == SWT.BS) {
				return;
			}
			// 只允许数字
			if (e.character < '0' || e.character > '9') {
				e.doit = false; // 不允许输入
			}
		}
	}

	/**
	 * One shared listener, attached to the town combo, the community combo and the search button,
	 * that dispatches on the event's source widget.
	 */
	private class WidgetSelectionListener extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			Widget widget = e.widget;
			if (widget == comboTown) {
				do_ComboTown_Select(e);
			}
			if (widget == comboPlate) {
				do_ComboPlate_Select(e);
			}
			if (widget == comboCommunity) {
				do_comboCommunity_Select(e);
			}
			if (widget == btnCommunityMore) {
				do_MoreCommunity_Select(e);
			}
		}

		/**
		 * Turns the selected name into its stored community id and fills the related fields from
		 * that community.
		 */
		private void do_comboCommunity_Select(SelectionEvent e) {

			relativeSelectCommunity(comboCommunity.getData(comboCommunity.getText()).toString());
		}

		/**
		 * Rebuilds the plate list for the new town and selects its first plate. If the town has no
		 * plates, the combo stays empty.
		 */
		private void do_ComboTown_Select(SelectionEvent e) {

			String townName = comboTown.getText();
			String townId = (String) comboTown.getData(townName);
			Plate[] plates = EngineManager.getPlates(townId);
			comboPlate.removeAll();
			if (plates != null) {
				for (Plate plate : plates) {
					comboPlate.add(plate.getName());
					comboPlate.setData(plate.getName(), plate.getId());
				}
				comboPlate.select(0);
			}
		}

		/**
		 * Selecting a plate triggers nothing else.
		 */
		private void do_ComboPlate_Select(SelectionEvent e) {

		}

		/**
		 * Fills town, plate list, plate, address and build year from the community record. The
		 * plate list is rebuilt before the plate name is set, so the name can match an item. Town
		 * and plate are changed only when the community has a town id. A build year that fails to
		 * parse is ignored and leaves the spinner as it was.
		 */
		private void relativeSelectCommunity(String communityId) {
			Community community = EngineManager.getCommunity(communityId);

			String townId = community.getTownId();

			if (!StringUtils.isEmpty(townId)) {
				Town town = EngineManager.getTown(townId);
				comboTown.setText(town.getName());
				// 改变版块下拉框
				Plate[] plates = EngineManager.getPlates(town.getId());
				comboPlate.removeAll();
				for (Plate plate : plates) {
					comboPlate.add(plate.getName());
					comboPlate.setData(plate.getName(), plate.getId());
				}
				String plateId = community.getPlateId();
				if (!StringUtils.isEmpty(plateId)) {
					Plate plate = EngineManager.getPlate(plateId);
					comboPlate.setText(plate.getName());
				}
			}
			addRessExtText.setText(community.getAddress());
			String buildYear = community.getBuildYear();
			try {
				if (buildYear != null && buildYear.trim().length() != 0) {
					spinnerBuildYear.setSelection(Integer.parseInt(buildYear));
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Opens the search dialog for the current property-type group and takes its first result
		 * on OK. A new name is inserted at the top and selected; a known name is just set. Setting
		 * the selection in code does not send a selection event, so relativeSelectCommunity is
		 * called directly to fill the related fields.
		 */
		private void do_MoreCommunity_Select(SelectionEvent e) {

			CommunityFilterDialog dialog = new CommunityFilterDialog(comboCommunity.getShell(), houseModel.getPropertyType().getGroup());
			int returnState = dialog.open();

			if (returnState == Window.OK) {
				Community community = (Community) dialog.getFirstResult();

				String cid = community.getId();
				String cName = community.getName();
				Object cData = comboCommunity.getData(cName);
				if (cData == null) {
					comboCommunity.add(cName, 0);
					comboCommunity.setData(cName, cid);
					comboCommunity.select(0);
				} else {
					comboCommunity.setText(community.getName());
				}
				relativeSelectCommunity(community.getId());
			}

		}

	}

}
