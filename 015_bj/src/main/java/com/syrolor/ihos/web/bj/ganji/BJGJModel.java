/*
 * Fixed Beijing settings for the Ganji site: its URL, city code "bj", and a default town, plate
 * and community that point to one another by id. The plate-to-shopping lookup is shared with the
 * VIP model.
 */
package com.syrolor.ihos.web.bj.ganji;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.bj.ganjivip.BJGJVipModel;
import com.syrolor.ihos.web.ganji.GJSiteModel;

public class BJGJModel extends GJSiteModel {
    public String getUrl() {
        return "http://bj.ganji.com";
    }

    public String getCity() {
        return "bj";
    }

    public Town getDefaultTown() {
        return new Town("174", "朝阳", getCity());
    }

    public Plate getDefaultPlate() {
        return new Plate("226", "团结湖", "174");
    }

    public Community getDefaultCommunity() {
        return new Community("8691", "团结湖北口", "朝阳区团结湖北口;iHos;39.933236,116.462567", "", "226", "174", getCity());
    }

    /**
     * Delegates to the static table in BJGJVipModel, so both Ganji models map a plate id to the
     * same shopping id, or to "29" when the id is not listed.
     */
    public String getShopping(String plateId) {
        return BJGJVipModel.getGJShopping(plateId);
    }
}
