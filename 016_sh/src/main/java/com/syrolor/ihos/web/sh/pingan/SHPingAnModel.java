/*
 * Supplies the PingAn site's fixed SH values. The base URL carries no city part, so getCity gives
 * the city, and the defaults link the community to plate 54 and town 53.
 */
package com.syrolor.ihos.web.sh.pingan;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.pingan.PingAnModel;

public class SHPingAnModel extends PingAnModel {
    public SHPingAnModel() {
    }

    @Override
    public String getUrl() {
        return "http://www.pinganfang.com/";
    }

    @Override
    public String getCity() {
        return "1";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("53", "浦东", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        return new Plate("54", "陆家嘴", "53");
    }

    @Override
    public Community getDefaultCommunity() {
        // The third string lists two entries joined by a comma, kept as a single value.
        return new Community("29084", "世茂滨江花园", "潍坊西路1弄,潍坊西路2弄", "2005", "54", "53", getCity());
    }

}
