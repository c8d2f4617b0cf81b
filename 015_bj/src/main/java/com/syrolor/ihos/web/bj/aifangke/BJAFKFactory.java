/*
 * Builds the Beijing setup for one listing site: getCity reports City.BJ and each createSiteModel
 * call returns a new BJAFKModel.
 */
package com.syrolor.ihos.web.bj.aifangke;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.aifangke.AFKFactory;
import com.syrolor.ihos.web.aifangke.AFKSiteModel;

public class BJAFKFactory extends AFKFactory {

    public City getCity() {
        return City.BJ;
    }

    @Override
    public AFKSiteModel createSiteModel() {
        return new BJAFKModel();
    }
}
