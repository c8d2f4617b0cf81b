/*
 * Supplies Beijing values for the Sina2 site: its URL and city key, site codes for use type and
 * orientation, tag codes built from a house's label text, and comma-joined facility names built
 * from its facility list. Each override handles a few Beijing cases and otherwise defers to
 * Sina2Model. The default town, plate and community are all null here.
 */
package com.syrolor.ihos.web.bj.sina2;

import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.sina2.Sina2Model;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BJSina2Model extends Sina2Model {

	@Override
	public String getUrl() {
		return "http://bj.esf.sina.com.cn/";
	}

	@Override
	public String getCity() {
		return "bj";
	}

	@Override
	public Town getDefaultTown() {
		return null;
	}

	@Override
	public Plate getDefaultPlate() {
		return null;
	}

	@Override
	public Community getDefaultCommunity() {
		return null;
	}
       
	/**
	 * Only SHY and PINGFANG get their own codes, and every other property type takes the parent's
	 * code; getToward below follows the same pattern for WESTEAST and NORTHSOUTH.
	 */
	@Override
    public String getUseType(HouseModel house) {
		if (house.getPropertyType() == PropertyType.SHY) {
			return "11";
		} else if (house.getPropertyType() == PropertyType.PINGFANG) {
			return "10";
		}
		return super.getUseType(house);
	}

	@Override
	public String getToward(HouseModel house) {
		if (house.getToward() == Toward.WESTEAST) {
			return "9";
		} else if (house.getToward() == Toward.NORTHSOUTH) {
			return "10";
		}
		return super.getToward(house);
	}

	/**
	 * Scans the free-text hsLabels extension property for keywords and adds one code per matched
	 * group, each with a trailing comma; an empty label string yields an empty list.
	 */
	public List<String> getHouseTags(HouseModel house) {
		List<String> tagList = new ArrayList<String>();
		String labels = house.getExtProp("hsLabels");
		if (!StringUtils.isEmpty(labels)) {
			// These two groups are exclusive: once 满五 or 唯一 matches, 满二/满两 is not checked, so at
			// most one of 550 and 551 is added.
			if (labels.contains("满五") || labels.contains("唯一")) {
				tagList.add("550,");
			} else if (labels.contains("满二") || labels.contains("满两")) {
				tagList.add("551,");
			}
			if (labels.contains("学区")) {
				tagList.add("552,");
			}
			if (labels.contains("LOFT") || labels.contains("复式")) {
				tagList.add("553,");
			}
			if (labels.contains("商住") || labels.contains("不限购")) {
				tagList.add("554,");
			}
			if (labels.contains("地铁")) {
				tagList.add("555,");
			}
		}
		// Keeps the first three codes in insertion order; e.g. labels containing 学区, 复式, 商住 and 地铁
		// give 552 to 555 and return 552, 553, 554.
		if (tagList.size() > 3) {
			return tagList.subList(0, 3);
		}
		return tagList;
	}
	
	@Override
	public String getHouseFacility(HouseModel house) {
		if (house.getPropertyType() == PropertyType.BIESHU) {
			return super.getHouseFacility(house);
		}
		// Each check is an exact element match on the list, so 电话 does not match 电, and output
		// order follows these checks, not the input order.
		List<String> facility = house.getFacilities();
		List<String> tempList = new ArrayList<String>();
		if (facility.contains("水")) {
			tempList.add("水");
		}
		if (facility.contains("电")) {
			tempList.add("电");
		}
		if (facility.contains("燃气")) {
			tempList.add("煤气/天然气");
		}
		if (facility.contains("有线")) {
			tempList.add("有线电视");
		}
		if (facility.contains("电话")) {
			tempList.add("电话");
		}
		if (facility.contains("热水器")) {
			tempList.add("热水器");
		}
		if (facility.contains("空调")) {
			tempList.add("空调");
		}
		if (facility.contains("电视")) {
			tempList.add("彩电");
		}
		if (facility.contains("冰箱")) {
			tempList.add("冰箱");
		}
		if (facility.contains("洗衣机")) {
			tempList.add("洗衣机");
		}
		if (facility.contains("家具")) {
			tempList.add("家具");
		}
		return StringUtils.join(tempList, ",");
	}
	
	/**
	 * Has no property-type check and matches 电话线 and 办公家具 instead of 电话 and 家具, but emits the same
	 * output names.
	 */
	@Override
	public String getBusinessFacility(HouseModel house) {
		List<String> facility = house.getFacilities();
		List<String> tempList = new ArrayList<String>();
		if (facility.contains("水")) {
			tempList.add("水");
		}
		if (facility.contains("电")) {
			tempList.add("电");
		}
		if (facility.contains("燃气")) {
			tempList.add("煤气/天然气");
		}
		if (facility.contains("电话线")) {
			tempList.add("电话");
		}
		if (facility.contains("空调")) {
			tempList.add("空调");
		}
		if (facility.contains("办公家具")) {
			tempList.add("家具");
		}
		return StringUtils.join(tempList, ",");
	}

}
