/*
 * Maps City.SH to this site's model; createSiteModel returns a newly built SHWawjModel on each
 * call instead of a shared one.
 */
package com.syrolor.ihos.web.sh.wawj;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.wawj.WawjFactory;
import com.syrolor.ihos.web.wawj.WawjModel;

public class SHWawjFactory extends WawjFactory {

    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public WawjModel createSiteModel() {
        return new SHWawjModel();
    }
}
