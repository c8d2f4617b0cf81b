/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: only the members that
 * com.syrolor.ihos.update.autoupdate.P2Util uses, handing on to the current p2 bundles.
 */
package org.eclipse.equinox.internal.provisional.p2.engine;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.p2.engine.IProvisioningPlan;

/**
 * OSGi service under this name; hands on to the current org.eclipse.equinox.p2.engine.IEngine of the running p2
 * agent. The current plan (the operands) already holds its profile and context.
 */
public interface IEngine {
	IStatus perform(IProfile profile, DefaultPhaseSet phaseSet, IProvisioningPlan operands, ProvisioningContext context, IProgressMonitor monitor);
}
