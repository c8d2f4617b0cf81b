/*
 * Calls the friend-management and picture endpoints of the remote web service by HTTP POST on
 * behalf of the logged-in user. Each method builds form parameters from the owner name and an auth
 * key taken from LoginContext, plus a method selector or the paths, and adds the current time in
 * milliseconds to the URL, so each request URL differs. XML replies are parsed and their root
 * element is returned, while text replies are split on commas. Network, decompression and parse
 * failures reach the caller as exceptions.
 */
package com.syrolor.ihos.connector.client;

import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.http.HttpClient;
import com.syrolor.ihos.http.HttpResult;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ServerConnector {
	
	/**
	 * Sends method "queryFriends" with the data auth key and returns the root element of the XML
	 * friend list.
	 */
	public static Element getFriends() throws Exception{
		HttpClient client=new HttpClient();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add( new BasicNameValuePair("owner",LoginContext.getUsername()));
		nvps.add( new BasicNameValuePair("authKey",LoginContext.getDataAuthKey()));
		nvps.add(new BasicNameValuePair("method","queryFriends"));
		HttpResult httpResult=client.doPostForByteData(RemoteConfiger.iHosWeb+"friendMgr?timestamp="+DatetimeUtils.getTimeInMillis(), nvps);
		byte[] data=httpResult.getByteData();
		// Only bodies detected as gzip are unpacked; plain bodies go straight to the parser.
		if(StringUtils.isGzipBytes(data))
			data=StringUtils.gZipUnPack(data);
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		SAXBuilder builder = new SAXBuilder();
		// With external general and parameter entities turned off, the parser does not fetch or
		// include outside content that the response refers to.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(bais);
		return doc.getRootElement();
	}
	/**
	 * Same flow as getFriends with method "queryFriendHouses", also sending the friend's name and
	 * the houseType value unchanged.
	 */
	public static Element getFriendHouse(String friend,String houseType) throws Exception{
		HttpClient client=new HttpClient();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add( new BasicNameValuePair("owner",LoginContext.getUsername()));
		nvps.add( new BasicNameValuePair("authKey",LoginContext.getDataAuthKey()));
		nvps.add( new BasicNameValuePair("friend",friend));
		nvps.add(new BasicNameValuePair("houseType",houseType));
		nvps.add(new BasicNameValuePair("method","queryFriendHouses"));
		HttpResult httpResult=client.doPostForByteData(RemoteConfiger.iHosWeb+"friendMgr?timestamp="+DatetimeUtils.getTimeInMillis(), nvps);
		byte[] data=httpResult.getByteData();
		if(StringUtils.isGzipBytes(data))
			data=StringUtils.gZipUnPack(data);
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(bais);
		return doc.getRootElement();
	}
	/**
	 * Uses the text form of the reply instead of bytes, since the server answers with a
	 * comma-separated string rather than XML.
	 */
	public static String[] addFriend(String friend) throws Exception{
		HttpClient client=new HttpClient();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("owner",LoginContext.getUsername()));
		nvps.add(new BasicNameValuePair("authKey",LoginContext.getDataAuthKey()));
		nvps.add(new BasicNameValuePair("fUsername",friend));
		nvps.add(new BasicNameValuePair("method","addFriend"));
		HttpResult httpResult=client.doPost(RemoteConfiger.iHosWeb+"friendMgr?timestamp="+DatetimeUtils.getTimeInMillis(), nvps);
		// String.split drops trailing empty fields, so "ok," yields one element and an empty reply
		// yields a single empty string.
		return httpResult.getContent().split(",");
	}
	/**
	 * Identical to addFriend except for the method value "removeFriend".
	 */
	public static String[] removeFriend(String friend) throws Exception{
		HttpClient client=new HttpClient();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("owner",LoginContext.getUsername()));
		nvps.add(new BasicNameValuePair("authKey",LoginContext.getDataAuthKey()));
		nvps.add(new BasicNameValuePair("fUsername",friend));
		nvps.add(new BasicNameValuePair("method","removeFriend"));
		HttpResult httpResult=client.doPost(RemoteConfiger.iHosWeb+"friendMgr?timestamp="+DatetimeUtils.getTimeInMillis(), nvps);
		return httpResult.getContent().split(",");
	}
	
	/**
	 * Goes to the image server with the picture auth key rather than the data auth key.
	 */
	public static Element getFriendPicture(String friend,List<String> picPathList) throws Exception{
		HttpClient client=new HttpClient();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add( new BasicNameValuePair("owner",LoginContext.getUsername()));
		nvps.add( new BasicNameValuePair("authKey",LoginContext.getPictureAuthKey()));
		nvps.add( new BasicNameValuePair("friend",friend));
		// Adds one "path" parameter per entry, all sharing the same name; an empty list sends
		// none, and a null list throws here.
		for(String picPath:picPathList){
			nvps.add(new BasicNameValuePair("path", picPath));
		}
		
		HttpResult httpResult=client.doPostForByteData(RemoteConfiger.imageServer+"queryFriendPicture?timestamp="+DatetimeUtils.getTimeInMillis(), nvps);
		byte[] data=httpResult.getByteData();
		// This reply is handed to the parser without the gzip check the other XML methods perform.
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(bais);
		return doc.getRootElement();
	}
}
