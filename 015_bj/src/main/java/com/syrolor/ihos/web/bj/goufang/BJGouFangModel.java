/*
 * Fixed Beijing settings for the GouFang site, where the town and plate ids are their Chinese
 * names rather than numbers.
 */
package com.syrolor.ihos.web.bj.goufang;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.goufang.GouFangModel;

public class BJGouFangModel extends GouFangModel {
    public String getUrl() {
        return "http://bj.goufang.com";
    }

    public String getCity() {
        return "";
    }

    public Town getDefaultTown() {
        return new Town("朝阳", "朝阳", getCity());
    }

    public Plate getDefaultPlate() {
        return new Plate("团结湖", "团结湖", "朝阳");
    }

    public Community getDefaultCommunity() {
        // Community "70387" links to plate "团结湖" and town "朝阳" through those name ids.
        return new Community("70387", "团结湖北口", "朝阳区团结湖北口 ", "", "团结湖", "朝阳", getCity());
    }

}
