/*
 * Fixed Beijing settings for the HaoZu site: its URL, city code "14", and a default town, plate
 * and community chained together by id.
 */
package com.syrolor.ihos.web.bj.haozu;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.haozu.HaoZuModel;

public class BJHaoZuModel extends HaoZuModel {
    public String getUrl() {
        return "http://beijing.haozu.com/";
    }

    public String getCity() {
        return "14";
    }

    public Town getDefaultTown() {
        return new Town("642", "朝阳", getCity());
    }

    public Plate getDefaultPlate() {
        return new Plate("643", "团结湖", "642");
    }

    public Community getDefaultCommunity() {
        // "643" and "642" repeat the default plate and town ids, and the plate in turn names "642"
        // as its town.
        return new Community("76479", "团结湖北口", "朝阳区团结湖北口", "1986", "643", "642", getCity());
    }
}
