/*
 * Holds fixed SH settings for the NetEase site: a base URL whose last path segment names the city,
 * a city code, and a linked default town, plate and community.
 */
package com.syrolor.ihos.web.sh.netease;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.netease.NetEaseSiteModel;

public class SHNetEaseModel extends NetEaseSiteModel {
    public SHNetEaseModel() {
    }

    @Override
    public String getUrl() {
        return "http://esf.house.163.com/sh";
    }

    @Override
    public String getCity() {
        return "021";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("5", "浦东", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        return new Plate("27", "周浦", "5");
    }

    @Override
    public Community getDefaultCommunity() {
        // The third string holds three semicolon-separated segments and is passed through as one
        // value. Its plate and town IDs, 27 and 5, match the defaults above.
        return new Community("2377", "美林小城", "浦东沪南公路3468弄;iHos;121.571205,31.1241741", "2005", "27", "5", getCity());
    }
}
