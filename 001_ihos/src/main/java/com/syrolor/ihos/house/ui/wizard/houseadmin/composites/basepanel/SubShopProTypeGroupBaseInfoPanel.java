/*
 * Builds the base-information form for a shop listing inside the house wizard, as a stack of rows
 * added top to bottom to the panel's own composite. drawContorl calls one builder per row, and the
 * call order is the on-screen order. Each row is a child composite spanning two columns of its
 * parent grid. It holds a fixed-width label, a 340-pixel middle area and a right sub-composite
 * with a second label and input. The widgets are stored in superclass fields, and every combo maps
 * each item title to its enum constant through setData so the choice can be turned back into an
 * enum. The isSell flag and the model's property and house types, read while building, decide
 * which controls and options exist; only the shop-state and price-unit combos react to user input.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.composites.basepanel;

import com.syrolor.ihos.house.enums.Fitment;
import com.syrolor.ihos.house.enums.OfficeLevel;
import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.enums.PriceUnit;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.RentType;
import com.syrolor.ihos.house.enums.ShopBusiness;
import com.syrolor.ihos.house.enums.ShopFacadeType;
import com.syrolor.ihos.house.enums.ShopState;
import com.syrolor.ihos.house.enums.ShopType;
import com.syrolor.ihos.house.enums.SplitType;
import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.model.validate.HouseBaseInfoValidator;
import com.syrolor.ihos.house.model.validate.HouseCheckConstants;
import com.syrolor.ihos.house.ui.wizard.houseadmin.composites.HouseBaseInfoComposite;
import com.syrolor.util.DatetimeUtils;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Declares no fields of its own; every widget reference assigned below, and flags such as isSell,
 * self and lineHeight, are superclass fields.
 */
public class SubShopProTypeGroupBaseInfoPanel extends HouseBaseInfoComposite {

	public SubShopProTypeGroupBaseInfoPanel(Composite parent, int style, HouseModel house) {
		super(parent, style, house);
	}

	/**
	 * Each builder is given self rather than the parent argument, so all rows land in this panel;
	 * reordering these calls reorders the rows.
	 */
	@Override
	public void drawContorl(Composite parent) {
		createLine_InnerCode(self);
		shareCreateLine_Community(self);
		shareCreateLine_Address(self);
		createLine_ShopType(self);
		createLine_CurrentBusiness(self);
		createLine_Floor(self);
		shareCreateLine_BuildArea(self);
		createLine_Price(self);
		createLine_PropertyPrice(self);
		createLine_Fitment(self);
		createLine_TargetBussiness(self);
	}

	/**
	 * 房源编号、出租方式
	 * 
	 * @param comp
	 */
	private void createLine_InnerCode(Composite comp) {
		// Four grid columns: the label, the inner-code control, a right sub-composite and a
		// trailing spacer label, created in that order.
		Composite composite = new Composite(comp, SWT.NONE);
		GridData lineGridData = this.shareGetLineGridData();
		lineGridData.horizontalSpan = 2;
		composite.setLayoutData(lineGridData);
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.None);
		label.setText("房源编号 :");
		this.shareSetControlWidth(label, 68);

		Control contorlInnerCode = this.shareCreateControl_innerCode(composite);
		// Casting assumes the shared helper has already given the control GridData; grabbing
		// excess width lets this field absorb spare space and pushes the right sub-composite
		// outward.
		GridData gridData = (GridData) contorlInnerCode.getLayoutData();
		gridData.grabExcessHorizontalSpace = true;

		Composite rightComp = new Composite(composite, 1);
		GridData rightCompData = new GridData(GridData.CENTER, GridData.CENTER, false, false);
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		rightComp.setLayout(gridLayout);

