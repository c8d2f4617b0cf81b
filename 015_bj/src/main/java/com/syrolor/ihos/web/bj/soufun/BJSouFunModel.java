/*
 * Gives the SouFun site's Beijing settings: base URL, city name, a default town, plate and
 * community, property-right labels, and keyword-to-tag tables chosen by listing and property type.
 * Each table row pairs a keyword with a tag label, and several keywords can share one label, as
 * 满二, 满两 and 满2 all do. getHouseTags only selects a table. The tables are static and returned
 * without copying, so every caller shares the same arrays and must not change them.
 */
package com.syrolor.ihos.web.bj.soufun;

import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.PropertyRight;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.soufun.SouFunModel;

public class BJSouFunModel extends SouFunModel {

	// 二手房标签
	private static final String[][] HOUSE_TAGS_SALE = {
		{"不限购", "不限购"}, {"LOFT", "LOFT"}, {"复式", "复式"},
		{"小户型", "小户型"}, {"低价", "低总价"}, {"低总价", "低总价"},
		{"地铁", "地铁房"}, {"商住", "商住两用"}, {"满2", "普宅满2年"}, 
		{"满二", "普宅满2年"}, {"满两", "普宅满2年"}, {"满5", "满五唯一"}, 
		{"满五", "满五唯一"}, {"唯一", "满五唯一"}
	};
	
	// 租房标签
	private static final String[][] HOUSE_TAGS_RENT = {
		{"免中介费", "免中介费"}, {"地铁", "紧邻地铁"}, {"交通", "交通便利"}, 
		{"周边", "周边配套齐"}, {"配套", "周边配套齐"}, {"独门", "独门独卫"}, 
		{"独卫", "独门独卫"}, {"采光", "采光好"}, {"全装", "全装全配"}, 
		{"全配", "全装全配"}, {"南北", "南北通透"}, {"首次", "首次出租"},
		{"可注册", "可注册办公"}
	};

	// 别墅标签
	private static final String[][] VILLA_TAGS_SALE = {
		{"车库", "送车库"}, {"不限购", "不限购"}, {"景观", "景观房"}, 
		{"观景", "景观房"}, {"花园", "首层花园"}, {"指纹", "指纹入户"}, 
		{"中式", "中式风格"}, {"美式", "美式风格"}, {"欧式", "欧式风格"}, 
		{"五年", "房产证满五年"}, {"唯一", "满五唯一"}
	};
	
	// 商铺标签
	private static final String[][] SHOP_TAGS_SALE = {
		{"回报", "高回报率"}, {"沿街", "底层沿街"}, {"地铁", "近地铁口"}, 
		{"商户", "知名商户入驻"}, {"繁华地段", "繁华地段"}, {"独栋", "独栋"}, 
		{"低价", "低价急售"}, {"分隔", "可分隔两层"}
	};

	// 商铺标签
	private static final String[][] SHOP_TAGS_RENT = {
		{"沿街", "底层沿街"}, {"地铁", "近地铁口"}, {"开间", "大开间"}, 
		{"繁华地段", "繁华地段"}, {"分隔", "可分隔两层"}, {"独栋", "独栋"}, 
		{"车位", "带车位"}, {"学校", "学校周边"}
	};

	// 写字楼标签
	private static final String[][] OFFICE_TAGS_SALE = {
		{"中介费", "免中介费"}, {"注册", "可注册"}, {"回报", "高回报率"}, 
		{"交通", "交通便利"}, {"商务", "中心商务区"}, {"地标", "地标建筑"}, 
		{"物业", "知名物业"}, {"繁华商圈", "繁华商圈"}, {"创业", "创业首选"}, 
		{"独栋", "独栋写字楼"}
	};
	
	// 写字楼标签
	private static final String[][] OFFICE_TAGS_RENT = {
		{"中介费", "免中介费"}, {"注册", "可注册"}, {"免租期", "赠免租期"}, 
		{"交通", "交通便利"}, {"商务", "中心商务区"}, {"地标", "地标建筑"}, 
		{"物业", "知名物业"}, {"繁华商圈", "繁华商圈"}, {"创业", "创业首选"}, 
		{"独栋", "独栋写字楼"}
	};
	
	@Override
	public String getUrl() {
		return "http://bj.fang.com/";
	}

	@Override
	public String getCity() {
		return "北京";
	}

	/**
	 * On this site the town, plate and community references use names as ids, so the default
	 * town's id and name are both 朝阳.
	 */
	@Override
	public Town getDefaultTown() {
		return new Town("朝阳", "朝阳", getCity());
	}

	/**
	 * The third argument 朝阳 equals the default town's id, linking this plate to that town.
	 */
	@Override
	public Plate getDefaultPlate() {
		// 团结湖
		return new Plate("团结湖", "团结湖", "朝阳");
	}

	@Override
	public Community getDefaultCommunity() {
		// Points at the default plate and town through their name ids, 团结湖 and 朝阳, plus the city
		// name.
		return new Community("1010526423", "团结湖北口", "长虹桥东100米", "", "团结湖", "朝阳", getCity());
	}

	@Override
	public String getPropertyRight(HouseModel house) {
		// UNIT, AFFORD and APPLY get their own labels; every other property-right value is sent as
		// 个人产权.
		switch (house.getPropertyRight()) {
		case UNIT: return "单位产权";
		case AFFORD: return "经济适用房";
		case APPLY: return "使用权";
		default: return "个人产权";
		}
	}
	
	@Override
	public String[][] getHouseTags(HouseModel house) {
		// Sale listings pick a sale table by property type; every non-SALE house type takes the
		// rent branch below.
		if (house.getHouseType() == HouseType.SALE) {
			switch (house.getPropertyType()) {
			case BIESHU: return VILLA_TAGS_SALE;
			case XZL: return OFFICE_TAGS_SALE;
			case SHANGPU: return SHOP_TAGS_SALE;
			default: return HOUSE_TAGS_SALE;
			}
		}
		switch (house.getPropertyType()) {
		// A rented villa gets an empty array, so no tags are offered; types other than BIESHU, XZL
		// and SHANGPU use the residential tables in both branches.
		case BIESHU: return new String[0][];
		case XZL: return OFFICE_TAGS_RENT;
		case SHANGPU: return SHOP_TAGS_RENT;
		default: return HOUSE_TAGS_RENT;
		}
	}
	
}
