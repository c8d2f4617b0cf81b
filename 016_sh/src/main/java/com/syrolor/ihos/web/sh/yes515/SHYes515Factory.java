/*
 * Binds City.SH to this site's model; createSiteModel builds a new SHYes515Model on every call, so
 * no model instance is shared.
 */
package com.syrolor.ihos.web.sh.yes515;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.yes515.Yes515Factory;
import com.syrolor.ihos.web.yes515.Yes515Model;

public class SHYes515Factory extends Yes515Factory {

    @Override
    public City getCity() {
        return City.SH;
    }

    @Override
    public Yes515Model createSiteModel() {
        return new SHYes515Model();
    }
}
