/*
 * Holds Shenyang's fixed Anjuke values: the site and registration addresses, the city codes, a
 * default town, plate and community, and code tables for property use and fitment. Rent and sale
 * listings read separate tables, so each table method first branches on house type.
 */
package com.syrolor.ihos.web.sy.anjuke;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.anjuke.AJKSiteModel;

/**
 * 沈阳安居客模型
 */
public class SYAJKModel extends AJKSiteModel {

	/**
	 * 不支持商铺和写字楼发布
	 * 
	 * @param type
	 */
	public boolean isSupportProTypeGroup(PropertyTypeGroup type) {
		// Only the shop and office groups are refused; any other group, null included, is
		// accepted.
		if (type == PropertyTypeGroup.SHOP || type == PropertyTypeGroup.OFFICE)
			return false;
		return true;
	}

	@Override
	public String getUrl() {
		return "http://sy.anjuke.com/";
	}

	@Override
	public String getRegisterUrl() {
		return "http://member.anjuke.com/broker/reg/W0QQchannelZ0QQcityidZ14QQurlZaHR0cDovL2JlaWppbmcuYW5qdWtlLmNvbS9sb2dpbi9XMFFRaGlzdG9yeVpMM1Z6WlhJdlluSnZhMlZ5TDJKeWIydGxjbWh2YldVdg==";
	}

	@Override
	public String getCity() {
		return "39";
	}

	@Override
	public String getShortCity() {
		return "sy";
	}

	@Override
	public Town getDefaultTown() {
		return new Town("4337", "大东", getCity());
	}

	@Override
	public Plate getDefaultPlate() {
		// The third argument "4337" is the default town's id, which links this plate to that town.
		return new Plate("4369", "东站", "4337");
	}

	@Override
	public Community getDefaultCommunity() {
		return new Community("408994", "金地铂悦", "东北大马路207号(三洋重工原址)", "2011", "4369",
				"4337", getCity());

	}

	@Override
	public String getUseType(HouseModel model) {
		// 出租与出售使用不同的用途编码
		String res = "";
		// A null property type would throw NullPointerException in the switch. For example, OTHER
		// gives "5" for rent, but sale has no OTHER case, so a sale listing with OTHER falls to
		// "97".
		if (model.getHouseType() == HouseType.RENT) {
			switch (model.getPropertyType()) {
			case GONGYU:
				res = "6";
				break;
			case BIESHU:
				res = "4";
				break;
			case OTHER:
				res = "5";
				break;
			default:
				res = "8";
				break;
			}
		} else {
			switch (model.getPropertyType()) {
			case GONGYU:
				res = "99";
				break;
			case BIESHU:
				res = "98";
				break;
			default:
				res = "97";
				break;
			}
		}
		return res;

	}

	@Override
	public String getFitment(HouseModel model) {
		String res = "";
		// Rent codes carry a label after "|", and sale codes do not. Sale has no MEDIUM case, so
		// MEDIUM gives "104" for sale but "123|中等装修" for rent.
		if (model.getHouseType() == HouseType.RENT) {
			switch (model.getFitment()) {
			case MEDIUM:
				res = "123|中等装修";
				break;
			case FINE:
				res = "105|精装修";
				break;
			case LUXURY:
				res = "106|豪华装修";
				break;
			case BLANK:
				res = "103|毛坯";
				break;
			default:
				res = "104|简单装修";
				break;
			}

		} else {
			switch (model.getFitment()) {
			case FINE:
				res = "105";
				break;
			case LUXURY:
				res = "106";
				break;
			case BLANK:
				res = "103";
				break;
			default:
				res = "104";
				break;
			}
		}
		return res;

	}
}
