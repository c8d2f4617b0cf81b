/*
 * Ties City.SY to this site's model: the base factory gets the city from getCity and a fresh
 * SYSFModel from each createSiteModel call.
 */
package com.syrolor.ihos.web.sy.soufang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.soufang.SFFactory;
import com.syrolor.ihos.web.soufang.SFSiteModel;

public class SYSFFactory extends SFFactory {
    @Override
    public City getCity() {
        return City.SY;
    }

    @Override
    public SFSiteModel createSiteModel() {
        return new SYSFModel();
    }
}
