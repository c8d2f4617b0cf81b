/*
 * Ties the Beijing city value to the ICityFactory contract, and its engine-data loading step does
 * nothing.
 */
package com.syrolor.ihos.web.bj;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.ICityFactory;

public class BJFactory implements ICityFactory {

    public City getCity() {
        return City.BJ;
    }

    public void loadEngineData() throws Exception {

    }
}
