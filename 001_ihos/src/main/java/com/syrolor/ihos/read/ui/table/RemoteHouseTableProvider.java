/*
 * Builds the widget cells of a three-column table listing houses that were read in, one
 * ReadHouseModel per row. getControl picks a builder by column: column 0 shows a picture indicator
 * and a one-line house summary, column 1 shows the read status with a preview or modify link, and
 * column 2 shows add-picture and delete links. Each built cell gets its own
 * OperationSelectionListener bound to that row's model. A mouse press on a link is routed by the
 * link's text either to a dialog or to removal of the row. After a successful dialog, only the
 * affected columns of that row are redrawn.
 */
package com.syrolor.ihos.read.ui.table;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.ReadHouseModel;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.ui.dialog.HouseViewDialog;
import com.syrolor.ihos.read.ui.edit.EditReadHouseWizardDialog;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.table.RichTableProvider;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;

public class RemoteHouseTableProvider extends RichTableProvider {

	/**
	 * Parent of every cell composite, and the target of the update, remove and shell calls made by
	 * the listener.
	 */
	private RichTable table;
	/**
	 * Each builder call overwrites these, so after rendering they refer only to the links of the
	 * last row built.
	 */
	private Link viewLink, modifyLink, addPicLink, removeLink;

	public RemoteHouseTableProvider(RichTable table) {
		this.table = table;
	}

	@Override
	public Image getImage(Object element, int index) {
		// Column 0 gets a blank image from IHosImages.emptyImage(25); the other columns get no
		// image.
		if (index == 0) {
			return IHosImages.emptyImage(25);
		} else {
			return null;
		}
	}

	@Override
	public String getText(Object element, int index) {
		return null;
	}

	@Override
	public Control getControl(Object element, int index) {

		// Every element must be a ReadHouseModel; any other type throws ClassCastException here.
		ReadHouseModel houseModel = (ReadHouseModel) element;

		switch (index) {

			case 0 :
				return createColum0Control(houseModel);

			case 1 :
				return createColum1Control(houseModel);

			case 2 :
				return createColum2Control(houseModel);

			default :
				break;
		}
		// Indexes other than 0, 1 and 2 fall through to here and get no control.
		return null;
	}

