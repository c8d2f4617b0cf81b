/*
 * Supplies fixed City.SH settings for this site: a base address, city code "35", and a default
 * town and plate, with a null default community.
 */
package com.syrolor.ihos.web.sh.zufang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.zufang.ZuFangModel;

public class SHZuFangModel extends ZuFangModel {

    public String getUrl() {
        return "http://sh.zufang.com/";
    }


    @Override
    public String getCity() {
        return "35";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("65", "黄浦区", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The third value, "65", is the default town's id, so this plate sits under that town;
        // change both together.
        return new Plate("2774", "董家渡", "65");
    }

    @Override
    public Community getDefaultCommunity() {
        return null;
    }
}
