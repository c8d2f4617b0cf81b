/*
 * Gives the City.SY settings for this site. Here the town and plate ids are simply the place
 * names, and the default community points back at them.
 */
package com.syrolor.ihos.web.sy.sina2;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.sina2.Sina2Model;

public class SYSina2Model extends Sina2Model {
    @Override
    public String getUrl() {
        return "http://sy.esf.sina.com.cn/";
    }

    @Override
    public String getCity() {
        return "sy";
    }

    @Override
    public Town getDefaultTown() {
        // Uses the two-argument Town constructor, so unlike the other defaults, no city code is
        // passed.
        return new Town("和平区", "和平区");
    }

    @Override
    public Plate getDefaultPlate() {
        return new Plate("长白", "长白", "和平区");
    }

    @Override
    public Community getDefaultCommunity() {
        // The community's plate and town arguments repeat the names used as ids above, and its
        // last argument is getCity().
        return new Community("1938", "九洲湾景汇", "和平和平区胜利南街888号", "2014", "长白", "和平区", getCity());
    }
}
