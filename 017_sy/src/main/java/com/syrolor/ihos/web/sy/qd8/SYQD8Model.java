/*
 * Holds the City.SY settings for this site: its URL, a numeric city code, and a default town and
 * plate linked by id. It sets no default community.
 */
package com.syrolor.ihos.web.sy.qd8;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.qd8.QD8Model;

public class SYQD8Model extends QD8Model {
    @Override
    public String getUrl() {
        return "http://shenyang.qd8.com.cn";
    }

    @Override
    public String getCity() {
        return "109";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("591", "沈河区", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The parent argument repeats the town id "591" from getDefaultTown, so the two must
        // change together.
        return new Plate("4322", "滨河", "591");
    }

    @Override
    public Community getDefaultCommunity() {
        return null;
    }
}
