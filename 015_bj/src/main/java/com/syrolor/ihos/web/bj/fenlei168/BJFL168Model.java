/*
 * Fixed Beijing settings for the FL168 site: its base URL, city code "1", and a default town and
 * plate. No default community is set, so getDefaultCommunity returns null.
 */
package com.syrolor.ihos.web.bj.fenlei168;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.fenlei168.FL168Model;

public class BJFL168Model extends FL168Model {
    public String getUrl() {
        return "http://bj.fenlei168.com/";
    }

    public String getCity() {
        return "1";
    }

    public Town getDefaultTown() {
        return new Town("1", "朝阳", getCity());
    }

    public Plate getDefaultPlate() {
        // The third argument "1" equals the default town's id, which ties this plate to that town.
        return new Plate("91", "团结湖", "1");
    }

    public Community getDefaultCommunity() {
        return null;
    }
}
