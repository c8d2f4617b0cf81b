/*
 * Information dialog shown when the day's refresh allowance is used up and scheduled refresh tasks
 * have stopped. Its message changes with the user's licence. openInformation is the entry point
 * and skips the dialog in two cases: the user has ticked the do-not-show checkbox in this process,
 * or the user has no refresh tasks. The checkbox state is stored in a static flag shared by all
 * instances.
 */
package com.syrolor.ihos.refresh.ui.editor;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.service.IRefreshTaskService;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class AutoRefreshDialog extends MessageDialog {

	/**
	 * Static and never persisted, so once set it silences the dialog for the rest of the process,
	 * for every later call.
	 */
	private static boolean notShowFromNow = false;

	public AutoRefreshDialog(Shell shell) {
		super(shell, "提示", null, getMessage(), MessageDialog.INFORMATION,
				new String[] { IDialogConstants.OK_LABEL,
						IDialogConstants.CANCEL_LABEL }, 0);
	}

	/**
	 * Static because the constructor's super call needs the message before the instance exists.
	 * Expiry is checked first: a licence with 0 or fewer days left gets the expired text even when
	 * it is also test level. Test-level licences come next, and every other licence gets the
	 * try-tomorrow text.
	 */
	private static String getMessage() {
		String message = "今天的刷新次数已用完，您设置的所有预约刷新任务［停止运行］！\n";
		UserLicence userLicence = OnLineContext.getUserLicence();
		if (userLicence.getExpiryDays() <= 0) {
			message += "您的软件已过期，请购买专业版，或申请免费版！";
		} else if (userLicence.isTestLevel()) {
			message += "您当前使用iHos免费版，请购买专业版，每天享受更多的刷新次数！";
		} else {
			message += "请明天再进行刷新，iHos建议您合理安排刷新任务时间点！";
		}
		return message;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		// Each toggle writes the checkbox state straight into the static flag, so clearing the box
		// before closing re-enables the dialog.
		final Button notShowButton = new Button(container, SWT.CHECK);
		notShowButton.setText("我知道了，不再提示");
		notShowButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				notShowFromNow = notShowButton.getSelection();
			}
		});
		return container;
	}

	public static void openInformation(Shell shell) {
		if (notShowFromNow) {
			return;
		}
		// If the task lookup throws, the error is reported and the dialog still opens. Only a
		// successful "no tasks" answer suppresses it.
		try {
			IRefreshTaskService taskService = ServiceContext
					.getService(IRefreshTaskService.class);
			if (!taskService.hasTask(LoginContext.getUsername())) {
				return;
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
		}
		AutoRefreshDialog dialog = new AutoRefreshDialog(shell);
		dialog.setShellStyle(dialog.getShellStyle());
		// The return code is ignored, so OK and Cancel both simply close the dialog.
		dialog.open();
	}
}
