/*
 * Plugin lifecycle class for the house UI bundle. start publishes the shared instance, points
 * picture storage at a workspace folder under the install location, and registers one editor sync
 * listener per sync type. stop clears the shared instance. savePerference writes this bundle's
 * instance-scope preferences to their backing store.
 */
package com.syrolor.ihos.house.ui;

import com.syrolor.ihos.core.ui.editor.syn.SynManager;
import com.syrolor.ihos.core.ui.editor.syn.SynType;
import com.syrolor.ihos.house.model.PictureDirs;
import com.syrolor.util.NetUtil;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.BackingStoreException;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.syrolor.ihos.house.ui";

	// The shared instance
	private static Activator plugin;

	/**
	 * The constructor
	 */
	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext
	 * )
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;

		// 初始化公共目录
		URL url = Platform.getInstallLocation().getURL();
		// Resolves the install location URL to a file-system path and appends a workspace folder;
		// an install at <install> gives <install>/workspace with Unix-style separators.
		String workspacePath = new File(NetUtil.url2URI(FileLocator
				.resolve(url))).getAbsolutePath()
				+ File.separator + "workspace";
		PictureDirs.register(workspacePath);

		// Six listeners are registered, one per sync type; each one dispatches by the type it was
		// built with.
		SynManager.singleton().register(
				new HouseSynListener(SynType.SITEUSER));
		SynManager.singleton().register(
				new HouseSynListener(SynType.SUGGESTION));
		SynManager.singleton().register(
				new HouseSynListener(SynType.FAV_PICTURE));
		SynManager.singleton().register(
				new HouseSynListener(SynType.TITLE_TEMPLATE));
		SynManager.singleton().register(
				new HouseSynListener(SynType.DESCRIPTION_TEMPLATE));
		SynManager.singleton().register(
				new HouseSynListener(SynType.REFRESH));

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext
	 * )
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		// Null before start and after stop.
		return plugin;
	}

	public static void savePerference() {
		// Requires the plugin to be started, because the shared instance is used to find the
		// bundle name.
		String pluginName = Activator.getDefault().getBundle()
				.getSymbolicName();
		try {
			// The node is keyed by the bundle's symbolic name; a BackingStoreException from the
			// flush is swallowed, so callers get no signal of failure.
			IEclipsePreferences node =new InstanceScope().getNode(pluginName);
			node.flush();
		} catch (BackingStoreException e) {
		}
	}
	
}
