/*
 * Binds City.SY to this site's model: the base factory gets the city from getCity and a new
 * SYQD8Model from each createSiteModel call.
 */
package com.syrolor.ihos.web.sy.qd8;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.qd8.QD8Factory;
import com.syrolor.ihos.web.qd8.QD8Model;

public class SYQD8Factory extends QD8Factory {
    @Override
    public City getCity() {
        return City.SY;
    }

    @Override
    public QD8Model createSiteModel() {
        return new SYQD8Model();
    }
}
