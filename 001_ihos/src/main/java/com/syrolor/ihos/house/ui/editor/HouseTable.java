/*
 * Shows one page of HouseModel rows picked by the HouseCondition that the filter bar owns,
 * fetching pages and row counts from IHouseService. The constructor creates the HousePageBar in
 * the same parent, takes its PageBar as paging state and registers itself with the filter bar, so
 * both bars can drive reloads. execQuery first waits behind a progress dialog until picture sync
 * reports complete, then drops pictures whose files are missing.
 */
package com.syrolor.ihos.house.ui.editor;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.monitor.SyncMonitor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseCondition;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.listener.TableSelectionListener;
import com.syrolor.ui.monitor.BooleanFlag;
import com.syrolor.ui.monitor.IProgressDialogRunnable;
import com.syrolor.ui.monitor.LoopProgressDialog;
import com.syrolor.ui.table.CRichTable;
import com.syrolor.ui.widgets.PageBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class HouseTable extends CRichTable {
	private PageBar pageBar;
	private HousePageBar houseBar;
	private HouseFilterBar filterBar;
	private HouseCondition condition;
	private IHouseService service;
	
	public HouseTable(Composite parent, int style, HouseFilterBar filterBar) {
		super(parent, style);
		this.filterBar = filterBar;
		this.condition = filterBar.getCondition();
		this.service = (IHouseService) ServiceContext.getService(IHouseService.class);
		
		GridData pageBarData = new GridData(GridData.FILL_HORIZONTAL);
		pageBarData.heightHint = 32; 
        // Created in the table's parent, not inside the table, with a fixed 32-pixel height hint.
        this.houseBar = new HousePageBar(parent, SWT.NONE, this);
		this.houseBar.setLayoutData(pageBarData);
		this.pageBar = houseBar.getPageBar();
		
		// Registers the table with the filter bar, whose handlers all call it.
		this.filterBar.setTable(this);
		this.addSelectionListener(new TableSelectionListener(this, houseBar.getCheckButton()));
	}
	
	@Override
	public void setAllChecked(boolean state) {
		super.setAllChecked(state);
		// Keeps the select-all box in step when rows are checked from code.
		this.houseBar.setChecked(state);
	}
	
	public void reloadFirstPage() {
		try {
			// Recounting first lets the page bar size its pages before page one is fetched.
			int rowCount = service.getRowCount(condition);
			pageBar.resetCurPage(1, rowCount);
			setInput(execQuery(1));
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			ErrorDialog.openWarning(getShell(), null, null, e);
		}
    }
	
    /**
     * offset adjusts the known total without a recount, e.g. 40 rows with offset -1 gives 39 while
     * staying on the current page; 0 only re-fetches the current page.
     */
    public void reloadCurrentPage(int offset) {
    	try {
    		if (offset != 0) {
    			int rowCount = pageBar.getRowCount() + offset;
    			pageBar.resetCurPage(pageBar.getCurPage(), rowCount);
    		}
    		setInput(execQuery(pageBar.getCurPage()));
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			ErrorDialog.openWarning(getShell(), null, null, e);
		}
    }
	
	public void updateCommunity() {
		filterBar.updateCommunity();
	}
	
	public HouseCondition getCondition() {
		return condition;
	}
	
	public PageBar getPageBar() {
		return pageBar;
	}
	
	@SuppressWarnings("rawtypes")
	public List execQuery(int pageIndex) throws Exception {
		List<HouseModel> houseList = service.getPageList(condition, pageIndex, pageBar.getPageRecordCount(), true);
		checkHousePicComplete(houseList.toArray(new HouseModel[houseList.size()]));
		
		// Drop pictures whose files are missing on disk
		List<HousePicture> delPicList = new ArrayList<HousePicture>();
		// Missing pictures are gathered first and removed after the inner loop, since removing
		// from the standard java.util lists while iterating them throws
		// ConcurrentModificationException; delPicList is cleared for each house.
		for(HouseModel house : houseList) {
			delPicList.clear();
			List<HousePicture> picList = house.getPictures();
			for(HousePicture pic : picList) {
				File picFile = new File(pic.getFullPath());
				if(!picFile.exists()) {
					delPicList.add(pic);
				}
			}
			if(!delPicList.isEmpty()) {
				picList.removeAll(delPicList);
			}
		}
		return houseList;
	}

	/**
	 * Returns true unless the user stops the progress dialog, whose stop() flips flag to false.
	 * The worker polls once a second until isHousePicComplete is true and then sets stopFlag; an
	 * interrupt is printed and polling goes on.
	 */
	public boolean checkHousePicComplete(final HouseModel... houseList) {
		final BooleanFlag flag = new BooleanFlag(true);
		if(!isHousePicComplete(houseList)) {
			new LoopProgressDialog(getShell(), "下载数据", "正在下载房源图片...", 250).run(true, new IProgressDialogRunnable() {
				public void run(BooleanFlag stopFlag) {
					do {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} while (!HouseTable.isHousePicComplete(houseList));
					stopFlag.setFlag(true);
				}
				public void stop() {
					flag.setFlag(false);
				}
			});
		}
		return flag.getFlag();
	}
	
	/**
	 * Completion is read from SyncMonitor.state and is true once it is above 1.
	 */
	public static boolean isHousePicComplete(HouseModel... houseList) {
		return SyncMonitor.state > 1;
	}
}
