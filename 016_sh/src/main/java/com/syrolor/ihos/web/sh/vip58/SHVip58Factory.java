/*
 * Binds City.SH to this site's model; createSiteModel builds a new SHVip58Model on every call, so
 * callers never share one instance.
 */
package com.syrolor.ihos.web.sh.vip58;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.vip58.Vip58Factory;
import com.syrolor.ihos.web.vip58.Vip58SiteModel;

public class SHVip58Factory extends Vip58Factory {

    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public Vip58SiteModel createSiteModel() {
        return new SHVip58Model();
    }
}
