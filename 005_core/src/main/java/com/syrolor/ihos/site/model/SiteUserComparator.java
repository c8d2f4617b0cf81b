package com.syrolor.ihos.site.model;

import java.util.Comparator;

/**
 * 按站点名称、再按帐号名排序，同一站点的帐号排在一起
 */
public class SiteUserComparator implements Comparator<SiteUserModel> {

	@Override
	public int compare(SiteUserModel o1, SiteUserModel o2) {
		// String.valueOf turns null into "null", so a missing name sorts as that text instead of
		// throwing.
		int ret = String.valueOf(o1.getSiteName()).compareTo(String.valueOf(o2.getSiteName()));
		if (ret != 0) {
			return ret;
		}
		return String.valueOf(o1.getUsername()).compareTo(String.valueOf(o2.getUsername()));
	}
}
