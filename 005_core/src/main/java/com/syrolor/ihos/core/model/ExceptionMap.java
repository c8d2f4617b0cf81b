/*
 * A string map of extra error parameters. addParam returns the map for chaining, and toString
 * writes one key=value line per entry, each ending in CRLF, in HashMap order.
 */
package com.syrolor.ihos.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义异常参数，用来记录附加参数
 */
public class ExceptionMap extends HashMap<String, String> {

	public ExceptionMap() {
	}

	public ExceptionMap(String key, String value) {
		this.put(key, value);
	}

	public ExceptionMap addParam(String key, String value) {
		this.put(key, value);
		return this;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<String, String> entity : entrySet()) {
			buffer.append(entity.getKey() + "=" + entity.getValue() + "\r\n");
		}
		return buffer.toString();
	}
}
