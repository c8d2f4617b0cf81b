/*
 * Keeps one user's tree node, its success and failure counts, and the labels that show them.
 * ProgressListener calls addTask once per finished task and adds up the counts.
 */
package com.syrolor.ihos.house.ui.progress;

import com.syrolor.ihos.engine.StatusCode;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;

public class SiteUserItem {

	private TreeItem treeItem;
	private Label successLabel;
	private Label failureLabel;
	
	private int success;
	private int failure;
	
	public SiteUserItem(TreeItem treeItem) {
		this.treeItem = treeItem;
	}
	
	public TreeItem getTreeItem() {
		return treeItem;
	}
	
	public void setSuccessLabel(Label successLabel) {
		this.successLabel = successLabel;
	}
	
	public void setFailureLabel(Label failureLabel) {
		this.failureLabel = failureLabel;
	}
	
	/**
	 * Any status other than SUCCESS counts as a failure. The matching label must be set
	 * beforehand, and its parent is laid out again to fit the new number.
	 */
	public void addTask(StatusCode status) {
		if(status == StatusCode.SUCCESS) {
			success++;
			successLabel.setText(String.valueOf(success));
			successLabel.getParent().layout();
		} else {
			failure++;
			failureLabel.setText(String.valueOf(failure));
			failureLabel.getParent().layout();
		}
	}
	
	public int getSuccess() {
		return success;
	}
	
	public int getFailure() {
		return failure;
	}
	
}
