/*
 * Supplies fixed Beijing values to AJKSiteModel and maps each house's property type and fitment to
 * the site's codes. The defaults are linked by id: community "76479" points to plate "643", plate
 * "643" points to town "642", and town "642" points to city "14". The two mapping methods pick one
 * code table for RENT houses and another for all other house types.
 */
package com.syrolor.ihos.web.bj.anjuke;

import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.anjuke.AJKSiteModel;

public class BJAJKModel extends AJKSiteModel {

    @Override
    public String getUrl() {
        return "http://beijing.anjuke.com/";
    }

    @Override
    public String getRegisterUrl() {
        return "http://member.anjuke.com/broker/reg/W0QQchannelZ0QQcityidZ14QQurlZaHR0cDovL215LmFuanVrZS5jb20vdXNlci9icm9rZXIvY2hlY2tlZC8=";
    }

    @Override
    public String getCity() {
        return "14";
    }

    @Override
    public String getShortCity() {
        return "bj";
    }

    @Override
    public Town getDefaultTown() {
        return new Town("642", "朝阳", getCity());
    }

    @Override
    public Plate getDefaultPlate() {
        return new Plate("643", "团结湖", "642");
    }

    @Override
    public Community getDefaultCommunity() {
        // The last three arguments link the community to plate "643", town "642" and the city code
        // from getCity().
        return new Community("76479", "团结湖北口", "朝阳区团结湖北口", "1986", "643", "642", getCity());
    }

    /**
     * Returns a use-type code, picking the table by house type; for example, BIESHU gives "4" for
     * a RENT house but "8" otherwise.
     */
    @Override
    public String getUseType(HouseModel house) {
        if (house.getHouseType() == HouseType.RENT) {
            // If the property type is null, this switch throws NullPointerException.
            switch (house.getPropertyType()) {
                case GONGYU:
                    return "1";// 公寓
                case BIESHU:
                    return "4";// 别墅
                case SHY:
                    return "7";// 商业
                case OTHER:
                    return "5";// 其他
            }
            // Any property type not listed above, PINGFANG among them, falls back to "8" for
            // rentals.
            return "8";
        } else {
            switch (house.getPropertyType()) {
                case GONGYU:
                    return "7";// 公寓
                case BIESHU:
                    return "8";// 别墅
                case SHY:
                    return "11";// 商业
                case PINGFANG:
                    return "12";// 平房
            }
            // Any property type not listed above, OTHER among them, falls back to "9".
            return "9";
        }
    }

    @Override
    public String getFitment(HouseModel house) {
        if (house.getHouseType() == HouseType.RENT) {
            switch (house.getFitment()) {
                case BLANK:// 毛坯
                    return "5|毛坯";
                case MEDIUM:// 中等装修
                    return "123|中等装修";
                case FINE:// 精装修
                    return "7|精装修";
                case LUXURY:// 豪华装修
                    return "8|豪华装修";
                case OTHER:// 其他装修
                    return "9|其他";
            }
            // Any fitment not matched above falls back to simple decoration, "6|简单装修".
            return "6|简单装修";
        } else {
            switch (house.getFitment()) {
                case BLANK:
                    return "5";// 毛坯
                case FINE:
                    return "7";// 精装修
                case LUXURY:
                    return "8";// 豪华装修
            }
            // MEDIUM and OTHER are not matched in this branch, so they also fall back to "6", the
            // same id as the rental default.
            return "6";
        }
    }
}
