/*
 * Puts the application in the system tray and adds a lock that hides the main shell until the
 * login password is typed again. All state is static and shared. createSysTray stores the shell,
 * loads the images, builds the tray item and its pop-up menu, and hooks minimize handling. It must
 * run before lockIHos, unLockIHos or any menu action, because they read trayShell, trayItem and
 * lockMenuItem. Tray clicks, the exit item and the open-window item all go through unLockIHos.
 * That method returns true at once when unlocked and otherwise shows UnLockDialog. Only a correct
 * password clears isLock and restores the normal icon.
 */
package com.syrolor.ihos.core.ui.tray;

import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.resource.ui.IHosImages;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * @Description 系统托盘处理类
 */
public class HookSysTray {
	/**
	 * Shared by every static method; assigned in initTrayItem and disposed by trayDispose.
	 */
	private static TrayItem trayItem;
	private static Image trayIcon;
	/**
	 * Tray icon with the lock badge, shown while isLock is true.
	 */
	private static Image trayLockIcon;
	private static Image syrolorSiteIcon;
	private static Image feedBackIcon;
	private static Image lockIcon;
	private static Image checkedIcon;
	private static Image uncheckedIcon;

	private static MenuItem hideWhenMinItem;
	/**
	 * Whether iconifying the main shell also hides it into the tray; the menu item flips it on
	 * each click.
	 */
	private static boolean hideWhenMinisize = true;

	/**
	 * Set by lockIHos and cleared only after a correct password in unLockIHos; the tray
	 * double-click listener and isLock() read it.
	 */
	private static boolean isLock = false;
	
	private static Shell trayShell=null;
	/**
	 * Workbench window stored by the constructor; the exit menu item builds its QUIT action from
	 * it.
	 */
	private static IWorkbenchWindow win;
	/**
	 * 构造函数
	 */
	public HookSysTray(IWorkbenchWindow window) {
		win=window;
	}

	/**
	 * 初始化托盘图标
	 */
	private static void initIcons() {
		trayIcon = IHosImages.getImage("icons/application/been32.png");
		// Creates a new image that draws the lock badge at the bottom right of the normal tray
		// icon.
		trayLockIcon = new DecorationOverlayIcon(trayIcon,
				IHosImages.getImageDescriptor("icons/application/lockDec.png"),
				IDecoration.BOTTOM_RIGHT).createImage();
		syrolorSiteIcon = IHosImages.getImage("icons/browser/main.gif");
		feedBackIcon = IHosImages
				.getImage("icons/application/suggestBack.gif");
		lockIcon = IHosImages.getImage("icons/application/lock.gif");
		checkedIcon = IHosImages.getImage("icons/flag/checked.jpg");
		uncheckedIcon = IHosImages.getImage("icons/flag/unchecked.jpg");
	}
	
	
	public static void trayDispose(){
		if(trayItem!=null){
			trayItem.dispose();
		}
	}

	/**
	 * @description 创建托盘图标
	 * 
	 * @param mainshell
	 */
	public void createSysTray(final Shell mainshell) {
		trayItem = initTrayItem(mainshell);
		// initTrayItem returns null when the platform has no system tray, and the minimize-to-tray
		// listener is then never installed.
		if (trayItem != null) {
			trayMinimize(mainshell);
		}

	}

