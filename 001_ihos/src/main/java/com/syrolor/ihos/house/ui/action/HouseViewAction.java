/*
 * Opens a view dialog for one house listing, parented on the given shell, and reports any failure
 * under the house module.
 */
package com.syrolor.ihos.house.ui.action;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.ui.dialog.HouseViewDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * 打开"房源显示"对话框
 */
public class HouseViewAction extends Action {

    private Shell shell;
    private HouseModel house;

    public HouseViewAction(Shell shell, HouseModel house) {
        this.shell = shell;
        this.house = house;
    }

    /**
     * A new dialog is built on every run, always for the house given at construction.
     */
    public void run() {
        try {
            HouseViewDialog dialog = new HouseViewDialog(shell, SWT.NONE, house);
            dialog.open();
        } catch (Exception e) {
            ExceptionReportor.report(IHosModule.HOUSE, e);
        }
    }

}
