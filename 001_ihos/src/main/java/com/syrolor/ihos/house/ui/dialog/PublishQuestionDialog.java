/*
 * Warns the user that too few site accounts are set up before publishing, offering button 0 to set
 * up accounts and button 1 to go on publishing, plus a checkbox to stop future warnings.
 * openQuestion first reads a boolean preference and skips the dialog when it is set. Otherwise it
 * opens the dialog modally. After the dialog closes it saves the checkbox choice back to the same
 * preference store.
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.core.ui.Activator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class PublishQuestionDialog extends MessageDialog{
	
	/**
	 * Mirrors the checkbox state, so openQuestion can still read it after open() returns and the
	 * widgets are disposed.
	 */
	private boolean notShowFromNow = false;
	private static final String NOTIP_ONPUBLISH = "noTipOnPublish";
	
	public PublishQuestionDialog(Shell parent) {
		super(parent, "提示", null, "您设置的站点帐号太少，会严重影响您的房源覆盖率，"
				+ "建议您设置更多的帐号！", QUESTION, new String[]{"设置帐号(&S)","继续发布(&P)"}, 0);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		final Button notShowButton = new Button(container, SWT.CHECK);
		notShowButton.setText("以后不再提示");
		notShowButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				notShowFromNow = notShowButton.getSelection();
			}
		});
		return container;
	}
	
	public boolean isNotShowFromNow() {
		return notShowFromNow;
	}
	
	/**
	 * Returns true only when the user picks the first button. A suppressed warning, "continue
	 * publishing" or any other close result returns false.
	 */
	public static boolean openQuestion(Shell parent) {
		IPreferenceStore preferStore = Activator.getDefault().getPreferenceStore();
		if (preferStore.getBoolean(NOTIP_ONPUBLISH)) {
			return false;
		}
		
		PublishQuestionDialog dialog = new PublishQuestionDialog(parent);
		dialog.setShellStyle(dialog.getShellStyle() | SWT.NONE);
		try {
			return dialog.open() == 0;
		} finally {
			// Inside finally, so a ticked checkbox is stored even when open() ends by an
			// exception.
			if (dialog.isNotShowFromNow()) {
				preferStore.setValue(NOTIP_ONPUBLISH, true);
				Activator.savePerference();
			}
		}
	}
}
