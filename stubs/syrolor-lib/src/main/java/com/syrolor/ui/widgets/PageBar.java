/*
 * Replacement of the maker's com.syrolor.ui library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.ui.widgets;

import com.syrolor.ui.listener.IPageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

/**
 * Page navigation for a list shown a page at a time (20 rows a page): the row and page counts and
 * links to the first, previous, next and last page. A click moves to that page and tells the
 * listeners; resetCurPage only updates the bar.
 */
public class PageBar extends Composite {

	private final List<IPageListener> listeners = new ArrayList<IPageListener>();
	private final Label infoLabel;
	private final Link firstLink, prevLink, nextLink, lastLink;
	private int curPage = 1;
	private int pageCount = 1;
	private int rowCount;
	private int pageRecordCount = 20;

	public PageBar(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(5, false);
		layout.marginHeight = 0;
		setLayout(layout);
		infoLabel = new Label(this, SWT.NONE);
		firstLink = createLink("首页", () -> 1);
		prevLink = createLink("上一页", () -> curPage - 1);
		nextLink = createLink("下一页", () -> curPage + 1);
		lastLink = createLink("尾页", () -> pageCount);
		resetCurPage(1, 0);
	}

	private Link createLink(String text, IntSupplier page) {
		Link link = new Link(this, SWT.NONE);
		link.setText("<a>" + text + "</a>");
		link.addListener(SWT.Selection, e -> {
			resetCurPage(page.getAsInt(), rowCount);
			for (IPageListener listener : new ArrayList<IPageListener>(listeners)) {
				listener.goPage(curPage);
			}
		});
		return link;
	}

	public void addListener(IPageListener listener) {
		listeners.add(listener);
	}

	/** Sets the row count and the current page (kept within 1 and the page count). */
	public void resetCurPage(int curPage, int rowCount) {
		this.rowCount = rowCount;
		this.pageCount = Math.max(1, (rowCount + pageRecordCount - 1) / pageRecordCount);
		this.curPage = Math.max(1, Math.min(curPage, pageCount));
		infoLabel.setText("共 " + rowCount + " 条，第 " + this.curPage + "/" + pageCount + " 页");
		firstLink.setEnabled(this.curPage > 1);
		prevLink.setEnabled(this.curPage > 1);
		nextLink.setEnabled(this.curPage < pageCount);
		lastLink.setEnabled(this.curPage < pageCount);
		infoLabel.requestLayout();
	}

	public int getCurPage() {
		return curPage;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getPageRecordCount() {
		return pageRecordCount;
	}
}
