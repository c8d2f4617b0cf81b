/*
 * Base class for publish wizard pages. Subclasses supply the chosen site accounts through
 * getSiteList. The class offers a repeat-publish checkbox whose initial state comes from the
 * user's stored repeat mode. isRecycleFirst answers from that checkbox while it is alive, and
 * falls back to the stored mode otherwise.
 */
package com.syrolor.ihos.publish.ui.wizard;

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

public abstract class PublishWizardPage extends WizardPage {
	
	private Button repeatModeButton;

	public PublishWizardPage() {
		super("wizardPage");
		setTitle("发布房源");
		setDescription("请选择您要将房源发布到的网站列表和相应的站点帐号");
	}

	/**
	 * Implemented by each concrete page to return the site accounts the user picked.
	 */
	public abstract List<SiteUserModel> getSiteList();
	
	//是否忽略今日已发布房源
	public boolean ignoreTodayPublishedHouses() {
		return false;
	}

	/**
	 * The caption is drawn by a paint listener at x offset 15 beside the box instead of through
	 * setText; a stored mode of 1 starts the box checked.
	 */
	public Button createRepeatPublishControl(Composite parent) {
		
		repeatModeButton = new Button(parent,SWT.CHECK);
		
		repeatModeButton.addPaintListener(new PaintListener() {					
			@Override
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
				e.gc.drawString("重复发布时，先将已有的重复房源从网站上删除掉，再重新发布", 15, 0,false);				
			}
		});
		int value = OnLineContext.getUserParam().getRepeatPublishMode();
		repeatModeButton.setSelection(value==1);
		return repeatModeButton;
	}

	public boolean isRecycleFirst() {
		// Falls back to the stored parameter when the checkbox was never created or is already
		// disposed, so mode 1 means true in both paths.
		if(repeatModeButton != null && !repeatModeButton.isDisposed()) {
			return repeatModeButton.getSelection();
		}else {
			int value = OnLineContext.getUserParam().getRepeatPublishMode();
			if(value==1) {
				return true;
			}else {
				return false;
			}
		}
	}

	public String getSiteName(SiteUserModel user) {
		String siteName = user.getSiteName();
		// One specific site name is given a suffix; every other name is returned unchanged.
		if(siteName.equals("安居客")) {
			return "安居客定价";
		}else {
			return siteName;
		}
	}
}
