/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.monitor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * A modal dialog with a message and a running progress bar, open while an IProgressDialogRunnable
 * works on its own thread. run returns once the runnable sets its flag to true (checked every
 * interval milliseconds) or, if cancelable, once the user cancels (the runnable's stop is called).
 */
public class LoopProgressDialog extends Dialog {

	private final String title;
	private final String message;
	private final int interval;
	private boolean cancelable;
	private boolean canceled;
	private IProgressDialogRunnable runnable;

	public LoopProgressDialog(Shell parent, String title, String message, int interval) {
		super(parent);
		this.title = title;
		this.message = message;
		this.interval = interval;
	}

	public void run(boolean cancelable, final IProgressDialogRunnable runnable) {
		this.cancelable = cancelable;
		this.runnable = runnable;
		final BooleanFlag done = new BooleanFlag(false);
		setBlockOnOpen(false);
		open();
		Thread thread = new Thread(() -> {
			try {
				runnable.run(done);
			} catch (RuntimeException | Error e) {
				done.setFlag(true);
				throw e;
			}
		}, title);
		thread.setDaemon(true);
		thread.start();
		Shell shell = getShell();
		Display display = shell.getDisplay();
		display.timerExec(interval, new Runnable() {
			public void run() {
				if (!done.getFlag() && !canceled) {
					display.timerExec(interval, this);
				}
			}
		});
		while (!done.getFlag() && !canceled && !shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		close();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText(message);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 300;
		new ProgressBar(area, SWT.HORIZONTAL | SWT.INDETERMINATE).setLayoutData(data);
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		if (cancelable) {
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);
		}
	}

	@Override
	protected void cancelPressed() {
		canceled = true;
		runnable.stop();
	}

	@Override
	protected void handleShellCloseEvent() {
		if (cancelable) {
			cancelPressed();
		}
	}
}
