/*
 * Supplies the fixed City.SY settings for this site: its base URL, a short city code, and a
 * default town and plate. It sets no default community and no shopping text.
 */
package com.syrolor.ihos.web.sy.ganji;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.ganji.GJSiteModel;

public class SYGJModel extends GJSiteModel {
    @Override
    public String getUrl() {
        return "http://sy.ganji.com";
    }

    @Override
    public String getCity() {
        return "sy";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("2788", "大东", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The plate's third argument repeats the town id from getDefaultTown, so if that id
        // changes, both places must change together.
        return new Plate("8253", "望花", "2788");
    }

    @Override
    public Community getDefaultCommunity() {
        // No default community is configured here, so callers receive null.
        return null;
    }

    @Override
    public String getShopping(String plateId) {
        // Returns an empty string for every plateId, null included, because the argument is not
        // read.
        return "";
    }
}
