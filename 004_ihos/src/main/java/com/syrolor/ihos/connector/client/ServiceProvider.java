/*
 * Performs remote function calls. call adds the function name and MAC address to the parameters.
 * remoteCall encodes them with TransferHelper under TransferConfig.userName, posts them as a UTF-8
 * form, and parseRetContent turns the "name:value" lines of the reply into a map. call then
 * decodes that map with the same user name and raises a relogin alert when the reply flags a MAC
 * error. Any failure before decoding comes back as an E_098 error map instead of an exception.
 */
package com.syrolor.ihos.connector.client;

import com.syrolor.ihos.connector.protocol.ReturnObjectEnum;
import com.syrolor.ihos.connector.transfer.TransferConfig;
import com.syrolor.ihos.connector.transfer.TransferHelper;
import com.syrolor.ihos.core.ui.login.ReloginExamine;
import com.syrolor.util.CharSet;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.MACUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServiceProvider {
	/**
	 * Timeout in milliseconds (45 seconds), used for both the connect and read limits of each
	 * call; it is a separate field from the one in NetHelper.
	 */
	public static int TIMEOUT = 45 * 1000;
	private static Map<String, String> remoteCall(Map<String, String> params, String infceUrl) throws ClientProtocolException, IOException{
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
		httpClient.setParams(httpParams);
		
		// Encoded with TransferConfig.userName, the same key call passes to decodeTransferData, so
		// both sides must see the same value.
		Map<String , String> toTransferParam = TransferHelper.encodeTransferData(params, TransferConfig.userName);
		HttpPost callPost = new HttpPost(infceUrl + "?t=" + DatetimeUtils.getTimeInMillis());
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		for(Map.Entry<String, String> item : toTransferParam.entrySet()){
			nvps.add(new BasicNameValuePair(item.getKey(), item.getValue()));
		}
		// These two entries are sent unencoded alongside the encoded ones; the function name comes
		// from the map that call filled in.
		nvps.add(new BasicNameValuePair("encryptName", TransferConfig.userName));
		nvps.add(new BasicNameValuePair("_function_name", params.get("_function_name")));
		callPost.setEntity(new UrlEncodedFormEntity(nvps, CharSet.UTF8));
		HttpResponse response = httpClient.execute(callPost);
		String responseContent = EntityUtils.toString(response.getEntity(), CharSet.UTF8);
		callPost.abort();
		return parseRetContent(responseContent);
	}
	//解析远程调用的返回结果
	private static Map<String, String> parseRetContent(String content) throws IOException {
		// Reading the string back through a reader splits it into lines whatever line breaks the
		// server used.
		BufferedReader bufReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content.getBytes("UTF-8")), "UTF-8"));
		Map<String, String> result = new HashMap<String, String>();
		String line = null;
		while((line = bufReader.readLine()) != null){
			if(line.trim().length() == 0){
				continue;
			}
			// Lines without a colon carry no name/value pair and are skipped.
			if(line.indexOf(":") == -1){
				continue;
			}
			// Splits at the first colon only, so "a:b:c" gives name "a" and value "b:c", and
			// "Flag:" gives "Flag" with an empty value.
			int spos = line.indexOf(":");
			String pName = line.substring(0, spos);
			String pValue = "";
			if(spos != line.length() -1){
				pValue = line.substring(spos+1);
			}
			// If a name repeats, the later line overwrites the earlier value.
			result.put(pName, pValue);
		}
		return result;
	}

	/**
	 * A non-null map from the caller is changed in place: "_function_name" and "Mac" are written
	 * into it and replace any existing values.
	 */
	public static Map<String, String> call(String functionName, Map<String, String> allParam, String infceUrl) {
		if(allParam == null){
			allParam = new HashMap<String, String>();
		}
		allParam.put("_function_name", functionName);
		allParam.put("Mac", MACUtil.getMacAddress());
		Map<String, String> remoteResult = null;
		try{
			remoteResult = remoteCall(allParam, infceUrl);
		}catch(Exception e){
			Map<String, String> errorMap = new HashMap<String, String>();
			errorMap.put("RetCode", ReturnObjectEnum.E_098.code());
			errorMap.put("Message", ReturnObjectEnum.E_098.title());
			return errorMap;
		}
		Map<String, String> decodeResult = TransferHelper.decodeTransferData(remoteResult, TransferConfig.userName);
		Object macObj = decodeResult.get("control.MACERROR");
		// The value is compared as text, so only "1" triggers the relogin alert; the decoded
		// result is still returned afterwards.
		if(macObj != null && "1".equals(String.valueOf(macObj))){
			ReloginExamine.alert();
		}
		return decodeResult;
	}
}
