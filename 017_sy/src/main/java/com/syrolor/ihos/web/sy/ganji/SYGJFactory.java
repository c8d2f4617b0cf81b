/*
 * Ties City.SY to this site's model: the base factory reads the city from getCity and gets a new
 * SYGJModel from each createSiteModel call.
 */
package com.syrolor.ihos.web.sy.ganji;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.ganji.GJFactory;
import com.syrolor.ihos.web.ganji.GJSiteModel;

public class SYGJFactory extends GJFactory {
    @Override
    public City getCity() {
        return City.SY;
    }

    @Override
    public GJSiteModel createSiteModel() {
        return new SYGJModel();
    }
}
