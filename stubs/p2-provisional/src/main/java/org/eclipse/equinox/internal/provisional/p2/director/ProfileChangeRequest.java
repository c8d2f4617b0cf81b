/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: only the members that
 * com.syrolor.ihos.update.autoupdate.P2Util uses, handing on to the current p2 bundles.
 */
package org.eclipse.equinox.internal.provisional.p2.director;

import java.util.Arrays;
import java.util.List;

import org.eclipse.equinox.internal.p2.provisional.Activator;
import org.eclipse.equinox.internal.provisional.p2.engine.IProfile;
import org.eclipse.equinox.internal.provisional.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.planner.IProfileChangeRequest;

/** Hands on to a current IProfileChangeRequest, made by the current planner for the profile. */
public class ProfileChangeRequest {
	private final IProfileChangeRequest current;

	public ProfileChangeRequest(IProfile profile) {
		current = Activator.service(org.eclipse.equinox.p2.planner.IPlanner.class).createChangeRequest(profile.current());
	}

	public void addInstallableUnits(IInstallableUnit[] toInstall) {
		current.addAll(units(toInstall));
	}

	public void removeInstallableUnits(IInstallableUnit[] toUninstall) {
		current.removeAll(units(toUninstall));
	}

	public IProfileChangeRequest current() {
		return current;
	}

	private static List<org.eclipse.equinox.p2.metadata.IInstallableUnit> units(IInstallableUnit[] units) {
		return Arrays.stream(units).map(IInstallableUnit::current).toList();
	}
}
