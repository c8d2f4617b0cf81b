/*
 * Joins City.SH to the NetEase site model, and createSiteModel builds a new SHNetEaseModel each
 * time, typed as the NetEaseSiteModel base.
 */
package com.syrolor.ihos.web.sh.netease;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.netease.NetEaseFactory;
import com.syrolor.ihos.web.netease.NetEaseSiteModel;

public class SHNetEaseFactory extends NetEaseFactory {
    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public NetEaseSiteModel createSiteModel() {
        return new SHNetEaseModel();
    }
}
