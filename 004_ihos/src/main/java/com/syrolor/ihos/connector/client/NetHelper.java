/*
 * Checks whether the public internet is reachable by sending a GET to three fixed public sites in
 * turn, and reports true as soon as one request completes without an exception.
 */
package com.syrolor.ihos.connector.client;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetHelper{
	/**
	 * Timeout in milliseconds (45 seconds), used for both the connect and socket-read limits; it
	 * is read each time pubNetIsOk builds its parameters.
	 */
	public static int TIMEOUT = 45 * 1000;
	public static boolean pubNetIsOk(){
		String[] testUrls = new String[]{"http://www.baidu.com", "http://www.sina.com", "http://www.qq.com"};
		final DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
		httpClient.setParams(httpParams);
		// Stays false only if the request to every site throws.
		boolean pubNetOk = false;
		for(int i=0;i<testUrls.length;i++){
			final String url = testUrls[i];
			HttpGet get = null;
			try{
				get = new HttpGet(url);
				httpClient.execute(get);
				// Any response counts, whatever its status, because only a normal return from
				// execute is checked.
				pubNetOk = true;
				break;
			}catch(Exception e){
				// unreachable site, try the next one
			}finally{
				if(get != null){
					// Runs after both success and failure, so the connection from each attempt is
					// released before the next try or the return.
					get.abort();
				}
			}
		}
		return pubNetOk;
	}
	
	public static void main(String args[]){
		System.out.println(pubNetIsOk());
	}
}