		// For rentals the right side offers a rent-type combo. For sales it shows a fixed,
		// non-editable text field that is not kept in any field, so nothing reads it later.
		if (!isSell) {
			label = new Label(rightComp, SWT.None);
			label.setText("出租方式 :");
			this.shareSetControlWidth(label, 68);

			comboRentType = new Combo(rightComp, SWT.DROP_DOWN | SWT.READ_ONLY);
			GridData comboRentTypeData = new GridData();
			comboRentTypeData.widthHint = 60;
			comboRentTypeData.grabExcessHorizontalSpace = true;
			comboRentType.setLayoutData(comboRentTypeData);
			for (RentType rent : RentType.values()) {
				comboRentType.add(rent.getTitle());
				// Keying setData by title lets later code look up the RentType from
				// comboRentType.getText(); two constants with the same title would overwrite each
				// other's entry.
				comboRentType.setData(rent.getTitle(), rent);
			}
			// Selecting programmatically fires no selection event, so the first RentType is the
			// default without any listener running.
			comboRentType.select(0);
		} else {
			label = new Label(rightComp, SWT.None);
			label.setText("房源类型 :");
			this.shareSetControlWidth(label, 68);

			Text txtHouseType = new Text(rightComp, SWT.LEFT | SWT.BORDER | SWT.SINGLE);
			txtHouseType.setText("出售");
			txtHouseType.setEditable(false);
			shareSetControlWidth(txtHouseType, 100);
		}

