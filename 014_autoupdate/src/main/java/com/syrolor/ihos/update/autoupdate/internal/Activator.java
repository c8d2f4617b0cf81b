package com.syrolor.ihos.update.autoupdate.internal;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * 自动更新插件：保存 BundleContext，P2Util 通过它取得 p2 服务。
 */
public class Activator implements BundleActivator {

	public static BundleContext bundleContext;

	public void start(BundleContext context) throws Exception {
		// Read by UpdateRepository.register(), so that call must come after this bundle has
		// started.
		bundleContext = context;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared on stop, so anything reading it afterwards gets null.
		bundleContext = null;
	}
}
