/*
 * Progress dialog for a manual refresh, run by a RefreshExecutor built from the caller's filters,
 * users and houses. When progress finishes, it finds the first open RefreshLogEditor in the active
 * page and reloads only what changed. Log data reloads after any success, and the statistic bar
 * after any success, failure or cancel. Suggestions reload when any suggestion is not a house
 * suggestion.
 */
package com.syrolor.ihos.refresh.ui;

import com.syrolor.ihos.core.enums.SuggestionType;
import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.ui.progress.ProgressDialog;
import com.syrolor.ihos.refresh.ui.editor.RefreshLogEditor;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class RefreshProgressDialog extends ProgressDialog
{
	public RefreshProgressDialog(Shell shell, boolean ignoreTodayPublishedHouse, boolean ignoreTodayRefreshedHouse, List<SiteUserModel> userList, HouseModel... houses)
	{
		super(shell, new RefreshExecutor(ignoreTodayPublishedHouse, ignoreTodayRefreshedHouse, userList, houses));
	}
	
	@Override
	public void finishProgress()
	{
		super.finishProgress();
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IEditorReference[] editorRefs = window.getActivePage().getEditorReferences();
		for (IEditorReference editorRef : editorRefs)
		{
			// getEditor(false) does not restore editors, so a log editor that has not been
			// restored yet is skipped.
			IEditorPart editor = editorRef.getEditor(false);
			if (!(editor instanceof RefreshLogEditor))
				continue;
			int success = listener.getSuccessCount();
			int failure = listener.getFailureCount();
			int cancel = listener.getCancelTasks().size();
			RefreshLogEditor logEditor = (RefreshLogEditor) editor;
			if (success > 0)
				logEditor.reloadLogData();
			if (success > 0 || failure > 0 || cancel > 0)
				logEditor.reloadStatisticBar();
			for (SuggestionModel sug : env.getSuggestions())
			{
				//找到刷新建议，而非房源建议，才执行重新加载刷新建议
				if (sug.getType() != SuggestionType.HOUSE)
				{
					logEditor.reloadSuggestion();
					break;
				}
			}
			// Only the first matching log editor is updated; returning here ends the search.
			return;
		}
	}
	
}
