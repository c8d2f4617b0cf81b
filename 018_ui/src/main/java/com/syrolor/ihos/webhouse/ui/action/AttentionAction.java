/*
 * Opens the attention wizard for one webhouse type. If the user confirms with OK, it refreshes the
 * attention bar, reloads that type's listings with the cache cleared inside a looping progress
 * dialog, and shows the first page. Both constructors capture the same four collaborators, and the
 * first takes them from an editor. Any exception from the wizard or the reload is printed and then
 * reported under the webhouse module with a description entry, so run never throws.
 */
package com.syrolor.ihos.webhouse.ui.action;

import com.syrolor.ihos.core.enums.WebHouseType;
import com.syrolor.ihos.core.model.ExceptionMap;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.webhouse.ui.data.DataCenter;
import com.syrolor.ihos.webhouse.ui.editor.common.AttentionBar;
import com.syrolor.ihos.webhouse.ui.editor.common.WebhouseEditor;
import com.syrolor.ihos.webhouse.ui.editor.common.WebhousePageBar;
import com.syrolor.ihos.webhouse.ui.model.WebhouseModel;
import com.syrolor.ihos.webhouse.ui.wizard.AttentionWizardDialog;
import com.syrolor.ui.monitor.BooleanFlag;
import com.syrolor.ui.monitor.IProgressDialogRunnable;
import com.syrolor.ui.monitor.LoopProgressDialog;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class AttentionAction extends Action{
	private static final String ACTION_ID = "com.syrolor.ihos.webhouse.ui.action.AttentionAction";
	
	private Shell shell;
	private WebHouseType type;
	private AttentionBar attentionBar;
	private WebhousePageBar pageBar;
	/**
	 * The type and bars are read from the editor once, here, and run uses these captured
	 * references.
	 */
	public AttentionAction(Shell shell,WebhouseEditor editor){
		setId(ACTION_ID);
		setText("关注设置(&A)");
		setImageDescriptor(IHosImages.getImageDescriptor("icons/webhouse/attention.gif"));
		this.shell = shell;
		this.type = editor.getWebhouseType();
		this.attentionBar = editor.getAttentionBar();
		this.pageBar = editor.getPageBar();
	}
	public AttentionAction(Shell shell,WebHouseType type,AttentionBar attentionBar,WebhousePageBar pageBar){
		setId(ACTION_ID);
		setText("关注设置(&A)");
		setImageDescriptor(IHosImages.getImageDescriptor("icons/webhouse/attention.gif"));
		
		this.shell = shell;
		this.type = type;
		this.attentionBar = attentionBar;
		this.pageBar = pageBar;
	}

	@Override
	public void run(){
		try{
			AttentionWizardDialog dialog = new AttentionWizardDialog(shell,type);
			// Cancelling the wizard skips every reload step.
			if(dialog.open()==Dialog.OK){
				attentionBar.reloadAttentionTown();
				final LoopProgressDialog loogProgressDialog = new LoopProgressDialog(pageBar.getShell(),"个人房源","重新加载中，请稍等...",150);

				loogProgressDialog.run(false, new IProgressDialogRunnable(){
					@Override
					public void run(BooleanFlag stopFlag) {
						// The listings are picked by the page bar's own type, not the type field.
						// Setting the stop flag to true tells the progress dialog the work is
						// done.
						List<WebhouseModel> list = DataCenter.loadWebhouseAfterClearCache(pageBar.getWebhouseType());
						pageBar.setWebhouses(list);
						stopFlag.setFlag(true);
					}

					@Override
					public void stop() {
					}
				});
				// This is called only after run on the progress dialog returns, and it shows page
				// one of the list set above.
				pageBar.reloadFirstPage();
			}
		}catch(Exception e){
			e.printStackTrace();
			ExceptionMap map = new ExceptionMap();
			map.put("错误说明","设置关注板块出错");
			ExceptionReportor.report(IHosModule.WEBHOUSE,e,map);
		}
	}
	
}
