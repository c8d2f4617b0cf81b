package com.syrolor.ihos.core.service;

import com.syrolor.ihos.model.PortInfo;

/**
 * 登录服务接口：统管Cookie管理、端口分配等
 */
public interface ILoginService {

    /**
     * 获取登录Cookie
     */
    String getCookie(String account, String site) throws Exception;

    /**
     * 获取Cookie及其更新时间
     */
    String[] getCookieWithTime(String account, String site) throws Exception;

    /**
     * 保存登录Cookie
     */
    void saveCookie(String account, String site, String cookie) throws Exception;

    /**
     * 清除登录Cookie
     */
    void clearCookie(String account, String site) throws Exception;

    /**
     * 获取端口信息
     */
    PortInfo getPortInfo(String account, String site, String localIP) throws Exception;

    /**
     * 添加端口信息
     */
    void addPortInfo(PortInfo model) throws Exception;

    /**
     * 更新端口信息
     */
    void updatePortInfo(PortInfo model) throws Exception;
}
