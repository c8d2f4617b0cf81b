/*
 * Toolbar action that tells the given picture editor to remove all pictures its current query has
 * found, reporting any exception under the picture module so the exception does not leave run.
 */
package com.syrolor.ihos.house.ui.action;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.ui.editor.favpicture.FavPictureEditor;
import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.jface.action.Action;

/**
 * 删除相册中全部相片
 */
public class RemoveFavPictureAction extends Action {

	private FavPictureEditor favPictureEditor;

	public RemoveFavPictureAction(FavPictureEditor favPictureEditor) {
		setText("全部删除(&D)");
		setToolTipText("删除当前查询出的所有图片");

		setImageDescriptor(IHosImages.getImageDescriptor("icons/house/favpicture/remove.gif"));
		setDisabledImageDescriptor(IHosImages.getImageDescriptor("icons/house/favpicture/remove_disabled.gif"));

		// The editor is kept for the action's whole life; each run works on whatever the editor
		// holds at that moment.
		this.favPictureEditor = favPictureEditor;
	}

	@Override
	public void run() {
		try {
			favPictureEditor.removeAllPicture();
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.PICTURE, e);
		}
	}
}
