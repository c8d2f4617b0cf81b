/*
 * Shows a community picture selection page from the image server in an embedded Browser and
 * downloads the pictures chosen there. The page can call the Java function getPictureData with a
 * GUID to open a preview dialog for that picture. On OK, the page's getCheckedPicture() result is
 * stored as a comma-separated GUID string. getSelectPictures later turns each GUID into JPEG bytes
 * fetched over HTTP, so it only returns data after OK was pressed.
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 功能描述：WEB上获取系统小区图片
 * 
 */
public class SelectSystemCommunityPictureDialog extends Dialog{
	
	/**
	 * 浏览器
	 */
	private Browser browser;
	
	/**
	 * 获取页面选择的图片ID
	 */
	private String selectPicGuids;
	
	/**
	 * 获取小区ID
	 */
	private String communityId;
	
	/**
	 * 图片选择返回
	 */
	private BrowserFunction func;
	private BrowserFunction func_closeWindow;
	
	/**
	 * 获取系统WEB请求的地址
	 * @return
	 */
	private static String getCommunityPictureUrl(){
		return RemoteConfiger.imageServer + "modules/pictureres/sel_community_picture.jsp";
	}
	
	public SelectSystemCommunityPictureDialog(Shell parentShell, String communityId) {
		super(parentShell);
		this.communityId = communityId;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setSize(700, 600);
		newShell.setText("选择系统小区图");
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// The community id reaches the page as the communityId query parameter.
		String url = getCommunityPictureUrl()+"?communityId="+communityId;
		browser = new Browser(parent, SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		// Registers getPictureData for the page's scripts. Its first argument is taken as a
		// picture GUID, and the call always returns null to the script.
		func = new BrowserFunction(browser, "getPictureData") {
			@Override
			public Object function(Object[] arguments) {
				if(null == arguments || arguments.length == 0){
					return null;
				}
				try {
					final String guid = (String)arguments[0];
					Dialog bigPicDialog = new Dialog(getShell()){
						@Override
						protected void configureShell(Shell newShell) {
							super.configureShell(newShell);
							newShell.setSize(500, 450);
							newShell.setText("预览小区图");
						}
						
						@Override
						protected Control createDialogArea(Composite parent) {
							Browser browser = new Browser(parent, SWT.NONE);
							// The preview loads imageServer +
							// imgView/CommunityPictures/<communityId>/<guid>.jpg in a nested
							// browser.
							String url = RemoteConfiger.imageServer + "imgView/CommunityPictures/";
							url += communityId+"/"+guid+".jpg";
							browser.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
							browser.setUrl(url);
							return parent;
						}
					};
					// open blocks until the preview closes, and any error is only printed, so the
					// page is unaffected.
					bigPicDialog.open();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}
		};
		
		browser.setUrl(url);

		return parent;
	}

	public String getReturnTemplateScript() {
		// The page's getCheckedPicture() value is expected to be the comma-separated GUID list
		// that getSelectPictures splits.
		Object obj = browser.evaluate("return getCheckedPicture();");
		String template = obj.toString();
		return template;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
	}
	
	@Override
	protected void okPressed() {
		selectPicGuids = getReturnTemplateScript();
		// An empty result keeps the dialog open and leaves the return code unset.
		if(StringUtils.isEmpty(selectPicGuids)){
			MessageDialog.openWarning(getShell(), "提示", "请先选择一张图片");
			return ;
		}
		super.okPressed();
	}
	
	/**
	 * 返回所选择小区的图片文件,byte[]
	 * @return
	 */
	public List<byte[]> getSelectPictures(){
		List<byte[]> retList = new ArrayList<byte[]>();
		// Returns an empty list if OK was never pressed or nothing was chosen.
		if(selectPicGuids==null || "".equals(selectPicGuids)){
			return retList;
		}
		try {
			// Downloads run in GUID order. Because the catch is outside the loop, one failed
			// download stops the rest, and only the bytes fetched before it are returned.
			String[] guids = selectPicGuids.split(",");
			for(String guid:guids){
				retList.add(getPictureData(guid));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retList;
	}
	
	/**
	 * 获取图片数据
	 * @param guid
	 * @return
	 * @throws Exception
	 */
	public byte[] getPictureData(String guid) throws Exception{
		String url = RemoteConfiger.imageServer + "imgView/CommunityPictures/";
		url = url+"/"+communityId+"/"+guid+".jpg";
		return parseUrlToBytes(url);
	}
	
	private byte[] parseUrlToBytes(String url) throws Exception {
		DefaultHttpClient httpClient = getHttpClient();
		HttpGet httpGet = null;
		try {
			
			httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			// The whole response body is read into memory. The finally block aborts the request so
			// its connection is released even after a successful read.
			return EntityUtils.toByteArray(entity);
		} finally {
			if(httpGet != null) {
				httpGet.abort();
			}
		}
	}
	
	/**
	 * A fresh client is built for each download.
	 */
	private static DefaultHttpClient getHttpClient(){
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// 设置HTTP连接超时时间
		int timeOut = 120000;
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeOut);
		HttpConnectionParams.setSoTimeout(httpParams, timeOut);
		httpClient.setParams(httpParams);
		return httpClient;
	}
	
	@Override
	public boolean close() {
		// Each BrowserFunction is disposed before the browser goes away with the shell; the null
		// checks skip functions that were never created.
		if(func!=null){
			func.dispose();
		}
		if(func_closeWindow!=null){
			func_closeWindow.dispose();
		}
		return super.close();
	}
	
}
