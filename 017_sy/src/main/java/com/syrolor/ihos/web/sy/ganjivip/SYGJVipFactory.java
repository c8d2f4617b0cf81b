/*
 * Pairs City.SY with this site's model: the base factory gets the city from getCity and a new
 * SYGJVipModel from each createSiteModel call.
 */
package com.syrolor.ihos.web.sy.ganjivip;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.ganjivip.GJVipFactory;
import com.syrolor.ihos.web.ganjivip.GJVipSiteModel;

public class SYGJVipFactory extends GJVipFactory {
    @Override
    public City getCity() {
        return City.SY;
    }

    @Override
    public GJVipSiteModel createSiteModel() {
        return new SYGJVipModel();
    }
}
