/*
 * Supplies the Beijing homescn site: getCity reports City.BJ, and every createSiteModel call
 * returns a new BJHscnModel.
 */
package com.syrolor.ihos.web.bj.homescn;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.homescn.HscnFactory;
import com.syrolor.ihos.web.homescn.HscnSiteModel;

public class BJHscnFactory extends HscnFactory {
    public City getCity() {
        return City.BJ;
    }

    @Override
    public HscnSiteModel createSiteModel() {
        return new BJHscnModel();
    }
}
