/*
 * Maps City.SH to this site's model; createSiteModel returns a freshly built SHZuFangModel on each
 * call rather than a shared one.
 */
package com.syrolor.ihos.web.sh.zufang;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.zufang.ZuFangFactory;
import com.syrolor.ihos.web.zufang.ZuFangModel;

public class SHZuFangFactory extends ZuFangFactory {

    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public ZuFangModel createSiteModel() {
        return new SHZuFangModel();
    }
}
