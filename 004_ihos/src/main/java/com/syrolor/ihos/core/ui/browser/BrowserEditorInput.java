/*
 * Editor input describing what a BrowserEditor shows: the URL, whether a navigation bar is shown,
 * and an optional fixed part name and tab image name. It cannot be persisted, reports no image
 * descriptor and always names itself about:blank. Equality matters because the workbench reuses an
 * open editor whose input equals the one being opened.
 */
package com.syrolor.ihos.core.ui.browser;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class BrowserEditorInput implements IEditorInput {
	protected String url = null;
	protected boolean needNavBar = true;
	private String partName;
	private String imageName;

	public BrowserEditorInput() {
		super();
		url = BrowserEditor.BLANK_URL;
	}

	public BrowserEditorInput(boolean needNavBar) {
		super();
		url = BrowserEditor.BLANK_URL;
		this.needNavBar = needNavBar;
	}
	
	/**
	 * @return the partName
	 */
	public String getPartName() {
		return partName;
	}
	
	/**
	 * @param partName the partName to set
	 */
	public void setPartName(String partName) {
		this.partName = partName;
	}
	
	/**
	 * A null URL is kept as given, and exists then returns false.
	 */
	public BrowserEditorInput(String url) {
		super();
		setURL(url);
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * True for any non-null URL, including the about:blank placeholder.
	 */
	public boolean exists() {
		if (url != null) {
			return true;
		} else {
			return false;
		}
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return BrowserEditor.BLANK_URL;
	}
	
	/**
	 * @return the imageName
	 */
	public String getImageName() {
		return imageName;
	}
	
	/**
	 * @param imageName the imageName to set
	 */
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
	/**
	 * @return the needNavBar
	 */
	public boolean isNeedNavBar() {
		return needNavBar;
	}
	
	/**
	 * @param needNavBar the needNavBar to set
	 */
	public void setNeedNavBar(boolean needNavBar) {
		this.needNavBar = needNavBar;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return url.toString();
	}

	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		return null;
	}
	
	@Override
	public boolean equals(Object obj) {
		// With a part name set, equality depends on the name alone: two inputs named "Home" with
		// different URLs are equal. Without a part name, Object identity applies.
		if (partName != null) {
			if (!(obj instanceof BrowserEditorInput)) {
				return false;
			}
			BrowserEditorInput input = (BrowserEditorInput) obj;
			return partName.equals(input.getPartName());
		}
		return super.equals(obj);
	}
	
}
