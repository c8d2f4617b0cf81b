/*
 * Replacement of the Eclipse 3.5 provisional p2 API, which no registry serves: only the members that
 * com.syrolor.ihos.update.autoupdate.P2Util uses, handing on to the current p2 bundles.
 */
package org.eclipse.equinox.internal.provisional.p2.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Collects the results of a query. */
public class Collector {
	private final List<Object> collected = new ArrayList<>();

	/** Adds a result; true: go on with the query. */
	public boolean accept(Object object) {
		collected.add(object);
		return true;
	}

	public boolean isEmpty() {
		return collected.isEmpty();
	}

	public Iterator<Object> iterator() {
		return collected.iterator();
	}
}
