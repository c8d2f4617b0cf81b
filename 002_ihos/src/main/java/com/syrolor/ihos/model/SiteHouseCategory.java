/*
 * Keeps a shared, process-wide map from site name to that site's list of listing categories, plus
 * constants that pair a short code with a display title. addCategory builds a site's list and
 * getCategories reads it; both create the list on first use. An identifier string holds a
 * 32-character guid followed by category code letters. getCategoryByGuid and the two-argument
 * support checks read only the text after position 32. The instance checks test the category's own
 * code: isSupportPublish looks for "P" and isSupportMonitor for "A".
 */
package com.syrolor.ihos.model;

import com.syrolor.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SiteHouseCategory {

	private String code = "";

	private String title = "";

	public SiteHouseCategory(String code, String title) {
		this.code = code;
		this.title = title;
	}

	/**
	 * Its empty code is the fallback whenever no category matches. It also matches directly when
	 * the text after the guid is empty, as with an input of exactly 32 characters.
	 */
	public static SiteHouseCategory DEFAULT_ALL_CATEGORY = new SiteHouseCategory(
			"", "普通端口");
	
	/**
	 * The key is the site name. A list is stored on first use, so later calls receive the same
	 * list object and see each other's additions.
	 */
	public static Map<String, List<SiteHouseCategory>> categories = new HashMap<String, List<SiteHouseCategory>>();

	/**
	 * Categories keep their insertion order. When the default is added, it comes first, ahead of
	 * the category passed in.
	 */
	public static void addCategory(String siteName, SiteHouseCategory category) {
		List<SiteHouseCategory> cs = categories.get(siteName);
		if (cs == null) {
			cs = new LinkedList<SiteHouseCategory>();
			// 58 and ganji sites get no default category
			if (!siteName.contains("58") && !siteName.contains("ganji")) {
				cs.add(DEFAULT_ALL_CATEGORY);
			}
			categories.put(siteName, cs);
		}
		cs.add(category);
	}

	/**
	 * Never returns null. An unknown site gets a new list stored in the map. Any empty list has
	 * the default appended, so reading a site's categories can change the map.
	 */
	public static List<SiteHouseCategory> getCategories(String siteName) {
		List<SiteHouseCategory> cs = categories.get(siteName);
		if (cs == null) {
			cs = new LinkedList<SiteHouseCategory>();
			categories.put(siteName, cs);
		}

		if (cs.size() == 0) {// 如果发现配置列表为空，则返回普通端口
			cs.add(DEFAULT_ALL_CATEGORY);
		}

		// Returns the stored list itself rather than a copy, so callers that modify it change the
		// map.
		return categories.get(siteName);
	}

	/**
	 * Example: a 32-character guid followed by "PZ" is cut to "PZ", and the first category with
	 * that code in the site's list is returned. An input shorter than 32 characters is compared
	 * whole. With no match, the default is returned.
	 */
	public static SiteHouseCategory getCategoryByGuid(String siteName,
			String fCategory) {
		SiteHouseCategory category = DEFAULT_ALL_CATEGORY;
		if (StringUtils.isEmpty(fCategory)) {
			return category;
		}
		// the category code follows the 32-character guid
		if (fCategory.length() >= 32) {
			fCategory = fCategory.substring(32);
		}
		List<SiteHouseCategory> cs = getCategories(siteName);
		// Several constants share a code, such as PUBLISH_RENT and PUBLISH_RENT_GANJI, so
		// whichever was added to the list first wins.
		for (SiteHouseCategory siteHouseCategory : cs) {
			if (siteHouseCategory.getCode().equals(fCategory)) {
				category = siteHouseCategory;
				break;
			}
		}
		return category;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A plain 32-character guid qualifies only for site names containing one of these four
	 * substrings. Any other length is handed to the 58/ganji rule, which needs exactly 33
	 * characters.
	 */
	public static boolean isSupportCache(String siteName, String guid) {
		boolean supportCache = false;
		if (guid.length() == 32) {
			if (siteName.contains("soufun") || siteName.contains("sina")
					|| siteName.contains("focus")
					|| siteName.contains("qfang")) {
				supportCache = true;
			}
		} else {
			supportCache = isGJ58Cache(siteName, guid);
		}

		return supportCache;
	}

	/**
	 * Length 33 means the guid plus exactly one code letter, and that letter must be Z, M, O, S or
	 * F.
	 */
	public static boolean isVip58Cache(String siteName, String guid) {
		if (siteName.contains("vip58") && guid.length() == 33
				&& (guid.endsWith("Z") || guid.endsWith("M")
						|| guid.endsWith("O") || guid.endsWith("S") || guid
							.endsWith("F"))) {
			return true;
		}
		return false;
	}

	public static boolean isGJ58Cache(String siteName, String guid) {
		if (isVip58Cache(siteName, guid)) {
			return true;
		}
		// Accepts the same letters as vip58 except that N replaces F.
		if (siteName.contains("ganjivip") && guid.length() == 33
				&& (guid.endsWith("Z") || guid.endsWith("M")
						|| guid.endsWith("O") || guid.endsWith("S") || guid
							.endsWith("N"))) {
			return true;
		}
		return false;
	}

	/**
	 * Any code containing P counts, so "P", "PZ" and "PB" all return true.
	 */
	public boolean isSupportPublish() {
		if (code.contains("P")) {
			return true;
		}
		return false;
	}

	public static boolean isSupportPublish(String siteName) {
		// Goes through getCategories, so asking about an unknown site stores an entry holding just
		// the default.
		List<SiteHouseCategory> cs = getCategories(siteName);
		for (SiteHouseCategory siteHouseCategory : cs) {
			if (siteHouseCategory.isSupportPublish()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSupportPublish(String siteName, String guid) {
		// Looks only at the suffix after the guid. An input of 32 characters or fewer returns
		// false, even if its first 32 characters contain P.
		if (guid.length() > 32 && guid.substring(32).contains("P")) {
			return true;
		}
		return false;
	}

	public boolean isSupportMonitor() {
		// Any code containing A counts, so "A", "AZ" and "AB" all return true, while "P" codes do
		// not.
		if (code.contains("A")) {
			return true;
		}
		return false;
	}

	public static boolean isSupportMonitor(String siteName) {
		List<SiteHouseCategory> cs = getCategories(siteName);
		for (SiteHouseCategory siteHouseCategory : cs) {
			if (siteHouseCategory.isSupportMonitor()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSupportMonitor(String siteName, String guid) {
		// Works like the two-argument publish check but looks for A in the suffix after position
		// 32.
		if (guid.length() > 32 && guid.substring(32).contains("A")) {
			return true;
		}
		return false;
	}

	/** 搜房类 **/
	public final static SiteHouseCategory FANGXIN = new SiteHouseCategory("F",
			"放心房综合端口");
	/**
	 * Codes repeat across constants with different titles; for example, "C" and "T" are also used
	 * by CHENGXIN and FREETAX. The title therefore depends on which constant a site registered.
	 */
	public final static SiteHouseCategory FANGXIN_RENT = new SiteHouseCategory(
			"C", "放心房租赁端口");
	public final static SiteHouseCategory FANGXIN_SALE = new SiteHouseCategory(
			"T", "放心房买卖端口");
	public final static SiteHouseCategory FREETAX = new SiteHouseCategory("T",
			"免税房源");
	public final static SiteHouseCategory CHENGXIN = new SiteHouseCategory("C",
			"诚信房源");
	public final static SiteHouseCategory RENZHENG = new SiteHouseCategory("R",
			"认证房");
	public final static SiteHouseCategory RECRUITMENT = new SiteHouseCategory(
			"E", "招骋信息");

	/**
	 * The ganji and vip58 constants reuse Z and M, which are the suffix letters that isGJ58Cache
	 * accepts.
	 */
	public final static SiteHouseCategory GANJI_RENT = new SiteHouseCategory(
			"Z", "民宅租赁端口");
	public final static SiteHouseCategory GANJI_SALE = new SiteHouseCategory(
			"M", "民宅买卖端口");

	public final static SiteHouseCategory VIP58_RENT = new SiteHouseCategory(
			"Z", "租房端口");
	public final static SiteHouseCategory VIP58_SALE = new SiteHouseCategory(
			"M", "二手房端口");

	public final static SiteHouseCategory RENT = new SiteHouseCategory("Z",
			"租房端口");

	public final static SiteHouseCategory SALE = new SiteHouseCategory("M",
			"二手房端口");

	public final static SiteHouseCategory NEW = new SiteHouseCategory("N",
			"新房端口");
	public final static SiteHouseCategory SHOP = new SiteHouseCategory("S",
			"商铺端口");
	public final static SiteHouseCategory OFFICE = new SiteHouseCategory("O",
			"写字楼端口");
	public final static SiteHouseCategory FACTORY = new SiteHouseCategory("F",
			"厂房端口");

	/** 无线搜房帮 **/
	public final static SiteHouseCategory WIRELESS = new SiteHouseCategory("W",
			"无线搜房帮");

	// 商业地产端口
	public final static SiteHouseCategory BUSINESS_RENT = new SiteHouseCategory(
			"BR", "商业出租端口");
	/**
	 * Two-letter codes without P or A fail both instance support checks.
	 */
	public final static SiteHouseCategory BUSINESS_SALE = new SiteHouseCategory(
			"BM", "商业出售端口");

	/**
	 * Every code in this group starts with P, so these categories pass isSupportPublish but not
	 * isSupportMonitor.
	 */
	public final static SiteHouseCategory PUBLISH = new SiteHouseCategory("P",
			"综合端口");
	public final static SiteHouseCategory PUBLISH_BUSINESS = new SiteHouseCategory(
			"PB", "商业地产端口");
	public final static SiteHouseCategory PUBLISH_RENT = new SiteHouseCategory(
			"PZ", "租房端口");
	public final static SiteHouseCategory PUBLISH_SALE = new SiteHouseCategory(
			"PM", "二手房端口");

	public final static SiteHouseCategory PUBLISH_RENT_GANJI = new SiteHouseCategory(
			"PZ", "民宅租赁端口");
	public final static SiteHouseCategory PUBLISH_SALE_GANJI = new SiteHouseCategory(
			"PM", "民宅买卖端口");

	public final static SiteHouseCategory PUBLISH_NEW = new SiteHouseCategory(
			"PN", "新房端口");
	public final static SiteHouseCategory PUBLISH_SHOP = new SiteHouseCategory(
			"PS", "商铺端口");
	public final static SiteHouseCategory PUBLISH_OFFICE = new SiteHouseCategory(
			"PO", "写字楼端口");

	public final static SiteHouseCategory PUBLISH_FANGXIN_RENT = new SiteHouseCategory(
			"PC", "放心房租赁端口");
	public final static SiteHouseCategory PUBLISH_FANGXIN_SALE = new SiteHouseCategory(
			"PT", "放心房买卖端口");
	public final static SiteHouseCategory PUBLISH_FREETAX = new SiteHouseCategory(
			"PT", "免税房源");
	public final static SiteHouseCategory PUBLISH_CHENGXIN = new SiteHouseCategory(
			"PC", "诚信房源");

	public final static SiteHouseCategory PUBLISH_WIRELESS = new SiteHouseCategory(
			"PW", "无线搜房帮");

	/**
	 * Every code in this group starts with A, so these categories pass isSupportMonitor but not
	 * isSupportPublish.
	 */
	public final static SiteHouseCategory ASSISTANT = new SiteHouseCategory(
			"A", "综合端口");
	public final static SiteHouseCategory ASSISTANT_BUSINESS = new SiteHouseCategory(
			"AB", "商业地产端口");
	public final static SiteHouseCategory ASSISTANT_RENT = new SiteHouseCategory(
			"AZ", "租房端口");
	public final static SiteHouseCategory ASSISTANT_SALE = new SiteHouseCategory(
			"AM", "二手房端口");

	public final static SiteHouseCategory ASSISTANT_RENT_GANJI = new SiteHouseCategory(
			"AZ", "民宅租赁端口");
	public final static SiteHouseCategory ASSISTANT_SALE_GANJI = new SiteHouseCategory(
			"AM", "民宅买卖端口");

	public final static SiteHouseCategory ASSISTANT_NEW = new SiteHouseCategory(
			"AN", "新房端口");
	public final static SiteHouseCategory ASSISTANT_SHOP = new SiteHouseCategory(
			"AS", "商铺端口");
	public final static SiteHouseCategory ASSISTANT_OFFICE = new SiteHouseCategory(
			"AO", "写字楼端口");

	public final static SiteHouseCategory ASSISTANT_FANGXIN_RENT = new SiteHouseCategory(
			"AC", "放心房租赁端口");
	public final static SiteHouseCategory ASSISTANT_FANGXIN_SALE = new SiteHouseCategory(
			"AT", "放心房买卖端口");
	public final static SiteHouseCategory ASSISTANT_FREETAX = new SiteHouseCategory(
			"AT", "免税房源");
	public final static SiteHouseCategory ASSISTANT_CHENGXIN = new SiteHouseCategory(
			"AC", "诚信房源");

}
