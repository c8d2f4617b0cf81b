/*
 * Base wizard page for single and batch refresh: each subclass supplies the chosen site list and
 * may override the two ignore hooks, which return false by default. It can create the check box
 * that publishes an off-shelf house before refreshing it, and the box starts from the saved user
 * parameter, where 1 means checked. isRefreshWhenOffline reads the box while it exists and
 * otherwise falls back to that same parameter.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * 刷新向导页的抽象超类<br>
 * 单房源刷新和批量刷新共用的界面放在这个类中
 */
public abstract class RefreshWizardPage extends WizardPage {
	
	/** 刷新时，房源未上架时，先将其自动发布后，再进行刷新 */
	private Button refreshOfflineButton;
	
	public RefreshWizardPage() {
		super("wizardPage");
		setTitle("刷新房源");
		setDescription("请选择您要进行房源刷新的网站列表和相应的站点帐号");
	}
	
	/**
	 * 今天是否忽略已经发布过的房源
	 * @return 返回true表示要忽略今天已经发布过的房源，false则不忽略<br />
	 * 默认返回false，即不忽略
	 */
	public boolean ignoreTodayPublishedHouses() {
		return false;
	}
	
	/**
	 * 今天是否忽略已经刷新过的房源
	 * @return 返回true表示要忽略今天已经刷新过的房源，false则不忽略<br />
	 * 默认返回false，即不忽略
	 */
	public boolean ignoreTodayRefreshedHouses() {
		return false;
	}
	
	/**
	 * 获得所选的房源的网站列表
	 * @return 房源网址列表
	 */
	public abstract List<SiteUserModel> getSiteList();
	

	/**
	 * 创建刷新未上架房源的控件
	 * @param parent 父容器
	 * @return 新创建的控件
	 */
	public Button createRepeatPublishControl(Composite parent) {
		refreshOfflineButton = new Button(parent, SWT.CHECK);
		// The check box is given no text of its own; its caption is painted in dark blue at x=15,
		// to the right of the box.
		refreshOfflineButton.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
				e.gc.drawString("若房源已放入待上架（或回收站）中，先将该房源发布到已上架，再进行刷新", 15, 0 , false);
			}
		});
		
		int value = OnLineContext.getUserParam().getRefreshWhenOffline();
		refreshOfflineButton.setSelection(value == 1);  //1表自动发布，选中， 2则不是
		
		return refreshOfflineButton;
	}
	
	/**
	 * 返回用户的选择，本次刷新遇房源未上架的话是否要先自动进行发布
	 * @return true表示要先自动发布，false时不发布，直接跳过它，不刷新
	 */
	public boolean isRefreshWhenOffline() {
		// The box is read only while it is alive; if this page never created it or it has been
		// disposed, the saved parameter decides, with 1 giving true and any other value false.
		if (refreshOfflineButton != null && !refreshOfflineButton.isDisposed()) {
			return refreshOfflineButton.getSelection();
		}
		int value = OnLineContext.getUserParam().getRefreshWhenOffline();
		if (value == 1) {
			return true;
		} else {
			return false;
		}
	}

}
