/*
 * Moves the checked house listings to the top of the user's stored order through the house
 * service. Under default sorting it then reorders them in the table. Under any other sort it tells
 * the user to switch to default sorting to see them. init must set the table before run.
 */
package com.syrolor.ihos.house.ui.action;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.SortType;
import com.syrolor.ihos.house.model.HouseCondition;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * 在菜单栏以及工具栏提供 "置顶" 的功能
 */
public class MoveHouseAction extends Action {

    private HouseTable table;
    private IHouseService service;

    public MoveHouseAction() {
        setId("moveHouseTop");
        setText("置顶(&T)");
        setImageDescriptor(IHosImages.getImageDescriptor("icons/move/movetop.gif"));
    
        service = (IHouseService)ServiceContext.getService(IHouseService.class);
    }

    public void init(HouseTable table) {
        this.table = table;
    }

    public void run() {
        Object[] elements = table.getCheckedElements();
        if(elements.length == 0) {
            MessageDialog.openWarning(table.getShell(), "提示", "您还没有选择任何房源！");
            return;
        }
        
        // The checks are cleared after this block whether it succeeds or fails, but not when
        // nothing was checked.
        try {
            String[] guids = new String[elements.length];
            
            // 置顶处理，逆向排序
            for(int i=0; i<elements.length; i++) {         
                HouseModel model = (HouseModel) elements[i];
                // The guids are stored in reverse of the checked order: checked A, B, C are sent
                // as C, B, A.
                guids[elements.length - 1 - i] = model.getGuid();
            }

            service.moveToTop(LoginContext.getUsername(), guids);
            
            HouseCondition condition = table.getCondition();
            // Under any other sort the table rows stay where they are, and only the stored order
            // changes.
            if(condition.getSortType() == SortType.DEFAULT) {
                table.moveWithPage(elements);
            } else {
                MessageDialog.openInformation(table.getShell(), "提示", "置顶成功，请使用［默认排序］查看置顶房源。");
            }
        } catch (Exception e) {
            ExceptionReportor.report(IHosModule.HOUSE, e);
        }
        
        // 把 checked 属性 reset
        table.setAllChecked(false);
    }

}
