/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: only the members that
 * com.syrolor.ihos.update.autoupdate.P2Util uses, handing on to the current p2 bundles.
 */
package org.eclipse.equinox.internal.provisional.p2.engine;

import java.net.URI;

import org.eclipse.equinox.internal.p2.provisional.Activator;
import org.eclipse.equinox.p2.core.IProvisioningAgent;

/**
 * Hands on to one current org.eclipse.equinox.p2.engine.ProvisioningContext, so that artifact repositories set
 * after planning reach the engine through the plan.
 */
public class ProvisioningContext {
	private final org.eclipse.equinox.p2.engine.ProvisioningContext current;

	public ProvisioningContext(URI[] metadataRepositories) {
		current = new org.eclipse.equinox.p2.engine.ProvisioningContext(Activator.service(IProvisioningAgent.class));
		current.setMetadataRepositories(metadataRepositories);
	}

	public void setArtifactRepositories(URI[] artifactRepositories) {
		current.setArtifactRepositories(artifactRepositories);
	}

	public org.eclipse.equinox.p2.engine.ProvisioningContext current() {
		return current;
	}
}
