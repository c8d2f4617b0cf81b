/*
 * Strips whitespace, no-break and ideographic spaces, then picks the Toward whose title is the
 * longest substring found, so a two-character title beats a one-character one. Ties keep the
 * earlier constant, and no match returns SOUTH.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.Toward;

public class TowardMapper {

	public static Toward parse(String txt) {
		Toward result = Toward.SOUTH;
		txt = txt.replaceAll("\\s|\u00a0|\u3000|(|)", "");
		int maxMatchLen = 0;
		for (Toward toward : Toward.values()) {
			if (txt.indexOf(toward.getTitle()) != -1) {
				int tLen = toward.getTitle().length();
				if (tLen > maxMatchLen) {
					result = toward;
					maxMatchLen = tLen;
				}
			}
		}
		return result;
	}
}
