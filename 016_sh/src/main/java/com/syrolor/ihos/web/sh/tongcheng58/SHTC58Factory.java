/*
 * Maps City.SH to this site's model; createSiteModel returns a freshly built SHTC58Model on each
 * call rather than reusing one.
 */
package com.syrolor.ihos.web.sh.tongcheng58;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.tongcheng58.TC58Factory;
import com.syrolor.ihos.web.tongcheng58.TC58SiteModel;

public class SHTC58Factory extends TC58Factory {

    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public TC58SiteModel createSiteModel() {
        return new SHTC58Model();
    }
}
