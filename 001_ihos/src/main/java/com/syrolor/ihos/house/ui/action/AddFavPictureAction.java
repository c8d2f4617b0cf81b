/*
 * Handles the add-picture command of a favourite-picture editor. It refuses at once when the
 * editor has no room. Otherwise the user picks several image files in one native dialog, and they
 * are passed to the editor one by one until it stops accepting more. Any exception is reported
 * under the house module instead of reaching the caller.
 */
package com.syrolor.ihos.house.ui.action;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.validate.HouseCheckConstants;
import com.syrolor.ihos.house.ui.editor.favpicture.FavPictureEditor;
import com.syrolor.ihos.resource.ui.IHosImages;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

/**
 * 添加收藏图片
 */
public class AddFavPictureAction extends Action {
    
    /**
     * This editor decides capacity through canAdd and receives each picked file, and its site
     * shell parents both dialogs.
     */
    private FavPictureEditor favPictureEditor;
    
    public AddFavPictureAction(FavPictureEditor favPictureEditor) {
        this.favPictureEditor = favPictureEditor;
        
        setImageDescriptor(IHosImages.getImageDescriptor("icons/house/favpicture/addImage.gif"));
        setText("添加图片");
    }

    public void run() {
        try {
            if(!favPictureEditor.canAdd()) {
                MessageDialog.openInformation(favPictureEditor.getSite().getShell(), 
                        "提示", "当前的图片已达到最多数量，不能添加.");
                return;
            }
            
            // SWT.MULTI allows several files, but open returns only the first selected path, so
            // the full paths are rebuilt below.
            FileDialog fd = new FileDialog(favPictureEditor.getSite().getShell(), SWT.OPEN | SWT.MULTI);
            fd.setFilterExtensions(HouseCheckConstants.PictureFilterExtensions);
            fd.setFilterNames(HouseCheckConstants.PictureFilterNames);
            String selected = fd.open();
            if (selected != null) {
                // The folder comes from that first path and is joined with each entry of
                // getFileNames, which holds bare names without a directory.
                String dirPath = new File(selected).getAbsoluteFile().getParent();
                String[] fileNames = fd.getFileNames();
                for (int i = 0; i < fileNames.length; i++) {
                    String fullPath = new StringBuilder(String.valueOf(dirPath)).append(File.separator)
                            .append(fileNames[i]).toString();
                    
                    // Capacity is checked again for every file. With two free slots and three
                    // files chosen, the first two are added and the loop stops at the third
                    // without a message.
                    if(favPictureEditor.canAdd()) {
                        File file = new File(fullPath);
                        favPictureEditor.addFavPicture(file);
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ExceptionReportor.report(IHosModule.HOUSE, e);
        }
    }

}
