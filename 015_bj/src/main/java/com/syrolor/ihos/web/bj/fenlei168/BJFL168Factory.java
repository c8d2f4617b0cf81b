/*
 * Supplies the Beijing variant of the FL168 site: getCity reports City.BJ, and each
 * createSiteModel call builds a new BJFL168Model.
 */
package com.syrolor.ihos.web.bj.fenlei168;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.fenlei168.FL168Factory;
import com.syrolor.ihos.web.fenlei168.FL168Model;

public class BJFL168Factory extends FL168Factory {
    public City getCity() {
        return City.BJ;
    }

    @Override
    public FL168Model createSiteModel() {
        return new BJFL168Model();
    }
}
