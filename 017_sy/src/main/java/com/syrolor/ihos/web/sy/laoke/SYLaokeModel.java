/*
 * Gives the City.SY settings for this site. Here a separate city name is needed beside the numeric
 * city code, and only a town and a plate are set as defaults.
 */
package com.syrolor.ihos.web.sy.laoke;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.laoke.LaokeModel;

public class SYLaokeModel extends LaokeModel {
    @Override
    public String getUrl() {
        return "http://shenyang.laoke.com/";
    }

    @Override
    public String getCity() {
        return "116100000000";
    }

    @Override
    public String getCityName() {
        return "shenyang";
    }

    @Override
    public Town getDefaultTown() {
        // The town, the plate and the city all use long numeric codes, and the town's city
        // argument comes from getCity().
        return new Town("116100100000", "沈河区", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The plate's parent argument repeats the town code from getDefaultTown exactly.
        return new Plate("116100100104", "五爱市场", "116100100000");
    }

    @Override
    public Community getDefaultCommunity() {
        // No default community is configured for this site, so callers receive null.
        return null;
    }
}
