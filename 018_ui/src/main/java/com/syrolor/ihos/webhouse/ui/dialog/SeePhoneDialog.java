/*
 * Shows a resizable dialog for one house listing: a header group with the listing's title, address
 * and price, the owner and phone, and the remaining view count, above an embedded browser that
 * loads a phone-check page for the listing's phone. The previous and next buttons move through the
 * cached list of listings of the same type. On each move the tracker is asked to record the view,
 * and only if it reports ok are the current listing replaced, the header rebuilt in place and the
 * browser reloaded. The header builders all read the shared webhouse and hasViewed fields, so
 * these must be set before createUpControl runs. Fonts, colors and the phone image are held in
 * fields and released in close.
 */
package com.syrolor.ihos.webhouse.ui.dialog;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.connector.client.infce.ReadWebhouseInfcer;
import com.syrolor.ihos.connector.client.tracker.UserTracker;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.connector.privacy.PrivacyStat;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.dialog.IHosOverdueDialog;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.webhouse.ui.data.DataCenter;
import com.syrolor.ihos.webhouse.ui.model.WebhouseModel;
import com.syrolor.ui.widgets.Hyperlink;
import com.syrolor.ui.widgets.LineSperator;
import com.syrolor.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SeePhoneDialog extends Dialog {

	/**
	 * Custom button ids created in createButtonsForButtonBar and matched in buttonPressed; any
	 * other id reaching buttonPressed closes the dialog.
	 */
	private static final int btn_previous = 1025;
	private static final int btn_next = 1026;

	/**
	 * Listing currently shown; replaced only after a successful navigation.
	 */
	private WebhouseModel webhouse;
	/**
	 * Whether the current listing was viewed before; it decides whether createAuthControl adds the
	 * two notice lines, and it is re-read from the tracker on each navigation.
	 */
	private boolean hasViewed = false;

	private Color bgColor;
	private Color priceColor;
	private Font priceFont;
	private Font phoneFont;
	/**
	 * Image decoded from the phone image bytes, kept in a field so the previous one can be
	 * disposed when the header is rebuilt, and again in close.
	 */
	private Image imgPhone;

	/**
	 * Base URL of the phone-check page; setBrowserUrl appends a phones parameter when the listing
	 * has a phone.
	 */
	private static final String CHECKURL = RemoteConfiger.iHosWeb
			+ "checkPhoneIsExist?actionType=zjwzd";

	/**
	 * One listener is shared by the title link and the phone link; it takes the listing from the
	 * clicked link's data, so each link opens the listing it was built for.
	 */
	private SeeWebDetailListener seeWebDetailListener;

	/**
	 * Five-column group holding base info, separator, owner info, separator and quota, in the
	 * order createUpControl adds them.
	 */
	private Group groupInfo;
	private Browser browser;

	private Composite comp;

	/**
	 * The caller passes whether this listing was already viewed. The fonts and the price color are
	 * allocated here and freed in close.
	 */
	public SeePhoneDialog(Shell parentShell, WebhouseModel webhouse,
			boolean hasViewed) {
		super(parentShell);
		this.webhouse = webhouse;
		this.hasViewed = hasViewed;
		bgColor = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
		priceFont = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD);
		priceColor = new Color(Display.getDefault(), 255, 102, 0);
		phoneFont = new Font(Display.getDefault(), "宋体", 18, SWT.BOLD);
		seeWebDetailListener = new SeeWebDetailListener();
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("查看电话号码");
	}

	/**
	 * Fixed starting size; getShellStyle adds resize and maximize so the browser area can be
	 * enlarged.
	 */
	protected Point getInitialSize() {
		return new Point(800, 700);
	}

	protected int getShellStyle() {
		return super.getShellStyle() | SWT.RESIZE | SWT.MAX;
	}

	/**
	 * The order matters: groupInfo must exist before createUpControl fills it, and the browser
	 * must exist before setBrowserUrl loads it.
	 */
	protected Control createDialogArea(Composite parent) {

		comp = new Composite(parent, SWT.NONE);
		comp.setBackground(bgColor);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		comp.setLayout(gridLayout);

		// 用于展示房源基础信息及验证信息
		Composite compInfo = new Composite(comp, SWT.NONE);
		compInfo.setBackground(bgColor);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// The height hint keeps the header at 115 px, so the FILL_BOTH browser below takes all
		// remaining space on resize.
		gridData.heightHint = 115;
		compInfo.setLayoutData(gridData);
		compInfo.setLayout(new GridLayout(1, false));

		// 创建展示房源基础信息的Group
		groupInfo = new Group(compInfo, SWT.NONE);
		groupInfo.setBackground(bgColor);
		groupInfo.setLayoutData(new GridData(GridData.FILL_BOTH));
		groupInfo.setLayout(new GridLayout(5, false));
		groupInfo.setText("房源信息");

		// 创建Group空间
		createUpControl();

		// 创建房源展示的浏览器
		browser = new Browser(comp, SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		setBrowserUrl(webhouse);
		return comp;
	}

	/**
	 * 创建Group空间或重新设置值
	 */
	private void createUpControl() {
		// Disposes the old children so a rebuild after navigation replaces the five header
		// controls instead of appending five more; on the first call the group is empty.
		Control[] children = groupInfo.getChildren();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				children[i].dispose();
			}
		}
		createBaseInfoControl(webhouse, groupInfo);
		// Both separators share this layout data: 5 px wide and stretched vertically.
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		gridData.widthHint = 5;
		LineSperator lineSperator = new LineSperator(groupInfo, SWT.VERTICAL);
		lineSperator.setLayoutData(gridData);

		createOwnerInfoControl(webhouse, groupInfo);

		LineSperator lineSperator2 = new LineSperator(groupInfo, SWT.VERTICAL);
		lineSperator2.setLayoutData(gridData);
		createAuthControl(groupInfo);
		// Lays out the freshly created children; without it, controls added after the dialog is
		// visible would not be positioned.
		groupInfo.layout();
	}

	/**
	 * 浏览器设置URL
	 * 
	 * @param webhouse
	 */
	private void setBrowserUrl(WebhouseModel webhouse) {
		// A null or empty phone loads the bare check page; otherwise the phone is appended
		// unencoded, e.g. phone 123 gives CHECKURL + "&phones=123".
		String phone = webhouse.getPhone();
		if (phone != null && phone.length() > 0) {
			browser.setUrl(CHECKURL + "&phones=" + phone);
		} else {
			browser.setUrl(CHECKURL);
		}
	}

	/**
	 * 查看次数及是否已经查看过
	 * 
	 * @param parent
	 */
	private void createAuthControl(Composite parent) {

		Composite compAuthInfo = new Composite(parent, SWT.NONE);
		compAuthInfo.setBackground(bgColor);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 8;
		compAuthInfo.setLayout(gridLayout);

		// 剩余房源可查看次数
		UserLicence license = OnLineContext.getUserLicence();
		// Read each time the header is rebuilt, so the count shown follows the current licence
		// object.
		int today = license.getCanViewHouseCount();
		StyledText text1 = new StyledText(compAuthInfo, SWT.NONE);
		GridData girdData = new GridData();
		girdData.widthHint = 200;
		text1.setLayoutData(girdData);
		text1.setBackground(bgColor);
		// The text is split into three parts so that only the count is styled: the range starts at
		// the length of the first part and covers the count with its padding spaces, e.g. count 7
		// gives the middle part " 7 " with a length of 3.
		String[] infos = new String[] { "还可以查看", " " + today + " ", "条个人房源" };
		text1.setText(StringUtils.join(infos, ""));
		StyleRange styleRange = new StyleRange();
		styleRange.start = infos[0].length();
		styleRange.length = infos[1].length();
		styleRange.foreground = priceColor;
		styleRange.font = priceFont;
		text1.setStyleRange(styleRange);

		// The two notice lines appear only for a listing viewed before.
		if (hasViewed) {
			Text texta = new Text(compAuthInfo, SWT.NONE);
			texta.setEditable(false);
			texta.setBackground(bgColor);
			texta.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
			texta.setText("您已经查看过该条房源");
			Text textb = new Text(compAuthInfo, SWT.NONE);
			textb.setEditable(false);
			textb.setBackground(bgColor);
			textb.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
			textb.setText("此次查看不扣减查看次数");
		}
	}

	/*
	 * 创建基础信息控件
	 */
	private void createBaseInfoControl(WebhouseModel webhouse, Composite parent) {

		// 左边房源基础信息
		Composite compBaseInfo = new Composite(parent, SWT.NONE);
		compBaseInfo.setBackground(bgColor);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 8;
		compBaseInfo.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		gridData.widthHint = 350;
		compBaseInfo.setLayoutData(gridData);
		// 标题
		Hyperlink link = new Hyperlink(compBaseInfo, SWT.NONE);
		link.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, true));
		link.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
		link.setBackground(bgColor);
		link.setFont(Display.getCurrent().getSystemFont());
		link.setText(webhouse.getTitle());
		link.setData(webhouse);
		link.addSelectionListener(seeWebDetailListener);

		// 地址
		Text textAddress = new Text(compBaseInfo, SWT.NONE);
		textAddress.setEditable(false);
		textAddress.setBackground(bgColor);
		textAddress.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		// The address is joined in the order community, plate, town, separated by " - ".
		String[] address = new String[] { webhouse.getCommunity(),
				webhouse.getPlate(), webhouse.getTown() };
		textAddress.setText(StringUtils.join(address, " - "));
		// 室，厅 面积
		Composite compInfo = new Composite(compBaseInfo, SWT.NONE);
		compInfo.setBackground(bgColor);
		compInfo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		compInfo.setLayout(gridLayout);

		StyledText text1 = new StyledText(compInfo, SWT.NONE);
		GridData girdData = new GridData();
		girdData.widthHint = 370;
		text1.setLayoutData(girdData);
		text1.setBackground(bgColor);
		String[] infos = new String[] { webhouse.getTypeunit(),
				webhouse.getFloor(), webhouse.getArea() };
		// Type, floor and area are joined with a full-width comma and followed by four spaces. The
		// price range starts at the end of that left part; e.g. a left part of length 12 and the
		// price "2000" colors characters 12 to 15.
		String leftInfoStr = StringUtils.join(infos, "， ") + "    ";
		String rightInfoStr = webhouse.getPrice();

		String infoStr = leftInfoStr + rightInfoStr;
		text1.setText(infoStr);
		StyleRange styleRange = new StyleRange();
		styleRange.start = leftInfoStr.length();
		styleRange.length = rightInfoStr.length();
		styleRange.foreground = priceColor;
		styleRange.font = priceFont;
		text1.setStyleRange(styleRange);

	}

	/**
	 * 中间房东，电话号码
	 * 
	 * @param webhouse
	 * @param parent
	 */
	private void createOwnerInfoControl(WebhouseModel webhouse,
			Composite parent) {
		// 中间 业主信息
		Composite compOwner = new Composite(parent, SWT.NONE);
		compOwner.setBackground(bgColor);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 15;
		gridLayout.marginWidth = 10;
		compOwner.setLayout(gridLayout);
		compOwner.setLayoutData(new GridData(GridData.FILL_BOTH));

		// 房东信息
		Label labelOwner = new Label(compOwner, SWT.NONE);
		labelOwner.setBackground(bgColor);
		labelOwner.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		// The owner label stays blank when the owner is null.
		if (webhouse.getOwner() != null) {
			labelOwner.setText(webhouse.getOwner());
		}
		// 电话
		Composite compPhone = new Composite(compOwner, SWT.NONE);
		compPhone.setBackground(bgColor);
		compPhone.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		gridLayout = new GridLayout(5, false);
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		compPhone.setLayout(gridLayout);
		// Three display cases: a known phone is shown as large colored text; otherwise phone image
		// bytes, cached or fetched, are shown as an image; failing both, a link opens the listing
		// page.
		if (webhouse.getPhone() == null || "".equals(webhouse.getPhone())) {

			// Bytes are fetched only when the model has none, and they are stored back on the
			// model, so returning to this listing reuses them.
			if (webhouse.getPhoneimg() == null
					|| webhouse.getPhoneimg().length < 1) {
				String userName = LoginContext.getUsername();// 用户名
				String webhouseType = String.valueOf(webhouse.getType()
						.value());
				byte[] imageData = ReadWebhouseInfcer.getInstance()
						.readImageData(userName, webhouseType,
								webhouse.getCode());
				webhouse.setPhoneimg(imageData);
			}
			if (webhouse.getPhoneimg() != null
					&& webhouse.getPhoneimg().length > 0) {
				Label labelPhone = new Label(compPhone, SWT.NONE);
				labelPhone.setBackground(bgColor);
				labelPhone.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,
						false, false));
				InputStream is = new ByteArrayInputStream(
						webhouse.getPhoneimg());
				// Each rebuild decodes a new image while only one reference is kept, so the
				// previous image is released first.
				if (imgPhone != null) {
					imgPhone.dispose();
				}
				imgPhone = new Image(Display.getCurrent(), is);
				labelPhone.setImage(imgPhone);
			} else {
				// 点击展示房源详细信息
				Hyperlink link = new Hyperlink(compPhone, SWT.NONE);
				link.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, true));
				link.setForeground(Display.getDefault().getSystemColor(
						SWT.COLOR_DARK_BLUE));
				link.setBackground(bgColor);
				link.setFont(Display.getCurrent().getSystemFont());
				link.setText("点击查看电话号码");
				link.setData(webhouse);
				link.addSelectionListener(seeWebDetailListener);
			}
		} else {
			Text textPhone = new Text(compPhone, SWT.NONE);
			textPhone.setBackground(bgColor);
			textPhone.setFont(phoneFont);
			textPhone.setForeground(priceColor);
			textPhone.setEditable(false);
			textPhone.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false,
					false));
			textPhone.setText(webhouse.getPhone());
		}
	}

	/**
	 * Next is the default button, so Enter moves forward.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, btn_previous, "上一条", false);
		createButton(parent, btn_next, "下一条", true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Both navigation branches run the same steps. They find the neighbour and stop with a message
	 * at either end of the list. They read the viewed flag before trkViewWebHouse is called, so it
	 * reflects the state before that call. Then they either switch listings or show the overdue
	 * dialog.
	 */
	protected void buttonPressed(int buttonId) {
		if (btn_previous == buttonId) {
			WebhouseModel previous = getPreOrNextWebhouse("pre");
			if (previous == null) {
				MessageDialog.openInformation(getShell(), "iHos提示", "当前已经是第一条！");
				return;
			} else {
				hasViewed = UserTracker.trkWebHouseIsViewed(previous.getCode());
				PrivacyStat trkViewWebHouse = UserTracker
						.trkViewWebHouse(previous.getCode());

				// webhouse is assigned first because createUpControl and setBrowserUrl both read
				// the field.
				if (trkViewWebHouse.isOk()) {
					webhouse = previous;
					createUpControl();
					setBrowserUrl(webhouse);
				} else {
					// The overdue dialog gets true when the licence has no expiry days left, plus
					// the tracker's message.
					IHosOverdueDialog iHosOverdueDialog = new IHosOverdueDialog(
							getShell(), (OnLineContext.getUserLicence()
									.getExpiryDays() <= 0), trkViewWebHouse
									.getMsg());
					iHosOverdueDialog.open();
				}

			}

		} else if (btn_next == buttonId) {
			WebhouseModel next = getPreOrNextWebhouse("next");
			if (next == null) {
				MessageDialog.openInformation(getShell(), "iHos提示", "当前已经是最后一条！");
				return;
			} else {
				hasViewed = UserTracker.trkWebHouseIsViewed(next.getCode());
				PrivacyStat trkViewWebHouse = UserTracker.trkViewWebHouse(next
						.getCode());

				if (trkViewWebHouse.isOk()) {
					webhouse = next;
					createUpControl();
					setBrowserUrl(webhouse);
				} else {
					IHosOverdueDialog iHosOverdueDialog = new IHosOverdueDialog(
							getShell(), (OnLineContext.getUserLicence()
									.getExpiryDays() <= 0), trkViewWebHouse
									.getMsg());
					iHosOverdueDialog.open();
				}
			}
		} else {
			// Here this is reached only by the cancel button.
			close();
		}

	}

	/**
	 * 获取上一条、下一条房源
	 * 
	 * @param preOrNext
	 * @return
	 */
	private WebhouseModel getPreOrNextWebhouse(String preOrNext) {
		// Finds the current listing by code in the cache for its type and returns its neighbour.
		// It returns null when the code is not found, the listing is at the edge, or the direction
		// is neither "pre" nor "next". E.g. with [A, B, C] and current B, "pre" gives A and "next"
		// gives C; with current C, "next" gives null.
		WebhouseModel rtn = null;
		String code = webhouse.getCode();
		List<WebhouseModel> webhouses = DataCenter.getCache(webhouse.getType());
		for (int i = 0; i < webhouses.size(); i++) {
			WebhouseModel loopWebhouse = webhouses.get(i);
			if (code.equals(loopWebhouse.getCode())) {
				if ("pre".equals(preOrNext)) {
					if (i > 0) {
						return webhouses.get(i - 1);

					}
				} else if ("next".equals(preOrNext)) {
					if (i < webhouses.size() - 1) {
						return webhouses.get(i + 1);
					}
				}
			}
		}
		return rtn;
	}

	/**
	 * 点击网站详细链接
	 * 
	 */
	class SeeWebDetailListener implements SelectionListener {

		/**
		 * Default selection (e.g. double-click) is ignored.
		 */
		public void widgetDefaultSelected(SelectionEvent e) {
		}

		public void widgetSelected(SelectionEvent e) {
			// The cast holds because this listener is added only to Hyperlink controls.
			Hyperlink link = (Hyperlink) e.getSource();
			WebhouseModel webhouse = (WebhouseModel) link.getData();
			String httpUrl = webhouse.getHttpurl();
			try {

				// A non-empty URL is opened with the system's handler; an empty one shows a
				// message instead. Exceptions are reported under the webhouse module rather than
				// thrown into the event loop.
				if (!StringUtils.isEmpty(httpUrl)) {
					Program.launch(httpUrl);
				} else {
					// 出现未处理的异常，请反馈问题。
					MessageDialog.openInformation(getShell(), "信息",
							"出现未处理的异常，请反馈问题。");
				}
			} catch (Exception ex) {
				ExceptionReportor.report(IHosModule.WEBHOUSE, ex);
			}

		}

	}

	/**
	 * Releases the dialog's colors, fonts and phone image before the shell closes; the null checks
	 * cover resources never created, such as imgPhone when no image was shown.
	 */
	@Override
	public boolean close() {
		if(bgColor!=null)bgColor.dispose();
		if(priceColor!=null)priceColor.dispose();
		if(priceFont!=null)priceFont.dispose();
		if(phoneFont!=null)phoneFont.dispose();
		if(imgPhone!=null)imgPhone.dispose();
		return super.close();
	}

}
