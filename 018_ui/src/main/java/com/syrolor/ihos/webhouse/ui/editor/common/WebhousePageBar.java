/*
 * Shows one house type as a paged table with an auto-update check box and a PageBar. It keeps the
 * full list in memory and gives the RichTable only the slice for the current page. The constructor
 * builds the widgets and wires their listeners, then queues initData on the display thread.
 * initData loads the first list behind a progress dialog. After that, the check box adds or
 * removes one lazily created WebhouseListener at the shared WebhouseActivaterListener, and that
 * listener pushes new lists through setWebhouses and reloadFirstPage.
 */
package com.syrolor.ihos.webhouse.ui.editor.common;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.enums.WebHouseType;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.webhouse.ui.data.DataCenter;
import com.syrolor.ihos.webhouse.ui.model.WebhouseModel;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.listener.IPageListener;
import com.syrolor.ui.monitor.BooleanFlag;
import com.syrolor.ui.monitor.IProgressDialogRunnable;
import com.syrolor.ui.monitor.LoopProgressDialog;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.widgets.PageBar;
import com.syrolor.util.DatetimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class WebhousePageBar extends Composite {

    private WebhouseEditor editor;
    private Button btnAutoUpdate; //自动更新
    private PageBar pageBar;
    private RichTable table;//目录列表页面元素
    private WebHouseType type;
    private WebhouseListener listener;

    /**
     * Holds the full result list; page views copy slices from it.
     */
    private List<WebhouseModel> webhouses = new ArrayList<WebhouseModel>();

    public WebhousePageBar(Composite parent, RichTable table, WebhouseEditor editor) {
        super(parent, SWT.NONE);
        this.table = table;
        this.editor = editor;
        this.type = editor.getWebhouseType();

        createControl();
        setPageListener();

        // Loading is queued rather than run here, so it starts after the constructor has returned.
        Display.getCurrent().asyncExec(new Runnable() {
            public void run() {
                initData();
            }
        });
    }

    private void createControl() {
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginLeft = 10;
        setLayout(gridLayout);

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.heightHint = 20;
        setLayoutData(gridData);

        btnAutoUpdate = new Button(this, SWT.CHECK);
        btnAutoUpdate.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        btnAutoUpdate.setText("自动更新");
        // The tooltip reads the refresh interval once, at creation.
        int interalMin = OnLineContext.getUserParam().getWebhouseRefreshMinute();
        btnAutoUpdate.setToolTipText("每隔 " + interalMin + " 分钟系统自动刷新一次");
        btnAutoUpdate.setSelection(true);

        pageBar = new PageBar(this, SWT.NONE);
        GridData pageBarData = new GridData(GridData.FILL_HORIZONTAL);
        pageBarData.horizontalAlignment = GridData.END;
        pageBar.setLayoutData(pageBarData);
    }

    /**
     * 初始化刷新表格数据
     */
    public void initData() {
        // Taken before loading starts, so the next update time shown below counts from the start
        // of the load.
        Calendar calendar = DatetimeUtils.getCalendar();
        final AttentionBar attentionBar = editor.getAttentionBar();
        attentionBar.setUpdateState("手动更新中...");
        LoopProgressDialog loogProgressDialog = new LoopProgressDialog(pageBar.getShell(), "个人房源", "加载中，请稍等...", 150);
        loogProgressDialog.run(false, new IProgressDialogRunnable() {
            public void run(final BooleanFlag stopFlag) {
                // The fetch is called with the type's numeric value as a string, then the list is
                // read back from DataCenter's cache for this type.
                DataCenter.getWebhouse(type.value() + "");
                List<WebhouseModel> list = DataCenter.getCache(type);
                setWebhouses(list);
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                        reloadFirstPage();
                        attentionBar.showUserAlert();
                        // The stop flag is set only after the table is filled, on the UI thread.
                        stopFlag.setFlag(true);
                    }
                });
            }

            public void stop() {
            }
        });

        int interalMin = OnLineContext.getUserParam().getWebhouseRefreshMinute();
        // Ten minutes from 09:00:00 gives 09:10:00. This text replaces the manual-update message
        // once the dialog's run call returns.
        String nextUpdateTime = DatetimeUtils.getTime(calendar.getTimeInMillis() + interalMin * 60 * 1000, "HH:mm:ss");
        attentionBar.setUpdateState("下次更新时间：" + nextUpdateTime);
    }

    public WebhouseListener getListener() {
        if (listener == null) {
            // Created once and reused, so the instance added on check and the one removed on
            // uncheck are the same.
            listener = new WebhouseListener(type, this, this.editor.getAttentionBar());
        }
        return listener;
    }

    private void setPageListener() {
        btnAutoUpdate.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                WebhouseListener listener2 = getListener();
                if (btnAutoUpdate.getSelection()) {
                    WebhouseActivaterListener.getInstance().addListener(listener2);
                } else {
                    WebhouseActivaterListener.getInstance().removeListener(listener2);
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });


        pageBar.addListener(new IPageListener() {
            public void resetPageRecord() {
                reloadFirstPage();
            }

            public void goPage(int pageNum) {
                // Page 3 with 20 rows per page over 45 houses gives begin 40 and end 60. End is
                // clamped to 45, so five rows are shown. Unlike reloadCurPage, this does not reset
                // the page bar or the read count.
                int begin = (pageNum - 1) * pageBar.getPageRecordCount();
                int end = begin + pageBar.getPageRecordCount();
                if (end > webhouses.size()) end = webhouses.size();
                List<WebhouseModel> newList = new ArrayList<WebhouseModel>();
                // The slice is copied, so the table gets its own list rather than a view backed by
                // webhouses.
                newList.addAll(webhouses.subList(begin, end));
                table.setInput(newList);
            }

        });

    }

    /**
     * 加载页面
     */
    public synchronized void reloadFirstPage() {
        reloadCurPage(1);
    }

    /**
     * Synchronized with reloadFirstPage, so reloads on one instance never overlap. A disposed
     * table ends the call early. Any exception, for example from subList when begin is past the
     * list size, is reported and shown as a warning dialog.
     */
    public synchronized void reloadCurPage(int curPageParam) {
        try {
            if (table.isDisposed()) return;
            int curPage = curPageParam;
            int begin = (curPage - 1) * pageBar.getPageRecordCount();
            int end = begin + pageBar.getPageRecordCount() > webhouses.size() ? webhouses.size() : begin + pageBar.getPageRecordCount();
            List<WebhouseModel> newList = new ArrayList<WebhouseModel>();
            newList.addAll(webhouses.subList(begin, end));
            table.setInput(newList);
            // Gives the page bar the page number and the total count from which it builds its page
            // controls.
            pageBar.resetCurPage(curPage, webhouses.size());
            // The read count from DataCenter for this type is pushed to the editor on every
            // reload.
            int readNum = DataCenter.getReadNum(type);
            editor.setReadNum(readNum);
        } catch (Exception ee) {
            ExceptionReportor.report(IHosModule.WEBHOUSE, ee);
            ErrorDialog.openWarning(table.getShell(), null, null, ee);
        }
    }

    public int getCurPageNum() {
        return pageBar.getCurPage();
    }

    public void setWebhouses(List<WebhouseModel> webhouses) {
        // The caller's list is kept as given. Slicing reads whatever it holds at the next reload.
        this.webhouses = webhouses;
    }

    public WebHouseType getWebhouseType() {
        return type;
    }

}
