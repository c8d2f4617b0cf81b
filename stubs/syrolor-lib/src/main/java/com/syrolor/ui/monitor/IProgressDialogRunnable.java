/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.monitor;

/** Work run by a LoopProgressDialog. */
public interface IProgressDialogRunnable {

	/** Runs off the UI thread; the dialog stays open until stopFlag is set to true. */
	void run(BooleanFlag stopFlag);

	/** Called on the UI thread when the user cancels the dialog. */
	void stop();
}
