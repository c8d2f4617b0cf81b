/*
 * Builds a picker panel with three key-time combos and six backup-time combos in a three-column
 * grid. Every combo offers the same choices: hours 08 to 23, each with minutes 00 to 56 in steps
 * of four. Below the pickers, a grey wrapping label names the visible sites that support backup
 * refresh. The constructor fills the combos through setTimes. getKeyTimes and getBakTimes read the
 * values back in creation order, and check looks for a repeated time across all nine combos.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ui.widgets.TimeCombo;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class TimeControl extends Composite {

	/**
	 * The sizes 3 and 6 match the bounds in setTimes and fill exactly one and two rows of the
	 * three-column grid.
	 */
	private TimeCombo[] keyCombos = new TimeCombo[3];
	private TimeCombo[] bakCombos = new TimeCombo[6];

	public TimeControl(Composite parent, int style, List<String> keyTimes, List<String> bakTimes, int maxBakSite) {
		super(parent, style);

		GridLayout timeLayout = new GridLayout(3, false);
		timeLayout.marginHeight = 0;
		timeLayout.marginWidth = 0;
		timeLayout.verticalSpacing = 10;
		Composite timeComp = new Composite(this, SWT.NONE);
		timeComp.setBackgroundMode(SWT.INHERIT_FORCE);
		timeComp.setLayout(timeLayout);
		timeComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridData keyTimeLabelData = new GridData();
		keyTimeLabelData.horizontalSpan = 3;
		Label keyTimeLabel = new Label(timeComp, SWT.NONE);
		keyTimeLabel.setText("关键时间：");
		keyTimeLabel.setLayoutData(keyTimeLabelData);

		// One map instance is built here and handed to all nine combos.
		Map<String, List<String>> times = getTimes();

		keyCombos[0] = new TimeCombo(timeComp, SWT.NONE, times);
		keyCombos[0].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		keyCombos[1] = new TimeCombo(timeComp, SWT.NONE, times);
		keyCombos[1].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		keyCombos[2] = new TimeCombo(timeComp, SWT.NONE, times);

		GridData bakTimeLabelData = new GridData();
		bakTimeLabelData.horizontalSpan = 3;
		// The indent only separates the backup section from the key row above it.
		bakTimeLabelData.verticalIndent = 5;
		Label bakTimeLabel = new Label(timeComp, SWT.NONE);
		bakTimeLabel.setText("备选时间：");
		bakTimeLabel.setLayoutData(bakTimeLabelData);

		bakCombos[0] = new TimeCombo(timeComp, SWT.NONE, times);
		bakCombos[0].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bakCombos[1] = new TimeCombo(timeComp, SWT.NONE, times);
		bakCombos[1].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bakCombos[2] = new TimeCombo(timeComp, SWT.NONE, times);
		bakCombos[3] = new TimeCombo(timeComp, SWT.NONE, times);
		bakCombos[3].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bakCombos[4] = new TimeCombo(timeComp, SWT.NONE, times);
		bakCombos[4].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bakCombos[5] = new TimeCombo(timeComp, SWT.NONE, times);

		List<SiteModel> visibleSites = SiteManager.singleton().getVisibleSites();
		List<String> displaySiteList = new LinkedList<String>();
		List<String> tipSiteList = new LinkedList<String>();
		// Every supporting site goes into tipSiteList, but only the first maxBakSite go into
		// displaySiteList. With five supporting sites and maxBakSite 3, the label shows three
		// names and the tooltip shows all five.
		for (SiteModel site : visibleSites) {
			if (site.isSupportBakRefresh()) {
				tipSiteList.add(site.getName());
				if (displaySiteList.size() < maxBakSite) {
					displaySiteList.add(site.getName());
				}
			}
		}

		GridData supportSitesData = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL);
		supportSitesData.horizontalSpan = 3;
		Label supportBakRefreshTimeLbl = new Label(timeComp, SWT.WRAP);
		// The label is cut short only when some supporting site was left out. Then it gets a
		// trailing " ...." and a tooltip with the full list; otherwise it has no tooltip.
		if (displaySiteList.size() < tipSiteList.size()) {
			supportBakRefreshTimeLbl.setText(new StringBuilder("备选适用：").append(StringUtils.join(displaySiteList.toArray(), "  ")).append(" ....").toString());
			supportBakRefreshTimeLbl.setToolTipText(StringUtils.join(tipSiteList.toArray(), "  "));
		} else {
			supportBakRefreshTimeLbl.setText(new StringBuilder("备选适用：").append(StringUtils.join(displaySiteList.toArray(), "  ")).toString());
		}
		supportBakRefreshTimeLbl.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
		supportBakRefreshTimeLbl.setLayoutData(supportSitesData);

		// Null lists become empty lists, so setTimes leaves every combo at its default value.
		if (keyTimes == null) {
			keyTimes = new LinkedList<String>();
		}
		if (bakTimes == null) {
			bakTimes = new LinkedList<String>();
		}
		setTimes(keyTimes, bakTimes);
	}

	/**
	 * The list always has three entries in combo order, one per combo, whether or not a combo was
	 * set.
	 */
	public List<String> getKeyTimes() {
		List<String> keyTimes = new ArrayList<String>();
		for (TimeCombo keyCombo : keyCombos) {
			String keyTime = keyCombo.getTime();
			keyTimes.add(keyTime);
		}

		return keyTimes;
	}

	public List<String> getBakTimes() {
		List<String> bakTimes = new ArrayList<String>();
		for (TimeCombo bakCombo : bakCombos) {
			String bakTime = bakCombo.getTime();
			bakTimes.add(bakTime);
		}

		return bakTimes;
	}

	/**
	 * Key and backup times share one list, so a time repeated across the two groups is caught too.
	 * The first repeat is returned, and the result is null when nothing repeats. "-:-" is still
	 * added to the list but is never reported. For example, keys 09:00, 10:00, -:- and backups
	 * -:-, 10:00 give "10:00".
	 */
	public String check() {
		List<String> checkList = new ArrayList<String>();
		for (TimeCombo keyCombo : keyCombos) {
			String keyTime = keyCombo.getTime();
			if (!keyTime.equals("-:-") && checkList.contains(keyTime)) {
				return keyTime;
			} else
				checkList.add(keyTime);
		}
		for (TimeCombo bakCombo : bakCombos) {
			String bakTime = bakCombo.getTime();
			if (!bakTime.equals("-:-") && checkList.contains(bakTime)) {
				return bakTime;
			} else
				checkList.add(bakTime);
		}
		return null;
	}

	public void setTimes(List<String> keyTimes, List<String> bakTimes) {
		// Entries beyond three or six are ignored. A shorter list leaves the later combos
		// unchanged.
		for (int i = 0; i < keyTimes.size() && i < 3; i++) {
			keyCombos[i].setTime(keyTimes.get(i));
		}

		for (int i = 0; i < bakTimes.size() && i < 6; i++) {
			bakCombos[i].setTime(bakTimes.get(i));
		}
	}

	/**
	 * Fifteen minute values and sixteen hour keys. All the hour keys point at the same minute list
	 * instance, so changing it would change every hour.
	 */
	private Map<String, List<String>> getTimes() {
		List<String> minites = new ArrayList<String>();
		minites.add("00");
		minites.add("04");
		minites.add("08");
		minites.add("12");
		minites.add("16");
		minites.add("20");
		minites.add("24");
		minites.add("28");
		minites.add("32");
		minites.add("36");
		minites.add("40");
		minites.add("44");
		minites.add("48");
		minites.add("52");
		minites.add("56");

		Map<String, List<String>> times = new HashMap<String, List<String>>();
		times.put("08", minites);
		times.put("09", minites);
		times.put("10", minites);
		times.put("11", minites);
		times.put("12", minites);
		times.put("13", minites);
		times.put("14", minites);
		times.put("15", minites);
		times.put("16", minites);
		times.put("17", minites);
		times.put("18", minites);
		times.put("19", minites);
		times.put("20", minites);
		times.put("21", minites);
		times.put("22", minites);
		times.put("23", minites);

		return times;
	}
}
