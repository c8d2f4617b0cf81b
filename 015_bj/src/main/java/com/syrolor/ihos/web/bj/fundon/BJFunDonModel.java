/*
 * Fixed Beijing settings for the FunDon site, whose codes nest by prefix: province "11", city
 * "1101" and town "110105".
 */
package com.syrolor.ihos.web.bj.fundon;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.fundon.FunDonModel;

public class BJFunDonModel extends FunDonModel {
    public String getUrl() {
        return "http://bj.fundon.cn/";
    }

    public String getProvince() {
        return "11";
    }

    public String getCity() {
        return "1101";
    }

    public Town getDefaultTown() {
        return new Town("110105", "朝阳区", getCity());
    }

    /**
     * No default plate or community is set for this site, so both getters return null.
     */
    public Plate getDefaultPlate() {
        return null;
    }

    public Community getDefaultCommunity() {
        return null;
    }
}
