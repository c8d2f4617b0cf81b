/*
 * Builds a popup shell that offers one image button for each property type group the user follows,
 * each labelled with that user's house count. Filters on the whole Display close the popup on
 * Escape or most other keys, on clicks outside its content, and on the cancel button. A click on a
 * type button closes the popup first and then passes that group to the add-house action. The
 * constructor builds the content and registers the filters, open() shows the shell, and kill()
 * removes the filters and disposes the shell.
 */
package com.syrolor.ihos.house.ui.widgets;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.model.UserParams;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.action.AddHouseAction;
import com.syrolor.ihos.resource.ui.IHosColors;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.utils.ESRUILib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class SelPropertyGroupWin {

	private AddHouseAction addAction;

	private Shell mPopupWin;
	private Listener mKillListener = null;
	private Listener mOobClickListener;
	private Composite mPopupContiner;
	private Listener mOobDisplayFilterListener;
	private Font titleFont;
	private Button cancleBtn;
	private Point winSize;
	

	public SelPropertyGroupWin(Shell parent, AddHouseAction addAction) {
		mPopupWin = new Shell(Display.getCurrent(), 540744);
		this.addAction = addAction;
		
		winSize = new Point(500, 350);
		mPopupWin.setSize(winSize);
		mPopupWin.setImage(IHosImages.getImage("icons/been32.png"));
		mPopupWin.setText("请选择房源的分类 ");
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 2;
		fillLayout.marginWidth = 2;
		mPopupWin.setLayout(fillLayout);
		mPopupContiner = new Composite(mPopupWin, SWT.NONE);
		mPopupContiner.setLayout(new GridLayout(1, true));
		mPopupContiner.setBackground(IHosColors.getColor(249, 249, 249));
		mPopupContiner.setBackgroundMode(SWT.INHERIT_FORCE);

		Label title = new Label(mPopupContiner, SWT.NONE);
		titleFont = new Font(Display.getDefault(), "", 15, SWT.NONE);
		title.setFont(titleFont);
		title.setForeground(IHosColors.getColor(74, 158, 208));
		title.setText("选择房源类型：");
		Composite btnContainer = new Composite(mPopupContiner, SWT.NONE);
		GridData gridData = new GridData();
		gridData.verticalIndent = 45;
		btnContainer.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.verticalSpacing = 25;
		gridLayout.horizontalSpacing = 35;
		btnContainer.setLayout(gridLayout);
		UserParams userParam = OnLineContext.getUserParam();
		IHouseService houseService = ServiceContext
				.getService(IHouseService.class);
		// Starts as an empty map so that, if the count query throws, every button falls through to
		// the "none yet" message.
		Map<PropertyTypeGroup, Integer> houseNumByPropTypeGroup = new HashMap<PropertyTypeGroup, Integer>();
		try {
			houseNumByPropTypeGroup = houseService
					.getHouseNumByPropTypeGroup(OnLineContext.getUserName());
		} catch (Exception e) {
		}
		List<PropertyTypeGroup> concernedPropTypeGroups = userParam
				.getConcernedPropTypeGroups();
		for (int i = 0; i < concernedPropTypeGroups.size(); i++) {
			PropertyTypeGroup propertyTypeGroup = concernedPropTypeGroups
					.get(i);
			gridData = new GridData();
			gridData.widthHint = 210;
			gridData.heightHint = 78;
			// Image paths come from the lower-cased enum name, so a constant FOO loads add_foo.png
			// and add_foo_hover.png.
			SelHouseTypeBtn houseTypeBtn = new SelHouseTypeBtn(btnContainer,
					SWT.NONE, IHosImages.getImage("icons/house/adddlg/add_"
							+ propertyTypeGroup.name().toLowerCase() + ".png"),
					IHosImages.getImage("icons/house/adddlg/add_"
							+ propertyTypeGroup.name().toLowerCase()
							+ "_hover.png"), propertyTypeGroup);
			houseTypeBtn.setLayoutData(gridData);
			Integer num = houseNumByPropTypeGroup.get(propertyTypeGroup);
			// A missing entry and a count of zero both lead to the "none yet" text.
			if (num != null && num > 0) {
				houseTypeBtn.setMessage("已有" + num + "套"
						+ propertyTypeGroup.getTitle() + "房源");
			} else {
				houseTypeBtn.setMessage("还没有" + propertyTypeGroup.getTitle()
						+ "房源");
			}
		}
		cancleBtn = new Button(mPopupContiner, SWT.NONE);
		cancleBtn.setText(" 取  消 ");
		gridData = new GridData(SWT.LEFT, SWT.LEFT, false, false);
		gridData.horizontalIndent = 380;
		cancleBtn.setLayoutData(gridData);
		// This still takes effect because the GridData object is read at layout time, after this
		// assignment.
		gridData.verticalIndent=25;
		// center
		ESRUILib.centerShell(mPopupWin.getDisplay(), mPopupWin);

		initListener();

	}

	private void initListener() {

		// 监听ESCAPE键退出
		mKillListener = new Listener() {
			// The numbers passed to kill are not read by it; every branch that calls kill closes
			// the popup in the same way.
			public void handleEvent(Event event) {
				if (event.keyCode == SWT.ESC) {
					kill(77);
				} else if (event.keyCode == SWT.ARROW_UP
						|| event.keyCode == SWT.ARROW_DOWN
						|| event.keyCode == SWT.ARROW_LEFT
						|| event.keyCode == SWT.ARROW_RIGHT
						|| event.keyCode == 13 || event.keyCode == 10) {
					// just pass the event to the table or tree
				} else {
					kill(1);
				}

			}
		};

		// 监听OUT OF BOUNDARY ONLY鼠标点击事件
		mOobClickListener = new Listener() {

			public void handleEvent(Event event) {
				// 如果不可见直接退出
				if (!isPopWinVisible()) {
					return;
				}

				// 获得鼠标控制窗口
				Control cc = Display.getDefault().getCursorControl();
				// 坐标值
				Point cursorLocation = Display.getDefault().getCursorLocation();
				// 当前组件的位置和大小
				Rectangle bounds = mPopupContiner.getBounds();
				// 当前组件以父亲现实为内容的坐标点放入Point
				Point topLeft = mPopupContiner.toDisplay(0, 0);

				// Both the cursor position and the rectangle are in display coordinates, because
				// the container's origin is converted with toDisplay.
				boolean isIndide = isInside(cursorLocation.x, cursorLocation.y,
						new Rectangle(topLeft.x, topLeft.y, bounds.width,
								bounds.height));

				// Clicks on the type buttons or the cancel button pass this test because they fall
				// inside the container's bounds.
				if (cc != mPopupContiner && cc != mPopupWin && !isIndide) {
					kill(44);
				}
			}
		};

		mOobDisplayFilterListener = new Listener() {
			public void handleEvent(Event event) {
				// The cancel button has no selection listener of its own. It is closed through
				// this MouseDown filter, which fires before the button handles the press.
				if (event.widget == cancleBtn) {
					kill(8);
				}
			}
		};

		mPopupWin.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				GC gc = e.gc;
				gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
				// Draws a border on the shell: one-pixel top and left edges, then two-pixel bottom
				// and right edges sized from winSize.
				gc.drawLine(0, 0, winSize.x-1, 0);
				gc.drawLine(0, 0, 0, winSize.y-1);
				gc.setLineWidth(2);
				gc.drawLine(0, winSize.y-1, winSize.x, winSize.y-1);
				gc.drawLine(winSize.x-1, 0, winSize.x-2, winSize.y-1);
			}
		});
		
		// 增加消息捕捉器以便自动退出POPUP视窗
		Display.getDefault().addFilter(SWT.KeyDown, mKillListener);
		// Display filters receive events for every shell, so they stay active until kill removes
		// them.
		Display.getDefault().addFilter(SWT.MouseDown, mOobClickListener);
		Display.getDefault().addFilter(SWT.MouseDown, mOobDisplayFilterListener);
	}

	// 判断是否在某个组件的范围内
	private boolean isInside(int cx, int cy, Rectangle bounds) {
		if (bounds == null) {
			return false;
		}
		if (cx >= bounds.x && cy >= bounds.y && cx <= bounds.x + bounds.width
				&& cy <= bounds.y + bounds.height) {
			return true;
		}
		return false;
	}

	/**
	 * 删除POPUP视窗
	 */
	private void kill(int code) {

		Display.getDefault().removeFilter(SWT.KeyDown, mKillListener);
		Display.getDefault().removeFilter(SWT.MouseDown, mOobClickListener);
		Display.getDefault().removeFilter(SWT.MouseDown, mOobDisplayFilterListener);

		// Guards against a second kill, for example when a type-button click and the outside-click
		// filter fire for the same press.
		if (mPopupWin != null && !mPopupWin.isDisposed()) {
			mPopupWin.setVisible(false);
			mPopupWin.dispose();
		}
	}

	private boolean isPopWinVisible() {

		if (mPopupWin != null && !mPopupWin.isDisposed()) {
			return true;
		}
		return false;
	}

	public void open() {
		mPopupWin.open();
	}

	/**
	 * A composite drawn with a background image instead of a native button. A label is placed over
	 * it to show the count message.
	 */
	private class SelHouseTypeBtn extends Composite {

		private Image img;
		private Image hoverImg;
		private PropertyTypeGroup propertyTypeGroup;
		private Label msgLabel;

		public SelHouseTypeBtn(Composite parent, int style, Image img,
				Image hoverImg, PropertyTypeGroup propertyGroup) {
			super(parent, style);
			this.img = img;
			this.hoverImg = hoverImg;
			setBackgroundImage(img);
			this.propertyTypeGroup = propertyGroup;
			initControl();
		}

		public void initControl() {
			setLayout(new FormLayout());
			FormData formData = new FormData();
			// The message spans 36% to 99% of the width and ends at 80% of the height; at 210 by
			// 78 pixels that is x 75 to 207, bottom 62.
			formData.left = new FormAttachment(36);
			formData.right = new FormAttachment(99);
			formData.bottom = new FormAttachment(80);
			msgLabel = new Label(this, SWT.NONE);
			msgLabel.setLayoutData(formData);
			msgLabel.setForeground(Display.getDefault().getSystemColor(
					SWT.COLOR_DARK_GRAY));
			MouseTrackAdapter mouseTrackAdapter = new MouseTrackAdapter() {
				@Override
				public void mouseEnter(MouseEvent e) {
					setCursor(Display.getDefault().getSystemCursor(
							SWT.CURSOR_HAND));
					setBackgroundImage(hoverImg);
					super.mouseEnter(e);
				}

				@Override
				public void mouseExit(MouseEvent e) {
					setCursor(Display.getDefault().getSystemCursor(
							SWT.CURSOR_ARROW));
					setBackgroundImage(img);
					super.mouseExit(e);
				}
			};
			MouseAdapter mouseAdapter = new MouseAdapter() {
				@Override
				public void mouseDown(MouseEvent e) {
					kill(15);
					// The popup is disposed before the add action runs, so the action does not
					// open on top of this popup.
					addAction.doAddHouse(propertyTypeGroup);
				}
			};
			addMouseTrackListener(mouseTrackAdapter);
			addMouseListener(mouseAdapter);

			// The same adapters go on the label so that hovering or pressing on the message text
			// acts like the button itself.
			msgLabel.addMouseTrackListener(mouseTrackAdapter);
			msgLabel.addMouseListener(mouseAdapter);
		}

		public void setMessage(String msg) {
			msgLabel.setText(msg);
		}

	}

}
