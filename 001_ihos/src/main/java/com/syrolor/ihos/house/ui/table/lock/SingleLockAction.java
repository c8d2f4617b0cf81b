/*
 * Same force-unlock flow as the house lock action, but the reason shown comes from the lock
 * entry's own extra value rather than fixed text. On confirm the account leaves the exec list and
 * the lock list, and its row is refreshed.
 */
package com.syrolor.ihos.house.ui.table.lock;

import com.syrolor.ihos.house.ui.table.CustomTable;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;

import org.eclipse.jface.action.Action;

/**
 * <b>类名称：</b>SingleLockAction.java<br/>
 *
 */
public class SingleLockAction extends Action {

	private CustomTable table;
	private SiteUserModel user;
	private List<SiteUserModel> lockUserList;
	private List<SiteUserModel> execUserList;

	public SingleLockAction(CustomTable table, SiteUserModel user, List<SiteUserModel> lockUserList, List<SiteUserModel> execUserList) {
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
		int index = this.lockUserList.indexOf(this.user);
		if (index >= 0) {
			// The stored entry is read for its extra value, a String holding the site's message.
			SiteUserModel model = lockUserList.get(index);
			String message = (String) model.getExtra();
			message = message.replaceAll("网站提示：", "");
			if (LockConfirmDialog.openConfirm(this.table.getShell(), new StringBuilder("锁定原因：").append(message).append("\n如果您确定已经解决了该锁定原因，可以强行解锁（需谨慎）").toString())) {
				this.execUserList.remove(this.user);
				// Removal by index drops exactly the entry that was looked up, even if the list
				// holds another equal element later on.
				this.lockUserList.remove(index);
				this.table.update(this.user, null);
			}
		}
	}

}
