/*
 * Pushes house changes from any thread into the open sale or rent editor of the active workbench
 * page. Both methods queue their work with asyncExec, so they return at once and the table changes
 * later on the UI thread. When there is no active window or page, or no matching editor, nothing
 * happens, and only the first matching editor is touched.
 */
package com.syrolor.ihos.house.ui.utils;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.house.ui.editor.rent.RentEditor;
import com.syrolor.ihos.house.ui.editor.sale.SaleEditor;
import com.syrolor.ui.table.RichTable;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * <b>类名称：</b>SynchronizedUtils.java<br/>
 * 
 */
public class SynchronizedUtils {

	public static void synImport(final HouseType type, final Object[] objArray) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				// The runnable runs later, so the window and page are checked at that time rather
				// than when the work was queued.
				if (window == null || window.getActivePage() == null) {
					return;
				}
				IEditorReference[] editorRefs = window.getActivePage()
						.getEditorReferences();
				try {
					// Any type other than SALE is routed to the rent editor.
					if (type == HouseType.SALE) {
						for (IEditorReference editorRef : editorRefs) {
							// getEditor(false) returns null for editors not yet restored, so those
							// are skipped rather than opened.
							IEditorPart editor = editorRef
									.getEditor(false);
							if (editor instanceof SaleEditor) {
								HouseTable table = ((SaleEditor) editor)
										.getTable();
								// The imported rows are added first, then the community data is
								// refreshed.
								table.addWithPage(objArray);
								table.updateCommunity();
								break;
							}
						}
					} else {
						for (IEditorReference editorRef : editorRefs) {
							IEditorPart editor = editorRef
									.getEditor(false);
							if (editor instanceof RentEditor) {
								HouseTable table = ((RentEditor) editor)
										.getTable();
								table.addWithPage(objArray);
								table.updateCommunity();
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionReportor.report(IHosModule.HOUSE, e);
				}
			}
		});
	}

	public static void synHouseState(final HouseModel model,
			final int... columns) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				if (window == null || window.getActivePage() == null) {
					return;
				}
				IEditorReference[] editorRefs = window.getActivePage()
						.getEditorReferences();
				if (model.getHouseType() == HouseType.SALE) {
					for (IEditorReference editorRef : editorRefs) {
						IEditorPart editor = editorRef
								.getEditor(false);
						if (editor instanceof SaleEditor) {
							RichTable table = ((SaleEditor) editor).getTable();
							// Columns default to {2} only when null is passed explicitly; a call
							// with no column arguments yields an empty array, which is passed
							// through as is.
							table.update(model, columns == null ? new int[] { 2 }
									: columns);
							break;
						}
					}
				} else {
					for (IEditorReference editorRef : editorRefs) {
						IEditorPart editor = editorRef
								.getEditor(false);
						if (editor instanceof RentEditor) {
							RichTable table = ((RentEditor) editor).getTable();
							table.update(model, columns == null ? new int[] { 2 }
									: columns);
							break;
						}
					}
				}
			}
		});
	}

}
