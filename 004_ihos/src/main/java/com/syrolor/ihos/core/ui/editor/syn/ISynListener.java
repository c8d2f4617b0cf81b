/*
 * Listener keyed by the SynType it returns, which SynManager uses for routing.
 */
package com.syrolor.ihos.core.ui.editor.syn;

public interface ISynListener {

	void notifySyn(SynEvent e);

	SynType getType();
}
