/*
 * Pairs City.SH with the QD8 site model, and createSiteModel makes a new SHQD8Model on each call.
 */
package com.syrolor.ihos.web.sh.qd8;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.qd8.QD8Factory;
import com.syrolor.ihos.web.qd8.QD8Model;

public class SHQD8Factory extends QD8Factory {
    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public QD8Model createSiteModel() {
        return new SHQD8Model();
    }
}
