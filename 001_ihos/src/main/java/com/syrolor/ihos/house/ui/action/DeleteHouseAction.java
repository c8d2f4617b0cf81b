/*
 * Deletes the checked house listings from storage, from their picture folders and from the table,
 * optionally after removing them from the sites they were published to. run collects the distinct
 * site accounts of the selection. Unpublished houses get a plain confirmation. Published ones get
 * a dedicated confirm dialog and, when the delete setting is 1, a second question about deleting
 * on the sites. Site deletion runs in a progress dialog whose finish listener does the local
 * delete on the UI thread. init must set the table before run.
 */
package com.syrolor.ihos.house.ui.action;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PictureDirs;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.dialog.HouseConfirmDialog;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.house.ui.progress.ProgressDialog;
import com.syrolor.ihos.recycle.ui.RecycleExecutor;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.runner.IRunnerListener;
import com.syrolor.ihos.site.runner.RunnerEvent;
import com.syrolor.ui.dialog.ExtMessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class DeleteHouseAction extends Action {

    private HouseTable table;
    private IHouseService service;

    public DeleteHouseAction() {
        setId("deleteHouse");
        setText("删除(&D)");
        setImageDescriptor(IHosImages.getImageDescriptor("icons/action/enabled_remove.gif"));

        service = (IHouseService)ServiceContext.getService(IHouseService.class);
    }

    public void init(HouseTable table) {
        this.table = table;
    }

    public void run() {
        Object[] objArray = table.getCheckedElements();
        // An empty selection only warns; nothing is confirmed or deleted.
        if (objArray.length == 0) {
            MessageDialog.openWarning(table.getShell(), "提示", "您还没有选择任何房源！");
            return;
        }
        
        HouseModel[] modelArray = new HouseModel[objArray.length];
        List<SiteUserModel> siteUserList = new ArrayList<SiteUserModel>();
        for(int i = 0; i < objArray.length; i++) {
            modelArray[i] = (HouseModel)objArray[i];
            List<SiteUserModel> publishSiteUserList = modelArray[i].getPublishSiteUserList();
            for(SiteUserModel siteUser : publishSiteUserList) {
                // contains relies on SiteUserModel equality, so an account shared by several
                // selected houses is handed to the recycle executor once.
                if(!siteUserList.contains(siteUser)) {
                    siteUserList.add(siteUser);
                }
            }
        }
        
        final HouseModel[] models = new HouseModel[objArray.length];
        for(int i = 0; i < objArray.length; i++) {
            models[i] = (HouseModel)objArray[i];
        }

        // No site account means none of the houses was published, so only the local delete is
        // offered.
        if(siteUserList.isEmpty()) {
            if (ExtMessageDialog.openConfirm(table.getShell(), "删除确认", 
                            "您确定要删除吗？该操作不可恢复。")) {
                delete(models, objArray, false);
            }
        } else {
            if(HouseConfirmDialog.openConfirm(table.getShell())) {
                int recycleMode = OnLineContext.getUserParam().getActionWhenDelete();
                // Only mode 1 enables site-side deletion; any other value deletes locally once the
                // confirm dialog is accepted.
                boolean isRecycle = (recycleMode == 1);
                if(isRecycle) {
                    if (MessageDialog.openConfirm(table.getShell(), "提示", 
                                    "你确定要同步删除所有网站端口上的该房源吗？该操作不可恢复，请慎用")) {
                        ProgressDialog recycleDialog = new ProgressDialog(table.getShell(), 
                                                new RecycleExecutor(siteUserList, modelArray));
                        recycleDialog.addListener(new RecycleListener(models, objArray));
                        recycleDialog.open();
                    } else {
                        // Declining the site deletion still deletes locally, because the first
                        // confirmation was already accepted.
                        delete(models, objArray, false);
                    }
                } else {
                    delete(models, objArray, false);
                }
            }
        }
    }
    
    /**
     * Runs the local delete when the site-deletion progress finishes, using the house and row
     * arrays captured at confirmation time.
     */
    class RecycleListener implements IRunnerListener {
        
        private Object[] objArray;
        private HouseModel[] models;
        
        public RecycleListener(HouseModel[] models, Object[] objArray) {
            this.models = models;
            this.objArray = objArray;
        }

        public void onFinish(RunnerEvent event) {
            // The delete touches SWT widgets, which must be used from the display thread, so it is
            // queued there with asyncExec rather than run inside the listener call.
            Display.getDefault().asyncExec(new Runnable() {

                public void run() {
                    delete(models, objArray, true);                    
                }
            });
        } 
    }

    /**
     * Removes the houses by guid for the logged-in user, then their picture folders, then updates
     * the table. isRecycle chooses between reloading the first page and removing just the given
     * rows.
     */
    private void delete(HouseModel[] models, Object[] obArray, boolean isRecycle) {
        try {
            String[] guids = new String[models.length];
            for(int i = 0; i < models.length; i++) {
                guids[i] = models[i].getGuid();
            }
            
            String owner = LoginContext.getUsername();
            service.deleteHouses(owner, guids);
            deletePicture(owner, guids);
            
            // This can run later from the queued recycle callback, when the table may already be
            // disposed. The stored data is deleted either way; only the table update is skipped.
            if (!table.isDisposed()) {
                if(isRecycle) {
                    table.reloadFirstPage();
                } else {
                    table.removeWithPage(obArray);
                }
                
                table.updateCommunity();
                table.setAllChecked(false);
            }
        } catch (Exception e) {
            ExceptionReportor.report(IHosModule.HOUSE, e);
        }        
    }
    
    /**
     * For each house, deletes the files directly inside its picture folder and then the folder
     * itself. listFiles returns null when the path cannot be listed, and that house is then
     * skipped.
     */
    private void deletePicture(String owner, String[] houseGuids) {
        for(String houseGuid : houseGuids) {
            File housePictureFolder = PictureDirs.getHousePictureFolder(owner, houseGuid);
            if(housePictureFolder.exists()) {
                File[] listFiles = housePictureFolder.listFiles();
                if(listFiles != null) {
                    for(File file : listFiles) {
                        file.delete();
                    }
                    
                    // 删除房源的图片文件夹
                    housePictureFolder.delete();
                }
            }
        }
    }

}
