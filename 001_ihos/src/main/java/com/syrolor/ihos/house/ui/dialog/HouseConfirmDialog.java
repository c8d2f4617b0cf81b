/*
 * Asks the user to confirm a deletion with OK and Cancel buttons and adds a check box that mirrors
 * the user parameter actionWhenDelete: 1 means checked, and any other value means unchecked. The
 * box state is written back as 1 or 2 only when OK is pressed. openConfirm builds and opens the
 * dialog, blocks until it closes, and returns true only for OK (button index 0).
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.connector.privacy.OnLineContext;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * 房源删除确认对话框
 * 
 */
public class HouseConfirmDialog extends MessageDialog {
	
	private Button delModeButton;
	
	public HouseConfirmDialog(Shell parentShell) {
		super(parentShell, "删除确认", null, "您确定要删除吗？该操作不可恢复。",
				MessageDialog.CONFIRM, new String[] {
						IDialogConstants.OK_LABEL,
						IDialogConstants.CANCEL_LABEL }, 0);
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		// The check box has no text of its own, so its label is painted in dark blue at x=15, y=0
		// to sit beside the box.
		delModeButton = new Button(container,SWT.CHECK);
		delModeButton.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL|GridData.HORIZONTAL_ALIGN_FILL));
		delModeButton.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
				e.gc.drawString("删除前，我想先将房源从已发布的网站进行下架",15,0,false);
			}
		});
		
		int recycleMode = OnLineContext.getUserParam().getActionWhenDelete();
		// Only a stored value of 1 checks the box; 2 or any other value leaves it unchecked.
		boolean isRecycle = recycleMode == 1 ? true : false;
		delModeButton.setSelection(isRecycle);
		return container;
	}
	
	public static boolean openConfirm(Shell parent) {

		HouseConfirmDialog dialog = new HouseConfirmDialog(parent);
		// SWT.NONE is 0, so the OR below leaves the default shell style unchanged.
		int style = SWT.NONE;
		dialog.setShellStyle(dialog.getShellStyle() | style);
		// 显示对话框并阻塞程序运行
		if (dialog.open() == 0)
			return true;
		else
			return false;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		
		// Index 0 is the OK label, per the button order in the constructor. The selection must be
		// read before super.buttonPressed closes the dialog and disposes the check box.
		if(buttonId == 0){		
			boolean isRecycle = delModeButton.getSelection();
			OnLineContext.getUserParam().setActionWhenDelete(isRecycle?1:2);
		}
		super.buttonPressed(buttonId);
	}
}
