/*
 * Carries the results of one background update of a single house type into its page bar and
 * attention bar. The before, handleEvent and after callbacks post their widget changes to the SWT
 * display thread with asyncExec, so they can be called from a non-UI thread. handleEvent hands the
 * new list to the page bar on the calling thread and only schedules the redraw. Listeners are
 * equal when their types match, so a collection holds at most one per type.
 */
package com.syrolor.ihos.webhouse.ui.editor.common;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.enums.WebHouseType;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.webhouse.ui.model.WebhouseModel;
import com.syrolor.util.DatetimeUtils;

import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.widgets.Display;

public class WebhouseListener {

    private WebHouseType type;
    private WebhousePageBar pageBar;
    private AttentionBar attentionBar;

    public WebhouseListener(WebHouseType type, WebhousePageBar pageBar, AttentionBar attentionBar) {
        this.type = type;
        this.pageBar = pageBar;
        this.attentionBar = attentionBar;
    }

    /**
     * 更新开始前
     */
    public void before() {
        try {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    attentionBar.setUpdateState("自动更新中...");
                }
            });

        } catch (Exception e) {
            ExceptionReportor.report(IHosModule.WEBHOUSE, e);
            e.printStackTrace();
        }

    }

    /**
     * 更新过程中
     */
    public void handleEvent(List<WebhouseModel> webhouses) {
        try {
            // The list is stored at once, so the page bar reads it by the time the queued
            // first-page reload runs.
            pageBar.setWebhouses(webhouses);
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    pageBar.reloadFirstPage();
                }
            });
        } catch (Exception e) {
            ExceptionReportor.report(IHosModule.WEBHOUSE, e);
            e.printStackTrace();
        }
    }

    /**
     * 更新完成后
     */
    public void after() {
        try {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    // The next time is now plus the user's refresh interval. With 15 minutes at
                    // 10:00:00, the bar reads 10:15:00.
                    Calendar calendar = DatetimeUtils.getCalendar();
                    int interalMin = OnLineContext.getUserParam().getWebhouseRefreshMinute();
                    String nextUpdateTime = DatetimeUtils.getTime(calendar.getTimeInMillis() + interalMin * 60 * 1000, "HH:mm:ss");
                    attentionBar.setUpdateState("下次更新时间：" + nextUpdateTime);
                }
            });
        } catch (Exception e) {
            ExceptionReportor.report(IHosModule.WEBHOUSE, e);
            e.printStackTrace();
        }

    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;

        if (obj instanceof WebhouseListener) {
            WebhouseListener listener = (WebhouseListener) obj;
            // Identity is the type alone, so another instance for the same type counts as this one
            // in add and remove lookups.
            if (listener.getType() == type) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since equal types give the same value.
        return this.type.value();
    }

    public void setType(WebHouseType type) {
        this.type = type;
    }

    public WebHouseType getType() {
        return type;
    }

    public void setPageBar(WebhousePageBar pageBar) {
        this.pageBar = pageBar;
    }

}
