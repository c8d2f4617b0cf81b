/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.widgets;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A time picker: an hour combo (the keys of times) and a minute combo (the minutes of that hour).
 * The time reads "HH:mm", or "-:-" while no hour is chosen.
 */
public class TimeCombo extends Composite {

	private static final String NONE = "-";

	private final Map<String, List<String>> times;
	private final Combo hourCombo;
	private final Combo minuteCombo;

	public TimeCombo(Composite parent, int style, Map<String, List<String>> times) {
		super(parent, style);
		this.times = new TreeMap<String, List<String>>(times);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		hourCombo = new Combo(this, SWT.READ_ONLY);
		new Label(this, SWT.NONE).setText(":");
		minuteCombo = new Combo(this, SWT.READ_ONLY);
		hourCombo.add(NONE);
		for (String hour : this.times.keySet()) {
			hourCombo.add(hour);
		}
		hourCombo.addListener(SWT.Selection, e -> fillMinutes());
		setTime(null);
	}

	public String getTime() {
		return hourCombo.getText() + ":" + minuteCombo.getText();
	}

	/** Shows time ("HH:mm"); a time the combos do not offer shows as "-:-". */
	public void setTime(String time) {
		String[] parts = time == null ? new String[0] : time.split(":");
		hourCombo.select(parts.length == 2 ? Math.max(hourCombo.indexOf(parts[0]), 0) : 0);
		fillMinutes();
		int minute = parts.length == 2 ? minuteCombo.indexOf(parts[1]) : 0;
		if (minute < 0) {
			hourCombo.select(0);
			fillMinutes();
		} else {
			minuteCombo.select(minute);
		}
	}

	private void fillMinutes() {
		List<String> minutes = times.get(hourCombo.getText());
		minuteCombo.setItems(minutes == null ? new String[] { NONE } : minutes.toArray(new String[0]));
		minuteCombo.select(0);
	}
}
