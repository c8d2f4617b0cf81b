/*
 * Singleton workbench part listener that drives periodic refreshes of online listings for every
 * open web-house editor. Each editor registers its page-bar listener here. When the first
 * web-house editor opens, a Timer is started with the user's refresh interval. Each tick calls
 * before() on every listener, fetches all their types in one DataCenter call, then switches to the
 * UI thread to deliver the cached data, call after(), and show a tray balloon listing types with
 * new rows. The timer is cancelled on close when only one listener remains.
 */
package com.syrolor.ihos.webhouse.ui.editor.common;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.enums.WebHouseType;
import com.syrolor.ihos.webhouse.ui.data.DataCenter;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.TrayItem;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 打开网页房源监听器
 */
public class WebhouseActivaterListener implements IPartListener {

	/**
	 * Creates the shared instance on first call and returns it unchanged afterwards;
	 * WebhouseEditor uses it for both registering and unregistering.
	 */
	public static WebhouseActivaterListener getInstance() {
		if (defaultListener == null) {
			defaultListener = new WebhouseActivaterListener();
		}
		return defaultListener;
	}

	/**
	 * Page-bar listeners of the open web-house editors. The timer thread and the UI thread both
	 * iterate this list.
	 */
	private List<WebhouseListener> linstenerList = Collections
			.synchronizedList(new ArrayList<WebhouseListener>());

	/**
	 * Time of the next expected refresh: now plus the refresh interval, set at construction and
	 * again after each completed update.
	 */
	private Calendar nextReadCalendar = null;

	public boolean isReading() {
		return isReading;
	}

	/**
	 * Set to false at construction and after each update; isReading unboxes it.
	 */
	private Boolean isReading;
	/**
	 * Non-null while a refresh schedule is running, so partOpened starts at most one timer.
	 */
	private Timer timer;

	private static WebhouseActivaterListener defaultListener = null;

	/**
	 * True once no listener is left; WebhouseEditor.dispose then removes this object from the part
	 * service.
	 */
	public boolean needRemoveActivaterListener() {
		if (this.linstenerList.size() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * WebhouseEditor registers this object with the part service only when this is false, that is,
	 * for the first editor.
	 */
	public boolean hasExisted() {
		if (this.linstenerList.size() > 0) {
			return true;
		}
		return false;
	}

	public void removeListener(WebhouseListener listener) {
		this.linstenerList.remove(listener);
	}

	/**
	 * Replaces any listener equal to the new one, so each equal listener appears at most once. The
	 * loop breaks right after removing, because continuing to iterate the list after changing it
	 * would throw ConcurrentModificationException.
	 */
	public void addListener(WebhouseListener listener) {
		// 先删除同类型的监听器
		for (WebhouseListener oldListener : this.linstenerList) {
			if (oldListener.equals(listener)) {
				this.linstenerList.remove(oldListener);
				break;
			}
		}
		// 然后添加
		this.linstenerList.add(listener);
	}

	/**
	 * Reads the refresh interval from the user parameters, so OnLineContext must be initialised
	 * before the first getInstance call.
	 */
	private WebhouseActivaterListener() {
		nextReadCalendar = DatetimeUtils.getCalendar();
		int interalMin = OnLineContext.getUserParam()
				.getWebhouseRefreshMinute();
		nextReadCalendar.add(Calendar.MINUTE, interalMin);
		isReading = false;
		timer = null;
	}

	@Override
	public void partActivated(IWorkbenchPart part) {
	}

	/**
	 * Gathers each listener's type value into a set, so duplicates collapse: two editors of the
	 * same type yield one id, and two of different types yield two ids joined by a comma.
	 */
	private void updateWebhouse() {
		// 更新网上房源
		Set<Integer> typeSet = new HashSet<Integer>();

		// Runs on the timer thread: before() and the fetch happen here, while handleEvent happens
		// later on the UI thread.
		for (WebhouseListener listener : linstenerList) {
			WebHouseType type = listener.getType();
			// 读取之前的处理
			listener.before();

			int typeValue = type.value();
			typeSet.add(typeValue);
		}
		final String typeStr = StringUtils.join(typeSet, ",");
		// The return value is not used; the UI runnable reads each type's result back from
		// DataCenter.getCache.
		DataCenter.getWebhouse(typeStr);

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				for (WebhouseListener listener : linstenerList) {
					WebHouseType type = listener.getType();
					listener.handleEvent(DataCenter.getCache(type));
					listener.after();
				}
				// Restarts the next-read time from the moment the UI finishes delivering the data.
				nextReadCalendar = DatetimeUtils.getCalendar();
				int interalMin = OnLineContext.getUserParam()
						.getWebhouseRefreshMinute();
				nextReadCalendar.add(Calendar.MINUTE, interalMin);
				isReading = false;
				StringBuilder info = new StringBuilder();

				boolean display = false;
				Map<WebHouseType, Integer> curTimeReadNums = DataCenter
						.getCurTimeReadNum();
				Set<WebHouseType> keys = curTimeReadNums.keySet();
				for (WebHouseType key : keys) {
					Integer value = curTimeReadNums.get(key);
					// Types with a null or zero count are skipped, so the balloon lists only types
					// that actually gained rows.
					if (value == null || value == 0) {
						continue;
					}
					// 显示托盘信息
					display = true;
					// Adds one line per updated type, holding the type title and its count.
					info.append(key.title() + "更新了 " + value + " 条." + "\n");

				}
				String currentTime = DatetimeUtils
						.getTime(DatetimeUtils.YYYYMMDDHHMM);
				// The timestamp is always appended, but it is only shown when at least one type
				// had rows.
				info.append("               " + currentTime);

				if (display) {
					TrayItem[] items = Display.getDefault().getSystemTray()
							.getItems();
					// The balloon needs at least one tray item; it is parented to the first open
					// shell and attached to the first tray item only.
					if (items != null && items.length > 0) {
						ToolTip toolTip = new ToolTip(Display.getDefault()
								.getShells()[0], SWT.BALLOON
								| SWT.ICON_INFORMATION);
						toolTip.setAutoHide(true);
						toolTip.setMessage(info.toString());
						toolTip.setText("iHos提示");
						TrayItem item = items[0];
						item.setToolTip(toolTip);
						toolTip.setVisible(true);
					}
				}
			}
		});
	}

	/**
	 * Starts the shared timer when the first web-house editor opens. The first run comes one full
	 * period after scheduling, not at once.
	 */
	public void partOpened(IWorkbenchPart part) {
		if (part instanceof WebhouseEditor) {
			if (timer == null) {
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						updateWebhouse();
					}
				};
				timer = new Timer("updatewebhouseTimer");
				int interalMin = OnLineContext.getUserParam()
						.getWebhouseRefreshMinute();
				// Computed in int before widening to long, so it stays exact only up to 35791
				// minutes; for example, 5 minutes gives 300000 ms. The interval must be positive,
				// because Timer.schedule rejects a zero period.
				long period = interalMin * 60 * 1000;
				timer.schedule(task, period, period);
			}
		}
	}

	@Override
	public void partDeactivated(IWorkbenchPart part) {

	}

	@Override
	public void partClosed(IWorkbenchPart part) {
		// Cancels the timer only if the list holds exactly one listener at the moment a web-house
		// editor closes; with more entries the schedule keeps running.
		if (part instanceof WebhouseEditor) {
			if (linstenerList.size() == 1) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		}
	}

	@Override
	public void partBroughtToTop(IWorkbenchPart part) {

	}

}
