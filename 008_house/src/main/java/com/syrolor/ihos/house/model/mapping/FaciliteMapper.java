/*
 * Turns a free-text facility list into distinct Facility titles: the text is split into fragments,
 * and each title that contains, or is contained in, a fragment is kept.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.Facility;
import com.syrolor.util.StringUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FaciliteMapper {
	/**
	 * 设施可能会有很多项，我们可以按多个分隔符来分割，如：
	 * 	"煤气/天然气,暖气,电梯,车位/车库,储藏室/地下室,花园/小院"
	 */
	public static List<String> parse(String txt){
		Set<String> facilities = new HashSet<String>();
		String input = txt.trim();
		// The split keeps only runs of common CJK ideographs, so slashes, commas, digits and Latin
		// letters all act as separators.
		String[] parts = input.split("[^\\u4e00-\\u9fa5]");
		for (int i = 0; i < parts.length; i++) {
			String tVal = parts[i];
			if(StringUtils.isEmpty(tVal)){
				continue;
			}
			for (Facility facility : Facility.values()) {
				String sVal = facility.getTitle();
				if(sVal.contains(tVal) || tVal.contains(sVal)){
					facilities.add(facility.getTitle());
				}
			}
		}
		// Either gas word adds the 燃气 title even if no fragment matched it; the HashSet drops
		// duplicates and leaves the order undefined.
		if(input.indexOf("煤气")!=-1 || input.indexOf("天然气")!=-1){
			facilities.add(Facility.燃气.getTitle());
		}
		return new LinkedList<String>(facilities);
	}

	public static void main(String[] args) {
		List<String> result = parse("煤气/天然气,暖气,电梯,车位/车库,储藏室/地下室,花园/小院");
		for (String facility : result) {
			System.out.println(facility);
		}

	}

}
