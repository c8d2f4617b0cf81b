/*
 * Adds, deletes and lists SuggestionModel entries; deletion takes a guid and key, and lookup goes
 * by account or by house guid with site code.
 */
package com.syrolor.ihos.core.service;

import com.syrolor.ihos.core.model.SuggestionModel;

import java.util.List;

public interface ISuggestionService {

    void addSuggestion(SuggestionModel model) throws Exception;

    void deleteSuggestion(String guid, String key) throws Exception;

    List<SuggestionModel> getSuggestions(String account) throws Exception;

    List<SuggestionModel> getSuggestionsByHouseGuid(String houseGuid, String siteCode) throws Exception;
}
