/*
 * Receives progress events from running tasks and shows them in a ProgressDialog and its result
 * tree. onTaskLoad sorts each reported task: plain failures go to cancelTasks and feed a one-time
 * local network check. Successes and AiHos errors go to finishTasks and get a row under a per-user
 * tree node, which is created on first use. Those per-user SiteUserItem nodes hold the counters
 * that getSuccessCount and getFailureCount add up.
 */
package com.syrolor.ihos.house.ui.progress;

import com.syrolor.ihos.connector.client.NetHelper;
import com.syrolor.ihos.core.ui.progress.IProgressListener;
import com.syrolor.ihos.core.ui.progress.IProgressTask;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 监听任务运行事件的监听器
 * 
 */
public class ProgressListener implements IProgressListener {

	/**
	 * Set once the local network warning is raised, so the warning shows at most once per
	 * listener.
	 */
	private boolean isLocalNetError;
	
	private List<ProgressTask> cancelTasks;
	private List<ProgressTask> finishTasks;
	
	/**
	 * One tree node per site user; lookups rely on SiteUserModel equality.
	 */
	private Map<SiteUserModel, SiteUserItem> siteItemMap;
	
	private Tree tree;
	private ProgressDialog dialog;
	
	public ProgressListener(ProgressDialog dialog) {
		this.dialog = dialog;
		this.tree = dialog.getTree();
		this.cancelTasks = new ArrayList<ProgressTask>();
		this.finishTasks = new ArrayList<ProgressTask>();
		this.siteItemMap = new HashMap<SiteUserModel, SiteUserItem>();
	}

	@Override
	public void onChanged(int progress) {
		dialog.changeProgress(progress);
	}

	@Override
	public void onFinish() {
		dialog.finishProgress();
		// Makes the dialog visible again if its shell was hidden while tasks ran.
		if(!dialog.getShell().isVisible()) {
			dialog.getShell().setVisible(true);
		}
	}
	
	/**
	 * 监测本机网络是否正常
	 * @param status
	 */
	private void checkLocalNet(StatusCode status) {
		// 如果连续两次都是网络无法连接，且公网也不通，则说明可能是本机的网络问题
		if(!isLocalNetError && !cancelTasks.isEmpty() 
				&& status == StatusCode.NET_CONNECT) {
			ProgressTask prevTask = cancelTasks.get(cancelTasks.size() - 1);
			if(prevTask.getStatus() == StatusCode.NET_CONNECT) {
				if(!NetHelper.pubNetIsOk()) {
					isLocalNetError = true;
					// asyncExec queues the warning on the UI thread instead of blocking this call.
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							MessageDialog.openWarning(
								dialog.getShell(), "警告", 
								"您的电脑无法连接到网络，不能正常向这些网站" + dialog.getName() + "房源！\n" + 
								"请检查并修复您这台电脑的网络连接，再来使用iHos");
						}
					});
				}
			}
		}
	}
	
	@Override
	public void onTaskLoad(List<IProgressTask> list) {
		for(IProgressTask task : list) {
			ProgressTask pTask = (ProgressTask)task;
			StatusCode status = pTask.getStatus();
			// Any status other than SUCCESS or an AiHos error is treated as cancelled and gets no
			// tree row.
			if(status != StatusCode.SUCCESS && !status.isAiHosError()) {
				cancelTasks.add(pTask);
				checkLocalNet(status);
				continue;
			}
			
			finishTasks.add(pTask);
			
			SiteUserItem siteItem = siteItemMap.get(pTask.getUser());
			// The first result for this user builds its node and result controls before any house
			// row is added under it.
			if(siteItem == null) {
				// 新建该站点的结果显示栏
				TreeItem treeItem = new TreeItem(tree, SWT.NULL);
				siteItem = new SiteUserItem(treeItem);
				
				// 填充内容
				dialog.createSiteInfoControl(treeItem, pTask);
				dialog.createSiteResultControl(siteItem);
				
				siteItemMap.put(pTask.getUser(), siteItem);
			}
			
			TreeItem treeItem = siteItem.getTreeItem();
			TreeItem houseItem = new TreeItem(treeItem, SWT.NULL);
			dialog.createHouseInfoControl(houseItem, pTask);
			dialog.createHouseResultControl(houseItem, pTask);
			treeItem.setExpanded(true);
			
			// Updates the user's success or failure label; an AiHos error counts as a failure
			// here.
			siteItem.addTask(status);
		}
		
		// Fires the tree's Resize listeners so the new rows are laid out.
		tree.notifyListeners(SWT.Resize, null);
		tree.deselectAll();
	}

	@Override
	public void showMessage(List<String> list) {
		dialog.setMessage(list);
	}
	
	public void showSleepMessage(List<String> list) {
		dialog.setSleepMessage(list);
	}
	
	public int getSuccessCount() {
		int success = 0;
		// Cancelled tasks never reach siteItemMap, so this sum and getFailureCount leave them out.
		for(SiteUserItem siteItem : siteItemMap.values()) {
			success += siteItem.getSuccess();
		}
		return success;
	}
	
	public int getFailureCount() {
		int failure = 0;
		for(SiteUserItem siteItem : siteItemMap.values()) {
			failure += siteItem.getFailure();
		}
		return failure;
	}

	public List<ProgressTask> getCancelTasks() {
		return cancelTasks;
	}
	
	public List<ProgressTask> getFinishTasks() {
		return finishTasks;
	}
	
}
