/*
 * Strip shown at the top of each web-house editor. It has three columns: a clickable
 * attention-town link with the current town list, the count of personal listings the user may
 * still view today, and an update-status text. Town data comes from AttentionHelper for the bar's
 * listing type, and the view count comes from the online user licence. The editor creates the bar
 * first and hands it the page bar afterwards through setWebhousePageBar. A click on the link runs
 * an AttentionAction that receives both bars.
 */
package com.syrolor.ihos.webhouse.ui.editor.common;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.enums.WebHouseType;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.editor.UserAssistor;
import com.syrolor.ihos.webhouse.ui.action.AttentionAction;
import com.syrolor.ihos.webhouse.ui.data.AttentionHelper;
import com.syrolor.ui.widgets.Hyperlink;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * 关注工具条
 */
public class AttentionBar extends Composite {
	/**
	 * Listing type fixed at construction; it selects which attention towns are read and is passed
	 * on to AttentionAction.
	 */
	private WebHouseType type;

	/**
	 * 当天
	 */
	private String netToday;

	/**
	 * Left block holding the link, the colon and the town label; it is re-laid out whenever the
	 * town text changes.
	 */
	private Composite compLeft;
	private Label labelTown;
	private Label labelNum;
	private Label labelState;

	/**
	 * Stays null until setWebhousePageBar is called, so a link click made before then passes null
	 * to AttentionAction.
	 */
	private WebhousePageBar pageBar;

	private Hyperlink attentionLink;

	/**
	 * 
	 * @param parent
	 *            父面板
	 * @param style
	 *            风格样式
	 * @param type
	 *            网上房源类型
	 */
	public AttentionBar(Composite parent, int style, WebHouseType type) {
		super(parent, style);
		this.type = type;
		createControl();
	}

	/**
	 * 设置网上房源页面工具条
	 * 
	 * @param pageBar
	 *            网上房源页面工具条
	 */
	public void setWebhousePageBar(WebhousePageBar pageBar) {
		this.pageBar = pageBar;
	}

	/**
	 * Builds all child widgets once from the constructor; the town and view-count labels are
	 * filled here too, so AttentionHelper and the user licence must already be available.
	 */
	private void createControl() {
		Composite comp = new Composite(this, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		// A single zero-margin three-column layout object is shared by comp, compLeft and
		// compRight, so each lays out up to three children per row.
		GridLayout layout = new GridLayout(3, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		comp.setLayout(layout);

		compLeft = new Composite(comp, SWT.NONE);
		GridData data = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		// Fixed 430-pixel width for the left block, whatever the length of the town text.
		data.widthHint = 430;
		compLeft.setLayoutData(data);
		compLeft.setLayout(layout);

		attentionLink = new Hyperlink(compLeft, SWT.NONE);
		data = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		data.horizontalIndent = 6;
		attentionLink.setLayoutData(data);
		attentionLink.setForeground(Display.getDefault().getSystemColor(
				SWT.COLOR_BLUE));
		attentionLink.setText("关注板块");
		// Each click builds a fresh AttentionAction from the current type, this bar and whatever
		// pageBar is set at that moment.
		attentionLink.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				AttentionAction action = new AttentionAction(getShell(), type,
						AttentionBar.this, pageBar);
				action.run();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		Label label = new Label(compLeft, SWT.NONE);
		data = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		label.setLayoutData(data);
		label.setText(":");

		labelTown = new Label(compLeft, SWT.NONE);
		labelTown.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		labelNum = new Label(comp, SWT.NONE);
		labelNum.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		// Fills the view-count label right away; callers must call setCanViewWebhouseNum again to
		// refresh it after the licence count changes.
		setCanViewWebhouseNum();

		Composite compRight = new Composite(comp, SWT.NONE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalAlignment = SWT.END;
		data.widthHint = 150;
		compRight.setLayoutData(data);
		compRight.setLayout(layout);

		labelState = new Label(compRight, SWT.NONE);
		labelState.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Placeholder status until setUpdateState replaces it.
		labelState.setText("更新中...");

		// 关注板块
		reloadAttentionTown();
	}

	/**
	 * 重新加载关注板块
	 */
	public void reloadAttentionTown() {
		// Formats the comma-separated town list for display, keeping the full list in the tooltip.
		// Lists longer than 28 characters are cut to their first 28 characters; if the cut ends on
		// a separator, that separator is dropped, giving 27 characters; then "..." is appended.
		// Shorter lists pass through unchanged.
		AttentionHelper helper = new AttentionHelper();

		// Assumes a non-null result, because replaceAll and length are called on it directly.
		String towns = helper.getAttentionTown(type);
		towns = towns.replaceAll(",", "、");
		String title = towns;
		if (towns.length() > 28) {
			towns = towns.substring(0, 28);
			if (towns.endsWith("、")) {
				towns = towns.substring(0, towns.length() - 1);
			}
			towns += "...";
		}
		// The trailing space keeps a gap after the text; getAttentionTown trims it off again.
		labelTown.setText(towns + " ");
		labelTown.setToolTipText(title);
		// Re-lays out the left block so the label takes the width of its new text.
		compLeft.layout();
	}

	/**
	 * 获取关注板块
	 * 
	 * @return 关注板块
	 */
	public String getAttentionTown() {
		// Returns the displayed text, which may be the truncated form ending in "...", not the
		// full list that sits in the tooltip.
		String str = labelTown.getText();
		if (str == null) {
			str = "";
		}
		return str.trim();
	}

	/**
	 * 显示用户提醒
	 */
	public void showUserAlert() {
		// Compares the raw comma-joined attention string with the user's own town. Only an exact
		// string match, such as a single attention town equal to the user's town, shows the hint
		// to add more towns.
		AttentionHelper helper = new AttentionHelper();

		String towns = helper.getAttentionTown(type);
		String userTown = helper.getUserInTown();

		if (userTown.equals(towns)) {
			// 设置的关注板块和用户所在的板块一致时，需要提醒增加其它板块
			UserAssistor.showAssistMsg(attentionLink, "attentionLink",
					"添加更多关注板块，以查看更多房源信息",
					SWT.LEFT | SWT.UP, 5);
		}
	}

	/**
	 * 设置更新状态
	 * 
	 * @param updateState
	 *            更新状态
	 */
	public void setUpdateState(String updateState) {
		labelState.setText(updateState);
		// Redraws the label so the new status appears without waiting for a layout pass.
		labelState.redraw();
	}

	/**
	 * 获取更新状态
	 * 
	 * @return updateState 更新状态
	 */
	public String getUpdateState() {
		return labelState.getText();
	}

	/**
	 * 设置当天可阅读条数
	 */
	public void setCanViewWebhouseNum() {
		// Reads the remaining count from the licence on every call; the licence must be set in
		// OnLineContext, or this throws NullPointerException.
		UserLicence license = OnLineContext.getUserLicence();
		int today = license.getCanViewHouseCount();

		labelNum.setText("您今天还能查看 " + today + " 条个人房源");
	}

	/**
	 * 获取网上房源类型
	 * 
	 * @return 网上房源类型
	 */
	public WebHouseType getWebhouseType() {
		return this.type;
	}

	public String getNetToday() {
		return netToday;
	}
}
