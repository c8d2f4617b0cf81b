/*
 * Builds the publish wizard dialog. It puts a note bar to the left of the standard wizard buttons,
 * showing the user's daily publish limit and how many publishes are left today, both read from the
 * online licence. It also relabels the Finish button, collapses the progress monitor row and fixes
 * the dialog size. The bold font and the accent color are created with the dialog and disposed in
 * close, so they live exactly as long as the dialog does.
 */
package com.syrolor.ihos.publish.ui.wizard;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 向导对话框类
 */
public class PublishWizardDialog extends WizardDialog {
	/**
	 * Bold font shared by the two count labels; created in the constructor and released in close.
	 */
	private Font countFont;
	/**
	 * Foreground of the daily-limit number; an SWT Color holds a native resource, which is why
	 * close disposes it.
	 */
	private Color totalColor = new Color(Display.getDefault(), 255, 102, 0);

	public PublishWizardDialog(Shell parentShell, IWizard wizard) {
		super(parentShell, wizard);
		countFont = new Font(Display.getDefault(), "宋体", 10,SWT.BOLD);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// The parent's original GridLayout is kept here and reused below for the inner button
		// composite, once the parent switches to its own two-column layout.
		GridLayout layout = (GridLayout) parent.getLayout();

		// Two columns: the note bar on the left and the button composite on the right; zero margin
		// lets the note bar's own margin set the inset.
		GridLayout newParentlayout = new GridLayout(2,false);
		newParentlayout.marginWidth = 0;

		parent.setLayout(newParentlayout);
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Six columns, one for each label created below (the icon plus five text pieces), so they
		// all sit on one row; zero spacing keeps the text pieces joined into one sentence.
		GridLayout noteBarLayout = new GridLayout(6,false);
		noteBarLayout.marginWidth = 8;
		noteBarLayout.horizontalSpacing = 0;
		Composite noteBarComp = new Composite(parent,SWT.NONE);
		noteBarComp.setLayout(noteBarLayout);
		noteBarComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label imgLbl = new Label(noteBarComp,SWT.NONE);
		imgLbl.setImage(IHosImages.getImage("icons/flag/note.gif"));
		
		Label noteMsgLbl1 = new Label(noteBarComp,SWT.NONE);
		noteMsgLbl1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		noteMsgLbl1.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
		noteMsgLbl1.setText("您每天可以发布");
		
		// The licence is read once while the button bar is built, so both counts are a snapshot;
		// the labels are local and nothing here refreshes them while the dialog is open.
		UserLicence licence = OnLineContext.getUserLicence();
		Label noteMsgLbl2 = new Label(noteBarComp,SWT.NONE);
		noteMsgLbl2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		noteMsgLbl2.setFont(countFont);
		noteMsgLbl2.setForeground(totalColor);
		// Daily publish limit, drawn in the bold font and the accent color.
		noteMsgLbl2.setText(String.valueOf(licence.getPublishCountLimit()));
		
		Label noteMsgLbl3 = new Label(noteBarComp,SWT.NONE);
		noteMsgLbl3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		noteMsgLbl3.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
		noteMsgLbl3.setText("条房源，今天还剩余");
		
		Label noteMsgLbl4 = new Label(noteBarComp,SWT.NONE);
		noteMsgLbl4.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		noteMsgLbl4.setFont(countFont);
		noteMsgLbl4.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN));
		// Remaining publishes for today, drawn in the bold font and dark green.
		noteMsgLbl4.setText(String.valueOf(licence.getCanPublishCount()));
		
		Label noteMsgLbl5 = new Label(noteBarComp,SWT.NONE);
		noteMsgLbl5.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		noteMsgLbl5.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
		noteMsgLbl5.setText("条");

		// Second column of the parent; the standard wizard buttons go here.
		Composite comp = new Composite(parent, SWT.NONE);
		// This layout object came from the parent and now belongs to comp; its margins are set in
		// dialog units so they scale with the font.
		layout.marginWidth = convertHorizontalDLUsToPixels(4);
		layout.marginHeight = convertVerticalDLUsToPixels(4);
		comp.setLayout(layout);

		comp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.FILL_HORIZONTAL));
		comp.setFont(parent.getFont());

		// Add the buttons to the button bar.
		super.createButtonsForButtonBar(comp);
		
		// The Finish button exists only after the superclass call above, so the relabel must come
		// after it.
		Button finishButton = this.getButton(IDialogConstants.FINISH_ID);
		finishButton.setText("开始发布");

	}

	/**
	 * Widens the inherited protected accessor to public so code outside the dialog can reach its
	 * buttons by id.
	 */
	public Button getButton(int id) {
		return super.getButton(id);
	}

	/**
	 * @see org.eclipse.jface.wizard.WizardDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// Build body and dialog area.
		Control control = super.createDialogArea(parent);
		// Collapse the progress monitor area.
		ProgressMonitorPart monitor = (ProgressMonitorPart) getProgressMonitor();
		// A zero height hint collapses the progress monitor's grid row, leaving that space to the
		// page area.
		GridData gridData = (GridData) monitor.getLayoutData();
		gridData.heightHint = 0;
		return control;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	protected Point getInitialSize() {
		// Fixed size of 600 by 550 pixels, whatever the page content needs.
		return new Point(600, 550);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#close()
	 */
	public boolean close() {
		// Releases the font and color made in the constructor and field initializer before the
		// normal close runs.
		countFont.dispose();
		totalColor.dispose();
		return super.close();
	}
}
