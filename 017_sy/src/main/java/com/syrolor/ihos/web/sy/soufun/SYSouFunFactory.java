/*
 * Binds City.SY to this site's model: the base factory gets the city from getCity and a new
 * SYSouFunModel from each createSiteModel call.
 */
package com.syrolor.ihos.web.sy.soufun;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.soufun.SouFunFactory;
import com.syrolor.ihos.web.soufun.SouFunModel;

public class SYSouFunFactory extends SouFunFactory {
    @Override
    public City getCity() {
        return City.SY;
    }

    @Override
    public SouFunModel createSiteModel() {
        return new SYSouFunModel();
    }
}