	private Composite createColum0Control(HouseModel houseModel) {

		GridLayout compLayout = new GridLayout(2, false);
		compLayout.marginHeight = 0;
		compLayout.marginWidth = 0;
		compLayout.marginLeft = 8;

		Composite comp = new Composite(table, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		comp.setLayout(compLayout);

		Label lbl = new Label(comp, SWT.NONE);
		// A non-empty picture list selects the have-image icon and the tooltip prefix 有; an empty
		// list selects the not-have icon and 无. getPictures must not return null.
		lbl.setImage(houseModel.getPictures().size() > 0 ? IHosImages
				.getImage("icons/house/read/haveImg.png") : IHosImages //$NON-NLS-1$
				.getImage("icons/house/read/notHaveImg.png"));
		lbl
				.setToolTipText((houseModel.getPictures().size() > 0 ? "有" : "无") //$NON-NLS-1$ //$NON-NLS-2$
						+ "图片");//$NON-NLS-1$

		GridData textData = new GridData(GridData.FILL_VERTICAL);
		textData.verticalAlignment = SWT.CENTER;

		Label userLbl = new Label(comp, SWT.NONE);
		// The summary joins the community name, the type unit, the formatted build area followed
		// by 平米, and the formatted price with its unit title, separated by full-width commas.
		userLbl.setText(houseModel.getCommunityName() + "，" //$NON-NLS-1$
				+ houseModel.getTypeUnit(false) + "，" //$NON-NLS-1$
				+ houseModel.getFormatBuildArea() + "平米，" //$NON-NLS-1$
				+ houseModel.getFormatPrice()
				+ houseModel.getPriceUnit().getTitle());
		userLbl.setLayoutData(textData);

		return comp;
	}

	private Composite createColum1Control(ReadHouseModel houseModel) {

		GridLayout compLayout = new GridLayout(2, false);
		compLayout.marginHeight = 0;
		compLayout.marginWidth = 0;
		compLayout.marginLeft = 8;

		Composite comp = new Composite(table, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		comp.setLayout(compLayout);

		// The error list decides both the status text and which single link follows it.
		List<ErrorMessage> dataErrors = houseModel.getErrors();
		boolean error = dataErrors.size() > 0;
		CLabel lbl = new CLabel(comp, SWT.NONE);
		if (error) {

			String message = null;
			StringBuffer errorTip = new StringBuffer();

			// Each ErrorMessage is rendered with toString and followed by a newline, so the full
			// joined text, trailing newline included, becomes the tooltip.
			for (ErrorMessage errorMessage : dataErrors) {
				errorTip.append(errorMessage + "\n");
			}
			message = errorTip.toString();
			lbl.setToolTipText(message);
			// Longer texts show their first 6 characters followed by four dots. For example, a
			// 10-character joined text shows characters 0 to 5 plus "....", while a text of 6 or
			// fewer characters, newline counted, is shown whole.
			if (message.length() > 6) {
				lbl.setText(message.substring(0, 6) + "....");
			} else {
				lbl.setText(message);
			}
			lbl.setImage(IHosImages.getImage("icons/house/read/error.png"));
		} else {
			lbl.setText("读取成功");
			lbl.setImage(IHosImages.getImage("icons/house/read/success.png"));
		}

		GridData textData = new GridData(GridData.FILL_VERTICAL);
		textData.verticalAlignment = SWT.CENTER;
		lbl.setLayoutData(textData);

		// A fresh GridData is needed because SWT layout data must not be shared between controls;
		// this one also indents the link by 5.
		textData = new GridData(GridData.FILL_VERTICAL);
		textData.verticalAlignment = SWT.CENTER;
		textData.horizontalIndent = 5;

		OperationSelectionListener opSelectionListener = new OperationSelectionListener(
				houseModel);

		// Rows without errors offer only preview, and rows with errors offer only modify.
		if (!error) {
			viewLink = new Link(comp, SWT.NONE);
			viewLink.setText("<a>预览</a>");
			viewLink.setLayoutData(textData);
			viewLink.addListener(SWT.MouseDown, opSelectionListener);
		} else {
			modifyLink = new Link(comp, SWT.NONE);
			modifyLink.setText("<a>修改</a>");
			modifyLink.setLayoutData(textData);
			modifyLink.addListener(SWT.MouseDown, opSelectionListener);
		}

		return comp;
	}

	private Composite createColum2Control(ReadHouseModel houseModel) {

		GridLayout compLayout = new GridLayout(2, false);
		compLayout.marginHeight = 0;
		compLayout.marginWidth = 0;
		compLayout.marginLeft = 8;

		Composite comp = new Composite(table, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		comp.setLayout(compLayout);

		OperationSelectionListener opSelectionListener = new OperationSelectionListener(
				houseModel);

		GridData textData = new GridData(GridData.FILL_VERTICAL);
		textData.verticalAlignment = SWT.CENTER;
		textData.horizontalIndent = 5;

		addPicLink = new Link(comp, SWT.NONE);
		addPicLink.setText("<a>添加图片</a>");
		addPicLink.setLayoutData(textData);
		addPicLink.addListener(SWT.MouseDown, opSelectionListener);

		textData = new GridData(GridData.FILL_VERTICAL);
		textData.verticalAlignment = SWT.CENTER;
		// The wider indent of 25 separates the delete link from the add-picture link.
		textData.horizontalIndent = 25;

		removeLink = new Link(comp, SWT.NONE);
		removeLink.setText("<a>删除</a>");
		removeLink.setLayoutData(textData);
		removeLink.addListener(SWT.MouseDown, opSelectionListener);

		return comp;
	}

	/**
	 * One instance is created per built cell and bound to that row's model; the same instance
	 * serves every link in that cell.
	 */
	private class OperationSelectionListener implements Listener {

		private ReadHouseModel houseModel = null;

		public OperationSelectionListener(ReadHouseModel houseModel) {
			this.houseModel = houseModel;
		}

		@Override
		public void handleEvent(Event e) {

			// Dispatch goes by the link's markup text, so these keywords must match the setText
			// values above; each link's text contains exactly one of them.
			Link lk = (Link) e.widget;
			if (lk.getText().contains("预览")) {
				doViewHouse(houseModel);
			} else if (lk.getText().contains("修改")) {
				doModifyModel(houseModel);
			} else if (lk.getText().contains("添加图片")) {
				doAddPicture(houseModel);
			} else if (lk.getText().contains("删除")) {
				doRemoveModel(houseModel);
			}
		}

		private void doRemoveModel(ReadHouseModel houseModel) {

			// The model is dropped from the table's input list and its row is removed. A Resize
			// event is then sent so the table's resize listeners react to the shorter list.
			table.getInput().remove(houseModel);
			table.remove(houseModel);
			table.notifyListeners(SWT.Resize, null);
		}

		private void doAddPicture(ReadHouseModel houseModel) {

			EditReadHouseWizardDialog editReadHouseWizardDialog = new EditReadHouseWizardDialog(
					table.getShell(), houseModel, 3);
			int btnId = editReadHouseWizardDialog.open();
			// A return code of 0 counts as success. The errors are then cleared and only column 0
			// is redrawn, which refreshes the picture indicator.
			if (btnId == 0) { //success
				houseModel.getErrors().clear();
				table.update(houseModel, new int[] { 0 });
			}
		}

		private void doModifyModel(ReadHouseModel houseModel) {

			EditReadHouseWizardDialog editReadHouseWizardDialog = new EditReadHouseWizardDialog(
					table.getShell(), houseModel);
			int btnId = editReadHouseWizardDialog.open();
			if (btnId == 0) { //success
				houseModel.getErrors().clear();
				// Clearing the errors changes the status cell, so columns 0 and 1 are both
				// redrawn; column 2 does not depend on the model's state.
				table.update(houseModel, new int[] { 0, 1 });
			}
		}

		private void doViewHouse(ReadHouseModel houseModel) {
			// Preview opens HouseViewDialog on the table's shell, and its return value is ignored.
			HouseViewDialog houseViewDialog = new HouseViewDialog(table
					.getShell(), 0, houseModel);
			houseViewDialog.open();
		}
	}
}
