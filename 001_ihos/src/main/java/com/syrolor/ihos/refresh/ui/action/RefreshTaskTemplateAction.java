/*
 * Opens the refresh plan wizard with the user's saved refresh templates. The table is used only
 * for its shell, which parents the dialog, and init(table) must be called before run().
 */
package com.syrolor.ihos.refresh.ui.action;

import com.syrolor.ihos.connector.client.tracker.UserParamManager;
import com.syrolor.ihos.core.model.RefreshTemplate;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.refresh.ui.wizard.RefreshTaskTemplateWizard;
import com.syrolor.ihos.refresh.ui.wizard.RefreshTaskTemplateWizardDialog;
import com.syrolor.ihos.resource.ui.IHosImages;

import java.util.List;

import org.eclipse.jface.action.Action;

/**
 * 设置刷新方案的Action
 * 
 */
public class RefreshTaskTemplateAction extends Action {
	private HouseTable table;
	
	public RefreshTaskTemplateAction() {
		setId("refreshSiteHouse");
		setText("刷新方案(&C)");
		setToolTipText("制定几套您常用的刷新方案，提高您在使用预约时的效率");
		setImageDescriptor(IHosImages.getImageDescriptor(
				"icons/refresh/refreshtasktemplate.gif"));
	}
	
	public void init(HouseTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		// Templates are fetched again on every run, and the dialog's result is not used here.
		List<RefreshTemplate> tempList = UserParamManager.getRefreshTemplates();
		RefreshTaskTemplateWizard wizard = new RefreshTaskTemplateWizard(tempList);
		RefreshTaskTemplateWizardDialog dialog = new RefreshTaskTemplateWizardDialog(
				table.getShell(), wizard);
		// 不判断返回值
		dialog.open();
	}
}
