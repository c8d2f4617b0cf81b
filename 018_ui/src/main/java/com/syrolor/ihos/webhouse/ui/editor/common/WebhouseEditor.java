/*
 * Abstract editor part that lays out the web-house screen from top to bottom: the attention bar, a
 * tinted read-count banner, the listing table and the paging bar. Subclasses only supply the
 * listing type, which every part uses. After building the widgets it links the table and attention
 * bar to the page bar. It also registers the page bar's listener with the shared
 * WebhouseActivaterListener, adding that object to the window's part service for the first editor
 * only. dispose reverses that registration and frees the banner color.
 */
package com.syrolor.ihos.webhouse.ui.editor.common;

import com.syrolor.ihos.core.enums.WebHouseType;
import com.syrolor.ihos.core.ui.editor.CoreEditorPart;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.webhouse.ui.data.DataCenter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPartService;

/**
 * 网上房源编辑器部件
 */
public abstract class WebhouseEditor extends CoreEditorPart {
	/**
	 * 页面翻页栏
	 */
	protected WebhousePageBar pageBar;

	/**
	 * 今天读取的条数
	 */
	protected Label readNumLabel;

	/**
	 * 房源信息表
	 */
	protected WebhouseRichTable table;

	/**
	 * 关注板块栏目
	 */
	protected AttentionBar attentionBar;

	private Color bgColor;

	/**
	 * Build order matters: the attention bar must exist before setReadNum reads its town text, and
	 * the table must exist before the page bar wraps its table widget.
	 */
	@Override
	public void createPartControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 1;
		comp.setLayout(layout);
		// INHERIT_FORCE makes children take their parent's background, so the labels in the banner
		// show its tint.
		comp.setBackgroundMode(SWT.INHERIT_FORCE);

		// 创建关注栏
		attentionBar = new AttentionBar(comp, SWT.NONE, this.getWebhouseType());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Fixed heights (24 for the attention bar, 48 for the banner, 27 for the page bar) leave
		// the remaining vertical space to the table.
		data.heightHint = 24;
		attentionBar.setLayoutData(data);
		attentionBar.setLayout(new GridLayout());

		Composite readNumComp = new Composite(comp, SWT.BORDER);
		// Allocates an SWT color resource that dispose releases.
		bgColor = new Color(Display.getDefault(), 255, 255, 225);
		readNumComp.setBackground(bgColor);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = 48;
		readNumComp.setLayoutData(data);
		layout = new GridLayout(2, false);
		readNumComp.setLayout(layout);

		Label imgLabel = new Label(readNumComp, SWT.NONE);
		data = new GridData();
		data.widthHint = 80;
		// The icon spans both rows of the two-column banner, so the count and tip labels stack
		// beside it.
		data.verticalSpan = 2;
		imgLabel.setLayoutData(data);
		imgLabel.setImage(IHosImages.getImage("icons/flag/green.png"));

		readNumLabel = new Label(readNumComp, SWT.NONE);
		// 设置今天读取的条数
		setReadNum(DataCenter.getReadNum(getWebhouseType()));

		Label readTipLabel = new Label(readNumComp, SWT.NONE);
		readTipLabel.setText("iHos采用优秀算法过滤掉假的个人房源，真实性高");

		// 表格
		table = new WebhouseRichTable(comp, this.getSite().getWorkbenchWindow());

		// 翻页条控件
		pageBar = new WebhousePageBar(comp, table.getTable(), this);
		GridData pageBarData = new GridData(GridData.FILL_HORIZONTAL);
		pageBarData.heightHint = 27;
		pageBar.setLayoutData(pageBarData);

		// 绑定数据
		this.table.setPageBar(pageBar);
		// 将翻页栏设置给关注栏
		attentionBar.setWebhousePageBar(pageBar);

		// Registers this object with the part service only when no listener is present yet, so
		// only the first web-house editor adds it.
		WebhouseActivaterListener activaterListener = WebhouseActivaterListener
				.getInstance();
		if (!activaterListener.hasExisted()) {
			IPartService partService = this.getSite().getWorkbenchWindow()
					.getPartService();
			partService.addPartListener(activaterListener);
		}
		// Added after the part listener is registered; addListener replaces any equal listener
		// that is already present.
		activaterListener.addListener(this.pageBar.getListener());
	}

	/**
	 * 设置读取
	 * 
	 * @param num
	 *            读取个数
	 */
	public void setReadNum(int num) {
		// 设置今天读取的条数
		readNumLabel.setText("今天读取到 " + this.attentionBar.getAttentionTown()
				+ " 的 " + getWebhouseType().title() + " 房源 " + num + " 套");
		// Builds text from the currently displayed town (possibly truncated), the type title and
		// the count. It then re-lays out the banner so the label fits its new text.
		readNumLabel.getParent().layout();
	}

	/**
	 * 网上房屋类型
	 * 
	 * @return 网上房源类型
	 */
	public abstract WebHouseType getWebhouseType();

	/**
	 * Undoes createPartControl's registration: it removes this editor's page-bar listener, and
	 * once none remain it removes the shared object from the part service.
	 */
	@Override
	public void dispose() {
		super.dispose();
		WebhouseActivaterListener activaterListener = WebhouseActivaterListener
				.getInstance();
		activaterListener.removeListener(this.pageBar.getListener());
		if (activaterListener.needRemoveActivaterListener()) {
			IPartService partService = this.getSite().getWorkbenchWindow()
					.getPartService();
			partService.removePartListener(activaterListener);
		}
		// The guard covers an editor disposed before its color was created.
		if (this.bgColor != null) {
			this.bgColor.dispose();
		}

	}

	@Override
	public void setFocus() {
		// Sends focus to the listing table rather than to the bars.
		this.table.getTable().setFocus();
	}

	/**
	 * 获取网上房源类型的关注条
	 * 
	 * @return 网上房源类型的关注条
	 */
	public AttentionBar getAttentionBar() {
		return this.attentionBar;
	}

	/**
	 * 获取网上房源类型的翻页栏
	 * 
	 * @return 网上房源类型的翻页栏
	 */
	public WebhousePageBar getPageBar() {
		return this.pageBar;
	}
}
