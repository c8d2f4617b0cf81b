/*
 * Gives the LieBiao site's fixed SH settings: a base URL, a city code, and a default town with a
 * plate whose third argument repeats the town's ID.
 */
package com.syrolor.ihos.web.sh.liebiao;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.liebiao.LieBiaoModel;

public class SHLieBiaoModel extends LieBiaoModel {

    public SHLieBiaoModel() {
    }

    @Override
    public String getUrl() {
        return "http://shanghai.liebiao.com";
    }

    @Override
    public String getCity() {
        return "797";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("810", "浦东", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        return new Plate("8791", "碧云", "810");
    }

    @Override
    public Community getDefaultCommunity() {
        // No default community is set, so callers of this method get null.
        return null;
    }
}
