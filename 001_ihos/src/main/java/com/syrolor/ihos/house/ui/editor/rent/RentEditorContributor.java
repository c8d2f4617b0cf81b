/*
 * When a RentEditor becomes active, it lets the superclass update first and then hands that
 * editor's HouseTable to setActiveTable.
 */
package com.syrolor.ihos.house.ui.editor.rent;

import com.syrolor.ihos.house.ui.editor.HouseEditorContributor;
import com.syrolor.ihos.house.ui.editor.HouseTable;

import org.eclipse.ui.IEditorPart;

/**
 * 出租管理编辑器贡献
 * 
 */
public class RentEditorContributor extends HouseEditorContributor {
	
	@Override
	public void setActiveEditor(IEditorPart targetEditor) {
		super.setActiveEditor(targetEditor);

		// The cast requires a RentEditor; another editor type throws ClassCastException.
		RentEditor rentEditor = (RentEditor)targetEditor;
		HouseTable table = rentEditor.getTable();
		setActiveTable(table);
	}

}
