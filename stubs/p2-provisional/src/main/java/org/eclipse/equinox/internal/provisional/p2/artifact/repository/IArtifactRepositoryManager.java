/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: only the members that
 * com.syrolor.ihos.update.autoupdate.P2Util uses, handing on to the current p2 bundles.
 */
package org.eclipse.equinox.internal.provisional.p2.artifact.repository;

import java.net.URI;

/**
 * OSGi service under this name; hands on to the current
 * org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager of the running p2 agent.
 */
public interface IArtifactRepositoryManager {
	int REPOSITORIES_ALL = org.eclipse.equinox.p2.repository.IRepositoryManager.REPOSITORIES_ALL;

	URI[] getKnownRepositories(int flags);
}
