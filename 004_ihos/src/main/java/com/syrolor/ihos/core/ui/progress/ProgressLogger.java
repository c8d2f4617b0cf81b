/*
 * Logger that keeps only warn messages, in arrival order, and discards debug and error;
 * getMessages returns the live list.
 */
package com.syrolor.ihos.core.ui.progress;

import com.syrolor.ihos.core.env.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProgressLogger implements Logger {
	private List<String> messages;

	public ProgressLogger() {
		messages = new ArrayList<String>();
	}
	
	public void debug(String message) {
	}

	public void warn(String message) {
		messages.add(message);
	}
	
	public void error(String message) {
	}
	
	public List<String> getMessages() {
		return messages;
	}
}
