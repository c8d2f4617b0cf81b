/*
 * Implements the suggestion service by delegating to SuggestionDAO. Adding checks existence first,
 * then either updates the matching rows or inserts a new one.
 */
package com.syrolor.ihos.core.suggestion;

import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.core.service.ISuggestionService;

import java.util.List;

public class SuggestionServiceImpl implements ISuggestionService {

	public void addSuggestion(SuggestionModel suggestion) throws Exception {
		if(!SuggestionDAO.isExist(suggestion))
			SuggestionDAO.addSuggestion(suggestion);
		else
			SuggestionDAO.updateSuggestion(suggestion);
	}

	public void deleteSuggestion(String owner, String guid) throws Exception {
		SuggestionDAO.deleteSuggestion(owner, guid);
	}

	public List<SuggestionModel> getSuggestions(String owner) throws Exception {
		return SuggestionDAO.getSuggestions(owner);
	}

	public List<SuggestionModel> getSuggestionsByHouseGuid(String owner, String houseGuid) throws Exception {
		// Queries a single house GUID and returns its list, or null when that house has no NEW
		// house suggestions.
		return SuggestionDAO.getSuggestions(owner, new String[]{houseGuid}).get(houseGuid);
	}

}
