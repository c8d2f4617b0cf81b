/*
 * Shows a one-time forced-logout notice and lets the user restart the workbench to log in again or
 * quit. alert() checks a static flag, then opens ReloginDialog on the UI thread and turns its
 * return code into a restart or a quit. The dialog shows an icon and three text rows, and starts a
 * one-second Timer that counts the label down and quits when it reaches zero.
 */
package com.syrolor.ihos.core.ui.login;

import com.syrolor.ihos.resource.ui.IHosImages;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

/**
 * 重新登录识别.
 *
 */
public class ReloginExamine {

	/**
	 * Set by the first alert and never cleared here, so any later call to alert() returns at once.
	 */
	private static boolean hasAlertReloginExamine = false;

	/**
	 * 登录在其它地点，提醒重新登录或退出系统.
	 */
	public static void alert() {
		if(hasAlertReloginExamine){
			return;
		}
		hasAlertReloginExamine = true;
		// asyncExec runs the dialog on the UI thread whatever thread calls alert(). open() blocks
		// until the dialog closes.
		Display.getDefault().asyncExec(new Runnable(){
			public void run(){
				int btnId = new ReloginDialog(Display.getDefault().getActiveShell()).open();
				if(btnId == IDialogConstants.OK_ID){
					PlatformUI.getWorkbench().restart();
				}else{
					// Any code other than OK ends in a quit, including closing the window and the
					// countdown's CANCEL.
					ActionFactory.QUIT.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).run();
				}
			}
		});	
	}

	static class ReloginDialog extends Dialog{

		int remainSecond = 60;
		Label timeLable;

		protected ReloginDialog(Shell parentShell) {
			super(parentShell);
		}
		
		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setMaximized(false);
			newShell.setText("下线通知");
		}
		
		@Override
		protected Point getInitialSize(){
			return new Point(540,200);
		}

		/**
		 * Returning null stops the inherited button bar from adding its own OK and Cancel buttons.
		 */
		@Override
		protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
			return null;
		}

		@Override
		protected void initializeBounds(){
			// Calls the superclass method directly to add the two buttons with custom labels,
			// before super.initializeBounds sizes the shell.
			super.createButton((Composite)this.getButtonBar(), IDialogConstants.OK_ID, "重新登录",false);
			super.createButton((Composite)this.getButtonBar(), CANCEL, "退出系统",false);
			super.initializeBounds();
		}

		@Override
		protected Control createDialogArea(Composite parent){
			Composite composite = new Composite(parent, SWT.NONE);
			GridLayout gridLayout = new GridLayout(2, false);
			gridLayout.marginWidth = 5;
			gridLayout.marginHeight = 5;
			gridLayout.verticalSpacing = 0;
			gridLayout.horizontalSpacing = 0;
			composite.setLayout(gridLayout);
			composite.setLayoutData(new GridData(GridData.FILL_BOTH));

			Label picLabel = new Label(composite, SWT.NONE);
			GridData gridData = new GridData(GridData.FILL_VERTICAL);
			// In the two-column grid, the icon fills the left column beside the three text rows.
			gridData.verticalSpan = 3;
			gridData.widthHint = 80;
			gridData.horizontalIndent = 8;
			gridData.horizontalAlignment = SWT.CENTER;
			gridData.verticalAlignment = SWT.CENTER;
			picLabel.setLayoutData(gridData);
			picLabel.setImage(IHosImages.getImage("icons/application/alert.png"));

			gridData = new GridData(GridData.FILL_BOTH);
			gridData.verticalAlignment = SWT.CENTER;
			gridData.heightHint = 40;
			gridData.verticalIndent = 10;
			Label label1 = new Label(composite, SWT.NONE);
			label1.setLayoutData(gridData);
			label1.setText("您的帐号在另一个地点登录，您被迫下线。");

			gridData = new GridData(GridData.FILL_BOTH);
			gridData.verticalAlignment = SWT.CENTER;
			gridData.heightHint = 30;
			Label label2 = new Label(composite, SWT.NONE);
			label2.setLayoutData(gridData);
			label2.setText("如果这不是您本人的操作，那么您的密码很可能已经泄露。建议您修改密码。");

			timeLable = new Label(composite, SWT.NONE);
			timeLable.setLayoutData(gridData);
			timeLable.setText("您需要重新登录吗？如果不操作，一分钟后将自动退出系统，还剩余 " + remainSecond + " 秒。");
			refreshRemainSecond();
			return composite;
		}

		private void refreshRemainSecond(){
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// The TimerTask runs on the Timer's own thread, so each tick passes its widget
					// work to the UI thread.
					Display.getDefault().asyncExec(new Runnable(){
						public void run(){
							// Ticks keep arriving after the dialog closes, and a disposed label
							// turns them into no-ops.
							if(null == timeLable || timeLable.isDisposed()){
								return;
							}
							remainSecond--;
							// The first tick fires with no delay and shows 59 at once, so this
							// branch is reached about 59 seconds after the dialog opens.
							if(remainSecond == 0){
								setReturnCode(CANCEL);
								close();
								ActionFactory.QUIT.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).run();
								return;
							}
							timeLable.setText("您需要重新登录吗？如果不操作，一分钟后将自动退出系统，还剩余 " + remainSecond + " 秒。");
							timeLable.getParent().layout();
						}
					});
				}
			};
			Timer timer = new Timer("remainSecond");
			timer.scheduleAtFixedRate(task, 0, 1000);
		}
	}
}
