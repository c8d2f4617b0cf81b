/*
 * Supplies fixed Beijing values to BDBSiteModel, including a display name for the city beside its
 * code "bj".
 */
package com.syrolor.ihos.web.bj.bendibao;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.bendibao.BDBSiteModel;

public class BJBDBModel extends BDBSiteModel {

    @Override
    public String getUrl() {
        return "http://bj.bendibao.com/";
    }

    @Override
    public String getCity() {
        return "bj";
    }

    @Override
    public String getCityName() {
        // The city's display name, kept apart from the short code that getCity returns.
        return "北京";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("200", "朝阳", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The third argument "200" equals the default town's id, which links the plate to that
        // town.
        return new Plate("1051", "团结湖", "200");
    }

    @Override
    public Community getDefaultCommunity() {
        return null;
    }
}
