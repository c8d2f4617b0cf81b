/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: it hands on to the current p2 bundles.
 * This activator registers the 3.5 services under their 3.5 names, each handing on to the service of the same role of
 * the running p2 agent (the IProvisioningAgent that org.eclipse.equinox.p2.core registers for eclipse.p2.data.area).
 */
package org.eclipse.equinox.internal.p2.provisional;

import java.net.URI;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.equinox.internal.p2.core.helpers.ServiceHelper;
import org.eclipse.equinox.internal.provisional.p2.artifact.repository.IArtifactRepositoryManager;
import org.eclipse.equinox.internal.provisional.p2.core.ProvisionException;
import org.eclipse.equinox.internal.provisional.p2.director.IPlanner;
import org.eclipse.equinox.internal.provisional.p2.director.ProfileChangeRequest;
import org.eclipse.equinox.internal.provisional.p2.director.ProvisioningPlan;
import org.eclipse.equinox.internal.provisional.p2.engine.IEngine;
import org.eclipse.equinox.internal.provisional.p2.engine.IProfile;
import org.eclipse.equinox.internal.provisional.p2.engine.IProfileRegistry;
import org.eclipse.equinox.internal.provisional.p2.engine.ProvisioningContext;
import org.eclipse.equinox.internal.provisional.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.internal.provisional.p2.metadata.repository.IMetadataRepositoryManager;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepository;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
	private static BundleContext context;

	/** A service of the running p2 agent. */
	public static <T> T service(Class<T> type) {
		IProvisioningAgent agent = ServiceHelper.getService(context, IProvisioningAgent.class);
		return type == IProvisioningAgent.class ? type.cast(agent) : agent.getService(type);
	}

	@Override
	public void start(BundleContext bundleContext) {
		context = bundleContext;
		SelfProfile.createIfMissing(context);

		context.registerService(IProfileRegistry.class, id -> {
			org.eclipse.equinox.p2.engine.IProfile profile = service(org.eclipse.equinox.p2.engine.IProfileRegistry.class).getProfile(id);
			return profile == null ? null : new IProfile(profile);
		}, null);

		context.registerService(IMetadataRepositoryManager.class, new IMetadataRepositoryManager() {
			@Override
			public URI[] getKnownRepositories(int flags) {
				return manager().getKnownRepositories(flags);
			}

			@Override
			public IMetadataRepository loadRepository(URI location, IProgressMonitor monitor) throws ProvisionException {
				try {
					return manager().loadRepository(location, monitor);
				} catch (org.eclipse.equinox.p2.core.ProvisionException e) {
					throw new ProvisionException(e.getStatus());
				}
			}

			private org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager manager() {
				return service(org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager.class);
			}
		}, null);

		context.registerService(IArtifactRepositoryManager.class,
				flags -> service(org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager.class).getKnownRepositories(flags), null);

		context.registerService(IPlanner.class, new IPlanner() {
			@Override
			public IInstallableUnit[] updatesFor(IInstallableUnit iu, ProvisioningContext pc, IProgressMonitor monitor) {
				return planner().updatesFor(iu.current(), pc.current(), monitor).stream().map(IInstallableUnit::new).toArray(IInstallableUnit[]::new);
			}

			@Override
			public ProvisioningPlan getProvisioningPlan(ProfileChangeRequest request, ProvisioningContext pc, IProgressMonitor monitor) {
				return new ProvisioningPlan(planner().getProvisioningPlan(request.current(), pc.current(), monitor));
			}

			private org.eclipse.equinox.p2.planner.IPlanner planner() {
				return service(org.eclipse.equinox.p2.planner.IPlanner.class);
			}
		}, null);

		// The profile and context arguments are ignored here: the engine works from the profile
		// and context the plan was made with. The 3.5 engine instead performed the operands on the
		// profile and context passed in.
		context.registerService(IEngine.class, (profile, phaseSet, operands, pc, monitor) ->
				service(org.eclipse.equinox.p2.engine.IEngine.class).perform(operands, phaseSet.current(), monitor), null);
	}

	@Override
	public void stop(BundleContext bundleContext) {
		context = null;
	}
}
