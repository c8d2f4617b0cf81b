/*
 * Builds the villa listing's basic-information form as a stack of rows inside the inherited
 * container self, mixing rows shared with other listing types (community, address, unit, build
 * area, facing, fitment) with villa-specific rows. drawContorl decides the on-screen order, and
 * each villa-specific helper creates its widgets and stores them in inherited fields such as
 * comboRentType, spinnerBuildYear, txtPrice and comboPayment. The inherited isSell flag switches
 * several rows between a sale variant and a rental variant. Only the villa-type radio buttons
 * write to houseModel directly in this file.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.composites.basepanel;

import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.enums.RentType;
import com.syrolor.ihos.house.enums.VillaType;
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
 * 别墅类房源的基本信息填写面板
 * 
 */
public class SubVillaProTypeGroupBaseInfoPanel extends  HouseBaseInfoComposite{

	/**
	 * All widget building happens in drawContorl; the constructor only hands the parent, style and
	 * house model to the superclass.
	 */
	public SubVillaProTypeGroupBaseInfoPanel(Composite parent, int style, HouseModel house) {
		super(parent, style, house);
	}
	@Override
	public void drawContorl(Composite parent){
		this.createLine_InnerCode(self);
		this.shareCreateLine_Community(self); 
		this.shareCreateLine_Address(self); 
		this.createLine_VillaType(self);
		this.shareCreateLine_TypeUnit(self);
		this.createLine_Floor(self);
		this.shareCreateLine_BuildArea(self);
		this.createLine_UnderGroundArea(self);
		this.createLine_Price(self);
		this.shareCreateLine_Toward(self);
		this.shareCreateLine_Fitment(self);
	}
	/**
	 * First row: a four-column grid holding the label, the inherited inner-code control, a
	 * right-hand group and a 25-pixel spacer label, in that order.
	 */
	private void createLine_InnerCode(final Composite comp){
		final Composite composite = new Composite(comp, SWT.NONE);
		GridData lineGridData = shareGetLineGridData();
		lineGridData.horizontalSpan=2;
		composite.setLayoutData(lineGridData);
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginWidth=4;
		gridLayout.verticalSpacing=0;
		gridLayout.horizontalSpacing=0;
		composite.setLayout(gridLayout);
		Label label ;
		{
			label = new Label(composite, SWT.NONE);
			label.setText("房源编号 :");
			shareSetControlWidth(label, 68);
			Control contorlInnerCode = shareCreateControl_innerCode(composite);
			// The cast assumes the inherited factory already gave the control GridData and throws
			// ClassCastException otherwise; grabbing excess space lets the code field absorb spare
			// width and pushes the right group outward.
			GridData gridData = (GridData)contorlInnerCode.getLayoutData();
			gridData.grabExcessHorizontalSpace = true;
			
			final Composite rightComp = new Composite(composite, 1);
			GridData rightCompData = new GridData(GridData.CENTER, GridData.CENTER, false, false);
			rightComp.setLayoutData(rightCompData);
			gridLayout = new GridLayout(3, false);
			gridLayout.marginHeight=0;
			gridLayout.marginWidth=0;
			gridLayout.horizontalSpacing=0;
			rightComp.setLayout(gridLayout);
			// Exactly one of comboRentType (rental) or textRecordCode (sale) is created on each
			// build; the other field is left untouched.
			if(!isSell){
				label = new Label(rightComp, SWT.NONE);
				label.setText("出租方式 :");
				shareSetControlWidth(label, 68);
				comboRentType=new Combo(rightComp, SWT.READ_ONLY | SWT.DROP_DOWN);
				GridData comboRentTypeData = new GridData();
				comboRentTypeData.widthHint=60;
				comboRentTypeData.grabExcessHorizontalSpace = true;
				comboRentType.setLayoutData(comboRentTypeData);
				for (RentType rent : RentType.values()) {
					comboRentType.add(rent.getTitle());
					// Each title is also used as a data key mapping to the rent type's value, so
					// the selected text can be turned back into a value with getData(title); two
					// types sharing a title would overwrite each other's entry.
					comboRentType.setData(rent.getTitle(), rent.getValue());
				}
				// Preselects the first RentType so a rental listing never starts with an empty
				// choice.
				comboRentType.select(0);
			}else{
				label = new Label(rightComp, SWT.NONE);
				label.setText("备案编号 :");
				label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
				shareSetControlWidth(label, 68);
				textRecordCode=new Text(rightComp, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
				shareSetControlWidth(textRecordCode, 100);
			}
		}
		// Spacer that fills the fourth column of the row's grid.
		Label emptyLabel = new Label(composite, SWT.NONE);
		GridData emptyLabelData = new GridData();
		emptyLabelData.widthHint=25;
		emptyLabelData.horizontalIndent=3;
		emptyLabel.setLayoutData(emptyLabelData);
	}
	
	private void createLine_VillaType(final Composite comp){
		// The list is replaced on every call, so it only ever holds the radios from the latest
		// build.
		btnsVillaType=new LinkedList<Button>();
		
		shareAddSeparatorLabel(comp);
		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint=lineHeight;
		gridData.horizontalSpan=2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing=2;
		composite.setLayout(gridLayout);
		Label label;
		{
			label = new Label(composite, SWT.NONE);
			label.setText("建筑形式 :");
			shareSetControlWidth(label, 68);
			
			Composite fitmentsComposite = new Composite(composite, SWT.NONE);
			// One column per VillaType constant keeps all radios on a single line; adding a
			// constant adds a column.
			gridLayout = new GridLayout(VillaType.values().length, false);
			gridLayout.horizontalSpacing=10;
			gridLayout.marginWidth=0;
			fitmentsComposite.setLayout(gridLayout);
			SelectionAdapter selectionAdapter=new SelectionAdapter() {
				public void widgetSelected(
						org.eclipse.swt.events.SelectionEvent e) {
					final Button btn = (Button)e.widget;
					// SWT fires selection events for the radio losing its selection as well as the
					// one gaining it. For example, switching from the first type to the second
					// fires for the first with getSelection false, which returns here, and fires
					// for the second, which writes the model.
					if(!btn.getSelection()) return;
					
					// Reads the enum attached to the button in the loop below; no radio starts
					// selected, so the model's villa type changes only when a radio is clicked.
					final VillaType type = (VillaType)btn.getData();
					houseModel.setVillaType(type);
				};
			};
			for (VillaType villaType : VillaType.values()) {
				Button btn = new Button(fitmentsComposite, SWT.RADIO);
				btn.setText(villaType.getTitle());
				btn.setData(villaType);
				btn.addSelectionListener(selectionAdapter);
				btnsVillaType.add(btn);
			}
		}
		
	}
	/**
	 * Floor row: total above-ground floors on the left, build year on the right.
	 */
	private void createLine_Floor(final Composite comp){
		shareAddSeparatorLabel(comp);
		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint=lineHeight;
		gridData.horizontalSpan=2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.horizontalSpacing=0;
		composite.setLayout(gridLayout);
		Label label;
		{
			label = new Label(composite, SWT.NONE);
			label.setText("地上层数 :");
			shareSetControlWidth(label, 68);
			
			Composite marginComposite = new Composite(composite, SWT.NONE);
			GridLayout mpLayout = new GridLayout(2, false);
			mpLayout.marginHeight=0;
			mpLayout.marginWidth=0;
			mpLayout.verticalSpacing=0;
			mpLayout.marginLeft=0;
			marginComposite.setLayout(mpLayout);
			gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			gridData.widthHint=340;
			marginComposite.setLayoutData(gridData);
			
			GridData spinnerData = new GridData();
			spinnerData.widthHint=60;
			spinnerTotalFloor=new Spinner(marginComposite, SWT.BORDER);
			spinnerTotalFloor.setMaximum(HouseCheckConstants.TOTALFLOOR_MAX);
			spinnerTotalFloor.setLayoutData(spinnerData);
			spinnerTotalFloor.setMinimum(1);
			spinnerTotalFloor.setIncrement(1);
			
			label = new Label(marginComposite, SWT.NONE);
			label.setText("层");
		}
		{
			final Composite rightComp = new Composite(composite, SWT.NONE);
			gridData = new GridData();
			gridData.horizontalAlignment=SWT.LEFT;
			rightComp.setLayoutData(gridData);
			gridLayout = new GridLayout(3, false);
			gridLayout.marginHeight=0;
			gridLayout.marginWidth=0;
			rightComp.setLayout(gridLayout);
			
			label = new Label(rightComp, SWT.NONE);
			label.setText("建筑年代 :");
			shareSetControlWidth(label, 68);
			
			gridData = new GridData();
			spinnerBuildYear=new Spinner(rightComp, SWT.BORDER);
			gridData = new GridData();
			gridData.widthHint=82;
			spinnerBuildYear.setLayoutData(gridData);
			
			// The build-year range runs from 1900 to the current year. The maximum is set first
			// because Spinner ignores a minimum that is not below the current maximum (default
			// 100), so setting 1900 first would be dropped.
			int currYear=DatetimeUtils.getCurrentYear();
			spinnerBuildYear.setMaximum(currYear);
			spinnerBuildYear.setMinimum(1900);
			
			label = new Label(rightComp, SWT.NONE);
			label.setText("年");
			
			//占位
			GridData retailerDateData = new GridData();
			// The layout data is given to the year unit label itself, so that label widens to take
			// the row's spare space.
			retailerDateData.widthHint=50;
			retailerDateData.grabExcessHorizontalSpace = true;
			label.setLayoutData(retailerDateData);
		}
	}
	
	/**
	 * Underground and garden area row; being protected, it can be replaced by a subclass while the
	 * other villa rows cannot.
	 */
	protected void createLine_UnderGroundArea(final Composite comp) {
		shareAddSeparatorLabel(comp);
		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint=lineHeight;
		gridData.horizontalSpan=2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.horizontalSpacing=0;
		composite.setLayout(gridLayout);
		Label label;
		{
			label = new Label(composite, SWT.NONE);
			label.setText("地下面积 :");
			label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
			shareSetControlWidth(label, 68);
			
			final Composite marginComposite = new Composite(composite, SWT.NONE);
			GridLayout mpLayout = new GridLayout(2, false);
			mpLayout.marginHeight=0;
			mpLayout.marginWidth=0;
			mpLayout.marginLeft=0;
			marginComposite.setLayout(mpLayout);
			gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			gridData.widthHint=340;
			marginComposite.setLayoutData(gridData);
			
			
			txtUnderGroundArea = new Text(marginComposite, SWT.BORDER);
			Label dwLabel = new Label(marginComposite, SWT.NONE);
			dwLabel.setText("平米");
			shareSetControlWidth(txtUnderGroundArea, 80);
			// Attaches 3000 to the text under the MAX_VNAME key; the garden area field below
			// carries the same value.
			txtUnderGroundArea.setData(MAX_VNAME,3000);
			GridData dwLayoutData = new GridData();
			dwLayoutData.horizontalIndent=3;
			dwLabel.setLayoutData(dwLayoutData);
		}
		
		{
			final Composite rightComp = new Composite(composite, SWT.NONE);
			GridData rightCompData = new GridData();
			rightCompData.horizontalAlignment=SWT.LEFT;
			rightComp.setLayoutData(rightCompData);
			gridLayout = new GridLayout(3, false);
			gridLayout.marginHeight=0;
			gridLayout.marginWidth=0;
			rightComp.setLayout(gridLayout);
			
			// Unlike the other labels, this one is kept in a field, so it stays reachable after
			// the row is built.
			labelGardenArea = new Label(rightComp, SWT.NONE);
			labelGardenArea.setText("花园面积 :");
			labelGardenArea.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
			shareSetControlWidth(labelGardenArea, 68);
			
			txtGardenArea=new Text(rightComp, SWT.BORDER);
			gridData = new GridData();
			gridData.widthHint=100;
			txtGardenArea.setLayoutData(gridData);
			txtGardenArea.setData(MAX_VNAME,3000);
			
			label=new Label(rightComp,SWT.NONE);
			label.setText("平米");
			
			//占位
			GridData unitLabelData = new GridData();
			unitLabelData.grabExcessHorizontalSpace = true;
			unitLabelData.widthHint=50;
			label.setLayoutData(unitLabelData);
		}
	}
	private void createLine_Price(final Composite comp) {
		shareAddSeparatorLabel(comp);
		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.heightHint=lineHeight;
		gridData.horizontalSpan=2;
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginHeight=2;
		gridLayout.horizontalSpacing=0;
		composite.setLayout(gridLayout);
		Label label ;
		{
			label = new Label(composite, SWT.NONE);
			// The label text and the unit beside the price both follow isSell: a monthly rent for
			// rentals and a price in ten-thousands of yuan for sales.
			label.setText(isSell? "售　　价 :" : "租　　金 :");
			shareSetControlWidth(label, 68);
			
			final Composite marginComposite = new Composite(composite, SWT.NONE);
			GridLayout mpLayout = new GridLayout(2, false);
			mpLayout.marginHeight=0;
			mpLayout.marginWidth=0;
			mpLayout.verticalSpacing=0;
			marginComposite.setLayout(mpLayout);
			gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
			gridData.widthHint=340;
			marginComposite.setLayoutData(gridData);
			
			txtPrice = new Text(marginComposite,   SWT.BORDER);
			// Attaches 900000 to the price text under the MAX_VNAME key.
			txtPrice.setData(MAX_VNAME, 900000);
			shareSetControlWidth(txtPrice, 80);
			Label dwLabel = new Label(marginComposite,SWT.NONE);
			if(!isSell){
				dwLabel.setText("元/月　");
			}else{
				dwLabel.setText("万元");
			}
			GridData dwLayoutData = new GridData();
			dwLayoutData.horizontalIndent=3;
			dwLabel.setLayoutData(dwLayoutData);
		}
		{
			Composite rightComp = new Composite(composite, SWT.NONE);
			gridData = new GridData();
			gridData.horizontalAlignment = SWT.RIGHT;
			rightComp.setLayoutData(gridData);
			gridLayout = new GridLayout(2, false);
			gridLayout.marginHeight = 0;
			gridLayout.marginWidth = 0;
			rightComp.setLayout(gridLayout);
			
			label = new Label(rightComp, SWT.NONE);
			label.setText("付款方式 :");
			shareSetControlWidth(label, 68);
			
			comboPayment=new Combo(rightComp, SWT.READ_ONLY | SWT.DROP_DOWN);
			gridData = new GridData();
			gridData.widthHint=82;
			comboPayment.setLayoutData(gridData);
			for (Payment payment : Payment.values()) {
				// Keeps payments tied to this model's house type (compared by reference) plus
				// those with no house type; unlike the rent combo, each title maps to the whole
				// Payment object.
				if(houseModel.getHouseType() == payment.getHouseType() || payment.getHouseType() == null){
					comboPayment.add(payment.getTitle());
					comboPayment.setData(payment.getTitle(), payment);
				}
			}
			// Preselects index 1, the second entry that survived the filter, so which payment it
			// is depends on the house type. If fewer than two entries survive, SWT ignores the
			// out-of-range index and nothing is selected.
			comboPayment.select(1);
			// Lets the dropdown show up to 15 entries before scrolling.
			comboPayment.setVisibleItemCount(15);
		}
		{
			//占位
			label=new Label(composite,SWT.NONE);
			// Empty fourth-column label that grabs the remaining width, keeping the payment group
			// at its natural size.
			gridData = new GridData();
			gridData.grabExcessHorizontalSpace = true;
			gridData.widthHint=40;
			label.setLayoutData(gridData);
		}
	}
}
