/*
 * Supplies fixed City.SH settings for this site: a base address and city code "sh", with all three
 * area defaults left as null.
 */
package com.syrolor.ihos.web.sh.wawj;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.wawj.WawjModel;

public class SHWawjModel extends WawjModel {

    public String getUrl() {
        return "http://sh.5i5j.com/";
    }

    @Override
    public String getCity() {
        return "sh";
    }

    @Override
    public Town getDefaultTown() {
        // The town, plate and community defaults are all null, so any code that reads them gets no
        // preset area.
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
