/*
 * Process-wide registry that routes each SynEvent to the listeners registered under the event's
 * SynType, in registration order.
 */
package com.syrolor.ihos.core.ui.editor.syn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynManager {

	private SynManager() {

	}

	private static final SynManager singleton = new SynManager();

	public static SynManager singleton() {
		return singleton;
	}

	/**
	 * A list is created on the first register for its type and kept even after unregister empties
	 * it.
	 */
	private Map<SynType, List<ISynListener>> lsMap = new HashMap<SynType, List<ISynListener>>();

	public void register(ISynListener l) {
		SynType type = l.getType();
		List<ISynListener> ls = lsMap.get(type);
		if(ls == null ) {
			ls = new ArrayList<ISynListener>();
			lsMap.put(type, ls);
		}
		// There is no duplicate check: registering the same listener twice gets it notified twice.
		ls.add(l);
	}

	public void unregister(ISynListener l) {
		SynType type = l.getType();
		List<ISynListener> ls = lsMap.get(type);
		if(ls != null && ls.contains(l)) {
			ls.remove(l);
		}
	}

	public void notifySyn(SynEvent e) {
		SynType type = e.getType();
		List<ISynListener> ls = lsMap.get(type);
		if(ls != null && !ls.isEmpty()) {
			for (ISynListener l : ls) {
				l.notifySyn(e);
			}
		}
	}
}
