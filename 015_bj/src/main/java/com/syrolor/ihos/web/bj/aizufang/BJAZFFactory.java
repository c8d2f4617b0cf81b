/*
 * Builds the Beijing setup for another listing site: getCity reports City.BJ and each
 * createSiteModel call returns a new BJAZFModel.
 */
package com.syrolor.ihos.web.bj.aizufang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.aizufang.AZFFactory;
import com.syrolor.ihos.web.aizufang.AZFSiteModel;

public class BJAZFFactory extends AZFFactory {

    public City getCity() {
        return City.BJ;
    }

    @Override
    public AZFSiteModel createSiteModel() {
        return new BJAZFModel();
    }
}
