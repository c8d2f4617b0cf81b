/*
 * Saves site user log entries with a LogActType and content, identified either by site code,
 * account and Env or by raw strings.
 */
package com.syrolor.ihos.core.service;

import com.syrolor.ihos.core.env.Env;
import com.syrolor.ihos.core.model.LogActType;

public interface ISiteUserLogService {

    void saveLog(String siteCode, String account, LogActType actType, String content, Env env);

    void saveLog(String siteType,
                 String ip,
                 String port,
                 LogActType actType,
                 String content,
                 String host,
                 String data);
}
