/*
 * When a SaleEditor becomes active, it lets the superclass update first and then hands that
 * editor's HouseTable to setActiveTable.
 */
package com.syrolor.ihos.house.ui.editor.sale;

import com.syrolor.ihos.house.ui.editor.HouseEditorContributor;
import com.syrolor.ihos.house.ui.editor.HouseTable;

import org.eclipse.ui.IEditorPart;

/**
 * 出售管理编辑器贡献
 * 
 */
public class SaleEditorContributor extends HouseEditorContributor {
	
	@Override
	public void setActiveEditor(IEditorPart targetEditor) {
		super.setActiveEditor(targetEditor);

		// The cast requires a SaleEditor; another editor type throws ClassCastException.
		SaleEditor saleEditor = (SaleEditor)targetEditor;
		HouseTable table = saleEditor.getTable();
		setActiveTable(table);
	}

}
