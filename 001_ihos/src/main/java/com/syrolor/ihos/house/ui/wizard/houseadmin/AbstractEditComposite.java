/*
 * Base for edit panels: it remembers which control edits each model property, and subclasses
 * supply the steps for loading values, updating the model, validating and focusing an error.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin;

import com.syrolor.ihos.house.model.ModelProperty;
import com.syrolor.ihos.house.model.validate.ErrorMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Control;

public abstract class AbstractEditComposite {

	protected final int LBL_WIDTH = 68;
	protected final int COL2_INPUT_WIDTH = 100;
	protected final int PRICE_UNIT_WIDTH = 72;

	/**
	 * One control per property: binding the same property again replaces the earlier control, and
	 * looking up an unbound property returns null.
	 */
	private Map<ModelProperty, Control> controlMap = new HashMap<ModelProperty, Control>();

	public AbstractEditComposite() {
	}
	
	public void bindProperty2Control(ModelProperty property,Control control){
		controlMap.put(property, control);
	}
	
	public Control getContorlByProperty(ModelProperty property){
		return controlMap.get(property);
	}
	
	public abstract void initValues();

	/**
	 * model属性更新
	 */
	public abstract void updateModel() throws Exception;

	public abstract void bindQuickValidate();

	/**
	 * 验证，返回错误信息
	 */
	public abstract List<ErrorMessage> doValidate();

	public abstract boolean forErrorFocus();
}
