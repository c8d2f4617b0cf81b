/*
 * Builds the Beijing setup for the Anjuke site: getCity reports City.BJ and each createSiteModel
 * call returns a new BJAJKModel.
 */
package com.syrolor.ihos.web.bj.anjuke;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.anjuke.AJKFactory;
import com.syrolor.ihos.web.anjuke.AJKSiteModel;

public class BJAJKFactory extends AJKFactory {

    public City getCity() {
        return City.BJ;
    }

    @Override
    public AJKSiteModel createSiteModel() {
        return new BJAJKModel();
    }

}
