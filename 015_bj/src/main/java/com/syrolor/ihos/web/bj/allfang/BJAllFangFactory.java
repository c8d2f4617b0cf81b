/*
 * Builds the Beijing setup for the AllFang site: getCity reports City.BJ and each createSiteModel
 * call returns a new BJAllFangModel.
 */
package com.syrolor.ihos.web.bj.allfang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.allfang.AllFangFactory;
import com.syrolor.ihos.web.allfang.AllFangModel;

public class BJAllFangFactory extends AllFangFactory {

    public City getCity() {
        return City.BJ;
    }

    @Override
    public AllFangModel createSiteModel() {
        return new BJAllFangModel();
    }
}
