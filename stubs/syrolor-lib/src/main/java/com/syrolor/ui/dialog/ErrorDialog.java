/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.dialog;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/** Error and warning message boxes; the exception's message follows the given message. */
public class ErrorDialog {

	private ErrorDialog() {
	}

	public static void openError(Shell shell, String title, String message, Throwable e) {
		open(MessageDialog.ERROR, shell, title == null ? "错误" : title, message, e);
	}

	public static void openWarning(Shell shell, String title, String message, Throwable e) {
		open(MessageDialog.WARNING, shell, title == null ? "警告" : title, message, e);
	}

	/** Lists the errors, one a line. */
	public static void openError(Shell shell, String title, List<?> errors) {
		StringBuilder text = new StringBuilder();
		for (Object error : errors) {
			text.append(error).append('\n');
		}
		MessageDialog.openError(shell, title, text.toString().trim());
	}

	private static void open(int kind, Shell shell, String title, String message, Throwable e) {
		String text = message == null ? "" : message;
		if (e != null) {
			text += (text.isEmpty() ? "" : "\n\n") + (e.getMessage() == null ? e.toString() : e.getMessage());
		}
		MessageDialog.open(kind, shell, title, text, SWT.NONE);
	}
}
