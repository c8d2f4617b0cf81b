/*
 * Supplies fixed City.SH settings for this site: login, register and base addresses, city code
 * "2", and a default town and plate, with no default community.
 */
package com.syrolor.ihos.web.sh.yes515;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.yes515.Yes515Model;

public class SHYes515Model extends Yes515Model {

    public String getLoginUrl() {
        return "http://sh.yes515.com/tologin.html";
    }

    public String getRegisterUrl() {
        return "http://sh.yes515.com/reg_jjr.html";
    }

    @Override
    public String getUrl() {
        return "http://sh.yes515.com/";
    }

    @Override
    public String getCity() {
        return "2";
    }

    @Override
    public Town getDefaultTown() {
        // The city value is taken from getCity, which keeps the town and the city code in step.
        return new Town("28", "浦东", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The third value, "28", matches the default town's id, which links this plate to that
        // town; change both together.
        return new Plate("2215", "碧云", "28");
    }

    @Override
    public Community getDefaultCommunity() {
        return null;
    }
}
