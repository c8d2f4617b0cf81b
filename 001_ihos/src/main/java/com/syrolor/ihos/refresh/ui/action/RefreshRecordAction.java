/*
 * Opens the refresh log wizard for the single house given at construction, parented on the given
 * shell.
 */
package com.syrolor.ihos.refresh.ui.action;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.refresh.ui.wizard.RefreshLogWizard;
import com.syrolor.ihos.refresh.ui.wizard.RefreshLogWizardDialog;
import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

/**
 * 打开刷新日志记录窗口的Action
 * 
 */
public class RefreshRecordAction extends Action {
	private Shell shell;
	private HouseModel model;
	
	public RefreshRecordAction(HouseModel model, Shell shell) {
		// The action gets a tooltip and an image but no text.
		setId("refreshRecord");
		setToolTipText("查看详细的刷新记录");
		setImageDescriptor(
				IHosImages.getImageDescriptor("icons/house/msgbox.png"));
		this.shell = shell;
		this.model = model;
	}

	@Override
	public void run() {
		// A new wizard and dialog are created on each run rather than reused.
		RefreshLogWizard wizard = new RefreshLogWizard(model);
		RefreshLogWizardDialog dialog = new RefreshLogWizardDialog(
				shell, wizard);
		// 不判断返回值，两个按钮都不处理
		dialog.open();
	}
}
