package com.syrolor.ihos.house.ui;

import com.syrolor.ihos.AppConstants;
import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.tray.LockAppAction;
import com.syrolor.ihos.debug.ui.DebugWinAction;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.StatusLineContributionItem;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * 菜单（含 id 为 edit 的编辑菜单）、房源工具条所在的工具条、状态栏。
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	private IWorkbenchAction quitAction;
	private IWorkbenchAction preferencesAction;
	private IWorkbenchAction selectAllAction;
	private IWorkbenchAction deleteAction;
	private RetargetAction moveTopAction;
	private LockAppAction lockAction;
	private DebugWinAction debugAction;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	@Override
	protected void makeActions(IWorkbenchWindow window) {
		quitAction = ActionFactory.QUIT.create(window);
		register(quitAction);
		preferencesAction = ActionFactory.PREFERENCES.create(window);
		register(preferencesAction);
		selectAllAction = ActionFactory.SELECT_ALL.create(window);
		register(selectAllAction);
		deleteAction = ActionFactory.DELETE.create(window);
		register(deleteAction);
		moveTopAction = new RetargetAction("com.syrolor.ihos.ui.movetop", "置顶(&T)");
		window.getPartService().addPartListener(moveTopAction);
		register(moveTopAction);
		lockAction = new LockAppAction(window);
		register(lockAction);
		debugAction = new DebugWinAction(window);
		register(debugAction);
	}

	@Override
	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager fileMenu = new MenuManager("文件(&F)", IWorkbenchActionConstants.M_FILE);
		fileMenu.add(lockAction);
		fileMenu.add(new Separator());
		fileMenu.add(quitAction);
		MenuManager editMenu = new MenuManager("编辑(&E)", IWorkbenchActionConstants.M_EDIT);
		editMenu.add(moveTopAction);
		editMenu.add(selectAllAction);
		editMenu.add(deleteAction);
		MenuManager windowMenu = new MenuManager("窗口(&W)", IWorkbenchActionConstants.M_WINDOW);
		windowMenu.add(preferencesAction);
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		menuBar.add(windowMenu);
	}

	@Override
	protected void fillCoolBar(ICoolBarManager coolBar) {
		// 各编辑器把自己的工具条放在这里（见 CoreContext.getPerspectiveBar）
		ToolBarManager perspectiveBar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		coolBar.add(new ToolBarContributionItem(perspectiveBar, CoreContext.PERSPECTIVE_BAR_ID));
	}

	@Override
	protected void fillStatusLine(IStatusLineManager statusLine) {
		StatusLineContributionItem adItem = new StatusLineContributionItem("ad.statusline", 60);
		adItem.setText("客服热线：" + AppConstants.COMPANY_PHONE);
		statusLine.add(adItem);
		StatusLineContributionItem rightsItem = new StatusLineContributionItem("companyrights.statusline", 30);
		rightsItem.setText("iHos");
		statusLine.add(rightsItem);
	}
}
