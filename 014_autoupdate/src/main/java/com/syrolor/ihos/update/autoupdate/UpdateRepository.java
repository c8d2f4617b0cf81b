package com.syrolor.ihos.update.autoupdate;

import com.syrolor.ihos.update.autoupdate.internal.Activator;

import java.net.URI;

import org.eclipse.equinox.internal.p2.core.helpers.ServiceHelper;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.repository.IRepositoryManager;
import org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;

/**
 * 更新仓库
 * <p>
 * 启动参数 ihos.update.repository（本地仓库的 file: URI）指定的仓库是 p2 唯一已知的更新仓库，
 * P2Util.checkForUpdates() 在其中查找更新；没有该参数时不查找。启动时在 P2Util.checkForUpdates() 之前调用。
 */
public class UpdateRepository {

	public static final String PROPERTY = "ihos.update.repository";

	/**
	 * Removes every non-system repository from both the metadata and the artifact manager, then
	 * adds the one named by the property. If the property is unset or empty, no repository is left
	 * to search.
	 */
	public static void register() {
		IProvisioningAgent agent = (IProvisioningAgent) ServiceHelper.getService(Activator.bundleContext, IProvisioningAgent.SERVICE_NAME);
		// Without the provisioning agent service, nothing is changed and the repositories from the
		// last start stay registered.
		if (agent == null) {
			return;
		}
		String location = System.getProperty(PROPERTY);
		IRepositoryManager<?>[] managers = { agent.getService(IMetadataRepositoryManager.class), agent.getService(IArtifactRepositoryManager.class) };
		for (IRepositoryManager<?> manager : managers) {
			// 上次启动登记的其他仓库不再查找
			for (URI known : manager.getKnownRepositories(IRepositoryManager.REPOSITORIES_NON_SYSTEM)) {
				manager.removeRepository(known);
			}
			if (location != null && location.length() > 0) {
				// URI.create throws IllegalArgumentException on a malformed value, so the artifact
				// manager is never reached and a malformed value escapes from register().
				manager.addRepository(URI.create(location));
			}
		}
	}
}
