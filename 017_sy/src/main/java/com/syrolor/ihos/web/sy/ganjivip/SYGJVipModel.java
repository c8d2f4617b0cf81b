/*
 * Holds the City.SY settings for this site: its URL, a city code, and a linked default town, plate
 * and community. These defaults refer to one another by id, so the ids must agree exactly.
 */
package com.syrolor.ihos.web.sy.ganjivip;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.ganjivip.GJVipSiteModel;

//请更改java类的名字，例如上面两个java的名字为 SYGJVipFactory 和 SYGJVipModel
public class SYGJVipModel extends GJVipSiteModel {
    @Override
    public String getUrl() {
        //请在这里填上域名
        return "http://sy.ganji.com";
    }

    @Override
    public String getCity() {
        //请在这里填上城市ID。例如北京是bj，上海是sh，沈阳是sy
        return "sy";
    }

    @Override
    public Town getDefaultTown() {
        //请更改这里的默认区域
        return new Town("2,大东", "大东", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        //请更改这里的默认板块
        return new Plate("27,望花", "望花", "2,大东");
    }

    @Override
    public Community getDefaultCommunity() {
        //请更改这里的默认小区
        return new Community("193170", "龙姣SEO小区", "光华街25号;iHos;b123.24652209023,41.739331368786", "", "27,望花", "2,大东", getCity());
    }

    @Override
    public String getShopping(String plateId) {
        //若没有，请返回空
        return "";
    }

}
