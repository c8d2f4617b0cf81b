/*
 * Binds City.SY to this site's model: the base factory gets the city from getCity and a fresh
 * SYJintiModel from each createSiteModel call.
 */
package com.syrolor.ihos.web.sy.jinti;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.jinti.JintiFactory;
import com.syrolor.ihos.web.jinti.JintiModel;

public class SYJintiFactory extends JintiFactory {
    @Override
    public City getCity() {
        return City.SY;
    }

    @Override
    public JintiModel createSiteModel() {
        return new SYJintiModel();
    }
}
