/*
 * Pairs City.SY with this site's model: the base factory reads getCity and receives a new
 * SYSina2Model from each createSiteModel call.
 */
package com.syrolor.ihos.web.sy.sina2;

import com.syrolor.ihos.model.City;
import com.syrolor.ihos.web.sina2.Sina2Factory;
import com.syrolor.ihos.web.sina2.Sina2Model;

public class SYSina2Factory extends Sina2Factory {
    @Override
    public City getCity() {
        return City.SY;
    }

    @Override
    public Sina2Model createSiteModel() {
        return new SYSina2Model();
    }
}
