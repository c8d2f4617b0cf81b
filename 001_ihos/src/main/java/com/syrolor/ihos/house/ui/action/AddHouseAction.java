/*
 * Adds a new house listing from the menu or toolbar. run first compares the user's stored house
 * count with the licence's save limit and stops with a notice when the limit is reached. It then
 * takes the property group, either the user's only concerned group or one chosen in a selection
 * dialog. doAddHouse opens the add wizard and puts the saved house into the table. init must
 * supply the table before run, since both steps use its shell and its condition.
 */
package com.syrolor.ihos.house.ui.action;

import com.syrolor.ihos.connector.client.tracker.UserTracker;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.model.UserParams;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.dialog.SelProTypeGroupDialog;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.house.ui.wizard.houseadmin.add.AddHouseWizardDialog;
import com.syrolor.ihos.resource.ui.IHosImages;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * 在菜单栏以及工具栏提供 "添加" 的功能
 */
public class AddHouseAction extends Action {

    private HouseTable table;
    private IHouseService service;

    public AddHouseAction() {
        setId("addHouse");
        setText("添加(&N)");
        setImageDescriptor(IHosImages.getImageDescriptor("icons/house/new.gif"));

        // The house service is looked up once, when the action is built, and reused for every
        // count query.
        service = (IHouseService)ServiceContext.getService(IHouseService.class);
    }

    public void init(HouseTable table) {
        this.table = table;
    }

    public void run() {
        try {
            int rowCount = service.getHouseTotal(LoginContext.getUsername());
            
            // 提示用户不能添加更多的房源
            int maxNum = OnLineContext.getUserLicence().getSaveCountLimit();
            // The limit is inclusive: with a limit of 500 and 500 stored houses, the user is told
            // to delete old ones and no wizard opens.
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
        } catch (Exception e) {
            ExceptionReportor.report(IHosModule.HOUSE, e);
        }
        
        UserParams userParam = OnLineContext.getUserParam();
        List<PropertyTypeGroup> concernedPropTypeGroups = userParam.getConcernedPropTypeGroups();
        PropertyTypeGroup propertyGroup = null;
        // Any group count other than one, including an empty list, goes to the selection dialog,
        // which is handed this action.
        if (concernedPropTypeGroups.size() == 1) { // 如果只有一个物业分组，则直接添加到那个分组
            propertyGroup = concernedPropTypeGroups.get(0);
            doAddHouse(propertyGroup);
        } else { // 如果有多个物业分组，则弹出对话框，要求用户选择
            SelProTypeGroupDialog selPropertyGroupWin = 
                                new SelProTypeGroupDialog(table.getShell(), this);
            selPropertyGroupWin.open();
        }
    }

    /**
     * The house type comes from the table's current filter condition, so the wizard opens for the
     * type being viewed. Cancelling the wizard leaves the table and the counters untouched.
     */
    public void doAddHouse(PropertyTypeGroup propertyGroup) {
        HouseType houseType = table.getCondition().getHouseType();
        AddHouseWizardDialog dialog = new AddHouseWizardDialog(table.getShell(), houseType, propertyGroup);
        if (dialog.open() == Dialog.OK) {
            try {
                HouseModel model = dialog.getHouse();
                
                // 房源添加数 + 1
                UserTracker.getUserLoginRecord().houseAddNumInc();
                
                // 添加到界面的表格中
                table.setAllChecked(false);
                // All rows are unchecked first, so the new house joins a cleared selection.
                // updateCommunity then refreshes the table's community data after the row has been
                // added.
                table.addWithPage(new Object[] { model });
                table.updateCommunity();
            } catch (Exception e) {
                ExceptionReportor.report(IHosModule.HOUSE, e);
            }
        }
    }

}
