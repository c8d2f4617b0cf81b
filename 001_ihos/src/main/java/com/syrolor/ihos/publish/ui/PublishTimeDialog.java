/*
 * Shows a resizable dialog with one text area listing each task the progress listener holds,
 * finished tasks first and cancelled ones after. Each tab-separated row gives the site, account,
 * house code, result, start and finish times and duration.
 */
package com.syrolor.ihos.publish.ui;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.publish.PublishEvent;
import com.syrolor.ihos.house.ui.progress.ProgressListener;
import com.syrolor.ihos.house.ui.progress.ProgressTask;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.util.DatetimeUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

class PublishTimeDialog extends Dialog {
	private ProgressListener listener;

	public PublishTimeDialog(Shell parentShell, ProgressListener listener) {
		super(parentShell);
		this.listener = listener;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		newShell.setText("发布时间统计");
	}

	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 12;
		layout.marginHeight = 12;

		Composite comp = (Composite) super.createDialogArea(parent);
		comp.setLayout(layout);

		StringBuffer buffer = new StringBuffer();
		buffer.append("站点名称\t站点帐号\t房源编号\t发布结果\t开始时间\t完成时间\t耗时\n");
		for (ProgressTask task : listener.getFinishTasks()) {
			buffer.append(getMessage(task));
		}
		for (ProgressTask task : listener.getCancelTasks()) {
			buffer.append(getMessage(task));
		}

		Text contentText = new Text(comp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		contentText.setLayoutData(new GridData(GridData.FILL_BOTH));
		contentText.setText(buffer.toString());

		return comp;
	}

	private String getMessage(ProgressTask task) {
		StringBuffer buffer = new StringBuffer();
		// Tasks that are not a PublishTask yield an empty string, so they add no row.
		if (task instanceof PublishTask) {
			PublishTask pTask = (PublishTask) task;
			SiteUserModel user = pTask.getUser();
			HouseModel house = pTask.getHouse();

			buffer.append(user.getSiteName() + "\t");
			buffer.append(user.getUsername() + "\t");
			buffer.append(house.getInnerCode() + "\t");
			buffer.append(pTask.getMessage() + "\t");
			PublishEvent pe = pTask.getEvent();
			// Without an event, the three timing columns are replaced by one placeholder text.
			if (pe != null) {
				buffer.append(DatetimeUtils.getTime(pe.getStartTime(),
						"HH:mm:ss")
						+ "\t");
				buffer.append(DatetimeUtils.getTime(pe.getFinishTime(),
						"HH:mm:ss")
						+ "\t");
				// The duration is the time difference divided by 1000 with integer truncation, so
				// a difference of 12500 shows as 12秒.
				buffer.append(((pe.getFinishTime() - pe.getStartTime()) / 1000)
						+ "秒");
			} else {
				buffer.append("没有统计到发布时间");
			}
			buffer.append("\n");
		}
		return buffer.toString();
	}

	protected Point getInitialSize() {
		// Fixed opening size of 600 by 500; isResizable below lets the user change it.
		return new Point(600, 500);
	}

	protected boolean isResizable() {
		return true;
	}

}
