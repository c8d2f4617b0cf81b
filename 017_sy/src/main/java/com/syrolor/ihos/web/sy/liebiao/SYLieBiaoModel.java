/*
 * Supplies the City.SY settings for this site: its base URL, a numeric city code, and a default
 * town and plate linked by id. It has no default community.
 */
package com.syrolor.ihos.web.sy.liebiao;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.liebiao.LieBiaoModel;

public class SYLieBiaoModel extends LieBiaoModel {
    @Override
    public String getUrl() {
        return "http://shenyang.liebiao.com";
    }

    @Override
    public String getCity() {
        return "469";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("471", "沈河", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The third argument must equal the town id "471" from getDefaultTown.
        return new Plate("5587", "小南", "471");
    }

    @Override
    public Community getDefaultCommunity() {
        return null;
    }
}
