/*
 * Shows one house record read-only in a resizable JFace dialog. The dialog area holds a
 * HouseViewComposite built from the HouseModel given to the constructor. The button bar is
 * restyled into a strip with a background image and a single close button. JFace calls the
 * overridden hooks itself, and createButtonBar builds the buttons through
 * createButtonsForButtonBar before its own layout changes run.
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.ui.wizard.houseadmin.view.HouseViewComposite;
import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 房源查看dialog
 *
 */
public class HouseViewDialog extends Dialog {
	private HouseModel houseModel = null;
	private HouseViewComposite houseViewComposite;

	public HouseViewDialog(Shell parent, int style, HouseModel houseModel) {
		super(parent);
		this.houseModel = houseModel;
	}

	/**
	 * Zeroes the margins of the superclass GridLayout so the house view reaches the dialog edges;
	 * the cast relies on JFace giving the dialog area a GridLayout.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		((GridLayout) container.getLayout()).marginHeight = 0;
		((GridLayout) container.getLayout()).marginWidth = 0;

		houseViewComposite = new HouseViewComposite(container, SWT.NONE, houseModel);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		houseViewComposite.setLayoutData(gd);

		return container;
	}

	@Override
	protected void configureShell(Shell newShell) {
		newShell.setText("查看房源信息");
		super.configureShell(newShell);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Point getInitialSize() {
		// Height is derived from width at a 0.7 ratio, so the dialog opens at 880 by 616.
		int width = 880;
		return new Point(width, (int) (width * 0.7));
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		// By the time super returns, the spacer label and the close button already exist, so two
		// unequal columns match those two children and let the label take the spare width.
		final Composite composite = (Composite) super.createButtonBar(parent);
		GridData gridData = (GridData) composite.getLayoutData();
		gridData.heightHint = 33;
		gridData.horizontalAlignment = SWT.FILL;
		GridLayout gridLayout = (GridLayout) composite.getLayout();
		gridLayout.marginHeight = 6;
		gridLayout.marginWidth = 35;
		gridLayout.numColumns = 2;
		gridLayout.makeColumnsEqualWidth = false;

		Image bottomBgImg = IHosImages.getImage("icons/house/bottomBg.jpg");
		composite.setBackgroundImage(bottomBgImg);
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// INHERIT_FORCE makes the label and button draw over the bar's background image.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		Label lbl = new Label(parent, SWT.NONE);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		createButton(parent, IDialogConstants.OK_ID, "关闭", true);
	}
}
