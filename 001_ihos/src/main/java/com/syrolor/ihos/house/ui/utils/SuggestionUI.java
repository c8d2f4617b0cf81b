/*
 * Shows the logged-in user's suggestions in a bordered strip made of an icon plus an embedded
 * browser, three per page, with paging and delete links. The constructor builds the widgets and
 * calls reloadSuggestions, which fetches the list and hides the strip when it is empty. Otherwise
 * it hands the list to the progress listener and renders page one. When a page finishes loading,
 * the listener registers the goPage and delTip browser functions that the generated links call.
 * Both re-render through getHtml using the listener's list, which is shared between rendering and
 * deletion.
 */
package com.syrolor.ihos.house.ui.utils;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.core.service.ISuggestionService;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.resource.ui.IHosImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * <b>类名称：</b>SuggestionUI.java<br/>
 * 
 */
public class SuggestionUI {

	private Browser browser;
	/**
	 * Kept so reloadSuggestions can give it the fresh list before each render.
	 */
	private BrowserProgressListener listener;
	private ISuggestionService service = (ISuggestionService) ServiceContext
			.getService(ISuggestionService.class);

	/**
	 * Fixed page head with the styles, the opening containers and the title; getHtml appends items
	 * and the pager, then closes three divs and the body.
	 */
	private static final String HTML_PREV = "<html>"
			+ "<head>" + "<style type=\"text/css\">"
			+ "BODY {"
			+ "  padding: 0;"
			+ "  font-family: tahoma;"
			+ "  font-size: 12px;"
			+ "  margin: 0px auto auto auto;"
			+ "  color: #514C48;"
			+ "  text-align: center;"
			+ "  background-position: 0px 0px;"
			+ "  background-color: #ffffe1;" + "  overflow:hidden;" + "}"
			+ "#assPanel {"
			+ "  float: left;"
			+ "  height: auto;"
			+ "  border-width: 0px;"
			+ "  color: #04B251;"
			+ "}"
			+ ".fill_panel {"
			+ "\tfloat: left;"
			+ "\tmargin: 1px;"
			+ "\twidth: 1024px;"
			+ "\tdisplay: inline;"
			+ "}"
			+ "#assPanel  .title {"
			+ "\ttext-align: left;"
			+ "\tfont-weight: bold;"
			+ "}"
			+ "#assPanel  .assInfoList{"
			+ "\tfloat: left;"
			+ "\tmargin-top: 0px;"
			+ "\tmargin-left: 8px;"
			+ "\tline-height: 22px;"
			+ "}"
			+ "#assPanel  .assItem {"
			+ "\ttext-align: left;"
			+ "\tmargin-left: 16px;"
			+ "\tfloat: left;"
			+ "\tclear: left;"
			+ "\tcolor: #666666;"
			+ "\tborder-width: 0px;"
			+ "\tmargin-bottom: 0px;"
			+ "\theight: 22px;"
			+ "}"
			+ "#assPanel  .paginbar {"
			+ "\tfloat: left;"
			+ "\tclear: left;"
			+ "}"
			+ "#assPanel  a.assLink:link  ,"
			+ "#assPanel a.assLink:visited , #assPanel a.assLink:hover {"
			+ "\ttext-align: left;" + "\tmargin-left: 16px;"
			+ "\tpadding-left: 5px;" + "\tcolor: #008DC6;" + "}"
			+ ".notLink{" + "\tcolor: gray;" + "\tmargin-left: 16px;" + "}"
			+ "</style>"
			+ "</head>"
			+ "<body>"
			+ "<div id=\"assPanel\" class=\"fill_panel\" >"
			+ "<div class=\"assInfoList\">"
			+ "<div class=\"title\">为提高发布的成功率，给您带来更好的推广效果，iHos智能助手建议您完成以下操作：</div>";

