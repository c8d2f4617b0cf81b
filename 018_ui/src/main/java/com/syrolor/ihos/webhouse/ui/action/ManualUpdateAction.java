/*
 * A manual webhouse reload limited by a countdown in seconds that all instances share through
 * static fields. Each construction replaces the static timer with a new one that ticks every
 * second, updating the label and counting down to zero. run refuses while the countdown is
 * positive or an automatic read is running. Otherwise it reloads the page bar and restarts the
 * countdown.
 */
package com.syrolor.ihos.webhouse.ui.action;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.model.UserParams;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.webhouse.ui.data.DataCenter;
import com.syrolor.ihos.webhouse.ui.editor.common.AttentionBar;
import com.syrolor.ihos.webhouse.ui.editor.common.WebhouseActivaterListener;
import com.syrolor.ihos.webhouse.ui.editor.common.WebhousePageBar;
import com.syrolor.ihos.webhouse.ui.model.WebhouseModel;
import com.syrolor.ui.monitor.BooleanFlag;
import com.syrolor.ui.monitor.IProgressDialogRunnable;
import com.syrolor.ui.monitor.LoopProgressDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class ManualUpdateAction extends Action{
	private static final String ACTION_ID = "com.syrolor.ihos.webhouse.ui.action.ManualUpdateAction";
	private WebhousePageBar pageBar;
	private LoopProgressDialog loogProgressDialog;
	/**
	 * This is static, so a new instance picks up a countdown that is already running.
	 */
	private static int delaySecond = 0;
	private static TimerTask task = null;//定时任务
	private static Timer timer = null;
	public ManualUpdateAction(WebhousePageBar pageBar, AttentionBar attentionBar){
		if(delaySecond == 0){
			setText("手动更新");
		}else{
			setText("手动更新("+delaySecond+")");
		}
		setId(ACTION_ID);
		setImageDescriptor(IHosImages.getImageDescriptor("icons/webhouse/refresh.gif"));	
		this.pageBar = pageBar;
		
		task = new TimerTask() {
			@Override
			public void run() {
				// The count is shown before it is decremented. Starting from 3, the ticks show
				// (3), (2), (1) and then the plain label once the value reaches 0.
				if(delaySecond == 0){
					setText("手动更新");
				}else{
					setText("手动更新("+delaySecond+")");
					delaySecond--;
				}
			}
		};
		// Cancelling the old timer keeps a single countdown running. Without it, each instance's
		// task would decrement delaySecond once more every second.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}
	@Override
	public void run() {	
		if(delaySecond > 0){
			String msg = "稍微休息一下。";
			UserParams userParam = OnLineContext.getUserParam();
			// An extra hint line is added unless the user's minimum refresh minute is exactly 1.
			if(userParam.getWebhouseMinRefreshMinute() != 1){
				msg += "\n如果想缩短手动刷新间隔时间请推荐 "+5+" 个用户注册";
			}
			MessageDialog.openInformation(pageBar.getShell(), "手动更新提示", msg);
			return;
		}
		
		if(WebhouseActivaterListener.getInstance().isReading()){
			MessageDialog.openInformation(pageBar.getShell(), "手动更新提示", "正在进行自动更新，无需手动更新，请稍后再试。");
			return;
		}
		
		loogProgressDialog = new LoopProgressDialog(pageBar.getShell(),"个人房源","加载中，请稍等...",150);
		
		loogProgressDialog.run(false, new IProgressDialogRunnable(){
			@Override
			public void run(final BooleanFlag stopFlag) {
				DataCenter.getWebhouse(pageBar.getWebhouseType().value()+"");
				List<WebhouseModel> list = DataCenter.getCache(pageBar.getWebhouseType());
				pageBar.setWebhouses(list);
				// The first-page reload and the stop flag run together on the UI thread, so the
				// dialog ends only after the page has been reloaded.
				Display.getDefault().asyncExec(new Runnable() {
				      
				      @Override
				      public void run() {
				    	  pageBar.reloadFirstPage();
				    	  stopFlag.setFlag(true);
				      }
				  });
			}

			@Override
			public void stop() {
				
			}
		});
		// The interval is in minutes, so 2 minutes becomes 120 seconds. It is set only after the
		// progress dialog's run returns.
		delaySecond = OnLineContext.getUserParam().getWebhouseRefreshMinute()*60;//重新设置最小刷新秒数
	}
}
