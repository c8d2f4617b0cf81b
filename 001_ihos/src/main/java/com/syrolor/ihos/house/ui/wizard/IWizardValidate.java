/*
 * Contract for wizard pages that copy their input into a model, then validate it.
 */
package com.syrolor.ihos.house.ui.wizard;

import com.syrolor.ihos.house.model.validate.ErrorMessage;

import java.util.List;

public interface IWizardValidate {
	public void updateModel() throws Exception;
	public List<ErrorMessage> doValidate();
	public boolean forErrorFocus();		//表示如果校验错误后要设置焦点
}
