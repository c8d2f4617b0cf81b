/*
 * A system-modal dialog that asks for the login password. OK closes it only when the trimmed input
 * equals LoginContext.getPassword(). A wrong entry shows a red message and keeps the dialog open,
 * and any edit clears that message. Its own font is created with the dialog area and disposed on
 * close.
 */
package com.syrolor.ihos.core.ui.tray;

import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.utils.ESRUILib;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class UnLockDialog extends Dialog {
	private Font pwdFont;

	private Text passwordTxt;
	private Label vInfoLbl;

	protected UnLockDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void setShellStyle(int newShellStyle) {
		// SYSTEM_MODAL is added to whatever style JFace passes, so the prompt blocks other
		// windows, not just its parent.
		super.setShellStyle(newShellStyle | SWT.SYSTEM_MODAL);
	}

	@Override
	protected void configureShell(Shell newShell) {
		// Fixed 320 by 160 size, set before the centering call and before JFace's own shell setup.
		newShell.setSize(320, 160);
		newShell.setText("解锁iHos");
		ESRUILib.centerShell(newShell.getDisplay(), newShell);
		super.configureShell(newShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		pwdFont = new Font(getShell().getDisplay(), "宋体", 12, SWT.NORMAL);
		Composite composite = new Composite(parent, SWT.NONE);
		// Three-column grid. The key image spans two rows on the left, and the prompt and error
		// labels share the first row. The password field fills the two remaining cells of the
		// second row, and a separator spans the third.
		GridLayout layout = new GridLayout(3, false);
		layout.horizontalSpacing = 3;
		composite.setLayout(layout);
		composite
				.setLayoutData(new GridData(GridData.FILL_BOTH));

		applyDialogFont(composite);

		Label imgLbl = new Label(composite, SWT.NONE);
		GridData imgData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		imgData.verticalSpan = 2;
		imgLbl.setImage(IHosImages.getImage("icons/application/inputKey.png"));
		imgLbl.setLayoutData(imgData);

		Label txtLbl = new Label(composite, SWT.NONE);
		GridData pData = new GridData(SWT.CENTER, SWT.BOTTOM, false, false);
		pData.verticalIndent = 10;
		txtLbl.setText("请输入登录密码：");
		txtLbl.setLayoutData(pData);

		vInfoLbl = new Label(composite, SWT.NONE);
		vInfoLbl.setText("");
		GridData vInfoData = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
		vInfoData.verticalIndent = 10;
		vInfoLbl.setLayoutData(vInfoData);
		vInfoLbl.setForeground(getShell().getDisplay().getSystemColor(
				SWT.COLOR_RED));

		passwordTxt = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		// This font replaces the dialog font applied above for the password field only.
		passwordTxt.setFont(pwdFont);
		passwordTxt.setEchoChar('●');
		passwordTxt.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				vInfoLbl.setText("");
			}
		});
		GridData txtData = new GridData(SWT.FILL, SWT.CENTER, true, true);
		txtData.horizontalSpan = 2;
		txtData.heightHint = 20;
		passwordTxt.setLayoutData(txtData);

		Label spLbl = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData spData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		spData.horizontalSpan = 3;
		spLbl.setLayoutData(spData);

		return composite;
	}

	@Override
	protected void okPressed() {
		// Example: input " abc " trims to "abc" and passes when that is the stored password. On a
		// mismatch super.okPressed is skipped, so open() keeps waiting and the caller never sees
		// OK_ID.
		if (!passwordTxt.getText().trim()
				.equals(LoginContext.getPassword())) {
			vInfoLbl.setText("密码输入错误！");
		} else {
			super.okPressed();
		}
	}

	@Override
	public boolean close() {
		pwdFont.dispose();
		return super.close();
	}
}
