/*
 * Schedules refresh times for the houses checked in a house table through the refresh task wizard.
 * Free-level licences are refused, and the user is asked before existing schedules are
 * overwritten; init(table) must be called before run().
 */
package com.syrolor.ihos.refresh.ui.action;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.dialog.IHosOverdueDialog;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.refresh.ui.wizard.RefreshTaskWizard;
import com.syrolor.ihos.refresh.ui.wizard.RefreshTaskWizardDialog;
import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;

/**
 * 刷新预约的Action
 * 
 */
public class RefreshTaskAction extends Action {
	private HouseTable table;
	
	public RefreshTaskAction() {
		setId("refreshRedoSiteHouse");
		setText("预约(&T)");
		setToolTipText("选择您期望预约的房源，设置预约时间点");
		setImageDescriptor(IHosImages.getImageDescriptor("icons/refresh/refreshtask.gif"));
	}
	
	public void init(HouseTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		Object[] objArray = table.getCheckedElements();
		if (objArray.length == 0) {
			MessageDialog.openWarning(table.getShell(), "提示", 
					"您还没有选择任何房源！");
		} else {
			UserLicence userLicence = OnLineContext.getUserLicence();
			if (userLicence.isTestLevel()) {
				IHosOverdueDialog dialog = new IHosOverdueDialog(table.getShell(), false, 
						"您当前使用 iHos 免费版，没有开通［预约刷新］功能！");
				dialog.open();
			} else {
				// Becomes true if any checked house already has scheduled times.
				boolean isConfirm = false;
				HouseModel[] models = new HouseModel[objArray.length];
				for (int i = 0; i < objArray.length; i++) {
					models[i] = (HouseModel)objArray[i];
					if (!models[i].getTimeMap().isEmpty()) {
						isConfirm = true;
					}
				}
				// 选择了 1条以上房源并且含有［已预约］的房源，则询问用户是否继续操作
				if (objArray.length > 1 && isConfirm) {
					// The question is asked only for two or more houses. For example, three houses
					// with one already scheduled prompt the question, while a single scheduled
					// house goes straight to the wizard; answering no returns with nothing
					// changed.
					String msg = "您当前选择了 " + models.length + 
						" 条房源，并且含有［已预约］的房源，\n再次预约将会导致已有的预约刷新时间失效，是否继续？";
					if (!MessageDialog.openQuestion(table.getShell(), "提示", msg)) {
						return;
					}
				}
				// The wizard receives the whole array, including houses with no schedule.
				RefreshTaskWizard wizard = new RefreshTaskWizard(models);
				RefreshTaskWizardDialog dialog = new RefreshTaskWizardDialog(
						table.getShell(), wizard);
				if (dialog.open() == Window.OK) {
					// 操作完毕后，建议将全部选择消除
					table.setAllChecked(false);
					// After OK, the rows of all checked houses have columns 2 and 4 refreshed in
					// one call; on cancel nothing is cleared or updated.
					table.update(objArray, new int[]{2, 4});
				}
			}
		}
	}
}
