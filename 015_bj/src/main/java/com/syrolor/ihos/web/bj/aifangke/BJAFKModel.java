/*
 * Supplies fixed Beijing values to AFKSiteModel: the site address, a city code of "1", a default
 * town and plate, and no default community.
 */
package com.syrolor.ihos.web.bj.aifangke;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.aifangke.AFKSiteModel;

public class BJAFKModel extends AFKSiteModel {

    @Override
    public String getUrl() {
        return "http://bj.aifangke.com/";
    }

    @Override
    public String getCity() {
        return "1";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("1", "朝阳", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The third argument "1" equals the default town's id, which ties this plate to that town.
        return new Plate("15", "团结湖", "1");
    }

    @Override
    public Community getDefaultCommunity() {
        // No default community is set, so this returns null.
        return null;
    }
}
