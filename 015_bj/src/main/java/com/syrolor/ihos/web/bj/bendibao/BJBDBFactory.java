/*
 * Builds the Beijing setup for the Bendibao site: getCity reports City.BJ and each createSiteModel
 * call returns a new BJBDBModel.
 */
package com.syrolor.ihos.web.bj.bendibao;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.bendibao.BDBFactory;
import com.syrolor.ihos.web.bendibao.BDBSiteModel;

public class BJBDBFactory extends BDBFactory {

    public City getCity() {
        return City.BJ;
    }

    @Override
    public BDBSiteModel createSiteModel() {
        return new BJBDBModel();
    }
}
