/*
 * Provides a searchable picker over the communities known to EngineManager, narrowed to one
 * property type group. The constructor copies the matching communities into a list once.
 * fillContentProvider passes every entry to the dialog's content provider, where CommunityFilter
 * accepts an item if the typed text matches its name or any of its first or full spellings, with
 * "·" characters also removed. The list shows names sorted by id, and the details pane shows
 * town/plate and address. Selection history saves nothing and restores nothing.
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.house.ui.Activator;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;
import org.eclipse.ui.dialogs.SearchPattern;

public class CommunityFilterDialog extends FilteredItemsSelectionDialog {
	
	/**
	 * Filled once in the constructor; later filtering only reads it.
	 */
	private List<Community> resources = new ArrayList<Community>();
	
	/**
	 * Name of the section in the plugin's dialog settings; getDialogSettings creates the section
	 * on first use.
	 */
	private final static String DIALOG_SETTINGS = "FilteredResourcesSelectionDialogExampleSettings";
	
	class CommunityFilter extends ItemsFilter {
		
		public CommunityFilter() {
			super(new SearchPattern());
			// Wraps the typed text in "*" so it can match anywhere; for example, "abc" becomes
			// "*abc*".
			this.patternMatcher.setPattern("*" + getPatternControlText() + "*");
		}

		public int getMatchRule() {
			return SearchPattern.RULE_CAMELCASE_MATCH | SearchPattern.RULE_BLANK_MATCH
					| SearchPattern.RULE_PREFIX_MATCH | SearchPattern.RULE_PATTERN_MATCH;
		}
		
		public boolean isConsistentItem(Object item) {
			return true;
		}
		
		public boolean matchItem(Object item) {
			// Accepts the item when its name, any first spelling or any full spelling matches.
			Community community = (Community)item;
			if (! matches(community) 
					&& ! matches(community.getFirstSpells()) 
					&& ! matches(community.getFullSpells())) {
				return false;
			} else {
				return true;
			}
		}
		
		private boolean matches(Community community) {
			String name = community.getName();
			// The name is tried as written and with every "·" removed; for example, "A·B" is also
			// tried as "AB".
			if (name.contains("·")) {
				String name2 = name.replaceAll("·", ""); 
				if (! matches(name) && ! matches(name2)) {
					return false;
				} else {
					return true;
				}
			} else {
				return matches(name);
			}
		}
		
		private boolean matches(List<String> spells) {
			// Stops at the first spelling that matches once "·" is removed; an empty list matches
			// nothing.
			for (String spell : spells) {
				if (spell.contains("·")) {
					spell = spell.replaceAll("·", "");
				}
				if (matches(spell)) {
					return true;
				}
			}
			return false;
		}
	}

	public CommunityFilterDialog(Shell shell, PropertyTypeGroup propertyGroup) {
		super(shell, false);
		setTitle("小区选择");
		setMessage("请输入搜索条件 ( ? = 任何字符 , * = 任何字符串 ) ");
		// The history's memento methods store nothing and restore null.
		setSelectionHistory(new ResourceSelectionHistory());
		
		// Runs before the providers are set, using the group passed in.
		this.generateRescourcesTestCases(propertyGroup);
		
		// item's name label provider
		setListLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				if (element != null) {
					return ((Community)element).getName();
				}
				return "";
			}
		});
		
		// item's details label provider: town/plate and address
		setDetailsLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				Community community = (Community)element;
				// Detail text is "town/plate", two spaces, then the address.
				Town town = EngineManager.getTown(community.getTownId());
				Plate plate = EngineManager.getPlate(community.getPlateId());
				return new StringBuilder(String.valueOf(town.getName())).append("/").append(plate.getName())
						.append("  ").append(community.getAddress()).toString();
			}
		});
	}
	
	private void generateRescourcesTestCases(PropertyTypeGroup propertyGroup) {
		final String proTypeGroupValue = String.valueOf(propertyGroup.getValue());
		Community[] communities = EngineManager.getCommunities();
		for (Community community : communities) {
			String proTypeGroup = community.getProTypeGroup();
			// A community is kept when its proTypeGroup is empty or contains the group's value as
			// a substring; for example, value 2 keeps a community whose group is "1,2".
			if (StringUtils.isEmpty(proTypeGroup) || proTypeGroup.contains(proTypeGroupValue)) {
				resources.add(community);
			}
		}
	}
	
	//override this method in order to prevent extending
	protected Control createExtendedContentArea(Composite parent) {
		// Returning null leaves the dialog with no extended content area.
		return null;
	}
	
	public String getPatternControlText() {
		return ((Text) getPatternControl()).getText();
	}
	
	protected ItemsFilter createFilter() {
		return new CommunityFilter();
	}
	
	protected void fillContentProvider(AbstractContentProvider contentProvider,
			ItemsFilter itemsFilter, IProgressMonitor progressMonitor)
			throws CoreException {
		// Reports one unit of work per community.
		progressMonitor.beginTask("Searching", resources.size());
		for (Community resource : resources) {
			contentProvider.add(resource, itemsFilter);
			progressMonitor.worked(1);
		}
		progressMonitor.done();
	}
	
	protected IDialogSettings getDialogSettings() {
		IDialogSettings settings = Activator.getDefault().getDialogSettings().getSection(DIALOG_SETTINGS);
		if (settings == null) {
			settings = Activator.getDefault().getDialogSettings().addNewSection(DIALOG_SETTINGS);
		}
		return settings;
	}
	
	public String getElementName(Object item) {
		return ((Community)item).getName();
	}
	
	protected Comparator<Community> getItemsComparator() {
		return new Comparator<Community>() {
			public int compare(Community first, Community second) {
				Community ci1 = first;
				Community ci2 = second;
				// Items are ordered by community id.
				return ci1.getId().compareTo(ci2.getId());
			}
		};
	}
	
	protected IStatus validateItem(Object item) {
		// Every selection is accepted.
		return Status.OK_STATUS;
	}
	
	private class ResourceSelectionHistory extends SelectionHistory {
		
		protected Object restoreItemFromMemento(IMemento element) {
			return null;
		}
		
		protected void storeItemToMemento(Object item, IMemento element) {
		}
		
	}

}
