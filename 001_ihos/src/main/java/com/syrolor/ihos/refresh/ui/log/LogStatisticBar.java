/*
 * Shows a one-row bar with today's refresh results for the logged-in user: the success count, the
 * failure count, the success rate, and on the right the number of logs counted as neither, with a
 * link that opens LogCancelDialog on them. The constructor builds the labels in a fixed order and
 * then calls reload. reload fetches today's logs from IRefreshLogService, sorts each log into one
 * of three buckets, rewrites the labels and rebuilds cancelList. The "查看原因" link reads cancelList
 * when it is clicked. The bold font is created on the first reload, reused after that, and
 * released in dispose.
 */
package com.syrolor.ihos.refresh.ui.log;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.RefreshLogCondition;
import com.syrolor.ihos.house.model.RefreshLogModel;
import com.syrolor.ihos.house.service.IRefreshLogService;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.util.DatetimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

/**
 * 刷新日志统计
 */
public class LogStatisticBar extends Composite {

    /**
     * 统计结果字体（粗体）
     */
    private Font font;
    /**
     * 成功条数
     */
    private Label successLabel;
    /**
     * 失败条数
     */
    private Label failureLabel;
    /**
     * 成功率
     */
    private Label percentLabel;
    /**
     * Kept as fields, unlike the other caption labels, so that reload can attach the failure
     * tooltip to the words around failureLabel.
     */
    private Label resultLabel3;
    private Label resultLabel4;
    /**
     * Holds the cancel count and its link. reload hides it when there are no cancelled logs.
     */
    private Composite cancelComp;
    /**
     * 取消条数
     */
    private Label cancelResultLabel;
    /**
     * 取消刷新的记录
     */
    private List<RefreshLogModel> cancelList;

    /**
     * Tooltip attached to the failure caption, count and unit labels once at least one failure is
     * found.
     */
    private static final String FAILURE_MESSAGE = "由于网络原因或未处理的情况导致刷新失败，我们将会尽快处理。";

    /**
     * Builds a fresh GridData for each label, because SWT GridData objects should not be shared
     * between controls.
     */
    private GridData newLabelData() {
        GridData labelData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
        labelData.verticalAlignment = SWT.CENTER;

        return labelData;
    }

