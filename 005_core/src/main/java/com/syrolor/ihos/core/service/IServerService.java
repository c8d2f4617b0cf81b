package com.syrolor.ihos.core.service;

import java.util.Map;

/**
 * 服务端相关服务接口
 */
public interface IServerService {

    /**
     * 获取安居客Sig参数
     */
    String getAjkSig(Map<String, String> queries, Map<String, String> posts, String localIP, String port) throws Exception;

}
