/*
 * Bundle activator for the UI plug-in: on start it reads this plug-in's own "group" and "module"
 * extension points into an ordered group list and a map from group name to an ordered module list,
 * then registers a SiteUserLogServiceImpl with ServiceContext. Groups must be loaded first,
 * because loadModules files a module only under a group name already present as a key in
 * moduleMap, and drops modules that name no group or an unknown one. Groups and modules are both
 * ordered by their "order" attribute: numerically when both values parse, otherwise as text, with
 * a null order sorting first. The static shared instance is set in start and cleared in stop.
 */
package com.syrolor.ihos.core.ui;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;
import com.syrolor.ihos.core.ui.engine.SiteUserLogServiceImpl;
import com.syrolor.ihos.core.ui.ext.GroupExt;
import com.syrolor.ihos.core.ui.ext.ModuleExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.BackingStoreException;

public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.syrolor.ihos.core.ui";

	// The shared instance
	private static Activator plugin;

	/**
	 * Simple ids of the two extension points, looked up under PLUGIN_ID.
	 */
	private static final String EXT_GROUP_ID = "group";
	private static final String EXT_MODULE_ID = "module";

	/**
	 * Filled in registry order and then sorted in place; getGroups hands out this same list.
	 */
	private List<GroupExt> groupList = new ArrayList<GroupExt>();
	/**
	 * One key per group name, each starting with an empty list. ConcurrentHashMap rejects null
	 * keys, so a group element with no "name" attribute makes the put in loadGroups throw
	 * NullPointerException.
	 */
	private Map<String, List<ModuleExt>> moduleMap = new ConcurrentHashMap<String, List<ModuleExt>>();
	/**
	 * The constructor
	 */
	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set before loading, so getDefault already returns this instance while the extensions are
		// read and the service is registered.
		plugin = this;
		// Must run before loadModules, which only accepts modules whose group key is already in
		// moduleMap.
		loadGroups();
		loadModules();
		ServiceContext.register(new SiteUserLogServiceImpl());
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null from here on.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Each call appends to groupList. A repeated group name gives two list entries, and the second
	 * put replaces that group's module list with a new empty one.
	 */
	public void loadGroups() {
		final IExtensionRegistry extReg = Platform.getExtensionRegistry();
		IExtensionPoint extPoint = extReg.getExtensionPoint(PLUGIN_ID,EXT_GROUP_ID);
		IExtension[] exts = extPoint.getExtensions();
		for (IExtension ext : exts) {
			IConfigurationElement[] configs = ext.getConfigurationElements();
			for (IConfigurationElement config : configs) {
				GroupExt group = new GroupExt();
				group.name = config.getAttribute("name");
				group.order = config.getAttribute("order");
				groupList.add(group);
				moduleMap.put(group.name, new ArrayList<ModuleExt>());
			}
		}
		if (!groupList.isEmpty()) {
			// parseInt(null) also throws NumberFormatException, so a missing order falls into the
			// catch branch. For example, "2" vs "10" gives 2-10 = -8, so "2" comes first; "a" vs
			// "10" fails to parse and is compared as text instead.
			Collections.sort(groupList, new Comparator<GroupExt>() {
				public int compare(GroupExt group1, GroupExt group2) {
					try {
						int order1 = Integer.parseInt(group1.order);
						int order2 = Integer.parseInt(group2.order);
						return order1-order2;
					} catch (NumberFormatException e) {
						if (group1.order == null) {
							return -1;
						}
						if (group2.order == null) {
							return 1;
						}
						return group1.order.compareTo(group2.order);
					}
				}
			});
		}
	}

	/**
	 * Throws whatever createExecutableExtension throws while it builds an editor provider.
	 */
	public void loadModules() throws Exception {
		final IExtensionRegistry extReg = Platform.getExtensionRegistry();
		IExtensionPoint extPoint = extReg.getExtensionPoint(PLUGIN_ID,
				EXT_MODULE_ID);
		IExtension[] exts = extPoint.getExtensions();
		for (IExtension ext : exts) {
			// Id of the bundle that contributed the extension; icon paths are resolved relative to
			// that bundle.
			String extPluginID = ext.getNamespaceIdentifier();
			IConfigurationElement[] configs = ext.getConfigurationElements();
			for (IConfigurationElement config : configs) {
				ModuleExt module = new ModuleExt();
				module.name = config.getAttribute("name");
				module.group = config.getAttribute("group");
				module.order = config.getAttribute("order");
				String iconPath = config.getAttribute("icon");
				if (iconPath != null) {
					// Key example: group "admin" and module "user" give "admin.user". JFace
					// ImageRegistry rejects a key that is already present, so two modules with the
					// same group and name both declaring an icon fail here.
					getImageRegistry().put(module.group+"."+module.name, imageDescriptorFromPlugin(extPluginID, iconPath));
				}
				if (config.getAttribute("editorProvider") != null) {
					// Instantiates the class named by the attribute. The cast throws
					// ClassCastException if that class does not implement IEditorProvider.
					module.editorProvider = (IEditorProvider) config.createExecutableExtension("editorProvider");
				}
				// The null check comes first because ConcurrentHashMap.get(null) throws
				// NullPointerException.
				List<ModuleExt> moduleList = module.group == null ? null : moduleMap.get(module.group);
				if (moduleList != null) {
					moduleList.add(module);
				}
			}
		}
		// Each group's modules are sorted by the same rule as the groups, numeric first and then
		// text with null first.
		for (List<ModuleExt> moduleList : moduleMap.values()) {
			if (!moduleList.isEmpty()) {
				Collections.sort(moduleList, new Comparator<ModuleExt>() {
					public int compare(ModuleExt module1, ModuleExt module2) {
						try {
							int order1 = Integer.parseInt(module1.order);
							int order2 = Integer.parseInt(module2.order);
							return order1 - order2;
						} catch (NumberFormatException e) {
							if (module1.order == null) {
								return -1;
							}
							if (module2.order == null) {
								return 1;
							}
							return module1.order.compareTo(module2.order);
						}
					}
				});
			}
		}
	}

	/**
	 * Returns the live sorted list, not a copy.
	 */
	public List<GroupExt> getGroups() {
		return groupList;
	}

	/**
	 * Returns null for a name that was never loaded as a group; a null name throws
	 * NullPointerException from the map.
	 */
	public List<ModuleExt> getModules(String groupName) {
		return moduleMap.get(groupName);
	}
	
	/**
	 * Writes this bundle's instance-scope preference node to its backing store. It needs the
	 * plug-in to be started, so that getDefault is non-null, and a BackingStoreException is
	 * silently ignored.
	 */
	public static void savePerference() {
		String symbolicName = getDefault().getBundle().getSymbolicName();
		try {
			IEclipsePreferences node = new InstanceScope().getNode(symbolicName);
			node.flush();
		} catch (BackingStoreException e) {
		}
	}
}
