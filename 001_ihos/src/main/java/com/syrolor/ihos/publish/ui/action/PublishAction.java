/*
 * Action that starts publishing the houses checked in a HouseTable; init must run first so the
 * table and user service are set. run() passes a chain of gates, and each can end it with a
 * dialog. The gates are a non-empty selection, the licence's remaining publish count and
 * free-version limit, complete house pictures, at least one enabled site account, and for the BJ
 * city some prompts about having too few accounts. The accounts are then sorted and offered in a
 * PublishWizard. On OK the checks are cleared, and the publish either joins a running
 * PublishExecutor or opens a new progress dialog.
 */
package com.syrolor.ihos.publish.ui.action;

import com.syrolor.ihos.AppConstants;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.dialog.IHosOverdueDialog;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.core.ui.progress.ProgressThread;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.service.IPublishLogService;
import com.syrolor.ihos.house.ui.dialog.PublishQuestionDialog;
import com.syrolor.ihos.house.ui.editor.HouseTable;
import com.syrolor.ihos.model.City;
import com.syrolor.ihos.publish.ui.PublishExecutor;
import com.syrolor.ihos.publish.ui.PublishProgressDialog;
import com.syrolor.ihos.publish.ui.wizard.PublishWizard;
import com.syrolor.ihos.publish.ui.wizard.PublishWizardDialog;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserComparator;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.service.IUserService;
import com.syrolor.ihos.site.ui.editor.SiteEditorInput;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.util.DatetimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class PublishAction extends Action {
	private HouseTable table;
	private IUserService service;

	public PublishAction() {
		setId("publish");
		setText("发布(&P)");
		setToolTipText("将选择的房源发布到指定的站点上");
		setImageDescriptor(IHosImages
				.getImageDescriptor("icons/publish/publish.gif"));
	}

	public void init(HouseTable table) {
		this.table = table;

		service = (IUserService) ServiceContext
				.getService(IUserService.class);
	}

	public void run() {
		Object[] checkedElements = table.getCheckedElements();
		if (checkedElements.length == 0) {
			MessageDialog.openWarning(table.getShell(), "提示", "您还没有选择任何房源！");
			return;
		}

		// 先检查发布授权是否受限
		UserLicence userLicence = OnLineContext.getUserLicence();
		// With no publishes left, everything is blocked; only the message differs for the free
		// test level.
		if (userLicence.getCanPublishCount() <= 0) {
			IHosOverdueDialog iHosOverdueDialog = new IHosOverdueDialog(table
					.getShell(), false, userLicence.isTestLevel() ? "您当前使用 iHos 免费版，今天发布数量已用完！"
					: "今天发布数量已用完，请明天再进行发布！");
			iHosOverdueDialog.open();
			return;
		} else if (userLicence.isTestLevel()
				&& (checkedElements.length > 1 || userLicence.getConsumePublishCount() > 0) ) {
			IHosOverdueDialog iHosOverdueDialog = new IHosOverdueDialog(table
					.getShell(), false, "您当前使用 iHos 免费版，每天只能发布一套房源！");
			iHosOverdueDialog.open();
			return;
		}

		HouseModel[] houseModels = new HouseModel[checkedElements.length];
		for (int i = 0; i < checkedElements.length; i++) {
			houseModels[i] = (HouseModel) checkedElements[i];
		}
		// The action stops when the table reports incomplete pictures for the selected houses.
		if (!table.checkHousePicComplete(houseModels)) {
			return;
		}

		try {
			List<SiteUserModel> userList = getEnableUsers();
			// With no enabled account, the action ends whether or not the user agrees to open the
			// site account editor.
			if (userList.isEmpty()) {
				if (MessageDialog
						.openQuestion(
								table.getShell(),
								"提示",
								"您还没有设置站点帐号，不能发布房源，是否现在就去设置帐号？")) {
					IWorkbenchWindow window = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow();
					window.getActivePage().openEditor(
							new SiteEditorInput(new CoreContext(window)),
							"com.syrolor.ihos.editors.site");
				}
				return;
			}
			if (LoginContext.getCity() == City.BJ) {
				// For BJ, fewer than two accounts asks one question and two to four accounts ask
				// another. A yes opens the site account editor and ends the action, while a no
				// carries on publishing; five or more accounts skip both prompts.
				if (userList.size() < 2) {
					if (MessageDialog
							.openQuestion(
									table.getShell(),
									"提示",
									"您设置的站点帐号太少，会严重影响您的房源覆盖率，是否现在设置更多的帐号？")) {
						IWorkbenchWindow window = PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow();
						window
								.getActivePage()
								.openEditor(
										new SiteEditorInput(new CoreContext(
												window)),
										"com.syrolor.ihos.editors.site");
						return;
					}
				} else if (userList.size() < 5) {
					if (PublishQuestionDialog.openQuestion(table.getShell())) {
						IWorkbenchWindow window = PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow();
						window.getActivePage().openEditor(
								new SiteEditorInput(new CoreContext(window)),
								"com.syrolor.ihos.editors.site");
						return;
					}
				}
			}

			// Sorted with SiteUserComparator before reaching the wizard, which fixes the order in
			// which the accounts are offered.
			Collections.sort(userList, new SiteUserComparator());
			PublishWizard wizard = new PublishWizard(userList, houseModels);
			WizardDialog dialog = new PublishWizardDialog(table.getShell(),
					wizard);
			if (dialog.open() == WizardDialog.OK) {
				// Checks are cleared only after the wizard is confirmed; cancelling keeps the
				// selection.
				table.setAllChecked(false);

				boolean ignorePublishedHouses = wizard.ignorePublishedHouses();
				// When a publish run is already in progress, the new houses and chosen accounts
				// are added to its executor instead of opening a second progress dialog.
				if (ProgressThread.isRunning
						&& ProgressThread.executor instanceof PublishExecutor) {
					((PublishExecutor) ProgressThread.executor).addTask(wizard
							.getSiteUserList(), ignorePublishedHouses,
							houseModels);
				} else {
					PublishProgressDialog publishDialog = new PublishProgressDialog(
							table.getShell(), wizard.getSiteUserList(),
							ignorePublishedHouses, houseModels);
					publishDialog.open();
				}
			}
		} catch (Exception e) {
			// Any failure, from loading accounts to opening the dialogs, is reported and shown as
			// a warning carrying the exception.
			ExceptionReportor.report(IHosModule.PUBLISH, e);
			ErrorDialog.openWarning(table.getShell(), "错误",
					"无法打开房源发布界面，iHos服务热线：" + AppConstants.COMPANY_PHONE
							+ "！", e);
		}
	}

	/**
	 * 取启用帐号列表
	 */
	private List<SiteUserModel> getEnableUsers() throws Exception {
		// Accounts are fetched for the logged-in username and kept only when their state is
		// enabled. An empty result triggers the setup prompt in run.
		List<SiteUserModel> userList = new ArrayList<SiteUserModel>();
		List<SiteUserModel> users = service
				.getUsers(new String[] { LoginContext.getUsername() });
		for (SiteUserModel user : users) {
			if (user.getState().isEnable()) {
				userList.add(user);
			}
		}
		return userList;
	}
	
	private boolean isTodayPublished(HouseModel house) {
		String today = DatetimeUtils.getCurrentDate();
		for (SiteUserModel user : house.getPublishSiteUserList()) {
			String time = (String) user.getExtra();
			if (time.startsWith(today)) {
				return true;
			}
		}
		
		IPublishLogService service = (IPublishLogService)ServiceContext.getService(
				IPublishLogService.class);
		try {
			return service.isTodayPublished(LoginContext.getUsername(), house.getGuid());
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.PUBLISH, e);
			return true;
		}
	}

}
