/*
 * Static front for exception reporting: report queues through one shared ExceptionServiceImpl
 * tagged with the current username, and startWork starts the thread that commits the queue.
 */
package com.syrolor.ihos.core.ui.engine;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.ExceptionMap;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;

/****
 * 异常数据回传工具
 */
public class ExceptionReportor {

	private static ExceptionServiceImpl service;
	static {
		service = new ExceptionServiceImpl();
		ServiceContext.register(service);
	}

	public static void report(IHosModule module, Throwable e) {
		service.report(LoginContext.getUsername(), module, e);
	}

	public static void report(IHosModule module, Throwable e,
			ExceptionMap params) {
		service.report(LoginContext.getUsername(), module, e, params);
	}

	static public void startWork() {
		Thread t = new Thread("iHos-ExceptionReportor-Thread") {
			@Override
			public void run() {
				// Commits every 10 seconds forever; any Throwable is swallowed so the loop keeps
				// running.
				while (true) {
					try {
						service.commit();
						Thread.sleep(10000);
					} catch (Throwable e) {
					}
				}
			}
		};
		t.start();
	}

}
