/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.widgets;

import org.eclipse.swt.widgets.Text;

/** Gives a text field a hint message, shown while the field is empty. */
public class TextMessage {

	private final Text text;

	public TextMessage(Text text, String message) {
		this.text = text;
		text.setMessage(message);
	}

	public String getText() {
		return text.getText();
	}

	public void setText(String value) {
		text.setText(value == null ? "" : value);
	}
}
