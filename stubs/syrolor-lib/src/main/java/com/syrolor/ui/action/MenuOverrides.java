/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.action;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IContributionManagerOverrides;
import org.eclipse.jface.action.MenuManager;

/**
 * Overrides for a menu whose action items are enabled exactly when their actions are, whatever the
 * menu's parent (an editor's menu, for example, while the editor is inactive) would decide. Every
 * other question goes to the parent's overrides.
 */
public class MenuOverrides implements IContributionManagerOverrides {

	private final MenuManager menu;

	public MenuOverrides(MenuManager menu) {
		this.menu = menu;
	}

	private IContributionManagerOverrides parent() {
		IContributionManager parent = menu.getParent();
		return parent == null ? null : parent.getOverrides();
	}

	@Override
	public Boolean getEnabled(IContributionItem item) {
		if (item instanceof ActionContributionItem) {
			return ((ActionContributionItem) item).getAction().isEnabled();
		}
		return parent() == null ? null : parent().getEnabled(item);
	}

	@Override
	public Integer getAccelerator(IContributionItem item) {
		return parent() == null ? null : parent().getAccelerator(item);
	}

	@Override
	public String getAcceleratorText(IContributionItem item) {
		return parent() == null ? null : parent().getAcceleratorText(item);
	}

	@Override
	public String getText(IContributionItem item) {
		return parent() == null ? null : parent().getText(item);
	}

	@Override
	public Boolean getVisible(IContributionItem item) {
		return parent() == null ? null : parent().getVisible(item);
	}
}
