/*
 * Supplies the SWT widgets for each cell of a four-column table that lists a friend's houses, and
 * copies a chosen house into the logged-in user's own stock. The constructor reads the table, the
 * upper limit and the current row count from the dialog, creates the font and colour used to
 * highlight prices, and builds the columns. getControl picks a builder by column index: row
 * number, house summary, update time, or copy action. The copy link clones the house under a new
 * guid with the user's name, phone and picture guids, then stores it through the service. It
 * records the copied house and its picture path pairs in the dialog's lists and redraws the action
 * cell.
 */
package com.syrolor.ihos.read.ui.table;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.action.HouseViewAction;
import com.syrolor.ihos.read.ui.dialog.ReadFriendHouseDialog;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.table.RichTableProvider;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.Guid;

import java.io.File;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * 读取好友房源Table的Provider
 */
public class ReadFriendHouseTableProvider extends RichTableProvider {
	
	private RichTable table;
	private IHouseService service;
	private ReadFriendHouseDialog dialog;
	/**
	 * Copied from the dialog once at construction, then raised here after each successful copy;
	 * compared with maxNum before every copy.
	 */
	private int rowCount;
	private int maxNum;
	
	/**
	 * Created once and shared by every price StyleRange; they stay alive until dispose() is
	 * called.
	 */
	private Font priceFont;
	private Color priceColor;
	
