package com.syrolor.ihos.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.Test;

/**
 * The navigation registry read from a stand-alone extension registry, without a running platform.
 */
public class ActivatorTest {

	private static final String PLUGIN_XML = "<plugin>"
			+ "<extension-point id=\"group\" name=\"g\"/><extension-point id=\"module\" name=\"m\"/>"
			+ "<extension point=\"com.syrolor.ihos.core.ui.group\">"
			+ "<group name=\"后\" order=\"10\"/><group name=\"前\" order=\"2\"/></extension>"
			+ "<extension point=\"com.syrolor.ihos.core.ui.module\">"
			+ "<module name=\"b\" group=\"前\" order=\"9\"/><module name=\"a\" group=\"前\" order=\"3\"/>"
			+ "<module name=\"lost\" group=\"无此分组\" order=\"1\"/></extension>"
			+ "</plugin>";

	@Test
	public void groupsAndModulesAreSortedByOrderAndModulesOfUndeclaredGroupsDropped() throws Exception {
		Object key = new Object();
		// A stand-alone registry. The same key object must be passed again to add contributions.
		final IExtensionRegistry registry = RegistryFactory.createRegistry(null, key, null);
		registry.addContribution(new ByteArrayInputStream(PLUGIN_XML.getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor(Activator.PLUGIN_ID), false, null, null, key);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		Activator activator = new Activator();
		activator.loadGroups();
		activator.loadModules();

		assertEquals("[前, 后]", activator.getGroups().toString());
		assertEquals("[a, b]", activator.getModules("前").toString());
		// A declared group without modules gives an empty list, while an undeclared group gives
		// null.
		assertEquals(0, activator.getModules("后").size());
		assertNull(activator.getModules("无此分组"));
	}
}
