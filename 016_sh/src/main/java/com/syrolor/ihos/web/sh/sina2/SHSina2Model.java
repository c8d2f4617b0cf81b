/*
 * Turns house data into the form this site's pages take: fixed defaults, an orientation code
 * override, up to three sale tag codes drawn from a label string, and two comma-joined facility
 * lists. Each mapping method reads one HouseModel and builds its own result, so the methods can be
 * called in any order.
 */
package com.syrolor.ihos.web.sh.sina2;

import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.sina2.Sina2Model;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SHSina2Model extends Sina2Model {

	public String getUrl() {
		return "http://sh.esf.sina.com.cn/";
	}

	public String getCity() {
		return "sh";
	}

	/**
	 * Unlike the other defaults, the town is built without a city argument.
	 */
	public Town getDefaultTown() {
		return new Town("长宁", "长宁");
	}

	public Plate getDefaultPlate() {
		return new Plate("北新泾", "北新泾", "长宁");
	}
	
	public Community getDefaultCommunity() {
		return new Community("13092", "新泾八村", "天山西路455弄", 
				"2011", "北新泾", "长宁", getCity());
	}

	/**
	 * Only WESTEAST and NORTHSOUTH get codes here, and every other orientation is passed on to
	 * super.
	 */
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
	 * Looks for substrings of the hsLabels extension property and maps them to numbered tag codes,
	 * each ending in a comma. The first two checks exclude each other, so labels with both the
	 * five-year and the two-year marker give only 562. Up to five codes can match, and the list is
	 * cut to three: labels holding 满五, 学区, LOFT and 地铁 give 562, 564, 565 and 567, and only 562,
	 * 564 and 565 are returned.
	 */
	public List<String> getHouseSaleTags(HouseModel house) {
		List<String> tagList = new ArrayList<String>();
		
		String labels = house.getExtProp("hsLabels");
		
		if (!StringUtils.isEmpty(labels)) {
			if (labels.contains("满五") || labels.contains("唯一")) {
				tagList.add("562,");
			} else if (labels.contains("满二") || labels.contains("满两")) {
				tagList.add("563,");
			}
			
			if (labels.contains("学区")) {
				tagList.add("564,");
			}
			
			if (labels.contains("LOFT") || labels.contains("复式")) {
				tagList.add("565,");
			}
			
			if (labels.contains("商住")) {
				tagList.add("566,");
			}
			
			if (labels.contains("地铁")) {
				tagList.add("567,");
			}
		}
		
		// subList returns a view backed by tagList, not a copy.
		if (tagList.size() > 3) {
			return tagList.subList(0, 3);
		}
		
		return tagList;
	}
	
	
	/**
	 * Checks for whole list entries, not substrings, and renames some of them to this site's
	 * facility names. The output order follows the checks, not the input, so the facilities 空调 and
	 * 电视 give 彩电,空调.
	 */
	public String getHouseFacility(HouseModel house) {
		List<String> facility = house.getFacilities();
		List<String> tempList = new ArrayList<String>();
		
		if (facility.contains("电视")) {
			tempList.add("彩电");
		}
		
		if (facility.contains("冰箱")) {
			tempList.add("冰箱");
		}
		
		if (facility.contains("洗衣机")) {
			tempList.add("洗衣机");
		}
		
		if (facility.contains("空调")) {
			tempList.add("空调");
		}
		
		if (facility.contains("热水器")) {
			tempList.add("热水淋浴器");
		}
		
		if (facility.contains("厨具")) {
			tempList.add("微波炉");
		}
		
		if (facility.contains("电话")) {
			tempList.add("电话");
		}
		
		if (facility.contains("家具")) {
			tempList.add("家具");
		}
		
		return StringUtils.join(tempList, ",");
	}
	
	/**
	 * Matches whole entries in the same way as above, so an entry 电话线 adds only 电话 and does not
	 * set off the 电 check.
	 */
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
