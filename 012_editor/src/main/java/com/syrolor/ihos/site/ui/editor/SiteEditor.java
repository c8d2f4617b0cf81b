package com.syrolor.ihos.site.ui.editor;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.editor.CoreEditorPart;
import com.syrolor.ihos.core.ui.editor.syn.SynEvent;
import com.syrolor.ihos.core.ui.editor.syn.SynManager;
import com.syrolor.ihos.core.ui.editor.syn.SynType;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserComparator;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.model.SiteUserState;
import com.syrolor.ihos.site.service.ICookieService;
import com.syrolor.ihos.site.service.IUserService;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.util.Guid;
import com.syrolor.util.StringUtils;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * 站点帐号：当前用户在各网站的帐号（站点、帐号、状态），可添加、修改、启用或停用、删除
 * <p>
 * 修改或删除帐号时丢弃该帐号保存的登录信息，下次发布、刷新时重新登录；每次改动后通知打开的出售、出租页面重新加载。
 */
public class SiteEditor extends CoreEditorPart {

	public static final String ID = "com.syrolor.ihos.editors.site";

	private Table table;

	@Override
	public void createPartControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		Composite bar = new Composite(container, SWT.NONE);
		bar.setLayout(new RowLayout());
		// Each button acts on the single selected row; with no selection edit, toggle and remove
		// do nothing.
		button(bar, "添加", e -> add());
		button(bar, "修改", e -> edit());
		button(bar, "启用/停用", e -> toggle());
		button(bar, "删除", e -> remove());
		table = new Table(container, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (String title : new String[] { "站点", "帐号", "状态" }) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(title);
			column.setWidth(160);
		}
		// Double-click or Enter on a row opens the same edit dialog as the button.
		table.addListener(SWT.DefaultSelection, e -> edit());
		drawHintWaterMark(table, "还没有站点帐号", "点击［添加］填写您在各网站的帐号");
		load();
	}

	private static void button(Composite parent, String text, Listener listener) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, listener);
	}

	private static IUserService service() {
		return ServiceContext.getService(IUserService.class);
	}

	private void load() {
		// Cleared first, so a reload never leaves old rows beside the new ones.
		table.removeAll();
		try {
			// Only accounts owned by the logged-in user are listed.
			List<SiteUserModel> users = service().getUsers(LoginContext.getUsername());
			Collections.sort(users, new SiteUserComparator());
			for (SiteUserModel user : users) {
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(new String[] { user.getSiteName(), user.getUsername(), user.getState().getTitle() });
				// The row keeps its model, which selected() reads back.
				item.setData(user);
			}
		} catch (Exception e) {
			ErrorDialog.openError(getSite().getShell(), "错误", "加载站点帐号失败", e);
		}
	}

	/** 选中的帐号，没有选中时为 null */
	private SiteUserModel selected() {
		// The table has no SWT.MULTI, so the first selected item is the only one.
		return table.getSelectionCount() == 0 ? null : (SiteUserModel) table.getSelection()[0].getData();
	}

	private void add() {
		SiteUserDialog dialog = new SiteUserDialog(getSite().getShell(), null);
		if (dialog.open() != Dialog.OK) {
			return;
		}
		try {
			String owner = LoginContext.getUsername();
			// Owner, site and username together must be unique; a duplicate returns before
			// anything is stored or reloaded.
			if (service().getSiteUser(owner, dialog.site.getId(), dialog.username) != null) {
				MessageDialog.openWarning(getSite().getShell(), "提示", "该站点帐号已经存在");
				return;
			}
			SiteUserModel user = new SiteUserModel();
			// Each added account gets a new guid, the key used by toggle and remove.
			user.setGuid(Guid.newGuid());
			user.setSite(dialog.site);
			user.setUsername(dialog.username);
			user.setPassword(dialog.password);
			user.setOwner(owner);
			service().addUser(user);
			SynManager.singleton().notifySyn(new SynEvent(SynType.SITEUSER));
		} catch (Exception e) {
			ErrorDialog.openError(getSite().getShell(), "错误", "添加站点帐号失败", e);
		}
		// Reloads after a failed add too, so the table shows what was actually stored.
		load();
	}

	private void edit() {
		SiteUserModel user = selected();
		if (user == null) {
			return;
		}
		SiteUserDialog dialog = new SiteUserDialog(getSite().getShell(), user);
		if (dialog.open() != Dialog.OK) {
			return;
		}
		try {
			// Looks up the new username on the same site; a match with the same guid is this
			// account with its name unchanged.
			SiteUserModel same = service().getSiteUser(user.getOwner(), user.getSiteId(), dialog.username);
			if (same != null && !same.getGuid().equals(user.getGuid())) {
				MessageDialog.openWarning(getSite().getShell(), "提示", "该站点帐号已经存在");
				return;
			}
			// Runs before the change so the saved login is deleted under the old username.
			forgetLogin(user);
			SiteUserModel changed = user.clone();
			changed.setUsername(dialog.username);
			changed.setPassword(dialog.password);
			service().updateUser(changed);
			SynManager.singleton().notifySyn(new SynEvent(SynType.SITEUSER));
		} catch (Exception e) {
			ErrorDialog.openError(getSite().getShell(), "错误", "修改站点帐号失败", e);
		}
		load();
	}

	private void toggle() {
		SiteUserModel user = selected();
		if (user == null) {
			return;
		}
		try {
			// Any enabled state becomes DISABLED and any other state READY.
			SiteUserState state = user.getState().isEnable() ? SiteUserState.DISABLED : SiteUserState.READY;
			service().updateState(state, user.getOwner(), user.getGuid());
			SynManager.singleton().notifySyn(new SynEvent(SynType.SITEUSER));
		} catch (Exception e) {
			ErrorDialog.openError(getSite().getShell(), "错误", "修改帐号状态失败", e);
		}
		load();
	}

	private void remove() {
		SiteUserModel user = selected();
		// The null test comes first, so the confirm text never reads a missing account.
		if (user == null || !MessageDialog.openConfirm(getSite().getShell(), "删除站点帐号",
				"确定删除" + user.getSiteName() + "的帐号［" + user.getUsername() + "］吗？")) {
			return;
		}
		try {
			// The saved login is deleted before the account, while its owner, site and name are
			// still at hand.
			forgetLogin(user);
			service().removeUser(user.getOwner(), user.getGuid());
			SynManager.singleton().notifySyn(new SynEvent(SynType.SITEUSER));
		} catch (Exception e) {
			ErrorDialog.openError(getSite().getShell(), "错误", "删除站点帐号失败", e);
		}
		load();
	}

	private static void forgetLogin(SiteUserModel user) throws Exception {
		// The saved login is keyed by owner, site id and username.
		ServiceContext.getService(ICookieService.class).deleteCookie(user.getOwner(), user.getSiteId(), user.getUsername());
	}

	@Override
	public void setFocus() {
		// 发布、刷新时网站拒绝登录会把帐号置为不可用，激活时重新加载
		load();
		table.setFocus();
	}

	/**
	 * 填写帐号：添加时选择一个已加载的网站，修改时网站不变
	 */
	static class SiteUserDialog extends Dialog {

		private SiteUserModel user;
		/**
		 * Read when the dialog is built; combo indexes match positions in this list, which
		 * okPressed relies on.
		 */
		private List<SiteModel> sites = SiteManager.singleton().getVisibleSites();
		private Combo siteCombo;
		private Text nameText;
		private Text passwordText;

		/**
		 * Set only when OK passes the checks; the editor reads them after open returns OK.
		 */
		SiteModel site;
		String username;
		String password;

		SiteUserDialog(Shell shell, SiteUserModel user) {
			super(shell);
			this.user = user;
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(user == null ? "添加站点帐号" : "修改站点帐号");
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			area.setLayout(new GridLayout(2, false));
			new Label(area, SWT.NONE).setText("站点：");
			siteCombo = new Combo(area, SWT.READ_ONLY);
			for (SiteModel site : sites) {
				siteCombo.add(site.getName());
			}
			new Label(area, SWT.NONE).setText("帐号：");
			nameText = new Text(area, SWT.BORDER);
			new Label(area, SWT.NONE).setText("密码：");
			passwordText = new Text(area, SWT.BORDER | SWT.PASSWORD);
			for (Control control : new Control[] { siteCombo, nameText, passwordText }) {
				control.setLayoutData(new GridData(200, SWT.DEFAULT));
			}
			if (user != null) {
				// Editing shows only the account's own site and locks the combo, so the site
				// cannot change.
				siteCombo.setItems(user.getSiteName());
				siteCombo.select(0);
				siteCombo.setEnabled(false);
				nameText.setText(user.getUsername());
				// A null password shows as empty, and okPressed then rejects it until one is
				// typed.
				passwordText.setText(StringUtils.trimToEmpty(user.getPassword()));
			}
			return area;
		}

		@Override
		protected void okPressed() {
			// The username is trimmed but the password is kept as typed, spaces included.
			username = nameText.getText().trim();
			password = passwordText.getText();
			// A site must be picked only when adding; username and password must never be empty.
			if ((user == null && siteCombo.getSelectionIndex() < 0) || username.isEmpty() || password.isEmpty()) {
				MessageDialog.openWarning(getShell(), "提示", "请选择站点并填写帐号和密码");
				return;
			}
			// When adding, the selected index maps back into sites, because the combo was filled
			// in that order.
			site = user == null ? sites.get(siteCombo.getSelectionIndex()) : user.getSite();
			// Fields are set before super.okPressed closes the dialog with OK.
			super.okPressed();
		}
	}
}
