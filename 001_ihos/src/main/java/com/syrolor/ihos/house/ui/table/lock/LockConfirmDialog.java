/*
 * Confirmation dialog used by the lock actions, with two buttons: force-unlock and cancel.
 */
package com.syrolor.ihos.house.ui.table.lock;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * <b>类名称：</b>LockConfirmDialog.java<br/>
 *
 */
public class LockConfirmDialog extends MessageDialog {

	public LockConfirmDialog(Shell parentShell, String message) {
		// Default button index 1 is cancel, so pressing Enter does not unlock.
		super(parentShell, "锁定提示", null, message, CONFIRM, new String[] { "强行解锁", IDialogConstants.CANCEL_LABEL }, 1);
	}

	public static boolean openConfirm(Shell parent, String message) {
		LockConfirmDialog dialog = new LockConfirmDialog(parent, message);
		dialog.setShellStyle(dialog.getShellStyle() | SWT.SHEET);
		// Force-unlock is button 0, which equals OK; cancel or closing the dialog yields false.
		return dialog.open() == MessageDialog.OK;
	}

}
