package com.syrolor.ihos.core.ui.editor.syn;

/**
 * 同步事件：类型决定由哪些监听器处理，数据由发出者给出（可为空）
 */
public class SynEvent {

	private SynType type;

	private Object data;

	/**
	 * An event without data; getData returns null until setData.
	 */
	public SynEvent(SynType type) {
		this.type = type;
	}

	public SynEvent(SynType type, Object data) {
		this.type = type;
		this.data = data;
	}

	public SynType getType() {
		return type;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
