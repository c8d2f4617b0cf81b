/*
 * Runs a background thread that wakes at a fixed interval, reports the logged-in user as online,
 * and reloads the user licence when the reply flags a change. service starts the thread once.
 * MonitorThread sleeps first, then calls OnLineRequestInfcer.iamOnLine with the username and the
 * licence date tag. It passes the reply map to LoginContext.loadUserLicense only when the call
 * succeeds and the reply signals a licence change.
 */
package com.syrolor.ihos.core.ui.monitor;

import com.syrolor.ihos.connector.client.infce.OnLineRequestInfcer;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.connector.protocol.ReturnObjectEnum;
import com.syrolor.ihos.core.ui.login.LoginContext;

import java.util.Map;

/**
 * 上线监听<br/>
 * 定时去更新License, 如果有最新的
 */
public class OnLineMonitor {
	/**
	 * 监听线程
	 */
	private static MonitorThread monitorThread;
	/**
	 * 线程定义和处理
	 */
	private static class MonitorThread extends Thread {
		/**
		 * 每隔多长时间去检查
		 */
		private int minute;
		
		public MonitorThread(int minute) {
			this.minute = minute;
			this.setName("iHos-OnLine-Monitor");
		}
		@Override
		public void run() {
			while(true) {
				try {
					// Interval in milliseconds: minute = 5 gives 5 * 1000 * 60 = 300000, and the
					// first check happens only after one full interval.
					int sleepTime = minute * 1000 * 60;
					Thread.sleep(sleepTime);
					/** 检查License, 仅仅更新License,其他不做任何处理 */
					OnLineRequestInfcer onLineRequestInfcer = new OnLineRequestInfcer();
					Map<String,String> result = onLineRequestInfcer.iamOnLine(LoginContext.getUsername(), 
							OnLineContext.getUserLicence().getDateTag());
					String Code = result.get("RetCode");
					ReturnObjectEnum retCode = ReturnObjectEnum.getByCode(Code);
					// Only a success code whose reply also carries the control.licenseChange key
					// triggers a reload; any other code is ignored and the loop sleeps again.
					if(retCode == ReturnObjectEnum.E_SUCCESS){
						/** 如果有最新的License,更新数据 */
						if(result.get("control.licenseChange") != null){
							LoginContext.loadUserLicense(result);
						}
					}
				} catch (InterruptedException e) {
					// An interrupt is only printed; the loop keeps running.
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 监听服务
	 * 
	 * @param minute 时间间间隔,每隔x分钟去执行一次
	 */
	public static void service(int minute) {
		// A second call returns here, so the interval given on the first call stays in force.
		if(monitorThread != null) {
			return;
		}
		monitorThread = new MonitorThread(minute);
		monitorThread.start();
	}
}
