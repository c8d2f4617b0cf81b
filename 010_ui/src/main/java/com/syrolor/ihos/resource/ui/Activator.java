package com.syrolor.ihos.resource.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * 资源插件：icons/ 下的图片由它的图片注册表统一管理（见 IHosImages）。
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.syrolor.ihos.resource.ui";

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault returns null before start and again after stop.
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

	/** 本插件 icons/ 下某个路径的图片。 */
	public static ImageDescriptor getImageDescriptor(String path) {
		// The path is relative to the bundle root, starting with icons/; the result may be null
		// when the file is absent.
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
