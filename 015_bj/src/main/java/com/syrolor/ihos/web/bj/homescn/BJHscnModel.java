/*
 * Fixed Beijing settings for the homescn site: a separate agent registration URL, city code "10",
 * and a default town, plate and community.
 */
package com.syrolor.ihos.web.bj.homescn;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.homescn.HscnSiteModel;

public class BJHscnModel extends HscnSiteModel {
    public String getUrl() {
        return "http://bj.homescn.com/";
    }

    public String getRegisterUrl() {
        return "http://login.homescn.com/register/bjagent";
    }

    public String getCity() {
        return "10";
    }

    public Town getDefaultTown() {
        return new Town("2", "朝阳", getCity());
    }

    public Plate getDefaultPlate() {
        return new Plate("237", "团结湖", "2");
    }

    public Community getDefaultCommunity() {
        // Refers to plate "237" and town "2", the same ids the default plate and town return, so
        // all three defaults agree.
        return new Community("13159", "团结湖北口", "朝阳区团结湖北口", "1986", "237", "2", getCity());
    }
}
