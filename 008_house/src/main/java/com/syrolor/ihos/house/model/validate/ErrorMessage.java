/*
 * Holds one validation failure: the model property it concerns and its message. toString yields
 * only the message, so printing a list of these shows just the texts.
 */
package com.syrolor.ihos.house.model.validate;

import com.syrolor.ihos.house.model.ModelProperty;

public class ErrorMessage {

	private ModelProperty modelProerty;
	private String msgTxt;
	
	public ErrorMessage(ModelProperty modelProerty,String msgTxt){
		this.modelProerty = modelProerty;
		this.msgTxt = msgTxt;
	}

	public ModelProperty getModelProerty() {
		return modelProerty;
	}

	public String getMsgTxt() {
		return msgTxt;
	}
	
	@Override
	public String toString() {
		return this.msgTxt;
	}
}
