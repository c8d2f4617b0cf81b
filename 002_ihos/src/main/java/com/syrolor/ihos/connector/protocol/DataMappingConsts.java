/*
 * Names used by the mapping protocol that matches a client's site, town, plate, company and
 * community data against a reference dictionary: request keys, plus the XML element names of a
 * response whose root element is root. Element names come in list and item pairs, such as sites
 * and site or communities and community. Mapping entries carry ref-prefixed fields that hold the
 * dictionary match beside the item's own fields. Because the class extends BaseConsts, the
 * RetCode, Message, ExtInfo and Mac keys are reachable through it too.
 */
package com.syrolor.ihos.connector.protocol;

/**
 * 楼盘映射相关信息
 *
 *
 */
public class DataMappingConsts extends BaseConsts {

    /**
     * 区分协议数据的标识符号
     */
    public static final  String SEPARATE = "[ihos]";


    /*******************
     *    request
     *********************/

    /** 表示XML格式 */
    public static final String RET_XML = "xml";

    /***
     * 楼盘机构键值
     */
    /** 前台标志对应的siteId，townId，companyId，communityId */
    public static final String TOWNID = "townId";
    /**
     * Holds the same string as ELE_PLATEID, so the request key and the response element name are
     * equal and either constant matches the other.
     */
    public static final String PLATEID = "plateId";
    /**
     * Request key starting in lower case, unlike the CompanyId key in UserAuthServiceConsts, so
     * the two are different keys.
     */
    public static final String COMPANYID = "companyId";
    /**
     * Request key for the community; the response names the element community and its list
     * communities, not communityId.
     */
    public static final String COMMUNITYID = "communityId";
    /**
     * Request key for the site; TOWNID above is likewise the same string as ELE_TOWNID.
     */
    public static final String SITEID = "siteId";

    /*******************
     *    response
     *********************/


    /***
     * 返回元素定义
     */

    public static final String ELE_ROOT = "root";
    /** 返回站点列表 */
    public static final String ELE_SITES = "sites";
    /** 返回站点 */
    public static final String ELE_SITE = "site";
    /** 返回city列表 */
    public static final String ELE_TOWNS = "towns";
    /** 返回city */
    public static final String ELE_TOWN = "town";
    /** 返回plate列表 */
    public static final String ELE_PLATES = "plates";
    /** 返回plate */
    public static final String ELE_PLATE = "plate";
    /** 返回公司列表 */
    public static final String ELE_COMPANIES = "companies";
    /** 返回需要增加公司列表 */
    public static final String ELE_NEWCOMPANIES = "newcompanies";
    /** 返回公司 */
    public static final String ELE_COMPANY = "company";
    /** 返回楼盘列表 */
    public static final String ELE_COMMUNITIES = "communities";
    /* 返回需要增加楼盘列表 */
    public static final String ELE_NEWCOMMUNITIES = "newcommunities";
    /** 返回楼盘 */
    public static final String ELE_COMMUNITY = "community";
    /** id */
    public static final String ELE_ID = "id";
    /** 名称 */
    public static final String ELE_NAME = "name";
    /** 城市id */
    public static final String ELE_CITYID = "cityId";
    /** 地区id */
    public static final String ELE_TOWNID = "townId";
    /** 区域id */
    public static final String ELE_PLATEID = "plateId";
    /** 建筑年代 */
    public static final String ELE_BUILDYEAR = "buildYear";
    /** 地址 */
    public static final String ELE_ADDRESS = "address";
    /** 楼盘类型 */
    public static final String ELE_COMMUNITY_TYPE = "communityType";
    /** 添加时标记，增加或者修改 */
    public static final String ELE_REVISETAG = "reviseTag";
    /** 参考Id(参考字典所匹配到的id) */
    public static final String ELE_REFID = "refId";
    /** 参考name(参考字典所匹配到的name) */
    public static final String ELE_REFNAME = "refName";
    /** 参考城市id(参考字典所匹配到的id) */
    public static final String ELE_REFTOWNID = "refTownId";
    /** 参考建筑年代(参考字典所匹配到的name) */
    public static final String ELE_REFBUILDYEAR = "refBuildYear";
    /** 参考区域id(参考字典所匹配到的name) */
    public static final String ELE_REFPLATEID = "refPlateId";
    /** 参考地址(参考字典所匹配到的name) */
    public static final String ELE_REFADDRESS = "refAddress";
    /** 网址 */
    public static final String ELE_WEBSITE = "website";
    /** 匹配到的最大匹配度 */
    public static final String ELE_MAXMATCH = "maxMatch";
    /** 是否已经被修正 */
    public static final String ELE_CORRECTED = "corrected";
    /** 公司映射列表 */
    public static final String ELE_COMPANY_MAPPINGS = "company-mappings";
    /** 公司映射 */
    public static final String ELE_COMPANY_MAPPING = "company-mapping";
    /** 楼盘映射列表 */
    public static final String ELE_COMMUNITY_MAPPINGS = "community-mappings";
    /** 楼盘映射 */
    public static final String ELE_COMMUNITY_MAPPING = "community-mapping";

}
