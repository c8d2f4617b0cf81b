/*
 * Fills in fixed settings for Fang057Model: a base URL, a city string, and a default town, plate
 * and community whose ids link to each other.
 */
package com.syrolor.ihos.web.sh.fang057;

import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.web.fang057.Fang057Model;

public class SHFang057Model extends Fang057Model {

  @Override
  public String getUrl() {
    return "http://www.057.com/";
  }

  @Override
  public String getCity() {
    return "";
  }

  @Override
  public Town getDefaultTown() {
    return new Town("803", "徐汇区", getCity());
  }

  @Override
  public Plate getDefaultPlate() {
    return new Plate("3662", "徐汇滨江", "803");
  }

  @Override
  public Community getDefaultCommunity() {
    // Plate id "3662" and town id "803" match the defaults above, so a change to one of these ids
    // needs the same change here.
    return new Community("130544", "百汇园", "徐汇区宛平南路1518弄", "2008", "3662", "803", getCity());
  }
}
