/*
 * Supplies the City.SY settings for this site, with numeric province, city and town codes. The
 * default plate uses its own name as its id, and no default community is set.
 */
package com.syrolor.ihos.web.sy.soufang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.soufang.SFSiteModel;

public class SYSFModel extends SFSiteModel {
    @Override
    public String getUrl() {
        return "http://sy.sofang.com/";
    }

    @Override
    public String getProvince() {
        return "28";
    }

    @Override
    public String getCity() {
        return "296";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("2667", "沈河", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The parent "2667" must match the town id from getDefaultTown.
        return new Plate("大南", "大南", "2667");
    }

    @Override
    public Community getDefaultCommunity() {
        return null;
    }
}
