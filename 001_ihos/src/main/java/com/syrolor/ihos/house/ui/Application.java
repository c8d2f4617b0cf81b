package com.syrolor.ihos.house.ui;

import com.syrolor.db.ConnectionManager;
import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.tracker.ClickTracker;
import com.syrolor.ihos.connector.client.tracker.UserClick;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ui.engine.EngineStartup;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.engine.SiteUserLogSubmitter;
import com.syrolor.ihos.core.ui.login.LdgHeadImageLoader;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.core.ui.editor.syn.SynManager;
import com.syrolor.ihos.core.ui.login.LoginDialog;
import com.syrolor.ihos.core.ui.monitor.ProgressSplashMonitor;
import com.syrolor.ihos.db.DBSchema;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.refresh.ui.AutoRefreshThread;
import com.syrolor.ihos.synchronize.SyncEngine;
import com.syrolor.ihos.synchronize.SyncReporter;
import com.syrolor.ihos.web.SiteLoader;
import com.syrolor.ihos.webhouse.ui.WebhouseSynListener;
import com.syrolor.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * 程序入口：登录，打开用户数据库，载入标准数据，启动后台服务，然后打开工作台。
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			// 用户中心地址由启动设置给出
			RemoteConfiger.iHosUserCenter = System.getProperty("ihos.userCenter", RemoteConfiger.iHosUserCenter);
			LoginContext.setInstallDir(Platform.getInstallLocation().getURL());
			LdgHeadImageLoader.scheduleLoadLoginTitleImg();
			context.applicationRunning();
			final LoginDialog login = login();
			if (login == null) {
				return IApplication.EXIT_OK;
			}
			ConnectionManager.init("jdbc:hsqldb:file:" + new File(LoginContext.getDatabaseDir(), "ihos").getAbsolutePath()
					+ ";shutdown=true", "SA", "");
			DBSchema.create();
			EngineStartup.startup();
			SiteLoader.load(LoginContext.getCity());
			new ProgressMonitorDialog(null).run(true, false, monitor -> {
				monitor.beginTask("正在同步数据...", 20);
				SyncEngine.start(new ProgressSplashMonitor(monitor, login.ignoreLoadImages()));
				monitor.done();
			});
			ExceptionReportor.startWork();
			SiteUserLogSubmitter.start();
			ClickTracker.startTraceClick();
			traceClicks(display);
			AutoRefreshThread.startup();
			SynManager.singleton().register(new WebhouseSynListener());
			RemoteConfiger.setSoftVersion(Activator.getDefault().getBundle().getVersion().toString());
			int code = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			SyncReporter.setShutdown(true);
			lastUpload();
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	/**
	 * 登录对话框，直到登录成功或取消。升级重启后（workspace/start 不到 60 秒）用其中保存的帐号填好对话框。
	 */
	private LoginDialog login() throws Exception {
		String userName = null;
		String password = null;
		if (!LoginContext.canProgramStart()) {
			File startFile = new File(LoginContext.getCommonWorkSpaceDir(), "start");
			Properties prop = new Properties();
			FileInputStream in = new FileInputStream(startFile);
			try {
				prop.load(in);
			} finally {
				in.close();
			}
			startFile.delete();
			userName = StringUtils.decodePassword(prop.getProperty("UserName"));
			password = StringUtils.decodePassword(prop.getProperty("Password"));
		}
		while (true) {
			LoginDialog dialog = password == null ? LoginContext.open(userName) : LoginContext.open(userName, password);
			if (dialog == null) {
				return null;
			}
			Map<String, String> result = LoginContext.login(dialog);
			if (result != null && "001".equals(result.get("RetCode"))) {
				return dialog;
			}
			String message = result == null ? null : result.get("Message");
			MessageDialog.openError(null, "登录失败", StringUtils.isEmpty(message) ? "登录失败，请稍后再试。" : message);
			if (result == null) {
				ExceptionReportor.report(IHosModule.LOGIN, new Exception("login failed: " + dialog.getUserName()));
			}
			userName = dialog.getUserName();
			password = null;
		}
	}

	/** 帐号的控制参数打开点击跟踪时，记下每次点击的控件 */
	private static void traceClicks(Display display) {
		display.addFilter(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				if (!OnLineContext.getControlParam().isControlTraceClick() || !(event.widget instanceof Control)) {
					return;
				}
				Control control = (Control) event.widget;
				UserClick click = new UserClick();
				click.setShellTitle(control.getShell().getText());
				try {
					click.setWidgetText((String) control.getClass().getMethod("getText").invoke(control));
				} catch (Exception e) {
					// 没有文字的控件
				}
				click.setWidgetCls(control.getClass().getName());
				Point location = control.getShell().toControl(control.toDisplay(0, 0));
				click.setWidgetLocation(location.x + "," + location.y);
				ClickTracker.addUserClick(click);
			}
		});
	}

	/** 退出时等正在进行的上传结束，再上传一次本地的改动 */
	private static void lastUpload() {
		try {
			while (SyncReporter.isRunning()) {
				Thread.sleep(100);
			}
			SyncReporter.commit(SyncReporter.check());
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.SYNC, e);
		}
	}

	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed()) {
					PlatformUI.getWorkbench().close();
				}
			}
		});
	}
}
