/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.listener;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Link;

/**
 * Shows the plain text of a Link as a link while the mouse is over it: the text is wrapped in an
 * anchor, so it is underlined and a click fires the Link's selection listeners.
 */
public class LinkMouseListener extends MouseTrackAdapter {

	private final Link link;
	private boolean wrapped;

	public LinkMouseListener(Link link) {
		this.link = link;
	}

	@Override
	public void mouseEnter(MouseEvent e) {
		String text = link.getText();
		if (!text.contains("<a")) {
			link.setText("<a>" + text + "</a>");
			wrapped = true;
		}
	}

	@Override
	public void mouseExit(MouseEvent e) {
		String text = link.getText();
		if (wrapped && text.startsWith("<a>") && text.endsWith("</a>")) {
			link.setText(text.substring(3, text.length() - 4));
		}
		wrapped = false;
	}
}
