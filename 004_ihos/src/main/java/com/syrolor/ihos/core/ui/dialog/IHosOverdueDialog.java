/*
 * Shows a modal notice when the software has expired or a quota is full, chosen by the isExp flag
 * passed in. The flag selects the window title, adds a red expiry line and adjusts layout indents
 * and spans, while the caller's message is always shown below. Two links both open the payment
 * address for the logged-in user, and a single button closes the dialog, which also disposes the
 * image.
 */
package com.syrolor.ihos.core.ui.dialog;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.utils.ESRUILib;
import com.syrolor.ui.widgets.Hyperlink;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class IHosOverdueDialog extends Dialog {
	
	private Image leastDaysImg = IHosImages.getImage("icons/application/useday.jpg");
	private String middelMessage;
	private boolean isExp;
	
	public IHosOverdueDialog(Shell parent,boolean isExp,String midMsg) {
		super(parent);
		this.isExp = isExp;
		middelMessage = midMsg;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, BTN_OK, "确定", true);
		// Gives the only button keyboard focus so Enter dismisses the notice at once.
		this.getButton(BTN_OK).forceFocus();
	}
	
	private static int BTN_OK = 1;
	@Override
	public boolean close() {
		// Guards against getImage having returned no image.
		if(leastDaysImg!=null)
			leastDaysImg.dispose();
		return super.close();
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		if(isExp) {
			newShell.setText("软件过期");
		} else {
			newShell.setText("限额已满");
		}
		// The fixed size is applied before centering, then the base class finishes shell setup.
		newShell.setSize(430,280);
		ESRUILib.centerShell(newShell.getDisplay(),newShell);
		super.configureShell(newShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite panel = new Composite(parent,SWT.NONE);
		panel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		panel.setBackgroundMode(SWT.INHERIT_FORCE);
		
		// Two columns: the image on the left, the text and links in a nested composite on the
		// right.
		GridLayout gLayout = new GridLayout(2,false);
		panel.setLayout(gLayout);
		
		GridData gridData = new GridData(SWT.FILL,SWT.FILL,true,true);
		panel.setLayoutData(gridData);
		
		Label ldLabel = new Label(panel,SWT.NONE);
		ldLabel.setImage(leastDaysImg);
		
		gridData = new GridData();
		gridData.horizontalIndent = 15;
		gridData.verticalIndent = 25;
		ldLabel.setLayoutData(gridData);
		
		Composite composite = new Composite(panel,SWT.NONE);
		// Three columns so the message labels can span the full row while the two links share one
		// row below them.
		GridLayout gridLayout = new GridLayout(3,false);
		gridLayout.verticalSpacing = 24;
		composite.setLayout(gridLayout);
		if(isExp) {
			Label ldMsgLabel = new Label(composite,SWT.WRAP);
			String message = "iHos软件已过期，请续费 ！";
			gridData = new GridData(SWT.FILL,SWT.CENTER,true,false);
			gridData.verticalIndent = 35;
			gridData.horizontalSpan = 3;
			ldMsgLabel.setText(message);
			ldMsgLabel.setLayoutData(gridData);
			ldMsgLabel.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
		} 
		
		Label ldMsgLabel = new Label(composite,SWT.WRAP);
		gridData = new GridData(SWT.FILL,SWT.CENTER,true,false);
		gridData.horizontalSpan = 3;
		// Without the red expiry line above it, this label takes the vertical spacing itself, 25
		// instead of the 35 the red line would have used.
		if(!isExp) gridData.verticalIndent = 25;
		gridData.widthHint = 320;
		ldMsgLabel.setText(middelMessage);
		ldMsgLabel.setLayoutData(gridData);
		
		Hyperlink hyperlink = new Hyperlink(composite,SWT.NONE);
		hyperlink.setText("购买专业版");
		hyperlink.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_BLUE));
		hyperlink.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER,false,false));
		hyperlink.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					// Both links resolve the payment address from the current username at click
					// time, not when the dialog is built.
					Program.launch(RemoteConfiger.getPayUrl(LoginContext.getUsername()));
				} catch(Exception e1) {}
			}
		});
		
		hyperlink = new Hyperlink(composite,SWT.NONE);
		hyperlink.setText("怎样付费?");
		hyperlink.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_BLUE));
		hyperlink.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER,false,false));
		hyperlink.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					Program.launch(RemoteConfiger.getPayUrl(LoginContext.getUsername()));
				} catch(Exception e1) {}
			}
		});
		gridData = new GridData(SWT.FILL,SWT.CENTER,true,false);
		gridData.horizontalIndent = 22;
		// With three columns and the first link taking one, spanning two fills the row when not
		// expired (1 + 2 = 3); when expired the span is one, leaving one cell empty.
		gridData.horizontalSpan = isExp?1:2;
		hyperlink.setLayoutData(gridData);
		
		return parent;
	}

	// 任何按钮按下都关闭对话框
	@Override
	protected void buttonPressed(int buttonId) {
		// Any button id closes, so the dialog's image is always disposed through close.
		close();
	}
	
}
