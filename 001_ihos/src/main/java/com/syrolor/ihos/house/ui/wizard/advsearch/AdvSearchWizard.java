/*
 * Edits a caller-supplied HouseCondition through one advanced-search page. The constructor passes
 * the condition to the page. When the user finishes, performFinish copies every criterion from the
 * page's condition back into the caller's object. The caller therefore reads the results from the
 * instance it passed in.
 */
package com.syrolor.ihos.house.ui.wizard.advsearch;

import com.syrolor.ihos.house.model.HouseCondition;

import org.eclipse.jface.wizard.Wizard;

public class AdvSearchWizard extends Wizard {

	/**
	 * Owned by the caller and updated in place on finish, never replaced.
	 */
	private HouseCondition condition;
	private AdvSearchWizardPage page;
	
	public AdvSearchWizard(HouseCondition condition) {
		this.condition = condition;
		page = new AdvSearchWizardPage(condition);
		addPage(page);
		setWindowTitle("高级查询");
	}

	@Override
	public boolean performFinish() {
		// A null result returns false, which in JFace keeps the wizard open and leaves the
		// caller's condition untouched.
		HouseCondition condition = page.getCondition();
		if (condition != null) {
			this.condition.setKey(condition.getKey());
			this.condition.setCommunityId(condition.getCommunityId());
			this.condition.setTitle(condition.getTitle());
			// List criteria are cleared and refilled rather than reassigned, so the caller's list
			// references stay the same.
			this.condition.getUseTypeList().clear();
			this.condition.getUseTypeList().addAll(condition.getUseTypeList());
			this.condition.getPropertyList().clear();
			this.condition.getPropertyList().addAll(condition.getPropertyList());
			this.condition.setRoom(condition.getRoom());
			this.condition.setMinFloor(condition.getMinFloor());
			this.condition.setMaxFloor(condition.getMaxFloor());
			this.condition.setMinArea(condition.getMinArea());
			this.condition.setMaxArea(condition.getMaxArea());
			this.condition.setMinYear(condition.getMinYear());
			this.condition.setMaxYear(condition.getMaxYear());
			this.condition.setMinPrice(condition.getMinPrice());
			this.condition.setMaxPrice(condition.getMaxPrice());
			this.condition.setPayment(condition.getPayment());
			this.condition.getTowardList().clear();
			this.condition.getTowardList().addAll(condition.getTowardList());
			this.condition.getFitmentList().clear();
			this.condition.getFitmentList().addAll(condition.getFitmentList());
			this.condition.setPublishState(condition.getPublishState());
			this.condition.setRefreshState(condition.getRefreshState());
			// Returning true lets the dialog close with the copied criteria in place.
			return true;
		}
		else
			return false;
	}
	
	
}