    /**
     * LogStatisticBar构造方法
     */
    public LogStatisticBar(Composite parent, int style) {
        super(parent, style);

        // The bar has ten columns because it has ten direct children (image, seven labels,
        // percentLabel and cancelComp), so they all sit on one row. Adding or removing a child
        // requires changing this count.
        GridLayout subCompLayout = new GridLayout(10, false);
        subCompLayout.marginHeight = 0;
        setLayout(subCompLayout);

        GridData imgLabelData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
        imgLabelData.verticalAlignment = SWT.CENTER;
        Label imgLabel = new Label(this, SWT.NONE);
        imgLabel.setImage(IHosImages.getImage("icons/house/log/stachart.png"));
        imgLabel.setLayoutData(imgLabelData);

        Label resultLabel1 = new Label(this, SWT.NONE);
        resultLabel1.setLayoutData(newLabelData());
        resultLabel1.setText("今天刷新统计：成功");

        successLabel = new Label(this, SWT.NONE);
        successLabel.setLayoutData(newLabelData());

        Label resultLabel2 = new Label(this, SWT.NONE);
        resultLabel2.setLayoutData(newLabelData());
        resultLabel2.setText("条，");

        resultLabel3 = new Label(this, SWT.NONE);
        resultLabel3.setLayoutData(newLabelData());
        resultLabel3.setText("失败");

        failureLabel = new Label(this, SWT.NONE);
        failureLabel.setLayoutData(newLabelData());

        resultLabel4 = new Label(this, SWT.NONE);
        resultLabel4.setLayoutData(newLabelData());
        resultLabel4.setText("条，");

        Label resultLabel5 = new Label(this, SWT.NONE);
        resultLabel5.setLayoutData(newLabelData());
        resultLabel5.setText("成功率：");

        percentLabel = new Label(this, SWT.NONE);
        percentLabel.setLayoutData(newLabelData());

        GridLayout cancelLayout = new GridLayout(2, false);
        cancelLayout.marginHeight = 0;

        // Grabbing the extra width and aligning to END pushes the cancel section to the right edge
        // of the bar.
        GridData cancelCompData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        cancelCompData.horizontalAlignment = SWT.END;
        cancelComp = new Composite(this, SWT.NONE);
        cancelComp.setLayoutData(cancelCompData);
        cancelComp.setLayout(cancelLayout);

        cancelResultLabel = new Label(cancelComp, SWT.NONE);

        Link link = new Link(cancelComp, SWT.NONE);
        link.setText("查看原因");
        link.addMouseTrackListener(new LinkMouseListener(link));
        link.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // cancelList is read at click time, so the dialog always shows the list from the
                // latest reload.
                LogCancelDialog dialog = new LogCancelDialog(LogStatisticBar.this.getShell(), LogStatisticBar.this.cancelList);
                dialog.open();
            }
        });

        // Must come after every label is created, since reload writes to all of them.
        reload();
    }

    /**
     * 获取刷新日志
     */
    private List<RefreshLogModel> getLogList() {
        // Asks the refresh log service for the current user's logs starting from today's date. Any
        // exception is reported under the HOUSE module, and an empty list is returned so the bar
        // shows zeros.
        IRefreshLogService service = (IRefreshLogService) ServiceContext.getService(IRefreshLogService.class);
        RefreshLogCondition condition = new RefreshLogCondition(LoginContext.getUsername());

        condition.setStartDate(DatetimeUtils.getCurrentDate());

        try {
            return service.getLogs(condition);
        } catch (Exception e) {
            ExceptionReportor.report(IHosModule.HOUSE, e);
        }

        return new ArrayList<RefreshLogModel>();
    }

    /**
     * 重新载入数据或重新计算
     */
    public void reload() {
        int success = 0;
        int failure = 0;
        int percent = 0;

        // A new list on every reload keeps entries from an earlier reload from piling up or
        // leaking into the dialog.
        this.cancelList = new ArrayList<RefreshLogModel>();
        List<RefreshLogModel> list = this.getLogList();

        for (RefreshLogModel log : list) {
            // The identity check against StatusCode.SUCCESS counts a success. Any other result
            // flagged by isAiHosError counts as a failure. Everything else goes to cancelList and
            // is left out of the rate.
            if (log.getResult() == StatusCode.SUCCESS) {
                success++;
            } else if (log.getResult().isAiHosError()) {
                failure++;
            } else {
                this.cancelList.add(log);
            }
        }

        // Guards against division by zero when there are no successes or failures. Example: 7
        // successes and 2 failures give 700 / 9 = 77 with integer division, shown as "77%".
        // Cancelled logs do not change the rate.
        if (success > 0 || failure > 0) {
            percent = success * 100 / (success + failure);
        }

        // Created only once and shared by the success and failure labels across reloads. dispose
        // frees it.
        if (this.font == null) {
            this.font = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD);
        }

        this.successLabel.setText(String.valueOf(success));
        this.successLabel.setFont(this.font);
        this.successLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN));

        this.failureLabel.setText(String.valueOf(failure));
        this.failureLabel.setFont(this.font);
        this.failureLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));

        // The tooltips are only attached here. Nothing in reload removes them.
        if (failure > 0) {
            this.resultLabel3.setToolTipText(FAILURE_MESSAGE);
            this.failureLabel.setToolTipText(FAILURE_MESSAGE);
            this.resultLabel4.setToolTipText(FAILURE_MESSAGE);
        }

        this.percentLabel.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());

        // Hides the cancel count and link when every log was either a success or a failure.
        this.cancelComp.setVisible(!this.cancelList.isEmpty());
        this.cancelResultLabel.setText(new StringBuilder(String.valueOf(this.cancelList.size())).append("条未进行刷新，").toString());
        this.cancelResultLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));

        // Re-lays out the bar because the new counts can change label widths.
        this.layout();
    }

    /**
     * Releases the bold font before the widget tree is torn down. The isDisposed check means the
     * font is freed only once.
     */
    @Override
    public void dispose() {
        if (this.font != null && !this.font.isDisposed()) {
            this.font.dispose();
        }

        super.dispose();
    }
}
