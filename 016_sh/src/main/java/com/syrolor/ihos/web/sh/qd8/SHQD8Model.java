/*
 * Gives fixed SH values for the QD8 site: a base URL, a city code, and a default town and plate,
 * with the plate's third argument matching town ID 146.
 */
package com.syrolor.ihos.web.sh.qd8;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.qd8.QD8Model;

public class SHQD8Model extends QD8Model {
    public SHQD8Model() {
    }

    @Override
    public String getUrl() {
        return "http://shanghai.qd8.com.cn";
    }

    @Override
    public String getCity() {
        return "7";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("146", "黄浦区", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        return new Plate("783", "人民广场", "146");
    }

    @Override
    public Community getDefaultCommunity() {
        // Returns null, because this model defines no default community.
        return null;
    }

}
