/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.table;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/** Content of a JFace table viewer whose input is a collection or an array. */
public class TableContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object input) {
		if (input instanceof Collection) {
			return ((Collection<?>) input).toArray();
		}
		return input instanceof Object[] ? (Object[]) input : new Object[0];
	}
}
