/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: only the members that
 * com.syrolor.ihos.update.autoupdate.P2Util uses, handing on to the current p2 bundles.
 */
package org.eclipse.equinox.internal.provisional.p2.metadata.query;

import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.query.IQuery;
import org.eclipse.equinox.p2.query.QueryUtil;

/** Hands on to a current query of installable units. */
public class InstallableUnitQuery {
	/** Matches every unit. */
	public static final InstallableUnitQuery ANY = new InstallableUnitQuery(QueryUtil.createIUAnyQuery());

	private final IQuery<IInstallableUnit> current;

	private InstallableUnitQuery(IQuery<IInstallableUnit> current) {
		this.current = current;
	}

	public IQuery<IInstallableUnit> current() {
		return current;
	}
}
