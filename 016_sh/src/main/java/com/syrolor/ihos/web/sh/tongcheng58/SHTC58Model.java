/*
 * Supplies fixed City.SH settings for this site: a base address, city code "2", and a default town
 * and plate, with no default community.
 */
package com.syrolor.ihos.web.sh.tongcheng58;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.tongcheng58.TC58SiteModel;

public class SHTC58Model extends TC58SiteModel {

    public String getUrl() {
        return "http://sh.58.com/";
    }

    public String getCity() {
        return "2";
    }

    @Override
    public Town getDefaultTown() {
        // The city value comes from getCity, so the town and the code stay in step.
        return new Town("1399", "黄浦", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The third value, "1399", equals the default town's id, which links this plate to that
        // town.
        return new Plate("1421", "人民广场", "1399");
    }

    @Override
    public Community getDefaultCommunity() {
        return null;
    }
}
