/*
 * Wizard dialog whose button bar becomes a two-column row: a note strip on the left shows the
 * licence's daily refresh limit and today's remaining count, and the usual wizard buttons sit on
 * the right with Finish relabelled. The constructor creates one bold font and one orange colour
 * for the two count labels, and close disposes both. The dialog also collapses the progress
 * monitor area and opens at a fixed 600 by 550 size.
 */
package com.syrolor.ihos.refresh.ui.wizard;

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
 * 刷新向导对话框类
 */
public class RefreshWizardDialog extends WizardDialog {
	
	private Font countFont;
	
	private Color totalColor;

	public RefreshWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
		// Kept in fields so close can dispose them once; SWT colours and fonts are not freed by
		// garbage collection.
		totalColor = new Color(Display.getDefault(), 255, 102, 0);
		countFont = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD);
	}
	
	/**
     * Add any buttons to the button bar that are needed outside the scope of the
     * wizard.
     * 
     * @param parent
     *            the parent composite
     */
    @Override
	protected void createButtonsForButtonBar(Composite parent) {
    	// The button bar's existing layout is taken before it is replaced and is moved to the
    	// inner composite below, which is where the buttons will be added.
    	GridLayout layout = (GridLayout) parent.getLayout();
    	// Two columns: the note strip first, then the button composite.
    	GridLayout newParentlayout = new GridLayout(2, false);
    	newParentlayout.marginWidth = 0;
    	parent.setLayout(newParentlayout);
    	parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	
    	// Six columns hold the icon followed by the five labels that read as one sentence, in
    	// creation order.
    	GridLayout noteBarLayout = new GridLayout(6, false);
    	noteBarLayout.marginWidth = 8;
    	noteBarLayout.horizontalSpacing = 0;
    	Composite noteBarComp = new Composite(parent, SWT.NONE);
    	noteBarComp.setLayout(noteBarLayout);
    	noteBarComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	
    	Label imgLbl = new Label(noteBarComp, SWT.NONE);
    	imgLbl.setImage(IHosImages.getImage("icons/flag/note.gif"));
    	
    	Label noteMsgLbl1 = new Label(noteBarComp, SWT.NONE);
    	noteMsgLbl1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	noteMsgLbl1.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
    	noteMsgLbl1.setText("您每天可以刷新");
    	
    	// Both counts are read once, while the bar is built, and are not updated while the dialog
    	// stays open.
    	UserLicence licence = OnLineContext.getUserLicence();
    	Label noteMsgLbl2 = new Label(noteBarComp, SWT.NONE);
    	noteMsgLbl2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	noteMsgLbl2.setFont(countFont);
    	noteMsgLbl2.setForeground(totalColor);
    	noteMsgLbl2.setText(String.valueOf(licence.getRefreshCountLimit()));
    	
    	Label noteMsgLbl3 = new Label(noteBarComp, SWT.NONE);
    	noteMsgLbl3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	noteMsgLbl3.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
    	noteMsgLbl3.setText("次，今天还剩余");
    	
    	Label noteMsgLbl4 = new Label(noteBarComp, SWT.NONE);
    	noteMsgLbl4.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	noteMsgLbl4.setFont(countFont);
    	noteMsgLbl4.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN));
    	noteMsgLbl4.setText(String.valueOf(licence.getCanRefreshCount()));
    	
    	Label noteMsgLbl5 = new Label(noteBarComp, SWT.NONE);
    	noteMsgLbl5.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	noteMsgLbl5.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
    	noteMsgLbl5.setText("次");
    	
    	
    	Composite comp = new Composite(parent, SWT.NONE);
    	// Margins of 4 dialog units, converted with the dialog's font metrics.
    	layout.marginWidth = convertHorizontalDLUsToPixels(4);
    	layout.marginHeight = convertVerticalDLUsToPixels(4);
    	comp.setLayout(layout);
    	comp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.FILL_HORIZONTAL));
    	comp.setFont(parent.getFont());
    	// The superclass adds the wizard buttons to comp, so the FINISH_ID button exists only
    	// after this call and the relabel must follow it.
    	super.createButtonsForButtonBar(comp); //配置按钮栏
    	getButton(IDialogConstants.FINISH_ID).setText("开始刷新");
	}
    
    /**
     * Dialog.getButton is protected; this override makes it public so other classes can reach the
     * dialog's buttons.
     */
    public Button getButton(int id) {
    	return super.getButton(id);
    }
    
    
    @Override
	protected Control createDialogArea(Composite parent) {
    	Control control = super.createDialogArea(parent);
    	// The cast assumes the wizard dialog's progress monitor is a ProgressMonitorPart laid out
    	// with GridData; a zero height hint hides it below the page.
    	ProgressMonitorPart monitor = (ProgressMonitorPart)getProgressMonitor();
    	GridData gridData = (GridData)monitor.getLayoutData();
    	gridData.heightHint = 0;
    	return control;
    }
    
    @Override
    protected Point getInitialSize() {
    	return new Point(600, 550);
    }
    
    @Override
    public boolean close() {
    	// Releases the font and colour made in the constructor before the superclass closes the
    	// shell.
    	countFont.dispose();
    	totalColor.dispose();
    	return super.close();
    }

}
