/*
 * Applies one set of key and backup refresh times to every given house and saves a refresh task
 * for each house. performFinish first asks the page's TimeControl for duplicate times and keeps
 * the wizard open if any are found. Otherwise it rewrites each house's time map and calls
 * IRefreshTaskService.saveTask house by house.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.refresh.RefreshTimeType;
import com.syrolor.ihos.house.service.IRefreshTaskService;
import com.syrolor.util.StringUtils;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;

/**
 * <code>RefreshTaskWizard</code> 预约刷新 wizard
 */
public class RefreshTaskWizard extends Wizard {
	//刷新任务服务接口
	private IRefreshTaskService service;
	
	//预约房源
	private HouseModel[] houses;
	
	//预约刷新 wizardPage
	private RefreshTaskWizardPage page;
	public RefreshTaskWizard(HouseModel... houses) {
		this.houses = houses;
		//注入刷新 wizardPage
		this.page = new RefreshTaskWizardPage(houses);
		//初始化刷新服务接口
		service = (IRefreshTaskService) ServiceContext.getService(IRefreshTaskService.class);
		//wizard 添加wizard page
		addPage(page);
		setWindowTitle("预约刷新");
	}
	
	public boolean performFinish() {
		// 获取到时间控件
		TimeControl control = page.getTimeControl();
		String repeatTime = control.check();
		// A non-empty result from check() means some time appears twice; returning false leaves
		// the wizard open so it can be corrected.
		if (!StringUtils.isEmpty(repeatTime)) {
			MessageDialog.openInformation(this.getShell(), "提示", "请不要设置重复的时间点："
					+ repeatTime);
			return false;
		}
		//获取关键时间和备用时间
		List<String> keyTimeList = control.getKeyTimes();
		List<String> bakTimeList = control.getBakTimes();
		
		// 设置房源的时间控制
		//顺序遍历房源model 
		for (HouseModel house : houses) { 
			Map<RefreshTimeType, List<String>> timeMap = house.getTimeMap();
			timeMap.clear();// 每次清空，避免历史问题
			// Empty lists are left out, so a house with no times ends up with an empty map; every
			// house gets the same two list instances.
			if(!keyTimeList.isEmpty())
				timeMap.put(RefreshTimeType.KEY, keyTimeList);
			if(!bakTimeList.isEmpty()) 
				timeMap.put(RefreshTimeType.BAK, bakTimeList);
			try {       
				//保存刷新任务
				service.saveTask(house);
			} catch (Exception e) {       
				// A failed save is reported and the loop moves on to the next house; the wizard
				// still returns true and closes.
				ExceptionReportor.report(IHosModule.REFRESH,e);
			}
		}
		return true;
	}
}
