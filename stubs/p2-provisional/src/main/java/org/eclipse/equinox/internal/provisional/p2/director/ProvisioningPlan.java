/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: only the members that
 * com.syrolor.ihos.update.autoupdate.P2Util uses, handing on to the current p2 bundles.
 */
package org.eclipse.equinox.internal.provisional.p2.director;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.p2.engine.IProvisioningPlan;

/** Hands on to the current IProvisioningPlan that the current planner made. */
public class ProvisioningPlan {
	private final IProvisioningPlan current;

	public ProvisioningPlan(IProvisioningPlan current) {
		this.current = current;
	}

	public IStatus getStatus() {
		return current.getStatus();
	}

	/**
	 * The current engine performs a plan whole, not a list of operands: the operands are handed on as the current
	 * plan itself.
	 */
	public IProvisioningPlan getOperands() {
		return current;
	}
}
