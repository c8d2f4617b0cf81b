/*
 * Force-unlock action for a wrapped site account row. It looks up the wrapped user in the lock
 * list and shows the reason stored on that lock entry. On confirm it removes only the lock entry
 * and refreshes the wrapper's row, since it holds no exec list.
 */
package com.syrolor.ihos.house.ui.table.lock;

import com.syrolor.ihos.house.ui.model.SiteUserWrapper;
import com.syrolor.ihos.house.ui.table.CustomTable;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;

import org.eclipse.jface.action.Action;

/**
 * <b>类名称：</b>MultiLockAction.java<br/>
 *
 */
public class MultiLockAction extends Action {

	private CustomTable table;
	private SiteUserWrapper user;
	private List<SiteUserModel> lockUserList;

	public MultiLockAction(CustomTable table, SiteUserWrapper user, List<SiteUserModel> lockUserList) {
		super();
		this.setId("lockTableRow");
		this.setToolTipText(new StringBuilder("该站点帐号由于受［").append(user.getSiteName()).append("］网站规则限制，暂被 iHos 锁定").toString());
		this.setImageDescriptor(IHosImages.getImageDescriptor("icons/application/lock.gif"));
		this.user = user;
		this.table = table;
		this.lockUserList = lockUserList;
	}

	@Override
	public void run() {
		// The wrapper's inner user is the key; a missing entry means nothing is shown.
		int index = this.lockUserList.indexOf(user.getUser());
		if (index >= 0) {
			SiteUserModel model = lockUserList.get(index);
			// The lock entry's extra value carries the site's message as a String, and the
			// site-prompt prefix is stripped before it is shown.
			String message = (String) model.getExtra();
			message = message.replaceAll("网站提示：", "");
			if (LockConfirmDialog.openConfirm(this.table.getShell(), new StringBuilder("锁定原因：").append(message).append("\n如果您确定已经解决了该锁定原因，可以强行解锁（需谨慎）").toString())) {
				this.lockUserList.remove(index);
				this.table.update(user, null);
			}
		}
	}

}
