/*
 * Copies one house listing. It first runs the same stored-count against licence-limit check used
 * when adding. It then opens a copy wizard seeded with a clone of the chosen house and, on
 * confirmation, puts the resulting house into the table. The table and the source house are fixed
 * at construction, so each instance serves one row.
 */
package com.syrolor.ihos.house.ui.action;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.house.ui.wizard.houseadmin.copy.CopyHouseWizard;
import com.syrolor.ihos.house.ui.wizard.houseadmin.copy.CopyHouseWizardDialog;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.dialog.ErrorDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * "复制"某个房源信息
 */
public class CopyHouseAction extends Action {

    private HouseTable table;
    private HouseModel model;
    
    private IHouseService service;

    public CopyHouseAction(HouseTable table, HouseModel model) {
        setId("copyHouse");
        setText("复制(&C)");
        setImageDescriptor(IHosImages.getImageDescriptor("icons/action/copy.gif"));
        
        this.table = table;
        this.model = model;
        
        // This service is used only for the per-user house count.
        service = (IHouseService)ServiceContext.getService(IHouseService.class);
    }

    public void run() {
        try {
            int rowCount = service.getHouseTotal(LoginContext.getUsername());
            
            // 提示用户不能添加更多的房源
            int maxNum = OnLineContext.getUserLicence().getSaveCountLimit();
            // A copy creates a new house, so it is blocked at the same inclusive limit: a user
            // holding exactly the limit cannot copy.
            if(rowCount >= maxNum) {
                    MessageDialog.openInformation(
                                table.getShell(), 
                                "提示", 
                                new StringBuilder("您的房源总数量已经达到 ").append(maxNum)
                                .append(" 条上限，请先删除部分过期的旧房源。\n")
                                .append("iHos建议您只需存储和管理有效的房源，过多的房源会影响您的软件运行速度。")
                                .toString());
                return;
            }
            
            // The wizard receives model.clone() rather than the row object itself.
            CopyHouseWizard wizard = new CopyHouseWizard(table.getShell(), model.clone());
            CopyHouseWizardDialog copyDialog = 
                                new CopyHouseWizardDialog(table.getShell(), wizard);
            if (copyDialog.open() == Dialog.OK) {
                // Only the house returned by the dialog is added. The source row stays as it was,
                // and the selection is cleared afterwards.
                HouseModel house = copyDialog.getHouse();

                // 添加到界面的表格中
                table.setAllChecked(false);
                table.addWithPage(new Object[] { house });
                table.updateCommunity();                
            }
        } catch (Exception e) {
            // Failures are logged for the house module and also shown to the user together with
            // the exception.
            ExceptionReportor.report(IHosModule.HOUSE, e);
            ErrorDialog.openError(table.getShell(), "错误", "复制房源信息出错", e);
        }
        
    }

}
