/*
 * Plain holder for a module's name, group, order and editor provider, with an attribute key for
 * each and one for icon, which has no field; toString returns the name.
 */
package com.syrolor.ihos.core.ui.ext;

import com.syrolor.ihos.core.ui.editor.IEditorProvider;

public class ModuleExt {
	public static final String ATT_NAME = "name";
	public static final String ATT_ICON = "icon";
	public static final String ATT_GROUP = "group";
	public static final String ATT_ORDER = "order";
	public static final String ATT_EDITOR_PROVIDER = "editorProvider";
	
	public String name;
	public String group;
	public String order;
	public IEditorProvider editorProvider;
	
	@Override
	public String toString() {
		return name;
	}
}
