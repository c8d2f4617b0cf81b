/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.listener;

/** Told by a PageBar which page the user asked for. */
public interface IPageListener {

	void goPage(int page);
}
