/*
 * Supplies fixed Beijing values to AZFSiteModel: the site address, city code "3" and a default
 * town, with no default plate or community.
 */
package com.syrolor.ihos.web.bj.aizufang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.aizufang.AZFSiteModel;

public class BJAZFModel extends AZFSiteModel {

    @Override
    public String getUrl() {
        return "http://bj.2zf.cn";
    }

    @Override
    public String getCity() {
        return "3";
    }

    @Override
    public Town getDefaultTown() {
        // The town's third argument comes from getCity(), so a new city code also changes the
        // town's.
        return new Town("39", "朝阳区", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // No default plate or community is set, so both return null.
        return null;
    }

    @Override
    public Community getDefaultCommunity() {
        return null;
    }
}
