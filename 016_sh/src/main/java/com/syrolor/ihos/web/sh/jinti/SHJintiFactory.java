/*
 * Binds City.SH to the SH Jinti site model, and createSiteModel builds a fresh SHJintiModel on
 * every call rather than sharing one.
 */
package com.syrolor.ihos.web.sh.jinti;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.jinti.JintiFactory;
import com.syrolor.ihos.web.jinti.JintiModel;

public class SHJintiFactory extends JintiFactory {
    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public JintiModel createSiteModel() {
        return new SHJintiModel();
    }

}
