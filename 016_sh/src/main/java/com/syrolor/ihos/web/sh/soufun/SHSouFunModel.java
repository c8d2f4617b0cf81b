/*
 * Supplies this city's defaults and maps a house's property right and listing kind to this site's
 * wording. getHouseTags chooses one of seven keyword-to-label tables, or an empty array, by sale
 * or other house type and by property type. Each row pairs a keyword with a label, and several
 * keywords share one label.
 */
package com.syrolor.ihos.web.sh.soufun;

import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.soufun.SouFunModel;

public class SHSouFunModel extends SouFunModel {

	/**
	 * Variant keywords such as 满2, 满二 and 满两 each have a row of their own, and all of them map to
	 * one label.
	 */
	private static final String[][] HOUSE_TAGS_SALE = { { "地铁", "地铁房" }, { "精装", "精装修" }, 
		{ "随时看房", "随时看房" }, { "南北", "南北通透" }, { "景观", "景观房" }, { "观景", "景观房" },
		{ "黄金楼层", "黄金楼层" }, { "满2", "产证满两年" }, { "满二", "产证满两年" }, { "满两", "产证满两年" }, {"满5", "满五唯一"},
		{ "满五", "满五唯一" }, { "唯一", "满五唯一" } };
	
	private static final String[][] HOUSE_TAGS_RENT = { { "全装", "全装全配" }, { "全配", "全装全配" },
		{ "宜家", "宜家装修" }, { "朝南", "朝南带阳台" }, { "阳台", "朝南带阳台" }, { "精装", "精装电梯房" },{ "电梯", "精装电梯房" },
		{ "独门", "独门独卫" }, { "独卫", "独门独卫" }, { "首次", "首次出租" }, { "景观", "景观钥匙房" },{ "钥匙", "景观钥匙房" }, 
		{ "地铁", "紧邻地铁" }, { "随时入住", "随时入住" } };
	
	private static final String[][] VILLA_TAGS_SALE = { { "免中介费", "优质物管" },{ "精装", "精装修" },{ "急售", "急售" },
		{ "一手", "一手" }, { "学区", "学区房" }, { "景观", "景观房" }, { "观景", "景观房" }, { "洋房", "洋房" },
		{ "安保", "严格安保" }, { "投资", "投资" }, { "花园", "带花园" } };
	
	private static final String[][] SHOP_TAGS_SALE = { { "回报", "高回报率" }, { "沿街", "底层沿街" }, { "地铁", "近地铁口" },
		{ "现铺", "满商现铺" }, { "大开间", "大开间" }, { "商户", "知名商户入驻" }, { "繁华", "繁华地段" }, { "独栋", "稀缺独栋" },
		{ "分隔", "可分隔两层" }, { "70年", "70年产权" }, { "大产权", "70年产权" } };
	
	private static final String[][] SHOP_TAGS_RENT = { { "沿街", "底层沿街" }, { "地铁", "近地铁口" }, { "开间", "大开间" },
		{ "一楼", "纯一楼" }, { "繁华地段", "繁华地段" }, { "分隔", "可分隔两层" }, { "独栋", "稀缺独栋" }, { "空关", "空关" },
		{ "车位", "带车位" }, { "学校", "学校周边" } };
	
	private static final String[][] OFFICE_TAGS_SALE = { { "免佣", "一手免佣" }, { "回报", "高回报率" },{ "租约", "稳定带租约" },
		{ "轨道", "近轨道交通" }, { "潜力", "潜力商圈" }, { "CBD", "CBD商务区" }, { "涉外", "涉外写字楼" }, { "复式", "复式结构" },
		{ "5A甲级", "5A甲级" } };
	
	private static final String[][] OFFICE_TAGS_RENT = { { "注册", "涉外注册" }, { "免租期", "赠免租期" },{ "轨道", "近轨道交通" },
		{ "名企", "名企入驻" }, { "CBD", "CBD商务区" }, { "地标", "地标建筑" }, { "创意", "创意地产" }, { "创业", "创业首选" } };
	
	public String getUrl() {
		return "http://sh.fang.com/";
	}
	
	public String getCity() {
		return "上海";
	}
	
	public Town getDefaultTown() {
		return new Town("普陀", "普陀", getCity());
	}
	
	public Plate getDefaultPlate() {
		return new Plate("曹杨", "曹杨", "普陀");
	}
	
	public Community getDefaultCommunity() {
		return new Community("1210000192", "香山苑", "枣阳路185弄", 
				"1999", "曹杨", "普陀", getCity());
	}
	
	/**
	 * Maps five property-right constants to labels; any other constant leaves the switch unmatched
	 * and gets the 个人产权 label that follows it.
	 */
	public String getPropertyRight(HouseModel house) {
		switch (house.getPropertyRight()) {
			case TRADE:
				return "商品房";
			case UNIT:
				return "单位产权";
			case AFFORD:
				return "经济适用房";
			case MODIFY:
				return "标准价房改房";
			case APPLY:
				return "使用权";
		}
		return "个人产权";
	}
	
	/**
	 * Returns the shared static arrays themselves, not copies, so a caller that writes into one
	 * changes the tags for every later call. Any house type other than SALE takes the rent branch.
	 * There a BIESHU gets a new empty array, and property types outside the three cases get the
	 * plain house tables.
	 */
	public String[][] getHouseTags(HouseModel house) {
		if (house.getHouseType() == HouseType.SALE) {
			switch (house.getPropertyType()) {
				case BIESHU :
					return VILLA_TAGS_SALE;
				case XZL :
					return OFFICE_TAGS_SALE;
				case SHANGPU :
					return SHOP_TAGS_SALE;
			}
			return HOUSE_TAGS_SALE;
		} else {
			switch (house.getPropertyType()) {
				case BIESHU :
					return new String[0][];
				case XZL :
					return OFFICE_TAGS_RENT;
				case SHANGPU :
					return SHOP_TAGS_RENT;
			}
			
			return HOUSE_TAGS_RENT;
		}
	}
}
