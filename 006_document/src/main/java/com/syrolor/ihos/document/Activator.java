package com.syrolor.ihos.document;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * 文档插件：带有 HTMLEditor 加载的 /kindeditor/editor.htm 页面。
 */
public class Activator extends Plugin {

	/**
	 * Set in start and cleared in stop, so getDefault returns null whenever the bundle is not
	 * active.
	 */
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
