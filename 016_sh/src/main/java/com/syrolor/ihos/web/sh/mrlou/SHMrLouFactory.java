/*
 * Connects City.SH to the MrLou site model, and every createSiteModel call returns a newly made
 * SHMrLouModel instance.
 */
package com.syrolor.ihos.web.sh.mrlou;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.mrlou.MrLouFactory;
import com.syrolor.ihos.web.mrlou.MrLouModel;

public class SHMrLouFactory extends MrLouFactory {
    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public MrLouModel createSiteModel() {
        return new SHMrLouModel();
    }
}
