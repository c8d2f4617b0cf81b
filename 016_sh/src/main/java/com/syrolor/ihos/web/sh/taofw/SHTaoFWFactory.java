/*
 * Binds City.SH to this site's model; createSiteModel builds a new SHTaoFWModel on every call, so
 * no model instance is shared between callers.
 */
package com.syrolor.ihos.web.sh.taofw;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.taofw.TaoFWFactory;
import com.syrolor.ihos.web.taofw.TaoFWModel;

public class SHTaoFWFactory extends TaoFWFactory {

    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public TaoFWModel createSiteModel() {
        return new SHTaoFWModel();
    }

}
