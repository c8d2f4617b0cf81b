/*
 * Supplies fixed Beijing values to BXSiteModel: the site address, city code "beijing", a default
 * town and plate, and no default community.
 */
package com.syrolor.ihos.web.bj.baixing;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.baixing.BXSiteModel;

public class BJBXSiteModel extends BXSiteModel {

    @Override
    public String getUrl() {
        return "http://beijing.baixing.com/";
    }

    @Override
    public String getCity() {
        return "beijing";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("m7294", "朝阳", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The third argument "m7294" equals the default town's id, which links the plate to that
        // town.
        return new Plate("m2601", "团结湖", "m7294");
    }

    @Override
    public Community getDefaultCommunity() {
        return null;
    }
}
