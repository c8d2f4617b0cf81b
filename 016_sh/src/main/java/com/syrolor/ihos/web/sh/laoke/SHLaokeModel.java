/*
 * Provides fixed SH values for the Laoke site: a base URL, a numeric city code, a lower-case city
 * name, and a default town and plate, but no default community.
 */
package com.syrolor.ihos.web.sh.laoke;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.laoke.LaokeModel;

public class SHLaokeModel extends LaokeModel {

    public SHLaokeModel() {
    }

    @Override
    public String getUrl() {
        return "http://shanghai.laoke.com/";
    }

    @Override
    public String getCity() {
        return "123100000000";
    }

    @Override
    public String getCityName() {
        return "shanghai";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("123100100000", "黄浦", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The plate's third argument matches the default town's ID, keeping the two defaults
        // linked.
        return new Plate("123100100101", "人民广场", "123100100000");
    }

    @Override
    public Community getDefaultCommunity() {
        // This returns null, so any use of this model's default community must handle its absence.
        return null;
    }
}
