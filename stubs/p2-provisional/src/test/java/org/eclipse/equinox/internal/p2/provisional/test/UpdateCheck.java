package org.eclipse.equinox.internal.p2.provisional.test;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.internal.p2.core.helpers.ServiceHelper;
import org.eclipse.equinox.internal.provisional.p2.artifact.repository.IArtifactRepositoryManager;
import org.eclipse.equinox.internal.provisional.p2.director.IPlanner;
import org.eclipse.equinox.internal.provisional.p2.director.ProfileChangeRequest;
import org.eclipse.equinox.internal.provisional.p2.director.ProvisioningPlan;
import org.eclipse.equinox.internal.provisional.p2.engine.DefaultPhaseSet;
import org.eclipse.equinox.internal.provisional.p2.engine.IEngine;
import org.eclipse.equinox.internal.provisional.p2.engine.IProfile;
import org.eclipse.equinox.internal.provisional.p2.engine.IProfileRegistry;
import org.eclipse.equinox.internal.provisional.p2.engine.ProvisioningContext;
import org.eclipse.equinox.internal.provisional.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.internal.provisional.p2.metadata.query.InstallableUnitQuery;
import org.eclipse.equinox.internal.provisional.p2.metadata.repository.IMetadataRepositoryManager;
import org.eclipse.equinox.internal.provisional.p2.query.Collector;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.publisher.IPublisherAction;
import org.eclipse.equinox.p2.publisher.IPublisherInfo;
import org.eclipse.equinox.p2.publisher.Publisher;
import org.eclipse.equinox.p2.publisher.PublisherInfo;
import org.eclipse.equinox.p2.publisher.eclipse.BundlesAction;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs inside the embedded Equinox of UpdateCheckTest: the update check and the update of
 * com.syrolor.ihos.update.autoupdate.P2Util, through the 3.5 services, against repositories published here.
 */
public class UpdateCheck implements Function<File, String> {
	private final BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
	private final IProvisioningAgent agent = ServiceHelper.getService(context, IProvisioningAgent.class);

	@Override
	public String apply(File dir) {
		try {
			// a repository offering this bundle's own version, and one offering a newer one
			String none = check(publish(new File(dir, "test.jar"), new File(dir, "same")), false);
			return none + " / " + check(publish(new File(dir, "newer.jar"), new File(dir, "newer")), true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private URI publish(File bundle, File repository) throws Exception {
		PublisherInfo info = new PublisherInfo();
		info.setMetadataRepository(Publisher.createMetadataRepository(agent, repository.toURI(), "update", false, false));
		info.setArtifactRepository(agent.getService(org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager.class)
				.createRepository(repository.toURI(), "update", org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager.TYPE_SIMPLE_REPOSITORY, null));
		info.setArtifactOptions(IPublisherInfo.A_PUBLISH);
		new Publisher(info).publish(new IPublisherAction[] {new BundlesAction(new File[] {bundle})}, null);
		return repository.toURI();
	}

	/** The updates found with the repository known (as the program's setup makes it), and the update's outcome. */
	private String check(URI repository, boolean update) throws Exception {
		agent.getService(org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager.class).addRepository(repository);
		agent.getService(org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager.class).addRepository(repository);
		try {
			IProfileRegistry profileRegistry = (IProfileRegistry) ServiceHelper.getService(context, IProfileRegistry.class.getName());
			IProfile profile = profileRegistry.getProfile(IProfileRegistry.SELF);
			Collector collector = profile.query(InstallableUnitQuery.ANY, new Collector(), null);
			IMetadataRepositoryManager manager = (IMetadataRepositoryManager) ServiceHelper.getService(context, IMetadataRepositoryManager.class.getName());
			URI[] reposToSearch = manager.getKnownRepositories(IMetadataRepositoryManager.REPOSITORIES_ALL);
			for (URI uri : reposToSearch)
				manager.loadRepository(uri, null);
			IPlanner planner = (IPlanner) ServiceHelper.getService(context, IPlanner.class.getName());
			ProvisioningContext pc = new ProvisioningContext(reposToSearch);
			List<IInstallableUnit> iusWithUpdates = new ArrayList<>(), replacements = new ArrayList<>();
			for (Iterator<Object> iter = collector.iterator(); iter.hasNext();) {
				IInstallableUnit iu = (IInstallableUnit) iter.next();
				for (IInstallableUnit replacement : planner.updatesFor(iu, pc, null)) {
					iusWithUpdates.add(iu);
					replacements.add(replacement);
				}
			}
			if (!update)
				return replacements.toString();

			ProfileChangeRequest changeRequest = new ProfileChangeRequest(profile);
			changeRequest.removeInstallableUnits(iusWithUpdates.toArray(new IInstallableUnit[0]));
			changeRequest.addInstallableUnits(replacements.toArray(new IInstallableUnit[0]));
			ProvisioningPlan plan = planner.getProvisioningPlan(changeRequest, pc, null);
			IEngine engine = (IEngine) ServiceHelper.getService(context, IEngine.class.getName());
			IArtifactRepositoryManager artifactMgr = (IArtifactRepositoryManager) ServiceHelper.getService(context, IArtifactRepositoryManager.class.getName());
			pc.setArtifactRepositories(artifactMgr.getKnownRepositories(IArtifactRepositoryManager.REPOSITORIES_ALL));
			IStatus status = plan.getStatus().getSeverity() == IStatus.ERROR ? plan.getStatus()
					: engine.perform(profile, new DefaultPhaseSet(), plan.getOperands(), pc, null);
			// this bundle in the profile after the update
			List<Object> installed = new ArrayList<>();
			profileRegistry.getProfile(IProfileRegistry.SELF).query(InstallableUnitQuery.ANY, new Collector(), null).iterator()
					.forEachRemaining(iu -> { if (iu.toString().startsWith("p2.provisional.test ")) installed.add(iu); });
			return replacements + " " + status.isOK() + " " + installed;
		} finally {
			agent.getService(org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager.class).removeRepository(repository);
			agent.getService(org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager.class).removeRepository(repository);
		}
	}
}
