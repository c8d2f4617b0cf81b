package com.syrolor.ihos.core.ui.editor;

import com.syrolor.ihos.core.ui.CoreContext;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * 
 * ClassName: CoreEditorInput <br/>
 * Function: 核心编辑器输入，由导航模块的编辑器提供者创建；子类给出名称并按名称判断相等. <br/>
 * 
 */
public abstract class CoreEditorInput implements IEditorInput {

	/** 打开编辑器时的上下文 */
	protected CoreContext context;

	public CoreEditorInput(CoreContext context) {
		this.context = context;
	}

	@Override
	public boolean exists() {
		// With exists false and no persistable element, the workbench does not save this input for
		// the next start.
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return getName();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	/**
	 * 与子类按名称比较的equals保持一致
	 */
	@Override
	public int hashCode() {
		// Requires getName to be non-null.
		return getName().hashCode();
	}
}
