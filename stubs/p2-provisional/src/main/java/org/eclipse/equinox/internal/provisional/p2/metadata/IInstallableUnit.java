/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: only the members that
 * com.syrolor.ihos.update.autoupdate.P2Util uses, handing on to the current p2 bundles.
 */
package org.eclipse.equinox.internal.provisional.p2.metadata;

import org.eclipse.equinox.p2.metadata.Version;

/** Hands on to a current org.eclipse.equinox.p2.metadata.IInstallableUnit. */
public class IInstallableUnit {
	private final org.eclipse.equinox.p2.metadata.IInstallableUnit current;

	public IInstallableUnit(org.eclipse.equinox.p2.metadata.IInstallableUnit current) {
		this.current = current;
	}

	public Version getVersion() {
		return current.getVersion();
	}

	public org.eclipse.equinox.p2.metadata.IInstallableUnit current() {
		return current;
	}

	@Override
	public String toString() {
		return current.toString();
	}
}
