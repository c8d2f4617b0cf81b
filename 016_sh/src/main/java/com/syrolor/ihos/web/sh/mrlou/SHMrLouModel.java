/*
 * Sets only a base URL and a city code for the MrLou site. The URL holds no city part, so getCity
 * alone marks the city.
 */
package com.syrolor.ihos.web.sh.mrlou;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.mrlou.MrLouModel;

public class SHMrLouModel extends MrLouModel {
    public SHMrLouModel() {
    }

    @Override
    public String getUrl() {
        return "http://www.mrlou.com";
    }

    @Override
    public String getCity() {
        return "310";
    }

    @Override
    public Town getDefaultTown() {
        // All three defaults return null, so nothing from this model can seed a town, plate or
        // community.
        return null;
    }

    @Override
    public Plate getDefaultPlate() {
        return null;
    }

    @Override
    public Community getDefaultCommunity() {
        return null;
    }
}
