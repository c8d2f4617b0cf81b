/*
 * Supplies fixed City.SH settings for this site, including a register address that carries a city
 * query value; the town and plate defaults use the same ids as SHTC58Model.
 */
package com.syrolor.ihos.web.sh.vip58;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.vip58.Vip58SiteModel;

public class SHVip58Model extends Vip58SiteModel {

    @Override
    public String getRegisterUrl() {
        return "http://passport.58.com/reg/?city=sh";
    }

    @Override
    public String getUrl() {
        return "http://sh.58.com/";
    }

    @Override
    public String getCity() {
        return "2";
    }

    @Override
    public Town getDefaultTown() {
        // Its id, "1399", is repeated as the default plate's third value, so the two must be
        // changed together.
        return new Town("1399", "黄浦", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        return new Plate("1421", "人民广场", "1399");
    }

    @Override
    public Community getDefaultCommunity() {
        // No default community is given, so callers receive null.
        return null;
    }
}