	/**
	 * 初始化托盘图标
	 */
	private static TrayItem initTrayItem(final Shell mainshell) {
		// Stored first because activeWindow, lockIHos and the menu listeners all act on this
		// shell.
		trayShell=mainshell;
		// Icons must exist before fillTrayItem, whose processHideCheck call sets the check image.
		initIcons();
		Tray tray = mainshell.getDisplay().getSystemTray();
		if (tray == null) {
			System.out.println("当前系统不支持系统托盘");
			return null;
		}
		trayItem = new TrayItem(tray, SWT.NONE);
		trayItem.setImage(trayIcon);
		// Called after trayItem is assigned, because fillTrayItem registers its MenuDetect
		// listener on it.
		fillTrayItem(mainshell);

		// 托盘提示信息
		trayItem.setToolTipText("iHos："+LoginContext.getUsername()+"\n姓名："+LoginContext.getUserModel().getName());
		// 定义托盘气泡提示信息
		ToolTip tip = new ToolTip(mainshell, SWT.BALLOON | SWT.ICON_INFORMATION);
		tip.setAutoHide(true);
		trayItem.setToolTip(tip);

		// 添加托盘响应事件
		trayItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Single and double clicks both go through activeWindow, so a locked application
				// asks for the password first.
				activeWindow();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				activeWindow();
			}
		});

		// Runs in addition to the selection listener above; a double-click shows the shell here
		// only when the application is not locked.
		trayItem.addListener(SWT.DefaultSelection, new Listener() {

			public void handleEvent(Event event) {
				if (!isLock) {
					mainshell.setVisible(true);
					mainshell.setMinimized(false);
				}
			}
		});

		return trayItem;
	}

	/**
	 * Blinks the tray icon. A timer fires every 600 ms (1 * 6 * 100), starting at once. Each run
	 * clears the image, waits 200 ms and then restores trayIcon.
	 */
	private void trayIconFlicker(final Shell mainshell) {
		int minute = 1;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mainshell.isDisposed()) {
					timer.cancel();
				}
				if (mainshell.getDisplay().isDisposed()) {
					timer.cancel();
				}
				// syncExec runs the image change on the display thread, which SWT widgets require;
				// the 200 ms sleep also blocks that thread.
				mainshell.getDisplay().syncExec(new Runnable() {
					public void run() {
						if (trayItem != null && !trayItem.isDisposed()) {
							trayItem.setImage(null);
						}
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
						trayItem.setImage(trayIcon);
					}
				});
			}
		}, 0, minute * 6 * 100);
	}

	/**
	 * 设置当最小化时隐藏
	 * 
	 * @param mainShell
	 */
	private static void trayMinimize(final Shell mainShell) {
		// When the shell is iconified and the option is on, the shell is hidden as well, so only
		// the tray icon can bring it back.
		mainShell.addShellListener(new ShellAdapter() {
			public void shellIconified(ShellEvent e) {
				if (hideWhenMinisize) {
					mainShell.setVisible(false);
				}
			}
		});
	}

	/**
	 * 填充托盘菜单（包含快捷菜单）
	 */
	@SuppressWarnings("unused")
	private static Menu fillTrayItem(final Shell mainshell) {
		// Only built here; the MenuDetect listener below shows it on a right-click of the tray
		// icon.
		final Menu menu = new Menu(mainshell, SWT.POP_UP);

		// 公司网站
		final MenuItem syrolorSiteItem = new MenuItem(menu, SWT.PUSH);
		syrolorSiteItem.setText("示例公司(&E)");
		syrolorSiteItem.setImage(syrolorSiteIcon);
		syrolorSiteItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Program.launch("http://www.vendor.example");
			}
		});

		// 问题建议
		final MenuItem feedBackItem = new MenuItem(menu, SWT.PUSH);
		feedBackItem.setText("问题与建议(&F)");
		feedBackItem.setImage(feedBackIcon);
		feedBackItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Program.launch("http://www.vendor.example/feedback/feedbackStart.viw");
			}
		});

		new MenuItem(menu, SWT.SEPARATOR);

		// A push item that acts as a check box: each click flips hideWhenMinisize and swaps
		// between the checked and unchecked images.
		hideWhenMinItem = new MenuItem(menu, SWT.PUSH);
		hideWhenMinItem.setText("最小化时隐藏(&V)");
		hideWhenMinItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				hideWhenMinisize = !hideWhenMinisize;
				processHideCheck();
			}
		});
		// Overrides the field's initial true, so hiding on minimize starts disabled and the
		// unchecked image shows.
		hideWhenMinisize = false;
		processHideCheck();

		new MenuItem(menu, SWT.SEPARATOR);

		// Kept in a static field so lockIHos can disable it and unLockIHos can enable it again,
		// which stops a second lock while already locked.
		lockMenuItem = new MenuItem(menu, SWT.PUSH);
		lockMenuItem.setText("锁定iHos(&L)");
		lockMenuItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				lockIHos();
			}
		});
		lockMenuItem.setImage(lockIcon);

		final MenuItem menuItemMaximize = new MenuItem(menu, SWT.PUSH);
		menuItemMaximize.setText("打开主窗口(&X)");
		menuItemMaximize.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Does nothing when the shell is already visible.
				if (!mainshell.isVisible()) {
					activeWindow();
				}
			}
		});

		trayItem.addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event event) {
				menu.setVisible(true);
				// A visible shell disables the open item and a minimized one enables it. A hidden
				// shell that is not minimized keeps the previous state.
				if (mainshell.isVisible()) {
					menuItemMaximize.setEnabled(false);
				} else if (mainshell.getMinimized()) {
					menuItemMaximize.setEnabled(true);
				}
			}
		});

		new MenuItem(menu, SWT.SEPARATOR);

		final MenuItem exitItem = new MenuItem(menu, SWT.PUSH);
		exitItem.setText("退出(&Q)");
		exitItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Quitting while locked first asks for the password; cancelling or closing the
				// dialog stops the exit.
				if(unLockIHos()){
					// Removes the tray icon before the workbench QUIT action runs.
					HookSysTray.trayDispose();
					ActionFactory.QUIT.create(win).run();
				}
			}
		});

		return menu;
	}

	/**
	 * 激活界面
	 */
	private static void activeWindow() {
		// Callers on different threads take turns on the class monitor through the unlock check
		// and the restore.
		synchronized (HookSysTray.class) {
			if(unLockIHos()){
				trayShell.setVisible(true);
				trayShell.setMinimized(false);
				trayShell.forceActive();
			}
		}
	}

	/**
	 * Created lazily and reset to null after every prompt, so each unlock attempt opens a new
	 * dialog.
	 */
	private static UnLockDialog unLockDialog = null;

	/**
	 * Returns true without prompting when not locked. When locked, it opens the dialog and waits
	 * for it to close. OK, reached only with the right password, clears the lock, reloads the tray
	 * icon if it was disposed and enables the lock item again.
	 */
	public static boolean unLockIHos() {
		if (!isLock) {
			return true;
		} else {
			if (unLockDialog == null) {
				// A null parent makes the dialog a top-level shell, so it can appear while the
				// main shell is hidden.
				unLockDialog = new UnLockDialog(null);
			}
			int btn = unLockDialog.open();
			if (btn == IDialogConstants.OK_ID) {
				isLock = false;
				if (trayIcon == null || trayIcon.isDisposed()) {
					trayIcon = IHosImages
							.getImage("icons/application/been32.png");
				}
				trayItem.setImage(trayIcon);
				lockMenuItem.setEnabled(true);
				unLockDialog=null;
				return true;
			} else {
				unLockDialog=null;
				return false;
			}
		}
	}

	/**
	 * 处理隐藏选项的图标
	 */
	private static void processHideCheck() {
		if (hideWhenMinisize) {
			hideWhenMinItem.setImage(checkedIcon);
		} else {
			hideWhenMinItem.setImage(uncheckedIcon);
		}
	}

	static MenuItem lockMenuItem;

	/**
	 * 锁定iHos
	 */
	public static void lockIHos() {
		// Sets the flag first, then minimizes and hides the shell and switches to the badge icon;
		// the state stays this way until unLockIHos succeeds.
		isLock = true;
		trayShell.setMinimized(true);
		lockMenuItem.setEnabled(false);
		trayShell.setVisible(false);
		trayItem.setImage(trayLockIcon);
	}

	/**
	 * Lets other code check the lock state without changing it.
	 */
	public static boolean isLock() {
		return isLock;
	}
}
