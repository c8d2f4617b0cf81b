/*
 * Outline view titled for descriptions. When the active part supplies no outline page, its
 * fallback page shows a not-available message.
 */
package com.syrolor.ihos.core.ui.views;

import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.views.contentoutline.ContentOutline;

/**
 * 提供模块的概要信息展示
 */
public class OutlineView extends ContentOutline {

    @Override
    public void init(IViewSite site) throws PartInitException {
        super.init(site);
        setPartName("说明");
    }

    @Override
    protected IPage createDefaultPage(PageBook book) {
        // ContentOutline's default page is a MessagePage, so the cast holds and only its message
        // changes.
        MessagePage page = (MessagePage) super.createDefaultPage(book);
        page.setMessage("当前视图不可用");
        return page;
    }

}
