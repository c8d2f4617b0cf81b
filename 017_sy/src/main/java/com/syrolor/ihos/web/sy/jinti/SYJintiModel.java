/*
 * Provides the City.SY settings for this site as numeric province, city, town and plate codes,
 * plus one default community. Each default points at its parent by id.
 */
package com.syrolor.ihos.web.sy.jinti;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.jinti.JintiModel;

public class SYJintiModel extends JintiModel {
    @Override
    public String getUrl() {
        return "http://shanghai.jinti.com/";
    }

    @Override
    public String getProvince() {
        return "8";
    }

    @Override
    public String getCity() {
        return "445";
    }

    @Override
    public Town getDefaultTown() {
        // The town takes its city from getCity(), so the city code has one source.
        return new Town("746", "沈河", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The third argument must match the town id "746" set in getDefaultTown.
        return new Plate("24246", "惠工", "746");
    }

    @Override
    public Community getDefaultCommunity() {
        // The community id is empty here; its plate and town arguments repeat the default plate
        // and town ids.
        return new Community("", "泽工小区", "沈河区惠工街53号", "2015", "24246", "746", getCity());
    }
}
