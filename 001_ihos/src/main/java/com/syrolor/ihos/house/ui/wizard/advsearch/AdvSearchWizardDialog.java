/*
 * Hosts AdvSearchWizard in a wizard dialog with a custom layout and a fixed starting size. The
 * progress monitor is dropped from the layout. The button bar is split into two columns: a "清空"
 * (clear) button on the left resets the current page, and the standard wizard buttons sit in a
 * nested composite on the right.
 */
package com.syrolor.ihos.house.ui.wizard.advsearch;

import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class AdvSearchWizardDialog extends WizardDialog {
	/**
	 * Above JFace's IDialogConstants.CLIENT_ID (1024), so it does not collide with the standard
	 * button ids.
	 */
	private static final int CLEAR_ID = 1025;
	public AdvSearchWizardDialog(Shell parentShell, AdvSearchWizard newWizard) {
		super(parentShell, newWizard);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);
		// Assumes WizardDialog built the monitor as a ProgressMonitorPart laid out with GridData.
		// Setting exclude makes GridLayout skip it when sizing and placing the area.
		ProgressMonitorPart monitor = (ProgressMonitorPart)this.getProgressMonitor();
		GridData gridData = (GridData) monitor.getLayoutData();
		gridData.exclude = true; //不显示进度
		return control;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The original layout is kept and reused for the inner composite, so the standard buttons
		// keep their usual spacing.
		GridLayout layout = (GridLayout)parent.getLayout();
		GridLayout newParentlayout = new GridLayout(2, false);
		newParentlayout.marginWidth = 0;
		parent.setLayout(newParentlayout);
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		//创建“清空”按钮
		Button clearButton = createButton(parent, CLEAR_ID, "清空", false);
		GridData gd = (GridData) clearButton.getLayoutData();
		gd.horizontalIndent = convertHorizontalDLUsToPixels(7);

		clearButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// The cast holds because the constructor accepts only AdvSearchWizard, which adds
				// just this page type.
				AdvSearchWizardPage page = (AdvSearchWizardPage)getCurrentPage();
				page.reset();
			}
		});
		
		// Grabs the remaining width and aligns to the end, which pushes the inherited buttons to
		// the right while the clear button stays left.
		Composite comp = new Composite(parent, SWT.NULL);
		
		layout.marginWidth = convertHorizontalDLUsToPixels(4);
		layout.marginHeight = convertVerticalDLUsToPixels(4);
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.HORIZONTAL_ALIGN_FILL |
				GridData.GRAB_HORIZONTAL));
		comp.setFont(parent.getFont());
		
		super.createButtonsForButtonBar(comp);
	}
	
	@Override
	protected Point getInitialSize() {
		// A fixed size in pixels, used instead of the dialog's computed preferred size.
		return new Point(625, 525);
	}

	
}
