/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: only the members that
 * com.syrolor.ihos.update.autoupdate.P2Util uses, handing on to the current p2 bundles.
 */
package org.eclipse.equinox.internal.provisional.p2.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/** Carries the status of the current org.eclipse.equinox.p2.core.ProvisionException. */
public class ProvisionException extends CoreException {
	private static final long serialVersionUID = 1L;

	public ProvisionException(IStatus status) {
		super(status);
	}
}
