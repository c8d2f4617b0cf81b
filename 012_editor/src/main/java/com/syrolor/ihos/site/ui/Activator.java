package com.syrolor.ihos.site.ui;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.BackingStoreException;

/**
 * 站点界面插件：持有本插件的首选项（发布间隔等）
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.syrolor.ihos.site.ui";

	// The shared instance
	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	/**
	 * Cleared before super.stop, so getDefault is already null while the plugin stops.
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * 将本插件的首选项写入磁盘
	 */
	public static void savePerference() {
		// Throws NullPointerException when called before start or after stop, since getDefault is
		// then null.
		String symbolicName = getDefault().getBundle().getSymbolicName();
		try {
			IEclipsePreferences node = InstanceScope.INSTANCE.getNode(symbolicName);
			node.flush();
		} catch (BackingStoreException e) {
		}
	}
}