	public SuggestionUI(Composite parent) {
		Composite sugComp = new Composite(parent, SWT.BORDER);
		sugComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sugComp.setLayout(new GridLayout(2, false));
		sugComp.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_INFO_BACKGROUND));
		// 左侧图标
		Label sugImgLabel = new Label(sugComp, SWT.NONE);
		sugImgLabel.setImage(IHosImages.getImage("icons/house/log/teachar.png"));
		// 右侧列表
		this.browser = new Browser(sugComp, SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		browser.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_INFO_BACKGROUND));
		// 浏览器监听动作
		listener = new BrowserProgressListener();
		browser.addProgressListener(listener);
		// 加载访问内容
		this.reloadSuggestions();
	}

	public void reloadSuggestions() {
		List<SuggestionModel> sugList = this.getSuggestions();
		boolean isEmpty = sugList.isEmpty();
		Composite sugComp = this.browser.getParent();
		((GridData) sugComp.getLayoutData()).exclude = isEmpty;
		sugComp.setVisible(!isEmpty);
		if (!isEmpty) {
			this.listener.setSuggestions(sugList);
			this.browser.setText(this.getHtml(1, sugList));
		}
		// The grandparent is laid out again so sibling widgets take up or give back the strip's
		// space.
		sugComp.getParent().layout();
	}

	private List<SuggestionModel> getSuggestions() {
		try {
			return this.service.getSuggestions(LoginContext
					.getUsername());
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.CORE, e);
		}
		// A failed fetch is reported and treated as no suggestions, which hides the strip.
		return new ArrayList<SuggestionModel>();
	}

	class BrowserProgressListener implements ProgressListener {

		private List<SuggestionModel> sugList;

		public void setSuggestions(List<SuggestionModel> list) {
			this.sugList = list;
		}

		@Override
		public void changed(ProgressEvent event) {
		}

		@Override
		public void completed(ProgressEvent event) {
			new BrowserFunction(browser, "goPage") {
				@Override
				public Object function(Object[] args) {
					// Numbers passed from page script arrive as Double, so the page number is
					// narrowed to int.
					int curPage = ((Double) args[0]).intValue();
					browser.setText(getHtml(curPage, sugList));
					return null;
				}
			};
			new BrowserFunction(browser, "delTip") {
				@Override
				public Object function(Object[] args) {
					try {
						String guid = (String) args[0];
						// The server-side delete runs first; if it throws, the local list and page
						// stay unchanged and the error is reported.
						service.deleteSuggestion(LoginContext
								.getUsername(), guid);
						SuggestionModel delModel = getDeleteModel(guid);
						if (delModel != null)
							sugList.remove(delModel);
						if (sugList.isEmpty()) {
							Composite sugComp = browser.getParent();
							((GridData) sugComp.getLayoutData()).exclude = true;
							sugComp.setVisible(false);
							sugComp.getParent().layout();
						} else {
							// The second argument is the page the delete link was on; getHtml
							// clamps it if that page no longer exists.
							int curPage = ((Double) args[1]).intValue();
							browser.setText(getHtml(curPage, sugList));
						}
					} catch (Exception e) {
						ExceptionReportor.report(IHosModule.CORE, e);
					}
					return null;
				}
			};
		}

		/**
		 * Linear match on guid; returns null when the guid is not in the list, and then nothing is
		 * removed locally.
		 */
		private SuggestionModel getDeleteModel(String guid) {
			for (SuggestionModel model : sugList) {
				if (model.getGuid().equals(guid)) {
					return model;
				}
			}
			return null;
		}

	}

	private String getHtml(int curPage, List<SuggestionModel> sugList) {
		int rowCount = sugList.size();
		// Page count is the ceiling of rowCount / 3 and is at least 1. For example, 7 rows give 2
		// plus 1 for the remainder, so 3 pages, and 0 rows give 1.
		int pageCount = rowCount / 3;
		if (rowCount % 3 > 0 || pageCount == 0) {
			pageCount += 1;
		}
		// Only clamps downward, as after a delete. With 4 rows on page 2, deleting the fourth
		// leaves 3 rows and one page, so page 2 becomes 1.
		if (curPage > pageCount) {
			curPage = pageCount;
		}
		// Page 3 of 7 rows gives start 6 and end 9, cut to 7, so only the seventh item is shown.
		int start = (curPage - 1) * 3, end = start + 3;
		if (end > rowCount) {
			end = rowCount;
		}
		StringBuffer buffer = new StringBuffer(HTML_PREV);
		for (int i = start; i < end; i++) {
			SuggestionModel model = sugList.get(i);
			buffer.append("<span class=\"assItem\">");
			// Items are numbered by their position in the whole list, not within the page.
			buffer.append(i + 1);
			buffer.append("、");
			buffer.append(model.getOperate());
			// Each delete link passes the guid and the current page to delTip, so the same page is
			// redrawn afterwards.
			buffer.append("；<a class=\"assLink\" href=\"javascript:delTip('");
			buffer.append(model.getGuid());
			buffer.append("',");
			buffer.append(curPage);
			buffer.append(")\">删除</a></span>");
		}
		buffer.append("<div class=\"paginbar\">");
		buffer.append("<span class=\"assItem\">共").append(rowCount)
				.append("条</span>");
		// On the first and last page, the previous or next label is plain text with no link.
		if (curPage > 1) {
			buffer.append("<a href=\"javascript:goPage(").append(curPage - 1)
					.append(")\" class=\"assLink\">上一页</a>");
		} else {
			buffer.append("<a class=\"notLink\">上一页</a>");
		}
		buffer.append("<a class=\"notLink\">").append(curPage).append("/")
				.append(pageCount).append("</a>");
		if (curPage < pageCount) {
			buffer.append("<a href=\"javascript:goPage(").append(curPage + 1)
					.append(")\" class=\"assLink\">下一页</a>");
		} else {
			buffer.append("<a class=\"notLink\">下一页</a>");
		}
		buffer.append("</div></div></div></body></html>");
		return buffer.toString();
	}

}
