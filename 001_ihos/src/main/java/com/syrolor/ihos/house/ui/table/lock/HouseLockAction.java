/*
 * Toolbar or menu action that lets the user force-unlock one site account. If the account is in
 * the shared lock list, a confirmation with a fixed lock reason is shown. On confirm, the account
 * is dropped from both the exec and lock lists and its table row is refreshed.
 */
package com.syrolor.ihos.house.ui.table.lock;

import com.syrolor.ihos.house.ui.table.CustomTable;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;

import org.eclipse.jface.action.Action;

/**
 * <b>类名称：</b>HouseLockAction.java<br/>
 *
 */
public class HouseLockAction extends Action {
	
	private CustomTable table;
	private SiteUserModel user;
	private List<SiteUserModel> lockUserList;
	private List<SiteUserModel> execUserList;

	public HouseLockAction(CustomTable table, SiteUserModel user, List<SiteUserModel> lockUserList, List<SiteUserModel> execUserList) {
		super();
		this.setId("lockTableRow");
		this.setToolTipText(new StringBuilder("该站点帐号由于受［").append(user.getSiteName()).append("］网站规则限制，暂被 iHos 锁定").toString());
		this.setImageDescriptor(IHosImages.getImageDescriptor("icons/application/lock.gif"));
		this.user = user;
		this.table = table;
		this.lockUserList = lockUserList;
		this.execUserList = execUserList;
	}

	@Override
	public void run() {
		// indexOf relies on SiteUserModel equality; a negative index means the account is no
		// longer locked, so no dialog is shown.
		int index = this.lockUserList.indexOf(this.user);
		if (index >= 0 && LockConfirmDialog.openConfirm(this.table.getShell(), "锁定原因：该房源今天刷新次数已用完\n如果您确定已经解决了该锁定原因，可以强行解锁（需谨慎）")) {
			this.execUserList.remove(this.user);
			this.lockUserList.remove(index);
			this.table.update(this.user, null);
		}
	}

}
