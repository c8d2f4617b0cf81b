/*
 * Stores the user's attention towns for the four listing types as one string joined by "[ihos]",
 * in the order listed in the docs below. The split array is cached in a static field shared by all
 * instances. save edits that same array and stores the joined string as a user option. When
 * nothing is stored, every slot falls back to the logged-in user's town.
 */
package com.syrolor.ihos.webhouse.ui.data;

import com.syrolor.ihos.connector.client.tracker.UserParamManager;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.enums.WebHouseType;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.util.StringUtils;

public class AttentionHelper {

	private static String[] attentionTownCache = null;
	
	public String getAttentionTown(WebHouseType type){
		String[] allAttentionTown = getAllAttentionTown();
		switch (type) {
			case PERSONALSELL://个人出售
				// The indexes assume the split returned four entries in the documented order.
				return allAttentionTown[0];
			case PERSONALRENTAL://个人出租
				return allAttentionTown[1];
			case ASKTOBUY://求购
				return allAttentionTown[2];
			case ASKTORENTAL://求租
				return allAttentionTown[3];
	
		}
		// Any type not handled by the switch yields null.
		return null;
	}
	
	/**
	 * 个人出售					<br/>
	 * 个人出租 					<br/>
	 * 求购 						<br/>
	 * 求租 						<br/>
	 * @return String[4] or null
	 */
	public String[] getAllAttentionTown(){
		// The array is built only on the first call. Later calls return the same array, whatever
		// happens to the stored parameter.
		if(attentionTownCache == null){
			String attentionTowns = getAllAttentionTownAsString();
			attentionTownCache = StringUtils.split(attentionTowns,"[ihos]");
		}
		return attentionTownCache;
	}

	/**
	 * 个人出售					<br/>
	 * 个人出租 					<br/>
	 * 求购 						<br/>
	 * 求租 						<br/>
	 * @return String
	 */
	public String getAllAttentionTownAsString(){
		String attentionTowns = OnLineContext.getUserParam().getAttentionTown();
		if(StringUtils.isEmpty(attentionTowns)){
			String townName = getUserInTown();
			// With nothing stored and a user town T, the result is T[ihos]T[ihos]T[ihos]T.
			String[] retString = new String[4];retString[3]=retString[2]=retString[1]=retString[0] = townName;
			return StringUtils.join(retString,"[ihos]");
		}
		return attentionTowns;
	}
	
	public void save(WebHouseType type,String attentionTowns){
		String[] allAttentionTown = getAllAttentionTown();
		switch (type) {
			case PERSONALSELL:
				allAttentionTown[0] = attentionTowns;
				break;
			case PERSONALRENTAL:
				allAttentionTown[1] = attentionTowns;
				break;
			case ASKTOBUY:
				allAttentionTown[2] = attentionTowns;
				break;
			case ASKTORENTAL:
				allAttentionTown[3] = attentionTowns;
				break;
		}

		//如果默认为空，则使用用户设置为默认
		attentionTownCache = allAttentionTown;
		// The cache was assigned the same array, so empty slots filled here also change the cached
		// values.
		for(int i=0;i<allAttentionTown.length;i++){
			String attentionTown = allAttentionTown[i];
			if(StringUtils.isEmpty(attentionTown)){
				allAttentionTown[i] = getUserInTown();
			}
		}
		
		String saveString = StringUtils.join(allAttentionTown,"[ihos]");

		UserParamManager.saveUserOption("userparam.webhouse.attentionbar", saveString);
	}
	
	/**
	 * @return String townName
	 */
	public String getUserInTown() {
		String townId = LoginContext.getUserModel().getTownId();
		String townName = EngineManager.getTown(townId).getName();

		return townName;
	}

}
