/*
 * Builds the house base-information form as SWT rows, each row a two-column-wide composite added
 * to a shared grid, in the order set by drawContorl. isSell switches rows between a sale form and
 * a rent form: rent-type combos versus a record-code text, and the price label and unit. The row
 * builders assign inherited widget fields (combos, spinners, text fields and the radio-button
 * lists), so code holding those fields can read what the user entered. The property-type radios
 * are limited to the group of the model's current property type, and choosing one enables or
 * disables the current-floor spinner created later by the floor row.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.composites.basepanel;

import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.enums.PropertyRight;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.RentType;
import com.syrolor.ihos.house.enums.UnionRentSex;
import com.syrolor.ihos.house.enums.UnionRentType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.validate.HouseCheckConstants;
import com.syrolor.ihos.house.ui.wizard.houseadmin.composites.HouseBaseInfoComposite;
import com.syrolor.util.DatetimeUtils;

import java.util.LinkedList;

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
 * 按物业大类型进行拆分的属性输入面板2
 */
public class SubHouseProTypeGroupBaseInfoPanel extends HouseBaseInfoComposite {

	public SubHouseProTypeGroupBaseInfoPanel(Composite parent, int style,
			HouseModel house) {
		super(parent, style, house);
	}

	@Override
	public void drawContorl(Composite parent) {

		// Rows appear top to bottom in this call order. The property-type listener refers to
		// spinnerCurrFloor, which is created by createLine_Floor further down; this works because
		// the listener only runs on a user click, after all rows exist. Every builder receives
		// self rather than the parent argument.
		this.createLine_InnerCode(self);
		this.shareCreateLine_Community(self);
		this.shareCreateLine_Address(self);
		this.createLine_PropertyType(self);
		this.createLine_PropertyRight(self);
		this.shareCreateLine_TypeUnit(self);
		this.createLine_Floor(self);
		this.shareCreateLine_BuildArea(self);// 建议优化(标签宽度也抽象成属性，随控件扩展)
		this.createLine_Price(self);
		this.shareCreateLine_Toward(self);
		this.shareCreateLine_Fitment(self);
	}

	/**
	 * 房源编号 出租方式 备案编号
	 * 
	 * @param comp
	 */
	private void createLine_InnerCode(Composite comp) {

		// The row spans two columns of the outer grid and has four columns of its own: the label,
		// the inner-code control, the right-hand composite and a trailing spacer label.
		Composite composite = new Composite(comp, SWT.NONE);
		GridData lineGridData = this.shareGetLineGridData();
		lineGridData.horizontalSpan = 2;
		composite.setLayoutData(lineGridData);

		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);
		Label label = new Label(composite, SWT.NONE);
		label.setText("房源编号 :");
		this.shareSetControlWidth(label, 68);

		Control controlInnerCode = this.shareCreateControl_innerCode(composite);
		// The cast requires shareCreateControl_innerCode to have given the control a GridData;
		// otherwise a ClassCastException or NullPointerException follows.
		GridData gridData = (GridData) controlInnerCode.getLayoutData();
		gridData.grabExcessHorizontalSpace = true;

