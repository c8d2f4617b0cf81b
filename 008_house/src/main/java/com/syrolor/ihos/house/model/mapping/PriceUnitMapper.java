/*
 * Chooses a price unit: 天 or 日 gives SQUAREDAY; ㎡ or 平米 gives SQUARE for sales and SQUAREMONTH for
 * rentals; otherwise WAN for sales and MONTH for rentals.
 */
package com.syrolor.ihos.house.model.mapping;

import com.syrolor.ihos.house.enums.PriceUnit;

public class PriceUnitMapper {
	public static PriceUnit parse(boolean isSale,String txt){
		if(txt.indexOf("天")!=-1 || txt.indexOf("日")!=-1){
			return PriceUnit.SQUAREDAY;
		}else if(txt.indexOf("㎡")!=-1 || txt.indexOf("平米")!=-1){
			if(isSale){
				return PriceUnit.SQUARE;
			}else{
				return PriceUnit.SQUAREMONTH;
			}
		}else{			
			return isSale?PriceUnit.WAN:PriceUnit.MONTH;
		}
	}
}
