/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: it hands on to the current p2 bundles.
 * A 3.5 product had its SELF profile from its p2 install. The program is started from plain bundle jars instead, so
 * at its first start p2 has no profile of it: this makes the profile that eclipse.p2.profile names from the bundles
 * the framework runs (and the running Java), through the current p2 API.
 */
package org.eclipse.equinox.internal.p2.provisional;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.internal.p2.core.helpers.LogHelper;
import org.eclipse.equinox.p2.core.IAgentLocation;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.engine.IEngine;
import org.eclipse.equinox.p2.engine.IProfile;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.engine.IProvisioningPlan;
import org.eclipse.equinox.p2.engine.PhaseSetFactory;
import org.eclipse.equinox.p2.engine.ProvisioningContext;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.planner.IPlanner;
import org.eclipse.equinox.p2.planner.IProfileChangeRequest;
import org.eclipse.equinox.p2.planner.ProfileInclusionRules;
import org.eclipse.equinox.p2.publisher.IPublisherAction;
import org.eclipse.equinox.p2.publisher.Publisher;
import org.eclipse.equinox.p2.publisher.PublisherInfo;
import org.eclipse.equinox.p2.publisher.PublisherResult;
import org.eclipse.equinox.p2.publisher.actions.JREAction;
import org.eclipse.equinox.p2.publisher.eclipse.BundlesAction;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

final class SelfProfile {

	static void createIfMissing(BundleContext context) {
		String id = context.getProperty("eclipse.p2.profile");
		IProfileRegistry registry = Activator.service(IProfileRegistry.class);
		if (id == null || registry.getProfile(id) != null)
			return;
		try {
			// the resolved bundles, as files
			List<File> files = new ArrayList<>();
			for (Bundle bundle : context.getBundles())
				if (bundle.getState() != Bundle.INSTALLED)
					FileLocator.getBundleFileLocation(bundle).ifPresent(files::add);
			PublisherResult units = new PublisherResult();
			new Publisher(new PublisherInfo(), units).publish(new IPublisherAction[] {new JREAction((File) null), new BundlesAction(files.toArray(File[]::new))}, null);

			// an update's bundles are collected into the pool folder of the p2 data area
			IProvisioningAgent agent = Activator.service(IProvisioningAgent.class);
			String pool = Paths.get(agent.getService(IAgentLocation.class).getRootLocation()).resolve("pool").toString();
			String environments = "osgi.os=" + context.getProperty("osgi.os") + ",osgi.ws=" + context.getProperty("osgi.ws") + ",osgi.arch=" + context.getProperty("osgi.arch");
			IProfile profile = registry.addProfile(id, Map.of(IProfile.PROP_CACHE, pool, IProfile.PROP_ENVIRONMENTS, environments));

			// each unit is kept where p2 can resolve it; the jars are already in place, so only install and property run
			IPlanner planner = Activator.service(IPlanner.class);
			IProfileChangeRequest request = planner.createChangeRequest(profile);
			for (IInstallableUnit iu : units.query(QueryUtil.createIUAnyQuery(), null)) {
				request.add(iu);
				request.setInstallableUnitInclusionRules(iu, ProfileInclusionRules.createOptionalInclusionRule(iu));
			}
			ProvisioningContext noRepositories = new ProvisioningContext(agent);
			noRepositories.setMetadataRepositories();
			noRepositories.setArtifactRepositories();
			IProvisioningPlan plan = planner.getProvisioningPlan(request, noRepositories, null);
			IStatus status = plan.getStatus();
			if (status.getSeverity() != IStatus.ERROR)
				status = Activator.service(IEngine.class).perform(plan, PhaseSetFactory.createPhaseSetIncluding(new String[] {PhaseSetFactory.PHASE_INSTALL, PhaseSetFactory.PHASE_PROPERTY}), null);
			if (status.getSeverity() == IStatus.ERROR) {
				registry.removeProfile(id);
				LogHelper.log(status);
			}
		} catch (ProvisionException e) {
			LogHelper.log(e);
		}
	}
}
