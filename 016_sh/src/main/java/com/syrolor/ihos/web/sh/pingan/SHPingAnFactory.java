/*
 * Binds City.SH to the PingAn site model, and every call to createSiteModel builds and returns a
 * fresh SHPingAnModel.
 */
package com.syrolor.ihos.web.sh.pingan;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.pingan.PingAnFactory;
import com.syrolor.ihos.web.pingan.PingAnModel;

public class SHPingAnFactory extends PingAnFactory {
    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public PingAnModel createSiteModel() {
        return new SHPingAnModel();
    }
}
