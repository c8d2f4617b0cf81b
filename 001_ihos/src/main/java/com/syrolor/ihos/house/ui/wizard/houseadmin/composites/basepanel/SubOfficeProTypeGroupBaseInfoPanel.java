/*
 * Builds the SWT form rows that collect base information for an office listing, in either a rent
 * or a sale variant chosen by the inherited isSell flag. drawContorl calls the row builders in a
 * fixed order, and each builder appends a two-column-wide composite to self, so call order is
 * on-screen order. The builders put the widgets they create in fields this class does not declare,
 * so those fields come from HouseBaseInfoComposite. The price-unit combo is the one widget wired
 * to the model here: on selection it writes the unit into houseModel, runs the price validator and
 * shows or hides the first error on the price field's decoration.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.composites.basepanel;

import com.syrolor.ihos.house.enums.Fitment;
import com.syrolor.ihos.house.enums.OfficeLevel;
import com.syrolor.ihos.house.enums.OfficeType;
import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.enums.PriceUnit;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.RentType;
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

public class SubOfficeProTypeGroupBaseInfoPanel extends HouseBaseInfoComposite {
	/**
	 * Only forwards to the superclass constructor; the rows are not built here.
	 */
	public SubOfficeProTypeGroupBaseInfoPanel(Composite parent, int style, HouseModel house) {
		super(parent, style, house);
	}

	/**
	 * Rows are added to self rather than to the parameter. The order of the calls below is their
	 * top-to-bottom order, and the shareCreateLine_ rows are built by helpers of the superclass.
	 */
	public void drawContorl(Composite parent) {

		createLine_InnerCode(self);
		shareCreateLine_Community(self);
		shareCreateLine_Address(self);

		createLine_VillaType(self);
		createLine_OfficeLevel(self);
		createLine_Floor(self);
		shareCreateLine_BuildArea(self);

		createLine_Price(self);
		createLine_PropertyPrice(self);

		createLine_Toward(self);
		createLine_FitMent(self);

	}

	// 房源编号,出租方式/房源类型
	private void createLine_InnerCode(Composite comp) {
		// The row holds four grid cells: the label, the inner-code control, the right-hand
		// composite and the spacer label.
		Composite composite = new Composite(comp, SWT.NONE);

		GridData lineGridData = shareGetLineGridData();
		// Spanning two columns makes the row take the full width of a two-column parent grid
		// instead of a single cell.
		lineGridData.horizontalSpan = 2;
		composite.setLayoutData(lineGridData);

		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.NONE);
		label.setText("房源编号 :");
		shareSetControlWidth(label, 68);

		Control contorlInnerCode = shareCreateControl_innerCode(composite);
		// The cast only works if shareCreateControl_innerCode has already given the control a
		// GridData; if the layout data were null, the next line would throw.
		GridData gridData = (GridData) contorlInnerCode.getLayoutData();
		gridData.grabExcessHorizontalSpace = true;

		// ------------------ 第二模块-----------------
		Composite rightComp = new Composite(composite, 1);
		// The right-hand block neither grabs nor fills, so any extra width goes to the inner-code
		// control, which grabs it above.
		GridData rightCompData = new GridData(GridData.CENTER, GridData.CENTER, false, false);
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		rightComp.setLayout(gridLayout);

		// Rent listings get a rent-type picker; sale listings get a fixed, non-editable type field
		// instead.
		if (!isSell) {// 出租
			label = new Label(rightComp, SWT.NONE);
			label.setText("出租方式  :");
			shareSetControlWidth(label, 68);

			comboRentType = new Combo(rightComp, SWT.DROP_DOWN | SWT.READ_ONLY);
			GridData comboRentTypeData = new GridData();
			comboRentTypeData.widthHint = 60;
			comboRentTypeData.grabExcessHorizontalSpace = true;
			comboRentType.setLayoutData(comboRentTypeData);
			for (RentType rent : RentType.values()) {
				comboRentType.add(rent.getTitle());
				// Each visible title is keyed to its RentType value, so getData(getText()) turns
				// the current selection back into that value.
				comboRentType.setData(rent.getTitle(), rent.getValue());
			}
			// The first RentType is preselected, so the combo never starts empty.
			comboRentType.select(0);
		} else {// 出售
			label = new Label(rightComp, SWT.NONE);
			label.setText("房源类型 :");
			shareSetControlWidth(label, 68);

			Text txtHouseType = new Text(rightComp, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
			txtHouseType.setText("出售");
			txtHouseType.setEditable(false);
			shareSetControlWidth(txtHouseType, 100);
		}

		// 空白label
		Label emptyLabel = new Label(composite, SWT.NONE);
		// The 25-pixel spacer fills the fourth column of the row's grid.
		GridData emptyLabelData = new GridData();
		emptyLabelData.widthHint = 25;
		emptyLabel.setLayoutData(emptyLabelData);
	}

	/** 类型:办公类型单选按钮 */
	private void createLine_VillaType(Composite comp) {
		// A fresh list is made on each build, so buttons from an earlier build are dropped from
		// the field and not appended to.
		btnsOfficeType = new LinkedList<Button>();

		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.NONE);
		label.setText("类　　型 :");
		shareSetControlWidth(label, 68);

		Composite typesComposite = new Composite(composite, SWT.NONE);
		gridLayout = new GridLayout(PropertyType.values().length, false);
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 8;
		typesComposite.setLayout(gridLayout);

		// One radio button per OfficeType. The enum itself is the button's data, so the chosen
		// button maps straight back to a constant. No button is selected here.
		for (OfficeType officeType : OfficeType.values()) {
			Button btn = new Button(typesComposite, SWT.RADIO);
			btn.setText(officeType.getTitle());
			btn.setData(officeType);
			btnsOfficeType.add(btn);
		}
	}

	/** 级别及分割方式 */
	private void createLine_OfficeLevel(Composite comp) {
		btnsOfficeLevel = new LinkedList<Button>();

		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.NONE);
		label.setText("级　　别 :");
		shareSetControlWidth(label, 68);

		Composite marginComposite = new Composite(composite, SWT.NONE);
		// One grid column per OfficeLevel keeps all level radios on a single line.
		GridLayout mpLayout = new GridLayout(OfficeLevel.values().length, false);
		mpLayout.marginHeight = 0;
		mpLayout.marginWidth = 0;
		marginComposite.setLayout(mpLayout);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		// The 340-pixel width is also used for the middle block in the floor, price and
		// property-fee rows, which lines up their right-hand blocks vertically.
		gridData.widthHint = 340;
		marginComposite.setLayoutData(gridData);
		for (OfficeLevel officeLevel : OfficeLevel.values()) {
			Button btn = new Button(marginComposite, SWT.RADIO);
			btn.setText(officeLevel.getTitle());
			btn.setData(officeLevel);
			btnsOfficeLevel.add(btn);
		}

		// ------------------ 第二模块-----------------
		Composite rightComp = new Composite(composite, SWT.NONE);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = SWT.LEFT;
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		rightComp.setLayout(gridLayout);

		label = new Label(rightComp, SWT.NONE);
		label.setText("分割方式 :");
		shareSetControlWidth(label, 68);
		gridData = new GridData();

		comboSplitType = new Combo(rightComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = 82;
		comboSplitType.setLayoutData(gridData);

		for (SplitType splitType : SplitType.values()) {
			comboSplitType.add(splitType.getTitle());
			// Unlike the rent-type combo, the data stored here is the SplitType constant itself,
			// not a value taken from it.
			comboSplitType.setData(splitType.getTitle(), splitType);
		}
		comboSplitType.select(0);

		// This spacer grabs the spare width, which keeps the split-type label and combo against
		// the left side of their block.
		Label emptyLabel = new Label(rightComp, SWT.NONE);
		GridData emptyLabelData = new GridData();
		emptyLabelData.grabExcessHorizontalSpace = true;
		emptyLabelData.widthHint = 40;
		emptyLabel.setLayoutData(emptyLabelData);

	}

	/** 楼层 */
	private void createLine_Floor(Composite comp) {

		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.NONE);

		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;

		gridData.horizontalSpan = 2;

		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.NONE);
		label.setText("楼　　层 :");
		shareSetControlWidth(label, 68);

		Composite marginComposite = new Composite(composite, SWT.NONE);
		// Five columns, one for each child created below: prefix label, current-floor spinner,
		// middle label, total-floor spinner and trailing unit label.
		GridLayout mpLayout = new GridLayout(5, false);
		mpLayout.marginHeight = 0;
		mpLayout.marginWidth = 0;
		marginComposite.setLayout(mpLayout);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 340;
		marginComposite.setLayoutData(gridData);

		GridData spinnerData = new GridData();
		spinnerData.widthHint = 20;

		labelCurrFloor = new Label(marginComposite, SWT.NONE);
		// The prefix and middle label texts change when the property type is BIESHU, so the two
		// spinners are read as below-ground and above-ground floor counts instead of current and
		// total floor.
		labelCurrFloor.setText(houseModel.getPropertyType() == PropertyType.BIESHU ? "地下" : "第");
		spinnerCurrFloor = new Spinner(marginComposite, SWT.BORDER);
		// The maximum is set before the minimum because SWT ignores a minimum that is not below
		// the current maximum; setting the minimum first against the spinner's default maximum
		// could have it silently dropped.
		spinnerCurrFloor.setMaximum(HouseCheckConstants.CURFLOOR_MAX);
		spinnerCurrFloor.setMinimum(HouseCheckConstants.CURFLOOR_MIN);
		spinnerCurrFloor.setLayoutData(spinnerData);
		spinnerCurrFloor.setIncrement(1);

		labelTotalFloor = new Label(marginComposite, SWT.NONE);
		labelTotalFloor.setText(houseModel.getPropertyType() == PropertyType.BIESHU ? "层，地上" : "层，共");
		spinnerTotalFloor = new Spinner(marginComposite, SWT.BORDER);
		spinnerTotalFloor.setMaximum(HouseCheckConstants.TOTALFLOOR_MAX);
		spinnerTotalFloor.setLayoutData(spinnerData);
		// The total floor count starts at 1, which keeps a total of zero floors out of the
		// spinner.
		spinnerTotalFloor.setMinimum(1);
		spinnerTotalFloor.setIncrement(1);

		label = new Label(marginComposite, SWT.NONE);
		label.setText("层");

		// ------------------ 第二模块-----------------
		Composite rightComp = new Composite(composite, SWT.NONE);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = SWT.LEFT;
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		rightComp.setLayout(gridLayout);

		// ----第一行----------
		label = new Label(rightComp, SWT.NONE);
		label.setText("建筑年代 :");
		shareSetControlWidth(label, 68);
		gridData = new GridData();

		spinnerBuildYear = new Spinner(rightComp, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 82;
		spinnerBuildYear.setLayoutData(gridData);
		// The year range is 1900 up to the current year. Because a new Spinner starts at 0,
		// raising the minimum to 1900 clamps the shown value to 1900. The maximum is raised first
		// so that the minimum of 1900 is not ignored against the default maximum of 100.
		int currYear = DatetimeUtils.getCurrentYear();
		spinnerBuildYear.setMaximum(currYear);
		spinnerBuildYear.setMinimum(1900);

		Label yearLabel = new Label(rightComp, SWT.NONE);
		yearLabel.setText("年");
		GridData yearLabelData = new GridData();
		yearLabelData.widthHint = 50;
		yearLabelData.grabExcessHorizontalSpace = true;
		yearLabel.setLayoutData(yearLabelData);
	}

	/** 价格 */
	private void createLine_Price(Composite comp) {
		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout(4, false);
		// The span is set after setLayoutData but still takes effect, because the composite keeps
		// the same GridData object and reads it at layout time.
		gridData.horizontalSpan = 2;
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.NONE);
		label.setText(isSell ? "售　　价 :" : "租　　金 :");
		shareSetControlWidth(label, 68);

		Composite marginComposite = new Composite(composite, SWT.NONE);
		// A sale row holds the price text and the unit combo; a rent row adds a third cell for the
		// property-fee checkbox.
		GridLayout mpLayout = new GridLayout(isSell ? 2 : 3, false);
		mpLayout.marginHeight = 0;
		mpLayout.marginWidth = 0;
		mpLayout.verticalSpacing = 0;
		mpLayout.marginLeft = 0;
		marginComposite.setLayout(mpLayout);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 340;
		marginComposite.setLayoutData(gridData);

		txtPrice = new Text(marginComposite, SWT.BORDER);
		txtPrice.setData(MAX_VNAME, 900000);

		// ----第一行----------
		shareSetControlWidth(txtPrice, 80);

		comboPriceUnit = new Combo(marginComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		// A sale lists only units that are not time-based, and a rent lists only time-based units.
		// Each title is keyed to its PriceUnit constant.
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
		// Index 1 selects the second unit that passed the filter; if fewer than two passed, SWT
		// ignores the index and no unit is selected.
		comboPriceUnit.select(1);
		comboPriceUnit.addSelectionListener(new SelectionAdapter() {
			@SuppressWarnings("rawtypes")
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The combo text is parsed back into a PriceUnit and stored on the model before
				// validation, so the validator sees the new unit.
				String value = comboPriceUnit.getText();
				houseModel.setPriceUnit(PriceUnit.parse(value));

				// This needs an entry for txtPrice in controlRtvDecoration; without one,
				// controlDecorator is null and the calls below fail.
				ControlDecoration controlDecorator = controlRtvDecoration.get(txtPrice);
				HouseBaseInfoValidator.PriceValidator vValidator = new HouseBaseInfoValidator.PriceValidator();
				List<ErrorMessage> errors = vValidator.validate(houseModel);
				// Only the first error message is shown, both as the decoration's description and
				// as hover text; an empty or null result hides the decoration.
				if (null != errors && errors.size() > 0) {
					String errMsg = errors.get(0).getMsgTxt();
					controlDecorator.setDescriptionText(errMsg);
					controlDecorator.show();
					controlDecorator.showHoverText(errMsg);
				} else {
					controlDecorator.hide();
				}
			}
		});
		// The checkbox exists only for rent listings; for a sale this method does not assign the
		// field.
		if (!isSell) {
			comboHasPropertyPrice = new Button(marginComposite, SWT.CHECK);
			comboHasPropertyPrice.setText("包含物业费");
		}
		GridData dwLayoutData = new GridData();
		dwLayoutData.horizontalIndent = 3;
		dwLayoutData.widthHint = 72;
		comboPriceUnit.setLayoutData(dwLayoutData);

		// ------------------ 第二模块-----------------
		Composite rightComp = new Composite(composite, SWT.NONE);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = SWT.RIGHT;
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		rightComp.setLayout(gridLayout);
		label = new Label(rightComp, SWT.NONE);
		label.setText("付款方式 :");
		shareSetControlWidth(label, 68);
		comboPayment = new Combo(rightComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = 82;
		comboPayment.setLayoutData(gridData);

		for (Payment p : Payment.values()) {
			// Only payment options whose house type matches the model's, or that have no house
			// type, are offered.
			if (houseModel.getHouseType() == p.getHouseType() || p.getHouseType() == null) {
				comboPayment.add(p.getTitle());
				comboPayment.setData(p.getTitle(), p);
				// A model without a payment gets SEASON as its default the first time a matching
				// option is seen. No combo entry is selected here.
				if (houseModel.getPayment() == null) {
					houseModel.setPayment(Payment.SEASON);
				}
			}

		}
		Label emptyLabel = new Label(rightComp, SWT.NONE);
		GridData emptyLabelData = new GridData();
		emptyLabelData.grabExcessHorizontalSpace = true;
		emptyLabelData.widthHint = 40;
		emptyLabel.setLayoutData(emptyLabelData);

	}

	private void createLine_PropertyPrice(Composite comp) {
		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout(3, false);
		gridData.horizontalSpan = 2;
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);
		Label label;
		label = new Label(composite, SWT.NONE);
		label.setText("物业费用 :");
		// Both labels in this row are dark gray, unlike the default-colored labels in the other
		// rows.
		label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
		shareSetControlWidth(label, 68);

		Composite marginComposite = new Composite(composite, SWT.NONE);
		GridLayout mpLayout = new GridLayout(2, false);
		mpLayout.marginHeight = 0;
		mpLayout.marginWidth = 0;
		marginComposite.setLayout(mpLayout);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 340;
		marginComposite.setLayoutData(gridData);

		txtPropertyPrice = new Text(marginComposite, SWT.BORDER);
		txtPropertyPrice.setData(MAX_VNAME, 900000);

		// ----第一行----------
		shareSetControlWidth(txtPropertyPrice, 80);
		// The property-fee unit combo lists only time-based units, whatever isSell is.
		comboPropertyPriceUnit = new Combo(marginComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		for (PriceUnit priceUnit : PriceUnit.values()) {
			if (priceUnit.isByTime()) {
				comboPropertyPriceUnit.add(priceUnit.getTitle());
				comboPropertyPriceUnit.setData(priceUnit.getTitle(), priceUnit);
			}
		}
		// The same index rule as the price unit applies: the second listed unit, or no selection
		// if fewer than two are listed.
		comboPropertyPriceUnit.select(1);

		GridData dwLayoutData = new GridData();
		dwLayoutData.horizontalIndent = 3;
		dwLayoutData.widthHint = 72;
		comboPropertyPriceUnit.setLayoutData(dwLayoutData);

		// ------------------ 第二模块-----------------
		Composite rightComp = new Composite(composite, SWT.NONE);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = SWT.RIGHT;
		rightComp.setLayoutData(rightCompData);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		rightComp.setLayout(gridLayout);
		label = new Label(rightComp, SWT.NONE);
		label.setText("物业公司 :");
		label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
		shareSetControlWidth(label, 68);
		// The property company is free text, 100 pixels wide, with nothing stored in its data.
		txtPropertyCompany = new Text(rightComp, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 100;
		txtPropertyCompany.setLayoutData(gridData);
		Label emptyLabel = new Label(rightComp, SWT.NONE);
		GridData emptyLabelData = new GridData();
		emptyLabelData.grabExcessHorizontalSpace = true;
		emptyLabelData.widthHint = 40;
		emptyLabel.setLayoutData(emptyLabelData);

	}

	// 朝向
	private void createLine_Toward(Composite comp) {
		btnsToward = new LinkedList<Button>();

		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.NONE);
		label.setText("朝　　向 :");
		shareSetControlWidth(label, 68);

		Composite towardsComposite = new Composite(composite, SWT.NONE);
		// One column per Toward places every direction radio on one line, 10 pixels apart.
		gridLayout = new GridLayout(Toward.values().length, false);
		gridLayout.horizontalSpacing = 10;
		gridLayout.marginWidth = 0;
		towardsComposite.setLayout(gridLayout);

		// The enum constant is each button's data, as in the other radio rows. No direction is
		// preselected.
		for (Toward toward : Toward.values()) {
			Button btn = new Button(towardsComposite, SWT.RADIO);
			btn.setText(toward.getTitle());
			btn.setData(toward);
			btnsToward.add(btn);
		}
	}

	// 装修程度
	private void createLine_FitMent(Composite comp) {
		btnsFitment = new LinkedList<Button>();

		shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.NONE);
		// This row sets no heightHint, unlike the other rows, so its height follows its content.
		GridData gridData = new GridData(SWT.FILL, SWT.LEFT, true, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);
		Label label = new Label(composite, SWT.NONE);
		label.setText("装修程度 :");
		shareSetControlWidth(label, 68);

		Composite fitmentsComposite = new Composite(composite, SWT.NONE);
		// One column per Fitment keeps all fitment radios on one line.
		gridLayout = new GridLayout(Fitment.values().length, false);
		gridLayout.horizontalSpacing = 10;
		gridLayout.marginWidth = 0;
		fitmentsComposite.setLayout(gridLayout);

		// Each Fitment constant is stored on its button, so the chosen button maps back to the
		// constant.
		for (Fitment fitment : Fitment.values()) {
			Button btn = new Button(fitmentsComposite, SWT.RADIO);
			btn.setText(fitment.getTitle());
			btn.setData(fitment);
			btnsFitment.add(btn);
		}
	}

}
