/*
 * Extends the City.SY settings with two lookups keyed on a house. One gives a property-right
 * label; the other gives a table of keyword-to-label tags, chosen by deal type and property type.
 * Here the city code is a city name, and the town and plate ids are place names that the default
 * community refers back to. The tag tables are static and shared, and getHouseTags hands them out
 * directly.
 */
package com.syrolor.ihos.web.sy.soufun;

import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.soufun.SouFunModel;

public class SYSouFunModel extends SouFunModel {
    @Override
    public String getUrl() {
        return "http://sy.fang.com/";
    }

    @Override
    public String getCity() {
        return "沈阳";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("大东", "大东", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        return new Plate("望花", "望花", "大东");
    }

    @Override
    public Community getDefaultCommunity() {
        return new Community("1617011686", "望花新村", "大东区观泉路256号", "", "望花", "大东", getCity());
    }

    @Override
    public String getPropertyRight(HouseModel house) {
        // Only UNIT and AFFORD have their own labels; any other value falls through the switch to
        // the personal-ownership label below. getPropertyRight() must not be null, because a
        // switch on a null enum throws NullPointerException.
        switch (house.getPropertyRight()) {
            case UNIT:
                return "单位产权";
            case AFFORD:
                return "经济适用房";
        }
        return "个人产权";
    }

    //标签为{关键词, 标签文字}的二维数组

    //二手房源标签
    private static final String[][] HOUSE_TAGS_SALE = {{"无税", "无税"}, {"拎包", "拎包入住"}, {"地铁", "地铁房"}, {"婚房", "婚房"},
            {"急售", "急售"}, {"交通", "交通便利"}, {"南北", "南北通透"}, {"贷款", "可贷款"}, {"唯一", "满二唯一"}, {"满2", "产证满二年"},
            {"满二", "产证满二年"}, {"满两", "产证满二年"}};
    //出租房源标签
    private static final String[][] HOUSE_TAGS_RENT = {{"中介费", "无中介费"}, {"注册", "可注册"}, {"地铁", "紧临地铁"}, {"短租", "可短租"},
            {"学校", "学校周边"}, {"随时看房", "随时看房"}, {"停车位", "多个停车位"},
            {"封闭", "封闭小区"}, {"家电", "家电齐全"}, {"拎包", "拎包即住"}};
    //别墅二手房源标签
    private static final String[][] VILLA_TAGS_SALE = {{"双拼", "双拼别墅"}, {"南北", "南北通透"}, {"精装", "精装修"},
            {"无税", "无税"}, {"空中", "空中别墅"}, {"景观", "景观房"}, {"观景", "景观房"}, {"联排", "联排"},
            {"独栋", "独栋"}, {"车库", "带车库"}, {"花园", "带花园"}};
    //商铺二手房源标签
    private static final String[][] SHOP_TAGS_SALE = {{"地铁", "近地铁口"}, {"繁华", "繁华地段"}, {"低价", "低价急售"},
            {"急售", "低价急售"}, {"一层", "纯一层"}, {"回报", "高回报率"}, {"开间", "开间大"},
            {"举架", "举架高"}, {"无税", "直更无税"}, {"学区", "学区"}};
    //商铺出租房源标签
    private static final String[][] SHOP_TAGS_RENT = {{"繁华", "繁华地带"}, {"地铁", "临近地铁"}, {"学区", "学区"},
            {"临街", "临街旺铺"}, {"装修", "带装修"}, {"整租", "整租"}, {"议价", "可议价"},
            {"车位", "带车位"}, {"回报", "租金回报率高"}};
    //写字楼二手房源标签
    private static final String[][] OFFICE_TAGS_SALE = {{"中介费", "无中介费"}, {"注册", "可注册"}, {"回报", "高回报率"},
            {"交通", "交通便利"}, {"名企", "名企入驻"}, {"商务区", "中心商务区"}, {"地标", "地标建筑"},
            {"物业", "知名物业"}, {"繁华", "繁华商圈"}, {"创业", "创业首选"}};
    //写字楼出租房源标签
    private static final String[][] OFFICE_TAGS_RENT = {{"中介费", "无中介费"}, {"注册", "可注册"}, {"免租期", "赠送免租期"},
            {"交通", "交通便利"}, {"名企", "名企入驻"}, {"商务区", "中心商务区"}, {"地标", "地标建筑"},
            {"物业", "知名物业"}, {"繁华", "繁华商圈"}, {"创业", "创业首选"}};

    /**
     * Picks one tag table. A house whose type is SALE goes through the first switch; any other
     * type, null included, goes through the second. For example, a SALE house of type XZL gets
     * OFFICE_TAGS_SALE, while a non-SALE SHANGPU gets SHOP_TAGS_RENT. Some rows share one label:
     * three keywords in the sale table all map to the same two-year-deed text, so callers may see
     * repeated labels.
     */
    @Override
    public String[][] getHouseTags(HouseModel house) {
        // This starting value is replaced on every path, because both switches end in a default
        // arm.
        String[][] houseTags = HOUSE_TAGS_SALE;
        if (house.getHouseType() == HouseType.SALE) {
            // getPropertyType() must be non-null here and in the second switch, because switching
            // on a null enum throws NullPointerException.
            switch (house.getPropertyType()) {
                case BIESHU:
                    houseTags = VILLA_TAGS_SALE;
                    break;
                case XZL:
                    houseTags = OFFICE_TAGS_SALE;
                    break;
                case SHANGPU:
                    houseTags = SHOP_TAGS_SALE;
                    break;
                default:
                    houseTags = HOUSE_TAGS_SALE;
                    break;
            }
        } else {
            switch (house.getPropertyType()) {
                case BIESHU:
                    // Renting a villa yields a new zero-length array, so callers get no tags but
                    // also no null.
                    houseTags = new String[][]{};
                    //该类别没有标签内容
                    break;
                case XZL:
                    houseTags = OFFICE_TAGS_RENT;
                    break;
                case SHANGPU:
                    houseTags = SHOP_TAGS_RENT;
                    break;
                default:
                    houseTags = HOUSE_TAGS_RENT;
                    break;
            }
        }
        // Apart from the villa-rent case, the result is one of the shared static tables, so
        // callers must not change its rows.
        return houseTags;
    }
}
