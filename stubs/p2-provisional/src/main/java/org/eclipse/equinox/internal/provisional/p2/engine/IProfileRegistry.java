/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: only the members that
 * com.syrolor.ihos.update.autoupdate.P2Util uses, handing on to the current p2 bundles.
 */
package org.eclipse.equinox.internal.provisional.p2.engine;

/**
 * OSGi service under this name; hands on to the current org.eclipse.equinox.p2.engine.IProfileRegistry of the
 * running p2 agent.
 */
public interface IProfileRegistry {
	/** The profile of the running system, whose id the property eclipse.p2.profile gives. */
	String SELF = org.eclipse.equinox.p2.engine.IProfileRegistry.SELF;

	/** The profile, or null when there is none of that id. */
	IProfile getProfile(String id);
}
