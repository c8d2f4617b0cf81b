/*
 * Builds the Beijing setup for the Baixing site: getCity reports City.BJ and each createSiteModel
 * call returns a new BJBXSiteModel.
 */
package com.syrolor.ihos.web.bj.baixing;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.baixing.BXFactory;
import com.syrolor.ihos.web.baixing.BXSiteModel;

public class BJBXFactory extends BXFactory {

    public City getCity() {
        return City.BJ;
    }

    @Override
    public BXSiteModel createSiteModel() {
        return new BJBXSiteModel();
    }
}
