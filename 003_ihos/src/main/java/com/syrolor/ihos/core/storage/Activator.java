/*
 * Runs as the plugin's lifecycle hook. On start it records the running instance for getDefault,
 * then creates an object from the "class" attribute of each configuration element contributed to
 * this plugin's "service" extension point and passes it to ServiceContext.register. On stop it
 * clears the instance.
 */
package com.syrolor.ihos.core.storage;

import com.syrolor.ihos.core.ServiceContext;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.syrolor.ihos.core.storage";

	private static Activator plugin;

	private static final String EXT_SERVICE_ID = "service";
	private static final String ATT_SERVICE_CLASS = "class";

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set before loadServices so getDefault already returns this instance while services are
		// being created.
		plugin = this;

		loadServices();
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	// Registers every service contributed to this plugin's "service" extension point.
	private void loadServices() throws Exception {
		IExtensionRegistry extReg = Platform.getExtensionRegistry();
		IExtensionPoint extPoint = extReg.getExtensionPoint(PLUGIN_ID, EXT_SERVICE_ID);
		IExtension[] exts = extPoint.getExtensions();
		for (IExtension ext : exts) {
			IConfigurationElement[] configs = ext.getConfigurationElements();
			for (IConfigurationElement config : configs) {
				// createExecutableExtension instantiates the class named by the attribute; a
				// failure here propagates out of start.
				ServiceContext.register(config.createExecutableExtension(ATT_SERVICE_CLASS));
			}
		}
	}

	
}
