/*
 * Supplies the Beijing Ganji VIP site: getCity reports City.BJ, and each createSiteModel call
 * builds a new BJGJVipModel.
 */
package com.syrolor.ihos.web.bj.ganjivip;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.ganjivip.GJVipFactory;
import com.syrolor.ihos.web.ganjivip.GJVipSiteModel;

public class BJGJVipFactory extends GJVipFactory {
    public City getCity() {
        return City.BJ;
    }

    @Override
    public GJVipSiteModel createSiteModel() {
        return new BJGJVipModel();
    }

}
