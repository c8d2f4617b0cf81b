/*
 * Supplies the Beijing GouFang site: getCity reports City.BJ, and every createSiteModel call
 * returns a new BJGouFangModel.
 */
package com.syrolor.ihos.web.bj.goufang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.goufang.GouFangFactory;
import com.syrolor.ihos.web.goufang.GouFangModel;

public class BJGouFangFactory extends GouFangFactory {
    public City getCity() {
        return City.BJ;
    }

    @Override
    public GouFangModel createSiteModel() {
        return new BJGouFangModel();
    }
}
