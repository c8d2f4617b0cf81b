/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: only the members that
 * com.syrolor.ihos.update.autoupdate.P2Util uses, handing on to the current p2 bundles.
 */
package org.eclipse.equinox.internal.provisional.p2.engine;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.equinox.internal.provisional.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.internal.provisional.p2.metadata.query.InstallableUnitQuery;
import org.eclipse.equinox.internal.provisional.p2.query.Collector;

/** Hands on to a current org.eclipse.equinox.p2.engine.IProfile. */
public class IProfile {
	private final org.eclipse.equinox.p2.engine.IProfile current;

	public IProfile(org.eclipse.equinox.p2.engine.IProfile current) {
		this.current = current;
	}

	/** Adds the profile's units that the query matches to the collector. */
	public Collector query(InstallableUnitQuery query, Collector collector, IProgressMonitor monitor) {
		for (org.eclipse.equinox.p2.metadata.IInstallableUnit iu : current.query(query.current(), monitor))
			collector.accept(new IInstallableUnit(iu));
		return collector;
	}

	public org.eclipse.equinox.p2.engine.IProfile current() {
		return current;
	}
}
