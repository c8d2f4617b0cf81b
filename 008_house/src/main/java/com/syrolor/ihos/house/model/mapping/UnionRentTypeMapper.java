/*
 * Maps shared-rental room text to a room type by the first keyword hit in the order below. Both
 * partition spellings are accepted, and unmatched text defaults to MASTER.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.UnionRentType;

public class UnionRentTypeMapper {

	public static UnionRentType parse(String txt) {
		if (txt.indexOf("主卧") != -1) {
			return UnionRentType.MASTER;
		} else if (txt.indexOf("次卧") != -1) {
			return UnionRentType.SECOND;
		} else if (txt.indexOf("隔断") != -1 || txt.indexOf("隔段") != -1) {
			return UnionRentType.PARTITION;
		} else if (txt.indexOf("床位") != -1) {
			return UnionRentType.BED;
		} else {
			return UnionRentType.MASTER;
		}
	}
}