		Composite rightComp = new Composite(composite, 1);
		GridData rightCompData = new GridData(GridData.CENTER, GridData.CENTER, false, false);
		rightComp.setLayoutData(rightCompData);
		// The column count of the right-hand composite depends on isSell, because the rent and
		// sale variants add different controls to it.
		gridLayout = new GridLayout(isSell ? 3 : 5, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		rightComp.setLayout(gridLayout);

		if (!isSell) {
			label = new Label(rightComp, SWT.NONE);
			label.setText("出租方式 :  ");

			comboRentType = new Combo(rightComp, SWT.DROP_DOWN | SWT.READ_ONLY);
			GridData comboRentTypeData = new GridData();
			comboRentTypeData.widthHint = 60;
			comboRentTypeData.grabExcessHorizontalSpace = true;
			comboRentType.setLayoutData(comboRentTypeData);
			// Each enum title is both the visible item and the setData key, so the selected text
			// maps back to its enum through getData(title); two values with the same title would
			// leave only the last under that key.
			for (RentType rentType : RentType.values()) {
				comboRentType.add(rentType.getTitle());
				comboRentType.setData(rentType.getTitle(), rentType);
			}
			// The first enum value starts out selected, so the combo never begins empty.
			comboRentType.select(0);
			comboRentType.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					onSelectRentUnitoType();
				}
			});
			comboUnionRentType = new Combo(rightComp, SWT.DROP_DOWN
					| SWT.READ_ONLY);
			GridData comboUnionRentTypeData = new GridData();
			comboUnionRentTypeData.widthHint = 30;
			// With exclude set, the grid gives this combo no space, so it does not push the other
			// controls aside until that flag is changed.
			comboUnionRentTypeData.exclude = true;
			comboUnionRentType.setLayoutData(comboUnionRentTypeData);
			for (UnionRentType unionRentType : UnionRentType.values()) {
				comboUnionRentType.add(unionRentType.getTitle());
				comboUnionRentType.setData(unionRentType.getTitle(),
						unionRentType);
			}
			comboUnionRentType.select(0);

			comboUnionRentSex = new Combo(rightComp, SWT.DROP_DOWN
					| SWT.READ_ONLY);
			GridData comboUnionRentSexData = new GridData();
			comboUnionRentSexData.widthHint = 45;
			// Same treatment as the union rent-type combo: left out of the layout until exclude is
			// cleared.
			comboUnionRentSexData.exclude = true;
			comboUnionRentSex.setLayoutData(comboUnionRentSexData);
			for (UnionRentSex unionRentSex : UnionRentSex.values()) {
				comboUnionRentSex.add(unionRentSex.getTitle());
				comboUnionRentSex.setData(unionRentSex.getTitle(), unionRentSex);
			}
			comboUnionRentSex.select(0);
		} else {

			label = new Label(rightComp, SWT.NONE);
			label.setText("备案编号 :  ");
			label.setForeground(Display.getDefault().getSystemColor(
					SWT.COLOR_DARK_GRAY));
			// In the sale variant, the record-code text takes the place of the three rent combos
			// and is given a width of 100.
			textRecordCode = new Text(rightComp, SWT.BORDER | SWT.LEFT
					| SWT.SINGLE);
			this.shareSetControlWidth(textRecordCode, 100);

		}
		// This spacer of width 25 fills the row's fourth column.
		Label emptyLabel = new Label(composite, SWT.NONE);
		GridData emptyLabelData = new GridData();
		emptyLabelData.widthHint = 25;
		emptyLabel.setLayoutData(emptyLabelData);

	}

	/**
	 * 物业类型
	 * 
	 * @param comp
	 */
	private void createLine_PropertyType(Composite comp) {

		// The list is rebuilt on each call, so it holds only the radios created by this build.
		btnsPropertyType = new LinkedList<Button>();

		this.shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);
		Label label = new Label(composite, SWT.NONE);
		label.setText("物业类型 :");
		this.shareSetControlWidth(label, 68);
		Composite rightComposite = new Composite(composite, SWT.NONE);

		// One column per property type in the current type's group keeps all of that group's
		// radios on a single line. This needs houseModel.getPropertyType() to be non-null.
		gridLayout = new GridLayout(
				PropertyType.countOfGroup(houseModel.getPropertyType()
						.getGroup()), false);
		gridLayout.marginWidth = 0;
		rightComposite.setLayout(gridLayout);
		for (PropertyType useType : PropertyType.values()) {
			if (useType.getGroup() == houseModel.getPropertyType().getGroup()) {
				final Button btn = new Button(rightComposite, SWT.RADIO);
				btn.setText(useType.getTitle());
				btn.setData(useType);
				btn.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// Choosing SHY or PINGFANG disables the current-floor spinner, and any
						// other type enables it. No radio is preselected here, so the spinner
						// keeps its default enabled state until the first click.
						PropertyType proType = (PropertyType) btn.getData();
						spinnerCurrFloor
								.setEnabled(proType != PropertyType.SHY
										&& proType != PropertyType.PINGFANG);
					}
				});
				btnsPropertyType.add(btn);
			}
		}
	}

	/**
	 * 产权性质
	 * 
	 * @param comp
	 */
	private void createLine_PropertyRight(Composite comp) {

		// Recreated on each call, like btnsPropertyType.
		btnsPropertyRight = new LinkedList<Button>();

		this.shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.NONE);
		label.setText("产权性质 :");
		this.shareSetControlWidth(label, 68);
		Composite rightComposite = new Composite(composite, SWT.NONE);

		// One column per PropertyRight value puts every radio on one line. None is selected in
		// this method.
		gridLayout = new GridLayout(PropertyRight.values().length, false);
		gridLayout.marginWidth = 0;
		rightComposite.setLayout(gridLayout);

		for (PropertyRight property : PropertyRight.values()) {
			Button btn = new Button(rightComposite, SWT.RADIO);
			btn.setText(property.getTitle());
			btn.setData(property);
			btnsPropertyRight.add(btn);
		}

	}

	/**
	 * 楼层状态
	 * 
	 * @param comp
	 */
	private void createLine_Floor(Composite comp) {

		this.shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint = lineHeight;
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.NONE);
		label.setText("楼　　层 :");
		this.shareSetControlWidth(label, 68);

		// The five columns hold the label before the current floor, its spinner, the middle label,
		// the total-floor spinner and the closing "层" label.
		Composite marginComposite = new Composite(composite, SWT.NONE);
		GridLayout mpLayout = new GridLayout(5, false);
		mpLayout.marginHeight = 0;
		mpLayout.marginWidth = 0;
		mpLayout.marginLeft = 0;
		marginComposite.setLayout(mpLayout);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 340;
		marginComposite.setLayoutData(gridData);

		GridData spinnerData = new GridData();
		spinnerData.widthHint = 20;
		labelCurrFloor = new Label(marginComposite, SWT.NONE);
		// For BIESHU the first spinner reads as a count of underground floors and the second as
		// above-ground floors; for other types they read as the current floor and the total.
		labelCurrFloor.setText((houseModel.getPropertyType() == PropertyType.BIESHU) ? "地下"
				: "第");
		spinnerCurrFloor = new Spinner(marginComposite, SWT.BORDER);
		// The current-floor bounds come from HouseCheckConstants, the same class that holds the
		// validation limits.
		spinnerCurrFloor.setMaximum(HouseCheckConstants.CURFLOOR_MAX);
		spinnerCurrFloor.setMinimum(HouseCheckConstants.CURFLOOR_MIN);
		spinnerCurrFloor.setLayoutData(spinnerData);
		spinnerCurrFloor.setIncrement(1);

		labelTotalFloor = new Label(marginComposite, SWT.NONE);
		labelTotalFloor.setText((houseModel.getPropertyType() == PropertyType.BIESHU) ? "层，地上"
				: "层，共");
		spinnerTotalFloor = new Spinner(marginComposite, SWT.BORDER);
		spinnerTotalFloor.setMaximum(HouseCheckConstants.TOTALFLOOR_MAX);
		spinnerTotalFloor.setLayoutData(spinnerData);
		// The total number of floors cannot go below 1.
		spinnerTotalFloor.setMinimum(1);
		spinnerTotalFloor.setIncrement(1);
		new Label(marginComposite, SWT.NONE).setText("层");

		Composite rightComp = new Composite(composite, SWT.NONE);
		GridData rightCompData = new GridData();
		rightCompData.horizontalAlignment = SWT.LEFT;
		rightComp.setLayoutData(rightCompData);

		gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		rightComp.setLayout(gridLayout);
		label = new Label(rightComp, SWT.NONE);
		label.setText("建筑年代 :");
		this.shareSetControlWidth(label, 68);
		gridData = new GridData();
		spinnerBuildYear = new Spinner(rightComp, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 82;
		spinnerBuildYear.setLayoutData(gridData);
		// The build year is limited to 1900 through the year current when the form is built; the
		// upper bound does not move afterwards.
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

	/**
	 * 售价 租金 及付款方式
	 * 
	 * @param comp
	 */
	private void createLine_Price(Composite comp) {

		this.shareAddSeparatorLabel(comp);

		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.horizontalSpan = 2;
		gridData.heightHint = lineHeight;
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.horizontalSpacing = 0;
		composite.setLayout(gridLayout);

		Label label = new Label(composite, SWT.NONE);
		// The full-width space inside the label keeps the two-character label as wide as the
		// four-character labels.
		label.setText((isSell ? "售　　价 :" : "租　　金 :"));
		this.shareSetControlWidth(label, 68);

		Composite marginComposite = new Composite(composite, SWT.NONE);
		GridLayout mpLayout = new GridLayout(2, false);
		mpLayout.marginHeight = 0;
		mpLayout.marginWidth = 0;
		marginComposite.setLayout(mpLayout);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 340;
		marginComposite.setLayoutData(gridData);
		txtPrice = new Text(marginComposite, SWT.BORDER);
		// The value 900000 is stored on the price text under the key MAX_VNAME for any code that
		// reads that key.
		txtPrice.setData(MAX_VNAME, 900000);
		this.shareSetControlWidth(txtPrice, 80);
		Label dwLabel = new Label(marginComposite, SWT.NONE);

		// Rent is entered in yuan per month, and a sale price in units of ten thousand yuan.
		if (!isSell) {
			dwLabel.setText("元/月　");
		} else {
			dwLabel.setText("万元");
		}
		GridData dwLayoutData = new GridData();
		dwLayoutData.horizontalIndent = 3;
		dwLabel.setLayoutData(dwLayoutData);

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
		this.shareSetControlWidth(label, 68);
		comboPayment = new Combo(rightComp, SWT.DROP_DOWN | SWT.READ_ONLY);
		gridData = new GridData();
		gridData.widthHint = 82;
		comboPayment.setLayoutData(gridData);
		// Only payments for the model's house type, or with no house type (so usable for every
		// type), are offered. Example: a payment whose house type differs from the model's is
		// skipped.
		for (Payment payment : Payment.values()) {
			if ((houseModel.getHouseType() == payment.getHouseType())
					|| (payment.getHouseType() == null)) {
				comboPayment.add(payment.getTitle());
				comboPayment.setData(payment.getTitle(), payment);
				// This default is set inside the loop, so the model gets SEASON only if at least
				// one payment was added and it had none. The combo's own selection is not set
				// here.
				if (houseModel.getPayment() == null)
					houseModel.setPayment(Payment.SEASON);
			}
		}
		// The dropdown shows up to 15 entries before it scrolls.
		comboPayment.setVisibleItemCount(15);
		// The spacer takes up the extra width to the right of the payment combo.
		Label emptyLabel = new Label(rightComp, SWT.NONE);
		GridData emptyLabelData = new GridData();
		emptyLabelData.grabExcessHorizontalSpace = true;
		emptyLabelData.widthHint = 40;
		emptyLabel.setLayoutData(emptyLabelData);
	}

}
