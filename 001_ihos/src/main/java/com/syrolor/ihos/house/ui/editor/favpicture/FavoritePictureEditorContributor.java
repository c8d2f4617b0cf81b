/*
 * Each time an editor becomes active, it rebuilds the toolbar that CoreContext.getPerspectiveBar
 * returns for the window. The bar is cleared and filled with an add action and a remove action,
 * both bound to the newly active editor. The bar is looked up rather than held, so removeAll also
 * drops items another contributor put there.
 */
package com.syrolor.ihos.house.ui.editor.favpicture;

import com.syrolor.ihos.house.ui.action.AddFavPictureAction;
import com.syrolor.ihos.house.ui.action.RemoveFavPictureAction;
import com.syrolor.ui.utils.ESRUILib;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import com.syrolor.ihos.core.ui.CoreContext;
import org.eclipse.ui.part.EditorActionBarContributor;

public class FavoritePictureEditorContributor extends EditorActionBarContributor {

	@Override
	public void setActiveEditor(IEditorPart targetEditor) {
		super.setActiveEditor(targetEditor);
		
		// The cast requires the active editor to be a FavPictureEditor; any other editor type
		// throws ClassCastException.
		FavPictureEditor favPictureEditor = (FavPictureEditor)targetEditor;
		IToolBarManager toolBarManager = getToolBarManager();
		// A null bar skips the rebuild, so no actions are added.
		if(toolBarManager != null){
			toolBarManager.removeAll();
			AddFavPictureAction addFavPictureAction = new AddFavPictureAction(favPictureEditor);
			toolBarManager.add(ESRUILib.getForceTextAction(addFavPictureAction));
			RemoveFavPictureAction  removeFavPictureAction = new RemoveFavPictureAction(favPictureEditor);
			toolBarManager.add(ESRUILib.getForceTextAction(removeFavPictureAction));
			// update(true) forces the bar to refresh with the new items.
			toolBarManager.update(true);
		}
	}
	
	public IToolBarManager getToolBarManager(){
		IWorkbenchWindow window = getPage().getWorkbenchWindow();
		return CoreContext.getPerspectiveBar(window);
	}

}
