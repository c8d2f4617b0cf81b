/*
 * Shared regex the mappers pass to replaceAll to remove whitespace, non-breaking and ideographic
 * spaces.
 */
package com.syrolor.ihos.house.model.mapping;

public class MapperConstants {
	public final static String EMPTY_CHARS = "\\s|\u00A0|\u3000|(|)";
}
