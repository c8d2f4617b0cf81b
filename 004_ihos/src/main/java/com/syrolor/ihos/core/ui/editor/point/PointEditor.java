/*
 * Shows a points page. It loads a generated HTML page into a browser; the page posts the logged-in
 * user name and encoded credential to a fixed address and then submits itself. After each finished
 * load, a JavaScript function named reloadurl is registered so that page script can ask the editor
 * to repeat the post.
 */
package com.syrolor.ihos.core.ui.editor.point;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.editor.CoreEditorPart;
import com.syrolor.ihos.core.ui.login.LoginContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * 
 * ClassName: PointEditor <br/>
 * Function: 积分消费. <br/>
 * 
 */
public class PointEditor extends CoreEditorPart {

	public static final String EDITOR_ID = "com.syrolor.ihos.editors.point";

	public void createPartControl(Composite parent) {

		final Browser browser = new Browser(parent, SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));

		// 注册自定函数到浏览器
		browser.addProgressListener(new ProgressListener() {

			@Override
			public void completed(ProgressEvent event) {

				// This runs on every completed load, including the load after the form posts. When
				// script calls reloadurl(), the form is rebuilt and submitted again.
				new BrowserFunction(browser, "reloadurl") {
					@Override
					public Object function(Object[] arguments) {
						reload(browser);
						return null;
					}
				};
			}

			@Override
			public void changed(ProgressEvent event) {
			}
		});

		// 加载网页
		reload(browser);
	}

	/**
	 * model 的  action 地址
	 */
	private static final String URL = RemoteConfiger.iHosUserCenter
			+ "admin/point/ihos/consume/consume.jsp";

	/**
	 * reload:（重新加载地址）. <br/>
	 * 
	 * @param browser
	 */
	public void reload(Browser browser) {
		StringBuffer html = new StringBuffer("<html><body>");
		// Each value goes through escapeAttr, so quotes or angle brackets in it cannot end the
		// single-quoted attribute.
		html.append("<form name='ihosModelForm' action='" + URL
				+ "' method='post'>");
		html.append("<input type='hidden' name='userName' value='"
				+ escapeAttr(LoginContext.getUsername()) + "' />");
		html.append("<input type='hidden' name='ulpd' value='"
				+ escapeAttr(LoginContext.getBase64Password()) + "' />");
		html.append("</form>");
		html.append("</body></html>");
		html.append("<script type='text/javascript'>document.ihosModelForm.submit();</script>");
		browser.setText(html.toString());
	}

	// 转义 HTML 属性值中的特殊字符
	private static String escapeAttr(Object value) {
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped twice. For example, a'b becomes a&#39;b, and null becomes the text null.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	@Override
	public void setFocus() {

	}
}
