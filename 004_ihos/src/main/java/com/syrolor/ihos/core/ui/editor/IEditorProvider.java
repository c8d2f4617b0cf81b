package com.syrolor.ihos.core.ui.editor;

import com.syrolor.ihos.core.ui.CoreContext;

import org.eclipse.ui.IEditorInput;

/**
 * 
 * ClassName: IEditorProvider <br/>
 * Function: 编辑器提供者，主要用于管理编辑器的数据来源. <br/>
 * 
 */
public interface IEditorProvider {

	/**
	 * getEditorId:（获取编辑器Id）. <br/>
	 * 
	 * @return
	 */
	String getEditorId();

	/**
	 * getEditorInput:（获取编辑器输入）. <br/>
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	IEditorInput getEditorInput(CoreContext context) throws Exception;
}
