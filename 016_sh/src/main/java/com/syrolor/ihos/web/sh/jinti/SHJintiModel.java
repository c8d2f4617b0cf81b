/*
 * Supplies fixed settings for the Jinti site in the SH city: a base URL, province and city codes,
 * and a default town, plate and community. Their IDs link from community to plate to town.
 */
package com.syrolor.ihos.web.sh.jinti;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.jinti.JintiModel;

public class SHJintiModel extends JintiModel {

    public SHJintiModel() {
    }

    public String getUrl() {
        return "http://shanghai.jinti.com/";
    }

    @Override
    public String getProvince() {
        return "2";
    }

    @Override
    public String getCity() {
        return "439";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("697", "浦东", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        // The third argument must equal the default town's ID, which ties this plate to that town.
        return new Plate("14128", "碧云", "697");
    }

    @Override
    public Community getDefaultCommunity() {
        // The last three arguments repeat the default plate ID, the town ID and getCity(), so they
        // must change together with the methods above.
        return new Community("48970", "碧云晓园", "红枫路358弄", "2006", "14128", "697", getCity());
    }
}
