/*
 * Supplies a local IP and a proxy IP as strings.
 */
package com.syrolor.ihos.http;

public interface IPProvider {
	
	public String getLocalIP();
	
	public String getProxyIP();
}
