/*
 * Holds the base addresses of the remote services as mutable static strings and builds URLs by
 * appending fixed paths and query strings to them. Every URL is built at call time, so a change to
 * a base field affects all later results. Query values are concatenated unencoded except in
 * getDefaultMainPage. The class also keeps the current software version, mirrored into the
 * tracker's login record, and builds the clientAuthKey parameter from a user name.
 */
package com.syrolor.ihos.connector.client;

import com.syrolor.ihos.connector.client.tracker.UserTracker;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.util.MD5;
import com.syrolor.util.StringUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RemoteConfiger {
	public static String iHosUserCenter = "http://user.vendor.example/";// 用户中心/
	public static String esrUrl = "http://www.vendor.example/"; // 中心／
	public static String iHosWeb = "http://bj.vendor.example/";
	public static String imageServer = "http://imgbj01.vendor.example/";
	public static String v2StaticImageServer = "http://imgbj02.vendor.example/";
	public static String standardCityXmlName = "";
	public static String standardCommXmlName = "";
	
	/**
	 * Delegates to getHelpUrl, so both return the same address.
	 */
	public static String getHelpCenterStartUrl(){
		return getHelpUrl();
	}
	public static String getIHosWebInfceUrl(){
		return iHosWeb + "remote/connector";
	}
	public static String getIHosUserCenterInfceUrl(){
		return iHosUserCenter + "remote/connector";
	}
	public static String getOnLineHelpUrl(){
		return esrUrl + "iHos/onlinehelp/ohelp.jsp";
	}
	/**
	 * The user name is appended as-is, not URL-encoded, so callers must pass a value that is
	 * already valid in a query string.
	 */
	public static String getPayUrl(String loginUserName){
		return iHosUserCenter  +"usercenter/paycenter/paycenter.jsp?userName=" + loginUserName;
	}
	public static String getHelpUrl(){
		return esrUrl + "help/index.jsp?topic=/com.syrolor.ihos.help/html/02quickStart/00index.html";
	}
	public static String getBackupUrl(){
		return esrUrl+ "help/index.jsp?topic=/com.syrolor.ihos.help/html/intro/3backup_recovery.html";
	}
	public static String getRegisterUrl(){
		return iHosUserCenter + "usercenter/register/regStart.jsp";
	}
	public static String getBookHome(){
		// Ends with "?" so the caller can append query parameters directly.
		return iHosWeb + "modules/book/book.jsp?";
	}
	public static String getSysTemplateImgDataUrl(String guid){
		return iHosWeb + "admin/ihospicture!viewImage.svr?guid=" + guid;
	}
	public static String getFreeSoftUrl(String loginUserName){
		return  iHosUserCenter  + "admin/questionnaire/get_free_soft.jsp?userName=" + loginUserName;
	}
	/**
	 * All three values are concatenated without encoding, in the order userName, pm5, guid.
	 */
	public static String getQuestionnaireUrl(String userName,String passwordMd5,String guid){
		return iHosUserCenter + "admin/questionnaire/questionnaire_answer.jsp" + "?userName="+userName+"&pm5="+passwordMd5+"&guid="+guid;
	}
	public static String getSiteRuleUrl(String siteId){
		return iHosWeb + "modules/sitemgr/siteRules/siteRule.jsp?siteId="+siteId;
	}
	public static String getClickTraceUrl(){
		return iHosWeb + "ClickTrace";
	}
	public static String getAuthUrl(String username,String password){
		return iHosWeb + "admin/point/ihos/authority/authority.jsp" + "?userName="+username+"&password="+password;
	}
	public static String getDefaultMainPage(){
		// Reads the user name and Base64 password from LoginContext at call time and URL-encodes
		// both as UTF-8, so it needs a completed login; a null value makes the encoding call
		// throw.
		return iHosWeb + "modules/usercenter/usercenter_ihosclient.jsp"+"?userName=" + URLEncoder.encode(LoginContext.getUsername(), StandardCharsets.UTF_8) + "&ulpd=" + URLEncoder.encode(LoginContext.getBase64Password(), StandardCharsets.UTF_8);
	}
	public static String getUserNoticeUrl(){
		return iHosWeb + "/userNotice";
	}
	
	public static String getRecommendUrl(){
		// Ends with "pusher=" so the caller appends the recommending user's name.
		return iHosUserCenter +  "usercenter/register/regStart.jsp?pusher=";
	}
	public static String getBrowserDefaultUrl(){
		return "http://www.baidu.com";
	}
	
	private static String softVersion = "";
	/**
	 * Updates the static field and the tracker's login record together, so both report the same
	 * version afterwards.
	 */
	public static void setSoftVersion(String softVersion){
		RemoteConfiger.softVersion = softVersion;
		UserTracker.getUserLoginRecord().setVersionCurrent(softVersion);
	}
	public static String getErrSubmitUrl(){
		return iHosUserCenter + "errorReport";
	}
	public static String getSoftVersion(){
		return softVersion; 
	}
	/**
	 * Reverses the user name, takes its hex MD5 and returns a ready "key=value" pair; for "abc"
	 * the hash is taken over "cba". Callers join it to other parameters with "&".
	 */
	public static String makeClientAuthKey(String userName){
		return "clientAuthKey=" + MD5.hex_md5(StringUtils.reverse(userName));
	}
	public static String getAdvFreshUrl(String loginUserName){
		// For user "tom" the query becomes "userName=tom&clientAuthKey=" followed by the MD5 of
		// "mot".
		return iHosWeb + "modules/advfresh/advfresh_client.jsp?userName=" + loginUserName + "&" + makeClientAuthKey(loginUserName);
	}
	public static String getFreshPartnerUrl(String loginUserName){
		return iHosWeb + "modules/freshpartner/freshpartner_client.jsp?userName=" + loginUserName + "&" + makeClientAuthKey(loginUserName);
	}
	public static String getSiteUserLogUrl(){
		return iHosWeb + "log.jsp";
	}
}
