/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: only the members that
 * com.syrolor.ihos.update.autoupdate.P2Util uses, handing on to the current p2 bundles.
 */
package org.eclipse.equinox.internal.provisional.p2.engine;

import org.eclipse.equinox.p2.engine.IPhaseSet;
import org.eclipse.equinox.p2.engine.PhaseSetFactory;

/** The current default phase set: collect, unconfigure, uninstall, property, checkTrust, install, configure. */
public class DefaultPhaseSet {
	private final IPhaseSet current = PhaseSetFactory.createDefaultPhaseSet();

	public IPhaseSet current() {
		return current;
	}
}
