/*
 * Keeps the online user's parameters in two places: it updates the UserParams held by
 * OnLineContext, then commits the same values to the server through UserParamInfcer under the
 * current user name. The local update always comes first and is not undone when the commit fails.
 * saveUserOption wraps a single pair into a map for saveMultiUserOption, which turns the reply's
 * RetCode into a boolean. saveUserOptions instead returns the raw reply map.
 */
package com.syrolor.ihos.connector.client.tracker;

import com.syrolor.ihos.connector.client.infce.UserParamInfcer;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.connector.protocol.ReturnObjectEnum;
import com.syrolor.ihos.core.model.RefreshTemplate;
import com.syrolor.ihos.core.model.UserParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserParamManager
{
    
    /**
     * post 模板到服务器
     */
    public static void updateRefreshTemplates(List<RefreshTemplate> tempList)
    {
        UserParams  userParam = OnLineContext.getUserParam();
        String warpRefreshTemplates = UserParams.warpRefreshTemplates(tempList);
        // Templates are serialized once, so the local copy and the committed value are the same
        // string.
        userParam.setRefreshTemplates(warpRefreshTemplates);

        /*submit*/
        new UserParamInfcer().commitParam(OnLineContext.getUserName(), "userparam.refreshTemplates", warpRefreshTemplates);
    }
    
    /**
     * 获得模板列表
     */
    public static List<RefreshTemplate> getRefreshTemplates()
    {
        UserParams userParams = OnLineContext.getUserParam();
        // Reads only the local copy; no server call is made.
        return userParams.getRefreshTemplates();
    }
    
    public static Map<String, String> saveUserOptions(
            int repeatPublishMode, 
            int actionWhenFull, 
            int refreshWhenOffline, 
            int webhouseRefreshMin, 
            int recycleSetting,
            int recycleGanjiVipSetting,
            int publishSouFunSetting,
            int deleteSetting,
            int publishMobileSetting
            )
    {
        UserParams  userParam = OnLineContext.getUserParam();
        userParam.setUserOptions(repeatPublishMode, 
                actionWhenFull, 
                refreshWhenOffline, 
                webhouseRefreshMin, 
                recycleSetting,
                recycleGanjiVipSetting,
                publishSouFunSetting,
                deleteSetting,
                publishMobileSetting);
        
        // Each argument goes under a fixed server key, for example refreshWhenOffline as
        // userparam.refresh.actionWhenOffline, with every int sent as its decimal string.
        Map <String,String> paramsMap = new HashMap <String,String>();
        paramsMap.put("userparam.publish.repeatPublishMode", String.valueOf(repeatPublishMode));
        paramsMap.put("userparam.publish.actionWhenFull", String.valueOf(actionWhenFull));
        paramsMap.put("userparam.refresh.actionWhenOffline", String.valueOf(refreshWhenOffline));
        paramsMap.put("userparam.webhouse.refreshMinute", String.valueOf(webhouseRefreshMin));
        paramsMap.put("userparam.publish.actionWhenRecycle", String.valueOf(recycleSetting));
        paramsMap.put("userparam.publish.actionWhenRecycle.ganjivip", String.valueOf(recycleGanjiVipSetting));
        paramsMap.put("userparam.publish.actionWhenPublishLimit.soufun", String.valueOf(publishSouFunSetting));
        paramsMap.put("userparam.publish.actionWhenPublishMobile", String.valueOf(publishMobileSetting));
        paramsMap.put("userparam.publish.actionWhenDeleteHouse", String.valueOf(deleteSetting));
        
        
        // The reply map is returned unchanged, and the caller must check its RetCode itself.
        return new UserParamInfcer().commitParam(OnLineContext.getUserName(), paramsMap);
    }
    
    public static boolean saveUserOption(String paramName, String paramValue)
    {
        Map<String,String> paramsMap = new HashMap <String,String> ();
        // paramValue is already a String, so valueOf returns it as is, except that null becomes
        // the text "null".
        paramsMap.put(paramName, String.valueOf(paramValue));
        
        return saveMultiUserOption(paramsMap);
    }
    
    public static boolean saveMultiUserOption(Map<String,String> params)
    {
        UserParams  userParam = OnLineContext.getUserParam();
        if (params != null)
        {
            Set <Map.Entry <String,String>> entrySet = params.entrySet();
            for (Map.Entry <String,String> entry : entrySet)
            {
                // The local copy changes before the commit and stays changed even if the server
                // rejects it.
                userParam.setParam(entry.getKey(), entry.getValue());
            }
        }
        
        Map <String,String> paramsMap = new HashMap <String,String>();
        // A fresh map is sent to the server instead of the caller's own.
        paramsMap.putAll(params);
        Map <String,String> result = new UserParamInfcer().commitParam(OnLineContext.getUserName(), paramsMap);
        
        String Code = result.get("RetCode");
        // Only E_SUCCESS yields true; any other return code gives false.
        ReturnObjectEnum retCode = ReturnObjectEnum.getByCode(Code);
        if (retCode == ReturnObjectEnum.E_SUCCESS)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
}
