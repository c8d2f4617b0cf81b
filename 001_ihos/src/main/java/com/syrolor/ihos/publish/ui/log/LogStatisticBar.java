/*
 * Shows today's publish totals for the logged-in user: successful count, failed count, success
 * rate, and a right-aligned link to the logs that were not published. The constructor builds the
 * labels and then calls reload, which fetches today's logs and sorts each one into success,
 * failure or the cancelled list. Each reload rebuilds cancelList, which the link's listener later
 * hands to LogCancelDialog. The bold font is created lazily in reload, reused across reloads and
 * released in dispose.
 */
package com.syrolor.ihos.publish.ui.log;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.PublishLogCondition;
import com.syrolor.ihos.house.model.PublishLogModel;
import com.syrolor.ihos.house.service.IPublishLogService;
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
 * 房源日志分组统计Composite
 * 
 */
public class LogStatisticBar extends Composite {

	/**
	 * Owned by this composite. It is created on the first reload and disposed in dispose.
	 */
	private Font font;
	private Label successLabel;
	private Label failureLabel;
	private Label percentLabel;
	private Label resultLabel3;
	private Label resultLabel4;
	private Composite cancelComp;
	private Label cancelResultLabel;
	/**
	 * Replaced on every reload, so the dialog always receives the list from the latest reload.
	 */
	private List<PublishLogModel> cancelList;

	private static final String FAILURE_MESSAGE = "由于网络原因或未处理的情况导致发布失败，我们将会尽快处理。";

	/**
	 * Each call returns a new GridData because SWT layout data must not be shared between
	 * controls.
	 */
	private GridData newLabelData() {
		final GridData labelData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
		labelData.verticalAlignment = GridData.CENTER;
		return labelData;
	}

	public LogStatisticBar(Composite parent, int style) {
		super(parent, style);

		// Ten columns: the image, eight text labels and the cancel composite.
		final GridLayout subCompLayout = new GridLayout(10, false);
		subCompLayout.marginHeight = 0;
		this.setLayout(subCompLayout);

		Label imgLabel = new Label(this, SWT.NONE);
		imgLabel.setImage(IHosImages.getImage("icons/house/log/stachart.png"));
		imgLabel.setLayoutData(newLabelData());

		Label resultLabel1 = new Label(this, SWT.NONE);
		resultLabel1.setLayoutData(newLabelData());
		resultLabel1.setText("今天发布统计：成功");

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

		final GridLayout cancelLayout = new GridLayout(2, false);
		cancelLayout.marginHeight = 0;

		// The composite grabs the spare width but aligns to the end, pushing the cancel text and
		// link to the right edge.
		final GridData cancelCompData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		cancelCompData.horizontalAlignment = GridData.END;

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
				LogCancelDialog dialog = new LogCancelDialog(getShell(), cancelList);
				dialog.open();
			}

		});

		// Must run after all labels exist, since reload writes into them.
		reload();
	}

	/**
	 * Only a start date of today is set. On a service error the exception is reported and an empty
	 * list makes every count zero.
	 */
	private List<PublishLogModel> getLogList() {
		IPublishLogService service = (IPublishLogService) ServiceContext.getService(IPublishLogService.class);

		PublishLogCondition condition = new PublishLogCondition(LoginContext.getUsername());
		condition.setStartDate(DatetimeUtils.getCurrentDate());

		try {
			return service.getLogs(condition);
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
		}

		return new ArrayList<PublishLogModel>();
	}

	public void reload() {
		int success = 0;
		int failure = 0;

		cancelList = new ArrayList<PublishLogModel>();

		// Logs with a SUCCESS result count as successes and those whose result isAiHosError count
		// as failures. Every other result goes into cancelList.
		for (PublishLogModel log : getLogList()) {
			if (log.getResult() == StatusCode.SUCCESS) {
				success += 1;
			} else if (log.getResult().isAiHosError()) {
				failure += 1;
			} else {
				cancelList.add(log);
			}
		}

		// Cancelled logs are left out of the denominator and integer division truncates: 2
		// successes and 1 failure give 200 / 3 = 66%. With no successes or failures the rate is 0,
		// avoiding division by zero.
		final int percent;
		if (success > 0 || failure > 0) {
			percent = success * 100 / (success + failure);
		} else {
			percent = 0;
		}

		// reuse the font across reloads instead of allocating a new one each time
		if (font == null || font.isDisposed()) {
			font = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD);
		}

		successLabel.setText(String.valueOf(success));
		successLabel.setFont(font);
		successLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN));

		failureLabel.setText(String.valueOf(failure));
		failureLabel.setFont(font);
		failureLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));

		// The explanation tooltip is attached to the failure text only when at least one failure
		// was counted.
		if (failure > 0) {
			resultLabel3.setToolTipText(FAILURE_MESSAGE);
			failureLabel.setToolTipText(FAILURE_MESSAGE);
			resultLabel4.setToolTipText(FAILURE_MESSAGE);
		}

		percentLabel.setText(percent + "%");

		// The cancel composite is hidden when nothing was cancelled, but its text is still
		// refreshed.
		cancelComp.setVisible(!cancelList.isEmpty());
		cancelResultLabel.setText(cancelList.size() + "条未进行发布，");
		cancelResultLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));

		// Re-lays out the row because the new numbers can change label widths.
		layout();
	}

	@Override
	public void dispose() {
		// The font is an operating-system resource created here, so it is released before the
		// widgets themselves are disposed.
		if (font != null && !font.isDisposed()) {
			font.dispose();
		}

		super.dispose();
	}
}
