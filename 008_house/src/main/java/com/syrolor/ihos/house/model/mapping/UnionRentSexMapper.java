/*
 * Maps shared-rental gender text to UnionRentSex by the first keyword hit. The no-limit keyword is
 * tested first, and unmatched text also gives NONE.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.UnionRentSex;

public class UnionRentSexMapper {

	public static UnionRentSex parse(String txt) {
		if (txt.indexOf("不限") != -1) {
			return UnionRentSex.NONE;
		} else if (txt.indexOf("男") != -1) {
			return UnionRentSex.MAN;
		} else if (txt.indexOf("女") != -1) {
			return UnionRentSex.WOMAN;
		} else if (txt.indexOf("夫妻") != -1) {
			return UnionRentSex.HOME;
		} else {
			return UnionRentSex.NONE;
		}
	}
}
