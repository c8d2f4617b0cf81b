/*
 * Builds the toolbar, menu and global handlers for the house list editor. A single instance of
 * each house action is created per contributor, and that instance is placed in the toolbar, the
 * menu and the global handlers, so a single bind updates every place it appears. setActiveTable
 * binds each action to the table now shown and rebuilds the toolbar. The toolbar is the
 * perspective bar of the editor's window, obtained through CoreContext, not the action bars' own
 * toolbar.
 */
package com.syrolor.ihos.house.ui.editor;

import com.syrolor.ihos.house.ui.action.AddHouseAction;
import com.syrolor.ihos.house.ui.action.DeleteHouseAction;
import com.syrolor.ihos.house.ui.action.MoveHouseAction;
import com.syrolor.ihos.house.ui.action.ReadHouseAction;
import com.syrolor.ihos.publish.ui.action.PublishAction;
import com.syrolor.ihos.publish.ui.action.RecycleAction;
import com.syrolor.ihos.refresh.ui.action.CancelRefreshTaskAction;
import com.syrolor.ihos.refresh.ui.action.RefreshAction;
import com.syrolor.ihos.refresh.ui.action.RefreshTaskAction;
import com.syrolor.ui.action.MenuOverrides;
import com.syrolor.ui.action.SelectAllAction;
import com.syrolor.ui.utils.ESRUILib;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import com.syrolor.ihos.core.ui.CoreContext;
import org.eclipse.ui.part.EditorActionBarContributor;

/**
 *  房源的编辑器工具条行为类
 */
public class HouseEditorContributor extends EditorActionBarContributor {

    /**
     * These instances are created once and stay the same for the contributor's lifetime; only the
     * table they are bound to changes.
     */
    private AddHouseAction addAction = new AddHouseAction();
    private ReadHouseAction readAction = new ReadHouseAction();
    private MoveHouseAction moveAction = new MoveHouseAction();
    private DeleteHouseAction deleteAction = new DeleteHouseAction();
    private PublishAction publishAction = new PublishAction();
    private RecycleAction recycleAction = new RecycleAction();
    private RefreshAction refreshAction = new RefreshAction();
    private RefreshTaskAction taskAction = new RefreshTaskAction();
    private CancelRefreshTaskAction cancelAction = new CancelRefreshTaskAction();
    
    /**
     * Only reachable as the global Select All handler, not through the toolbar or the menu.
     */
    private SelectAllAction selectAllAction = new SelectAllAction();

	/**
	 * 将各行为绑定到当前表格并刷新工具条
	 */
	public void setActiveTable(HouseTable table) {
        // Each action is rebound to the table now shown before the toolbar is rebuilt.
        addAction.init(table);
        readAction.init(table);
        moveAction.init(table);
        deleteAction.init(table);
        publishAction.init(table);
        recycleAction.init(table);
        refreshAction.init(table);
        taskAction.init(table);
        cancelAction.init(table);
        
        // SelectAllAction is bound through setTable rather than init.
        selectAllAction.setTable(table);
        
        fillToolBar();
	}

	 /**
    * 注册全局行为处理
    * 
    * @see org.eclipse.ui.part.EditorActionBarContributor#init(org.eclipse.ui.IActionBars)
     */
    @Override
    public void init(IActionBars bars) {
        // The superclass stores the action bars first; the handlers below are then registered on
        // those bars.
        super.init( bars );
        
        //添加移动房源到顶部的全局行为
        bars.setGlobalActionHandler("com.syrolor.ihos.ui.movetop", moveAction);
        // Select All and Delete from the workbench's standard commands are routed to this editor's
        // own actions.
        bars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), selectAllAction);
        bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
    }
	
	public void fillToolBar() {
        IToolBarManager toolBarManager = getToolBarManager();
        // The perspective bar may be null, in which case nothing is added.
        if (toolBarManager != null) {
            // Clearing first lets repeated calls (one per setActiveTable) rebuild the bar instead
            // of adding duplicate items.
            toolBarManager.removeAll();
            toolBarManager.add( ESRUILib.getForceTextAction(addAction) ); //显示文字
            toolBarManager.add( ESRUILib.getForceTextAction(readAction) );

            toolBarManager.add( new Separator() );
            
            toolBarManager.add( ESRUILib.getForceTextAction(moveAction) );
            toolBarManager.add( ESRUILib.getForceTextAction(deleteAction) );
            
            toolBarManager.add( new Separator() );
            
            toolBarManager.add( ESRUILib.getForceTextAction(publishAction) );
            toolBarManager.add( ESRUILib.getForceTextAction(recycleAction) );
            
            toolBarManager.add( new Separator() );
            
            toolBarManager.add( ESRUILib.getForceTextAction(refreshAction) );
            toolBarManager.add( ESRUILib.getForceTextAction(taskAction) );
            toolBarManager.add( ESRUILib.getForceTextAction(cancelAction) );

            // Forces the bar to redraw right away so the new items show.
            toolBarManager.update(true);
        }
	}
	
	@Override
	/**
	 * 添加一级子菜单
	 */
	public void contributeToMenu(IMenuManager menuManager) {
		// The menu holds the add/read, publish/recycle and refresh-task groups; move and delete
		// are reached through the toolbar and global handlers.
		MenuManager menu = new MenuManager( "房源(&S)");
        menu.add( addAction );
        menu.add( readAction );
        
        menu.add( new Separator() );
        
        menu.add( publishAction );
        menu.add( recycleAction );
        
        menu.add( new Separator() );
        
        menu.add( refreshAction );
        menu.add( taskAction );
        menu.add( cancelAction );
        
        menu.setOverrides(new MenuOverrides(menu));
        // Placed just after the menu whose id is "edit".
        menuManager.insertAfter( "edit", menu ); //edit:添加到Edit下面
	}
	
	public IToolBarManager getToolBarManager(){
		// Needs the page that the workbench sets on this contributor before calling init(bars), so
		// it is only usable after initialisation.
		IWorkbenchWindow window = getPage().getWorkbenchWindow();
		return CoreContext.getPerspectiveBar(window);
	}
}
