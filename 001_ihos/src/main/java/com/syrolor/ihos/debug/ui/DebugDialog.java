/*
 * Shows a resizable debug window that collects assertion reports while it is open. createContents
 * builds a text area above a bottom panel holding a Clear button, then registers a listener with
 * Assert. Each report becomes a text block with the time, module, message and stack trace, and is
 * appended to the text area. close unregisters that same listener, so reports stop arriving once
 * the window is gone.
 */
package com.syrolor.ihos.debug.ui;

import com.syrolor.ihos.core.debug.Assert;
import com.syrolor.ihos.core.debug.AssertEvent;
import com.syrolor.ihos.core.debug.IAssertListener;
import com.syrolor.util.DatetimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 调试对话框
 */
public class DebugDialog extends Dialog {

	/**
	 * Receives every formatted report, and only the Clear button empties it.
	 */
	private Text debugTxt;

	private Button clearBtn;

	/**
	 * Kept so that close can remove exactly the listener that createContents added.
	 */
	private IAssertListener iAssertListener;

	public DebugDialog(Shell shell) {
		super(shell);
	}

	@Override
	protected Control createContents(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		parent.setLayout(layout);

		debugTxt = new Text(parent, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
		debugTxt.setLayoutData(new GridData(GridData.FILL_BOTH));

		createBottomPanel(parent);

		iAssertListener = new IAssertListener() {
			public void onAssert(AssertEvent e) {
				// Writes the stack trace into memory so it can be appended as plain text after the
				// header line.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				PrintWriter printWriter = new PrintWriter(baos);
				e.getException().printStackTrace(printWriter);
				printWriter.flush();
				printWriter.close();

				StringBuffer evtBuffer = new StringBuffer();
				String message = e.getMessage();
				// A missing message prints as empty text instead of the word null that string
				// concatenation would give.
				if (message == null) {
					message = "";
				}
				evtBuffer.append("-------------------------------------\n");
				evtBuffer
						.append("时间:" + DatetimeUtils.getCurrentTime() + "\t"
								+ "模块：" + e.getModuleName() + "\t 信息："
								+ message + "\n");
				evtBuffer.append(baos.toString());
				evtBuffer.append("\n\n");

				// SWT lets widgets be touched only from the UI thread, so the finished string is
				// posted to the display thread; this lets reports raised on any thread reach the
				// text area.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						debugTxt.append(evtBuffer.toString());
					}
				});

			}
		};
		Assert.addAssertListener(iAssertListener);

		debugTxt.toDisplay(0, Integer.MAX_VALUE);

		return parent;
	}

	private void createBottomPanel(Composite parent) {
		GridLayout bottomLayout = new GridLayout(1, false);
		bottomLayout.marginHeight = 0;
		GridData bottomData = new GridData(GridData.FILL_HORIZONTAL);
		bottomData.heightHint = 25;

		Composite bottomPanel = new Composite(parent, SWT.NONE);
		bottomPanel.setLayout(bottomLayout);
		bottomPanel.setLayoutData(bottomData);
		bottomPanel.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_TITLE_INACTIVE_BACKGROUND));
		// INHERIT_FORCE makes the Clear button take the panel's inactive-title background as well.
		bottomPanel.setBackgroundMode(SWT.INHERIT_FORCE);

		clearBtn = new Button(bottomPanel, SWT.PUSH);
		clearBtn.setText("Clear");

		DebugSelectionListenrer debugSelectionListenrer = new DebugSelectionListenrer();
		clearBtn.addSelectionListener(debugSelectionListenrer);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(380, 625);
	}

	class DebugSelectionListenrer extends SelectionAdapter {

		@Override
		public void widgetSelected(SelectionEvent e) {
			// Checks the source widget, so the adapter reacts only to the Clear button.
			if (e.widget == clearBtn) {
				debugTxt.setText("");
			}
		}

	}

	@Override
	protected int getShellStyle() {
		// No modal flag is set, so the window is modeless and the rest of the UI stays usable
		// while it is open.
		return SWT.BORDER | SWT.SHELL_TRIM;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Debug");
	}

	@Override
	public boolean close() {
		// Removing the listener before the shell closes stops later reports from being posted to a
		// disposed text widget.
		Assert.removeAssertListener(iAssertListener);
		return super.close();
	}

}
