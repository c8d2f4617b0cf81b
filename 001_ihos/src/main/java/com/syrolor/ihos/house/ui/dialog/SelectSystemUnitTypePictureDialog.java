/*
 * Shows a web page of system floor-plan pictures for a house in an embedded browser, and returns
 * the pictures the user ticks as JPEG byte arrays. The page URL carries the house's community and
 * layout fields as query parameters. The page can call the registered getPictureData function to
 * open a second dialog that previews one picture at full size. On OK the checked guids are read
 * back from the page by script, and getSelectPictures later turns each guid into bytes,
 * downloading it over HTTP from the static image server unless picMap already holds it.
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.util.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * 选择系统户型图的对话框
 */
public class SelectSystemUnitTypePictureDialog extends Dialog {
	
	private static final String URL_MAIN = RemoteConfiger.iHosWeb + "modules/pictureres/selunitpicture.jsp";

	private HouseModel houseModel;
	
	private Browser browser;
	
	/**
	 * Comma-separated picture guids read from the page in okPressed; stays null if OK never
	 * succeeded, in which case getSelectPictures returns an empty list.
	 */
	private String selectPicGuids;
	
	/**
	 * 暂时缓存已选过的图片
	 */
	private Map<String, byte[]> picMap = new HashMap<String, byte[]>();
	
	/**
	 * Bound to the browser under the JavaScript name getPictureData and disposed in close.
	 */
	private BrowserFunction func;
	private BrowserFunction func_closeWindow;

	public SelectSystemUnitTypePictureDialog(Shell parentShell,HouseModel houseModel) {
		super(parentShell);
		this.houseModel = houseModel;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setSize(700, 600);
		newShell.setText("选择系统户型图");
	}

	/**
	 * Builds the page URL from the house model, then registers the preview function before loading
	 * the page.
	 */
	protected Control createDialogArea(Composite parent) {
		
		String communityName = "";
		try {
			// The name is URL-encoded twice, so it still arrives percent-encoded after one
			// decoding of the query string; if encoding throws (for example on a null name), the
			// parameter is sent empty.
			communityName = URLEncoder.encode(URLEncoder.encode(houseModel.getCommunityName(),"UTF-8"),"UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = URL_MAIN + "?communityId=" + houseModel.getCommunityGuid() + "&communityName="
		+ communityName + "&room=" + houseModel.getRoom() + "&hall=" + houseModel.getHall()
		+ "&toilet=" + houseModel.getToilet() + "&area=" + houseModel.getFormatBuildArea();
		
		browser = new Browser(parent, SWT.NONE);
		browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		/**
		 * 在新对话框中预览户型图大图
		 */
		func = new BrowserFunction(browser, "getPictureData") {
			public Object function(final Object[] arguments) {
				// The page must pass the guid as the first argument; with no arguments nothing
				// opens.
				if (arguments == null || arguments.length == 0) {
					return null;
				}
				try {
					final String guid = (String)arguments[0];
					
					Dialog bigPicDialog = new Dialog(getShell()){
						
						protected void configureShell(Shell newShell) {
							super.configureShell(newShell);
							newShell.setSize(700, 600);
							newShell.setText("预览户型图");
						}
						
						protected Control createDialogArea(Composite parent) {
							Browser browser = new Browser(parent, SWT.NONE);
							String url = RemoteConfiger.v2StaticImageServer + "UnitPictures/";
							// A guid is expected as "dir_file", so "a_b" maps to
							// UnitPictures/a/b.jpg; a guid without "_" throws here and is only
							// printed by the catch below.
							url = url + guid.split("_")[0] + "/" + guid.split("_")[1] + ".jpg";
							browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
							browser.setUrl(url);
							return parent;
						}
					};
					// Opens the preview as its own dialog over this one's shell, and the call
					// returns only when the preview closes.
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
	
	
	/**
	 * 获取选择的图片guid, 用逗号分隔
	 * @return
	 */
	public String getReturnTemplateScript(){
		// Runs the page's getCheckedPicture function and takes its result as the comma-separated
		// guid string.
		Object obj = browser.evaluate("return getCheckedPicture();");
		return obj.toString();
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
	}

	protected void okPressed() {
		selectPicGuids = getReturnTemplateScript();
		// An empty selection keeps the dialog open with a warning, so OK only closes once at least
		// one guid is checked.
		if(StringUtils.isEmpty(selectPicGuids)) {
			MessageDialog.openWarning(getShell(), "提示", "请先选择一张图片");
		} else {
			super.okPressed();
		}
	}
	
	public List<byte[]> getSelectPictures() {
		List<byte[]> retList = new ArrayList<byte[]>();
		// With no selection, returns an empty list rather than null.
		if (selectPicGuids == null || "".equals(selectPicGuids)) return retList;
		try {
			String[] guids = selectPicGuids.split(",");
			for (String guid : guids) {
				// Cached bytes are used as they are; any guid not in picMap is downloaded each
				// time this method runs.
				if (picMap.containsKey(guid)) {
					retList.add(picMap.get(guid));
				} else {
					retList.add(getPictureData(guid));
				}
			}
		} catch (Exception e) {
			// A failure on any guid stops the loop, so the list holds only the pictures fetched
			// before it, in selection order.
			e.printStackTrace();
		}
		return retList;
	}
	
	/**
	 * 获取户型图的图片byte
	 * @param guid 户型图guid
	 * @return
	 * @throws Exception
	 */
	public byte[] getPictureData(String guid) throws Exception {
		String url = RemoteConfiger.v2StaticImageServer + "UnitPictures/";
		// Uses the same "dir_file" to UnitPictures/dir/file.jpg mapping as the preview function.
		url = url + guid.split("_")[0] + "/" + guid.split("_")[1] + ".jpg";
		return parseUrlToBytes(url);
	}
	
	/**
	 * 解析路径返回 byte[]
	 * @param url
	 * @return
	 * @throws Exception
	 */
	private byte[] parseUrlToBytes(String url) throws Exception{
		
		// A new client is built for each download and is not shared.
		DefaultHttpClient httpClient = getHttpClient();
		HttpGet httpGet = null;
		try {
			httpGet = new HttpGet(url);
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			return EntityUtils.toByteArray(entity);
		} finally {
			// Aborting the request in finally releases its connection whether the body was read or
			// an exception was thrown.
			if (httpGet != null) {
				httpGet.abort();
			}
		}
	}
	
	/**
	 * 获取HttpClient
	 * @return
	 */
	private static DefaultHttpClient getHttpClient(){
			
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// 2 × 60 × 1000 = 120000 ms, so both connect and read wait up to two minutes.
		int TimeOut = 2 * 60 * 1000;
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TimeOut);
		HttpConnectionParams.setSoTimeout(httpParams, TimeOut);
		httpClient.setParams(httpParams);
		return httpClient;
	}
	
	/**
	 * Disposes the browser functions before the shell closes, so the page can no longer call back
	 * into this dialog.
	 */
	public boolean close() {
		if(this.func != null) {
			this.func.dispose();
		}
		if(this.func_closeWindow != null) {
			this.func_closeWindow.dispose();
		}	
		return super.close();
	}
	
}