	public ReadFriendHouseTableProvider(ReadFriendHouseDialog dialog) {
		this.dialog = dialog;
		this.table = dialog.getTable();
		this.maxNum = dialog.getMaxNum();
		this.rowCount = dialog.getRowCount();
		service = (IHouseService) ServiceContext.getService(IHouseService.class);
		priceColor = new Color(Display.getDefault(), 255, 102, 0);
		priceFont = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD);
		// The columns must exist before any row is rendered, and their order fixes the index
		// passed to getControl (0 number, 1 info, 2 time, 3 action).
		initTableColumn();
	}
	
	private void initTableColumn() {
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		TableColumn orderColumn = new TableColumn(table, SWT.NONE);
		orderColumn.setText("序号");
		orderColumn.setWidth(50);
		TableColumn houseColumn = new TableColumn(table, SWT.NONE);
		houseColumn.setText("房源基本信息");
		houseColumn.setWidth(350);
		TableColumn stateColumn = new TableColumn(table, SWT.CENTER);
		stateColumn.setText("添加时间");
		stateColumn.setWidth(120);
		TableColumn checkColumn = new TableColumn(table, SWT.CENTER);
		checkColumn.setText("操作");
		checkColumn.setWidth(120);
	}
	
	/**
	 * Releases the shared price font and colour; info cells must not be built after this, because
	 * their style ranges point at these resources.
	 */
	public void dispose() {
		priceFont.dispose();
		priceColor.dispose();
	}

	@Override
	public Image getImage(Object element, int index) {
		// Only column 0 gets an image, a blank one from IHosImages.emptyImage(50); getText returns
		// null, so every visible cell content comes from getControl.
		if (index == 0) return IHosImages.emptyImage(50);
		return null;
	}

	/**
	 * 由于这里需要采用控件，因此直接返回null
	 */
	public String getText(Object element, int index) {
		return null;
	}

	/**
	 * The element must be a HouseModel; any index outside 0 to 3 gives no control.
	 */
	public Control getControl(Object element, int index) {
		HouseModel model = (HouseModel) element;
		switch (index) {
			case 0: return getIndexControl(model);
			case 1: return getHouseInfoControl(model);
			case 2: return getTimeControl(model);
			case 3: return getActionControl(model);
		}
		return null;
	}
	
	private Control getIndexControl(final HouseModel model) {
		GridLayout compLayout = new GridLayout(1, false);
		compLayout.marginHeight = 0;
		Composite comp = new Composite(table, SWT.NONE);
		comp.setLayout(compLayout);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		// The number shown is the list position plus one, so the third house shows 3. indexOf
		// matches by equals, so a model missing from the list would show 0.
		int index = dialog.getHouseList().indexOf(model);
		
		GridData siteLabelData = new GridData(GridData.FILL_BOTH);
		siteLabelData.verticalAlignment = SWT.CENTER;
		Label siteLabel = new Label(comp, SWT.NONE);
		siteLabel.setText(String.valueOf(index + 1));
		siteLabel.setLayoutData(siteLabelData);
		return comp;
	}
	
	private Control getHouseInfoControl(final HouseModel model) {
		GridLayout infoCompLayout = new GridLayout(1, false);
		infoCompLayout.verticalSpacing = 4;
		Composite infoComp = new Composite(table, SWT.NONE);
		infoComp.setLayout(infoCompLayout);
		infoComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		infoComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		/************************** 顶部标题 **************************/
		GridLayout topCompLayout = new GridLayout(2, false);
		topCompLayout.marginWidth = 0;
		topCompLayout.marginHeight = 0;
		Composite topComp = new Composite(infoComp, SWT.NONE);
		topComp.setLayout(topCompLayout);
		topComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label imgLabel = new Label(topComp, SWT.NONE);
		List<HousePicture> picList = model.getPictures();
		// getPictures() must not return null; the icon and tooltip only say whether pictures exist
		// and how many.
		if (picList.isEmpty()) {
			imgLabel.setToolTipText("该房源没有图片");
			imgLabel.setImage(IHosImages.getImage("icons/house/read/notHaveImg.png"));
		} else {
			imgLabel.setToolTipText("该房源有 " + picList.size() + " 张图片，需要［复制到我的库存］后，才能预览房源图片！");
			imgLabel.setImage(IHosImages.getImage("icons/house/read/haveImg.png"));
		}
		
		final Link codeLink = new Link(topComp, SWT.NONE);
		// Shown as community name followed by the inner code in full-width brackets; the title
		// appears as the tooltip.
		codeLink.setText(model.getCommunityName() + "（" + model.getInnerCode() + "）");
		codeLink.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
		codeLink.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
		codeLink.addMouseTrackListener(new LinkMouseListener(codeLink));
		codeLink.setToolTipText(model.getTitle());
		codeLink.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				// The view is opened on a clone whose picture list is cleared, so the view is
				// given no pictures; the tooltip above says pictures can be previewed only after
				// copying.
				HouseModel house = model.clone();
				house.getPictures().clear();
				new HouseViewAction(table.getShell(), house).run();
			}
		});
		/************************** 中间详细信息 **************************/
		GridLayout bottomCompLayout = new GridLayout(1, false);
		bottomCompLayout.marginWidth = 0;
		bottomCompLayout.marginHeight = 0;
		Composite bottomComp = new Composite(infoComp, SWT.NONE);
		bottomComp.setLayout(bottomCompLayout);
		bottomComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		final StyledText houseText = new StyledText(bottomComp, SWT.NONE);
		houseText.setEditable(false);
		houseText.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		houseText.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Clears any selection when focus leaves, so a highlighted span does not stay in
				// the read-only text.
				houseText.setSelection(0, 0);
			}
		});
		String prefixText = null;
		PropertyType proType = model.getPropertyType();
		// Offices (XZL) and shops (SHANGPU) start with their property type title, which is later
		// coloured; other types start with getTypeUnit(false).
		if (proType == PropertyType.XZL || proType == PropertyType.SHANGPU) {
			prefixText = proType.getTitle();
		} else {
			prefixText = model.getTypeUnit(false);
		}
		String leftText = "，" + model.getCurrentFloor() + "/" + model.getTotalFloor() + "层，" + model.getFormatBuildArea() + "平米，";
		String priceText = model.getFormatPrice() + model.getShortPriceUnit();
		String toward = model.getToward().getTitle();
		// A one-character orientation title gets 向 appended.
		if (toward.length() == 1) {
			toward += "向";
		}
		String rightText = "，" + toward + "，" + model.getFitment().getShortTitle();
		houseText.setText(prefixText + leftText + priceText + rightText);
		
		StyleRange styleRange = new StyleRange();
		// The offset must match the concatenation order in setText: with a 4-character prefix and
		// a 12-character leftText, the price style starts at 16 and covers priceText.length()
		// characters.
		styleRange.start = prefixText.length() + leftText.length();
		styleRange.length = priceText.length();
		styleRange.font = priceFont;
		styleRange.foreground = priceColor;
		// The prefix range starts at 0 and comes before the price range; SWT's setStyleRanges
		// needs the ranges in order and not overlapping.
		if (proType == PropertyType.XZL || proType == PropertyType.SHANGPU) {
			StyleRange prefixStyleRange = new StyleRange();
			prefixStyleRange.start = 0;
			prefixStyleRange.length = prefixText.length();
			prefixStyleRange.foreground = priceColor;
			houseText.setStyleRanges(new StyleRange[] { prefixStyleRange, styleRange });
		} else {
			houseText.setStyleRange(styleRange);
		}
		return infoComp;
	}

	private Composite getTimeControl(final HouseModel model) {
		// The Add Time column actually shows the update timestamp, split into a date line and an
		// HH:mm line.
		long timeInMillis = model.getUpdDate();
		GridLayout dateTimeCompLayout = new GridLayout(1, false);
		dateTimeCompLayout.verticalSpacing = 4;
		Composite dateTimeComp = new Composite(table, SWT.NONE);
		dateTimeComp.setLayout(dateTimeCompLayout);
		dateTimeComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		dateTimeComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		
		// 日期
		GridData dateData = new GridData(GridData.FILL_BOTH);
		dateData.horizontalAlignment = SWT.CENTER;
		dateData.verticalAlignment = SWT.CENTER;
		Text dateText = new Text(dateTimeComp, SWT.NONE);
		dateText.setEditable(false);
		dateText.setText(DatetimeUtils.getTime(timeInMillis, "yyyy-MM-dd"));
		dateText.setLayoutData(dateData);
		
		// 时间
		GridData timeData = new GridData(GridData.FILL_BOTH);
		timeData.horizontalAlignment = SWT.CENTER;
		timeData.verticalAlignment = SWT.CENTER;
		Text timeText = new Text(dateTimeComp, SWT.NONE);
		timeText.setEditable(false);
		timeText.setText(DatetimeUtils.getTime(timeInMillis, "HH:mm"));
		timeText.setLayoutData(timeData);
		return dateTimeComp;
	}

	private Control getActionControl(final HouseModel model) {
		Composite actionComp = new Composite(table, SWT.NONE);
		actionComp.setLayout(new GridLayout(1, false));
		actionComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		actionComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		
		// 加入
		GridData dateData = new GridData(GridData.FILL_BOTH);
		dateData.horizontalAlignment = SWT.CENTER;
		dateData.verticalAlignment = SWT.CENTER;
		// contains uses equals; houses already copied in this dialog get a grey label instead of
		// the copy link.
		if (dialog.getReadHouses().contains(model)) {
			Label readLabel = new Label(actionComp, SWT.NONE);
			readLabel.setText("已成功读取");
			readLabel.setLayoutData(dateData);
			readLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
		} else {
			Link typeLink = new Link(actionComp, SWT.READ_ONLY);
			typeLink.setText("复制到我的库存");
			typeLink.setLayoutData(dateData);
			typeLink.addMouseTrackListener(new LinkMouseListener(typeLink));
			typeLink.addListener(SWT.MouseDown, new Listener() {
				public void handleEvent(Event event) {
					try {
						// Refuses the copy once rowCount reaches maxNum; e.g. with a limit of 500
						// and 500 houses stored, only the message appears.
						if (rowCount >= maxNum) {
							MessageDialog.openInformation(table.getShell(), "提示", 
									"您的房源总数量已经达到 " + maxNum + " 条上限，请先删除部分过期的旧房源。\n"
									+ "iHos建议您只需存储和管理有效的房源，过多的房源会影响您的软件运行速度。");
						} else {
							// The order matters: the house is stored first, so if addHouse throws,
							// the model is not marked as read, the cell is not redrawn, and the
							// count stays the same. The exception is then reported by the catch
							// below.
							service.addHouse(clone(model));
							dialog.getReadHouses().add(model);
							// Redraws only the action column, which now finds the model in
							// getReadHouses() and shows the label.
							table.update(model, new int[] { 3 });
							rowCount ++;
						}
					} catch (Exception e) {
						ExceptionReportor.report(IHosModule.READHOUSE, e);
					}
				}
				/** 复制对象，克隆得到的房源信息会进行如下替换：
				 * ① 业主：描述中好友的姓名替换为登录用户的姓名
				 * ② 电话：替换为登录用户的手机号
				 * ③ 特征码：生成新的特征码，更新时间修改为当前时间
				 * ④ 图片：修改新的特征码，并把原图片路径和新图片路径放入到图片路径列表中
				 * */
				private HouseModel clone(HouseModel model) {
					// The clone gets a new guid and the current time, so it is stored as a new
					// house instead of overwriting the friend's one.
					HouseModel house = model.clone();
					house.setGuid(Guid.newGuid());
					house.setUpdDate(DatetimeUtils.getTimeInMillis());
					// 业主信息
					String desc = model.getDescription();
					UserModel user = LoginContext.getUserModel();
					// String.replace swaps every occurrence of the friend's real name in the
					// description for the user's name. A null description would throw here, and
					// the click handler would then report it.
					desc = desc.replace(dialog.getFriend().getRealname(), user.getName());
					house.setDescription(desc);
					// 房源电话
					house.replacePhoneNumber(user.getMobile());
					// 图片
					for (HousePicture pic : house.getPictures()) {
						// The friend's path must be built before the picture guid is replaced.
						// Each entry has the form
						// friendGuid/picGuid.jpg;newHouseGuid/newPicGuid.jpg, giving the source
						// and target of one picture file.
						String friendPic = model.getGuid() + File.separator + pic.getGuid() + ".jpg";
						pic.setGuid(Guid.newGuid());
						String ownerPic = house.getGuid() + File.separator + pic.getGuid() + ".jpg";
						dialog.getPicPathList().add(friendPic + ";" + ownerPic);
					}
					return house;
				}
			});
		}
		return actionComp;
	}
}
