/*
 * Status-line item that shows a message, a percentage and a small progress bar, plus a toolbar
 * button that brings a hidden shell back and swaps this item for another contribution. fill builds
 * the controls and updateProgress refreshes them. OpenProgress puts adItem back in this item's
 * place in the status line.
 */
package com.syrolor.ihos.core.ui.progress;

import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.utils.ESRUILib;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.StatusLineContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;

public class ProgressStatusLineItem extends StatusLineContributionItem {

	private Shell shell;
	private IContributionItem adItem;
	private ProgressBar bar;
	private Label label;
	private String message;
	private int initProgress;
	public static final String ID = "progress.statusline";
	
	public ProgressStatusLineItem(Shell shell, IContributionItem adItem, String message, int initProgress) {
		super(ID);
		this.setVisible(true);
		this.shell = shell;
		this.adItem = adItem;
		this.message = message;
		this.initProgress = initProgress;
	}
	
	public void fill(Composite parent) {
		// Four columns, so the message label, percentage label, bar and toolbar sit in one row.
		GridLayout layout = new GridLayout(4, false);
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		Composite selfComp = new Composite(parent, SWT.NONE);
		selfComp.setLayout(layout);
		Label link = new Label(selfComp, SWT.NONE);
		link.setText(message);
		label = new Label(selfComp, SWT.NONE);
		label.setText("(" + initProgress + "%)");
		GridData barData = new GridData();
		barData.widthHint = 30;
		barData.heightHint = 13;
		bar = new ProgressBar(selfComp, SWT.NONE);
		// The bar runs from 0 to 100, so progress values are percentages: 45 fills the bar to 45
		// and shows the text (45%).
		bar.setMaximum(100);
		bar.setSelection(initProgress);
		bar.setLayoutData(barData);
		ESRUILib.createToolBar(selfComp, SWT.NONE, new OpenProgress());
	}

	public void updateProgress(int progress) {
		// Skips updates before fill has created the controls and after they are disposed.
		if(bar == null || label == null || bar.isDisposed() || label.isDisposed()){
			return;
		}
		bar.setSelection(progress);
		label.setText("(" + progress + "%)");
	}
	
	public IContributionItem getAdItem() {
		return adItem;
	}
	class OpenProgress extends Action {
		public OpenProgress() {
			this.setId("openProgressDialog");
			this.setImageDescriptor(IHosImages.getImageDescriptor("icons/publish/pview.gif"));
		}
		public void run() {
			shell.setVisible(true);
			WorkbenchWindow window = (WorkbenchWindow)PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IStatusLineManager status = window.getStatusLineManager();
			// Inserts adItem at this item's position before removing this item, so the replacement
			// takes the same slot; update(true) forces the status line to redraw.
			status.insertBefore(ID, adItem);
			status.remove(ID);
			status.update(true);
		}
	}
}