		// Spacer in the fourth column, 25 pixels wide, keeping the right sub-composite off the
		// row's right edge.
		Label emptyLabel = new Label(composite, SWT.None);
		GridData emptyLabelData = new GridData();
		emptyLabelData.widthHint = 25;
		emptyLabel.setLayoutData(emptyLabelData);
	}

	/**
	 * 铺面类型
	 * 
	 * @param comp
	 */
	private void createLine_ShopType(Composite comp) {
		// Each row after the first is preceded by a separator from the shared helper.
		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.None);
		GridData g = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// Fixed height from the shared lineHeight keeps this row the same height as the other
		// single-line rows.
		g.heightHint = lineHeight;
		g.horizontalSpan = 2;
		composite.setLayoutData(g);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginHeight = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.None);
		label.setText("类　　型 :");
		this.shareSetControlWidth(label, 68);

		Composite marginComposite = new Composite(composite, SWT.None);
		GridLayout mpLayout = new GridLayout(1, false);
		mpLayout.marginWidth = 0;
		marginComposite.setLayout(mpLayout);
		GridData weLayoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		weLayoutData.widthHint = 340;
		marginComposite.setLayoutData(weLayoutData);

		Composite typesComposite = new Composite(marginComposite, SWT.None);
		gridLayout = new GridLayout(PropertyType.values().length, false);
		gridLayout.marginLeft = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 8;
		typesComposite.setLayout(gridLayout);

		weLayoutData = new GridData();
		weLayoutData.widthHint = 65;

		comboShopType = new Combo(typesComposite, SWT.READ_ONLY);
		// Showing as many items as there are ShopType constants lets the drop-down list every type
		// without scrolling.
		comboShopType.setVisibleItemCount(ShopType.values().length);
		comboShopType.setLayoutData(weLayoutData);
		for (ShopType shopType : ShopType.values()) {
			comboShopType.add(shopType.getTitle());
			comboShopType.setData(shopType.getTitle(), shopType);
		}
		comboShopType.select(0);

		Composite rightComp = new Composite(composite, SWT.None);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = SWT.LEFT;
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginWidth = 0;
		rightComp.setLayout(gridLayout);

		label = new Label(rightComp, SWT.None);
		label.setText("铺面类型 :");
		this.shareSetControlWidth(label, 68);

		weLayoutData = new GridData();
		// The GridData created on the previous line is discarded; the one created next, 82 pixels
		// wide, is what the combo gets.
		comboShopFacadeType = new Combo(rightComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		weLayoutData = new GridData();
		weLayoutData.widthHint = 82;
		comboShopFacadeType.setLayoutData(weLayoutData);
		for (ShopFacadeType facadeType : ShopFacadeType.values()) {
			comboShopFacadeType.add(facadeType.getTitle());
			comboShopFacadeType.setData(facadeType.getTitle(), facadeType);
		}
		comboShopFacadeType.select(0);

		// Trailing spacer that grabs leftover width so the label and combo stay packed to the left
		// of the right sub-composite.
		Label emptyLabel = new Label(rightComp, SWT.None);
		GridData emptyLabelData = new GridData();
		emptyLabelData.grabExcessHorizontalSpace = true;
		emptyLabelData.widthHint = 40;
		emptyLabel.setLayoutData(emptyLabelData);
	}

	/**
	 * 当前状态、分割方式
	 * 
	 * @param comp
	 */
	private void createLine_CurrentBusiness(Composite comp) {
		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.None);
		GridData g = new GridData(SWT.FILL, SWT.CENTER, true, false);
		g.heightHint = lineHeight;
		g.horizontalSpan = 2;
		composite.setLayoutData(g);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginHeight = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.None);
		label.setText("当前状态 :");
		this.shareSetControlWidth(label, 68);

		Composite marginComposite = new Composite(composite, SWT.None);
		// The column count comes from the number of OfficeLevel constants, while this composite
		// holds only the state and business combos, which fill its first two cells.
		GridLayout mpLayout = new GridLayout(OfficeLevel.values().length, false);
		mpLayout.marginWidth = 0;
		marginComposite.setLayout(mpLayout);
		GridData weLayoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		weLayoutData.widthHint = 340;
		marginComposite.setLayoutData(weLayoutData);

		comboShopState = new Combo(marginComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		weLayoutData = new GridData();
		weLayoutData.widthHint = 65;
		comboShopState.setLayoutData(weLayoutData);
		for (ShopState shopStat : ShopState.values()) {
			comboShopState.add(shopStat.getTitle());
			comboShopState.setData(shopStat.getTitle(), shopStat);
		}
		comboShopState.select(0);
		// Hides the current-business combo whenever the chosen state's title equals
		// ShopState.NEW's title, and shows it for any other state. It runs only on user selection,
		// so the combo is visible at first even if item 0 is NEW. A hidden control still keeps its
		// grid cell because no exclude flag is set.
		comboShopState.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String value = comboShopState.getText();
				boolean isNew = value.equals(ShopState.NEW.getTitle());
				comboCurrentBusiness.setVisible(!isNew);
			}
		});

		// Assigned after the listener above is registered; this works because the listener only
		// dereferences comboCurrentBusiness later, when the user picks a state.
		comboCurrentBusiness = new Combo(marginComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		weLayoutData = new GridData();
		weLayoutData.widthHint = 72;
		comboCurrentBusiness.setLayoutData(weLayoutData);
		for (ShopBusiness shopBusiness : ShopBusiness.values()) {
			comboCurrentBusiness.add(shopBusiness.getTitle());
			comboCurrentBusiness.setData(shopBusiness.getTitle(), shopBusiness);
		}
		// Visible item count equals the number of items, so every ShopBusiness title shows at
		// once.
		comboCurrentBusiness.setVisibleItemCount(comboCurrentBusiness.getItemCount());
		comboCurrentBusiness.select(0);

		Composite rightComp = new Composite(composite, SWT.None);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = SWT.LEFT;
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginWidth = 0;
		rightComp.setLayout(gridLayout);

		label = new Label(rightComp, SWT.None);
		label.setText("分割方式 :");
		this.shareSetControlWidth(label, 68);

		weLayoutData = new GridData();
		comboSplitType = new Combo(rightComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		weLayoutData = new GridData();
		weLayoutData.widthHint = 82;
		comboSplitType.setLayoutData(weLayoutData);
		for (SplitType splitType : SplitType.values()) {
			comboSplitType.add(splitType.getTitle());
			comboSplitType.setData(splitType.getTitle(), splitType);
		}
		comboSplitType.setVisibleItemCount(comboSplitType.getItemCount());
		comboSplitType.select(0);

		Label emptyLabel = new Label(rightComp, SWT.None);
		GridData emptyLabelData = new GridData();
		emptyLabelData.grabExcessHorizontalSpace = true;
		emptyLabelData.widthHint = 40;
		emptyLabel.setLayoutData(emptyLabelData);
	}

	/**
	 * 楼 层 数、建筑年代
	 * 
	 * @param comp
	 */
	private void createLine_Floor(Composite comp) {
		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.None);
		GridData g = new GridData(SWT.FILL, SWT.CENTER, true, false);
		g.heightHint = lineHeight;
		g.horizontalSpan = 2;
		composite.setLayoutData(g);
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginHeight = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.None);
		label.setText("楼　　层 :");
		this.shareSetControlWidth(label, 68);

		Composite marginComposite = new Composite(composite, SWT.None);
		// Five cells in one row: prefix label, current-floor spinner, middle label, total-floor
		// spinner and the trailing unit label.
		GridLayout mpLayout = new GridLayout(5, false);
		mpLayout.marginWidth = 0;
		marginComposite.setLayout(mpLayout);
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 340;
		marginComposite.setLayoutData(gridData);

		GridData spinnerData = new GridData();
		// This one GridData instance is given to both floor spinners, so both are 20 pixels wide.
		spinnerData.widthHint = 20;

		labelCurrFloor = new Label(marginComposite, SWT.None);
		// The prefix and middle labels switch wording when the model's property type is
		// PropertyType.BIESHU; the choice is made once, at build time.
		labelCurrFloor.setText((houseModel.getPropertyType() == PropertyType.BIESHU) ? "地下" : "第");
		spinnerCurrFloor = new Spinner(marginComposite, SWT.BORDER);
		// Maximum is set before minimum because an SWT Spinner ignores a minimum above its current
		// maximum, and that maximum defaults to 100.
		spinnerCurrFloor.setMaximum(HouseCheckConstants.CURFLOOR_MAX);
		spinnerCurrFloor.setMinimum(HouseCheckConstants.CURFLOOR_MIN);
		spinnerCurrFloor.setLayoutData(spinnerData);
		spinnerCurrFloor.setIncrement(1);

		labelTotalFloor = new Label(marginComposite, SWT.None);
		labelTotalFloor.setText((houseModel.getPropertyType() == PropertyType.BIESHU) ? "层，地上" : "层，共");
		spinnerTotalFloor = new Spinner(marginComposite, SWT.BORDER);
		spinnerTotalFloor.setMaximum(HouseCheckConstants.TOTALFLOOR_MAX);
		spinnerTotalFloor.setLayoutData(spinnerData);
		// The total floor count starts at 1, so a building can never be entered with zero floors.
		spinnerTotalFloor.setMinimum(1);
		spinnerTotalFloor.setIncrement(1);

		new Label(marginComposite, SWT.None).setText("层");

		Composite rightComp = new Composite(composite, SWT.None);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = SWT.LEFT;
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		rightComp.setLayout(gridLayout);

		label = new Label(rightComp, SWT.None);
		label.setText("建筑年代 :");
		this.shareSetControlWidth(label, 68);

		gridData = new GridData();
		spinnerBuildYear = new Spinner(rightComp, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 82;
		spinnerBuildYear.setLayoutData(gridData);
		// The range runs from 1900 to the current year. Setting the maximum first matters: with
		// the default maximum of 100 still in place, setMinimum(1900) would be ignored.
		int currYear = DatetimeUtils.getCurrentYear();
		spinnerBuildYear.setMaximum(currYear);
		spinnerBuildYear.setMinimum(1900);

		Label yearLabel = new Label(rightComp, SWT.None);
		yearLabel.setText("年");
		GridData yearLabelData = new GridData();
		yearLabelData.widthHint = 50;
		yearLabelData.grabExcessHorizontalSpace = true;
		yearLabel.setLayoutData(yearLabelData);
	}

	/**
	 * 价格信息
	 * 
	 * @param comp
	 */
	private void createLine_Price(Composite comp) {
		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.None);
		GridData weLayoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		weLayoutData.heightHint = lineHeight;
		weLayoutData.horizontalSpan = 2;
		composite.setLayoutData(weLayoutData);
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.None);
		// The label wording depends on isSell, so one row serves both the sale price and the rent.
		label.setText(isSell ? "售　　价 :" : "租　　金 :");
		this.shareSetControlWidth(label, 68);

		Composite marginComposite = new Composite(composite, SWT.None);
		// Two columns for a sale (price text and unit combo), three for a rental, where the
		// included-fee checkbox created below takes the third cell.
		GridLayout mpLayout = new GridLayout(isSell ? 2 : 3, false);
		mpLayout.marginHeight = 0;
		mpLayout.marginWidth = 0;
		mpLayout.marginLeft = 0;
		marginComposite.setLayout(mpLayout);
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 340;
		marginComposite.setLayoutData(gridData);

		txtPrice = new Text(marginComposite, SWT.BORDER);
		// Attaches the limit 900000 to the price field under the MAX_VNAME key, for code that
		// reads that key from the control.
		txtPrice.setData(MAX_VNAME, 900000);

		this.shareSetControlWidth(txtPrice, 80);
		comboPriceUnit = new Combo(marginComposite, SWT.DROP_DOWN | SWT.READ_ONLY);

		// The two tests are mutually exclusive on isSell, so each unit is added at most once.
		// Sales list the units whose isByTime() is false, and rentals list only the time-based
		// ones.
		for (PriceUnit priceUnit : PriceUnit.values()) {
			if (isSell && !priceUnit.isByTime()) {
				comboPriceUnit.add(priceUnit.getTitle());
				comboPriceUnit.setData(priceUnit.getTitle(), priceUnit);
			}

			if (!isSell && priceUnit.isByTime()) {
				comboPriceUnit.add(priceUnit.getTitle());
				comboPriceUnit.setData(priceUnit.getTitle(), priceUnit);
			}
		}
		// Defaults to the second unit of the filtered list; SWT ignores an out-of-range index, so
		// if fewer than two units pass the filter nothing is selected.
		comboPriceUnit.select(1);
		comboPriceUnit.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String value = comboPriceUnit.getText();
				houseModel.setPriceUnit(PriceUnit.parse(value));
				ControlDecoration controlDecorator = controlRtvDecoration.get(txtPrice);
				HouseBaseInfoValidator.PriceValidator priceValidator = new HouseBaseInfoValidator.PriceValidator();
				List<ErrorMessage> errors = priceValidator.validate(houseModel);
				if ((errors != null) && (errors.size() > 0)) {
					String errMsg = errors.get(0).getMsgTxt();
					controlDecorator.setDescriptionText(errMsg);
					controlDecorator.show();
					controlDecorator.showHoverText(errMsg);
				} else {
					controlDecorator.hide();
				}

			}
		});

		if (!isSell) {
			// Only rentals get this checkbox; for sales the method leaves comboHasPropertyPrice
			// unassigned.
			comboHasPropertyPrice = new Button(marginComposite, SWT.CHECK);
			comboHasPropertyPrice.setText("包含物业费");
		}

		// Layout data may be set after later siblings exist; grid position follows creation order,
		// not the order of setLayoutData calls.
		GridData dwLayoutData = new GridData();
		dwLayoutData.horizontalIndent = 3;
		dwLayoutData.widthHint = 72;
		comboPriceUnit.setLayoutData(dwLayoutData);

		Composite rightComp = new Composite(composite, SWT.None);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = SWT.RIGHT;
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		rightComp.setLayout(gridLayout);

		label = new Label(rightComp, SWT.None);
		label.setText("付款方式 :");
		this.shareSetControlWidth(label, 68);

		comboPayment = new Combo(rightComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		weLayoutData = new GridData();
		weLayoutData.widthHint = 82;
		comboPayment.setLayoutData(weLayoutData);
		for (Payment payment : Payment.values()) {
			// A payment option is offered when its house type matches the model's or when it has
			// none, so options with a null house type appear for every listing.
			if ((houseModel.getHouseType() == payment.getHouseType()) || (payment.getHouseType() == null)) {
				comboPayment.add(payment.getTitle());
				comboPayment.setData(payment.getTitle(), payment);
			}
		}
		// No item is selected here, so the payment combo starts blank until the user chooses.
		comboPayment.setVisibleItemCount(15);

		Label emptyLabel = new Label(rightComp, SWT.None);
		GridData emptyLabelData = new GridData();
		emptyLabelData.grabExcessHorizontalSpace = true;
		emptyLabelData.widthHint = 40;
		emptyLabel.setLayoutData(emptyLabelData);
	}

	/**
	 * 物业费用、物业公司
	 * 
	 * @param comp
	 */
	private void createLine_PropertyPrice(Composite comp) {
		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.None);
		GridData g = new GridData(SWT.FILL, SWT.CENTER, true, false);
		g.heightHint = lineHeight;
		g.horizontalSpan = 2;
		composite.setLayoutData(g);
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.None);
		label.setText("物业费用 :");
		// Both labels in this row are drawn in the system dark gray, unlike the other rows.
		label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
		this.shareSetControlWidth(label, 68);

		Composite marginComposite = new Composite(composite, SWT.None);
		GridLayout mpLayout = new GridLayout(2, false);
		mpLayout.marginHeight = 0;
		mpLayout.marginWidth = 0;
		mpLayout.marginLeft = 0;
		marginComposite.setLayout(mpLayout);
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 340;
		marginComposite.setLayoutData(gridData);

		txtPropertyPrice = new Text(marginComposite, SWT.BORDER);
		// Same 900000 limit under MAX_VNAME as the price field.
		txtPropertyPrice.setData(MAX_VNAME, 900000);

		gridData = (GridData) this.shareSetControlWidth(txtPropertyPrice, 80);
		comboPropertyPriceUnit = new Combo(marginComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Only time-based units are offered for the property fee, whether the listing is a sale or
		// a rental.
		for (PriceUnit priceUnit : PriceUnit.values()) {
			if (priceUnit.isByTime()) {
				comboPropertyPriceUnit.add(priceUnit.getTitle());
				comboPropertyPriceUnit.setData(priceUnit.getTitle(), priceUnit);
			}
		}
		// As with the price unit, index 1 is the default and is silently ignored if fewer than two
		// time-based units exist.
		comboPropertyPriceUnit.select(1);
		GridData dwLayoutData = new GridData();
		dwLayoutData.horizontalIndent = 3;
		dwLayoutData.widthHint = 72;
		comboPropertyPriceUnit.setLayoutData(dwLayoutData);

		Composite rightComp = new Composite(composite, SWT.None);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = SWT.RIGHT;
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		rightComp.setLayout(gridLayout);

		label = new Label(rightComp, SWT.None);
		label.setText("物业公司 :");
		label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
		this.shareSetControlWidth(label, 68);

		txtPropertyCompany = new Text(rightComp, SWT.BORDER);
		GridData textGridData = new GridData();
		textGridData.widthHint = 100;
		txtPropertyCompany.setLayoutData(textGridData);

		Label emptyLabel = new Label(rightComp, SWT.None);
		GridData emptyLabelData = new GridData();
		emptyLabelData.grabExcessHorizontalSpace = true;
		emptyLabelData.widthHint = 40;
		emptyLabel.setLayoutData(emptyLabelData);
	}

	/**
	 * 装 修、朝向
	 * 
	 * @param comp
	 */
	private void createLine_Fitment(Composite comp) {
		// A fresh list on every call, so btnsFitment only ever holds the radios from the latest
		// build of this row.
		btnsFitment = new LinkedList<Button>();

		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.None);
		GridData g = new GridData(SWT.FILL, SWT.CENTER, true, false);
		g.heightHint = lineHeight;
		g.horizontalSpan = 2;
		composite.setLayoutData(g);
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.None);
		label.setText("装　　修 :");
		this.shareSetControlWidth(label, 68);

		// Fitment choices depend on the property type's group, so the model must already have a
		// non-null property type when this row is built.
		Fitment[] valuesForPropertyGroup = Fitment.valuesForPropertyGroup(houseModel.getPropertyType().getGroup());

		Composite marginComposite = new Composite(composite, SWT.None);
		// One column per fitment keeps all radios on a single line.
		GridLayout mpLayout = new GridLayout(valuesForPropertyGroup.length, false);
		mpLayout.marginWidth = 0;
		mpLayout.marginHeight = 0;
		marginComposite.setLayout(mpLayout);
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 340;
		marginComposite.setLayoutData(gridData);

		for (Fitment fitment : valuesForPropertyGroup) {
			// Radio buttons sharing one parent form a single exclusive group in SWT; none starts
			// selected. Each button carries its Fitment as plain data for later lookup.
			Button btn = new Button(marginComposite, SWT.RADIO);
			btn.setText(fitment.getShortTitle());
			btn.setData(fitment);
			btnsFitment.add(btn);
		}

		Composite rightComp = new Composite(composite, SWT.None);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = SWT.LEFT;
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		rightComp.setLayout(gridLayout);

		label = new Label(rightComp, SWT.None);
		label.setText("朝　　向 :");
		this.shareSetControlWidth(label, 68);

		gridData = new GridData();
		comboToward = new Combo(rightComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = 82;
		comboToward.setLayoutData(gridData);
		for (Toward toward : Toward.values()) {
			comboToward.add(toward.getTitle());
			comboToward.setData(toward.getTitle(), toward);
		}
		comboToward.select(0);
		// The list is sized to show every Toward title without scrolling.
		comboToward.setVisibleItemCount(comboToward.getItemCount());

		Label emptyLabel = new Label(rightComp, SWT.None);
		GridData emptyLabelData = new GridData();
		emptyLabelData.grabExcessHorizontalSpace = true;
		emptyLabelData.widthHint = 40;
		emptyLabel.setLayoutData(emptyLabelData);
	}

	/**
	 * 目标业态
	 * 
	 * @param comp
	 */
	private void createLine_TargetBussiness(Composite comp) {
		// Rebuilt on each call; it holds one checkbox per ShopBusiness in declaration order.
		btnsTargetBusiness = new LinkedList<Button>();
		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.None);
		// No height hint here, unlike the other rows, so this last row can grow to fit its
		// checkbox line.
		GridData g = new GridData(SWT.FILL, SWT.LEFT, true, false);
		g.horizontalSpan = 2;
		composite.setLayoutData(g);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.None);
		label.setText("目标业态 :");
		this.shareSetControlWidth(label, 68);

		Composite fitmentsComposite = new Composite(composite, SWT.None);
		// One column per ShopBusiness constant keeps all checkboxes in one row.
		gridLayout = new GridLayout(ShopBusiness.values().length, false);
		gridLayout.horizontalSpacing = 10;
		gridLayout.marginWidth = 0;
		fitmentsComposite.setLayout(gridLayout);
		for (ShopBusiness business : ShopBusiness.values()) {
			// Checkboxes, unlike the fitment radios, let several target businesses be chosen at
			// once; each carries its ShopBusiness as data.
			Button btn = new Button(fitmentsComposite, SWT.CHECK);
			btn.setText(business.getTitle());
			btn.setData(business);
			btnsTargetBusiness.add(btn);
		}
	}

}
