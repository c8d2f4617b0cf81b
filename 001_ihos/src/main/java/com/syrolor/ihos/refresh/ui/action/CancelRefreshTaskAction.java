/*
 * Clears the scheduled refresh times of the houses checked in a house table once the user
 * confirms. Each scheduled house is cancelled through the refresh task service and its row is then
 * updated; init(table) must be called before run().
 */
package com.syrolor.ihos.refresh.ui.action;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.service.IRefreshTaskService;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.dialog.ErrorDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * 刷新取消预约的Action
 * 
 */
public class CancelRefreshTaskAction extends Action {
	private HouseTable table;
	private IRefreshTaskService service;
	
	public CancelRefreshTaskAction() {
		setId("refreshUndoSiteHouse");
		setText("取消预约(&C)");
		setToolTipText("选择您期望取消预约的房源，清空已设置的预约时间点");
		setImageDescriptor(IHosImages.getImageDescriptor("icons/refresh/cancelrefresh.gif"));
		service = (IRefreshTaskService) ServiceContext.getService(
				IRefreshTaskService.class);
	}
	
	public void init(HouseTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		Object[] objArray = table.getCheckedElements();
		if (objArray.length == 0) {
			MessageDialog.openWarning(table.getShell(), "提示", "您还没有选择任何房源！");
		} else {
			String msg = "您当前选择了 " + objArray.length + " 条房源，确定要取消已选房源的预约刷新吗？";
			boolean isConfirm = MessageDialog.openConfirm(table.getShell(), "取消确认", msg);
			if (isConfirm) {
				try {
					for (Object obj : objArray) {
						HouseModel model = (HouseModel)obj;
						// Houses with no scheduled times are skipped, so the service is never
						// called for them.
						if (!model.getTimeMap().isEmpty()) {
							// Each house gets its own call. Its local times are cleared and
							// columns 2 and 4 of its row refreshed only after the call returns, so
							// a failing call leaves that house unchanged.
							service.cancelTask(LoginContext.getUsername(), 
									new String[]{model.getGuid()});
							model.getTimeMap().clear();
							table.update(obj, new int[]{2, 4});
						}
					}
					// 操作完毕后，建议将全部选择消除
					table.setAllChecked(false);
				} catch (Exception e) {
					// An exception stops the loop: houses handled before it stay cancelled, and
					// the checks are not cleared.
					ErrorDialog.openWarning(table.getShell(), "错误", null, e);
				}
			}
		}
	}
}
