/*
 * Fixed Beijing settings for the Focus site. Requests use the numeric city code "1", while
 * getCityForUpload returns a separate text code.
 */
package com.syrolor.ihos.web.bj.focus;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.focus.FocusModel;

public class BJFocusModel extends FocusModel {
    public String getUrl() {
        return "http://bj.esf.focus.cn/";
    }

    public String getCity() {
        return "1";
    }

    public String getCityForUpload() {
        return "bj";
    }

    public Town getDefaultTown() {
        return new Town("5", "朝阳", getCity());
    }

    public Plate getDefaultPlate() {
        return new Plate("10002", "团结湖", "5");
    }

    public Community getDefaultCommunity() {
        // Plate id "10002" and town id "5" repeat the ids of the default plate and town, so the
        // three defaults form one chain under city "1".
        return new Community("7441", "团结湖北口", "团结湖北口", "1982", "10002", "5", getCity());
    }
}
