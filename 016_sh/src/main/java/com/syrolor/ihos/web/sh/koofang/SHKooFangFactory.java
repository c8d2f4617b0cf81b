/*
 * Maps City.SH to the KooFang site model, and createSiteModel hands back a newly built
 * SHKooFangModel each time it is called.
 */
package com.syrolor.ihos.web.sh.koofang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.koofang.KooFangFactory;
import com.syrolor.ihos.web.koofang.KooFangModel;

public class SHKooFangFactory extends KooFangFactory {
    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public KooFangModel createSiteModel() {
        return new SHKooFangModel();
    }
}
