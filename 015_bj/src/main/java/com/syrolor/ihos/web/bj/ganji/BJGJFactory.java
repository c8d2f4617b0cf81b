/*
 * Supplies the Beijing Ganji site: getCity reports City.BJ, and every createSiteModel call returns
 * a new BJGJModel.
 */
package com.syrolor.ihos.web.bj.ganji;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.ganji.GJFactory;
import com.syrolor.ihos.web.ganji.GJSiteModel;

public class BJGJFactory extends GJFactory {
    public City getCity() {
        return City.BJ;
    }

    @Override
    public GJSiteModel createSiteModel() {
        return new BJGJModel();
    }
}
