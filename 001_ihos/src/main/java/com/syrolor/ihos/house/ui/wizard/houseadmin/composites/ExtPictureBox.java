/*
 * Shows one picture of a house-admin picture list as a bordered card with three rows. The top row
 * has a description link, a picture-type combo and a save-to-library button, the middle row a
 * scaled thumbnail, and the bottom row a cover radio plus move, delete and crop buttons.
 * Description, type and crop edits are written straight into the held ExtPicture. Ordering,
 * deletion and cover choice are handed to the HousePictureBoxContainer with this box as argument.
 * The box owns one thumbnail Image, which it disposes in dispose, in the Dispose listener and
 * before each replacement in modifyPicture.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.composites;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.ui.editor.syn.SynEvent;
import com.syrolor.ihos.core.ui.editor.syn.SynManager;
import com.syrolor.ihos.core.ui.editor.syn.SynType;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.model.FavoritePicture;
import com.syrolor.ihos.house.model.PictureDirs;
import com.syrolor.ihos.house.model.PictureModel;
import com.syrolor.ihos.house.service.IFavoritePictureService;
import com.syrolor.ihos.house.ui.Activator;
import com.syrolor.ihos.house.ui.dialog.ImageProcessDialog;
import com.syrolor.ihos.house.ui.dialog.PicturePreviewWin;
import com.syrolor.ihos.house.ui.model.ExtPicture;
import com.syrolor.ihos.resource.ui.IHosColors;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.ui.utils.ESRUILib;
import com.syrolor.util.Guid;
import com.syrolor.util.OrderGenerator;
import com.syrolor.util.StringUtils;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;

/**
 * 带各类操作的图片展示带
 *
 */
public class ExtPictureBox extends Composite {

	private ExtPicture extPicture = null;

	/**
	 * Both values are overwritten in the constructor from the Point argument before init reads
	 * them, so these defaults never reach the layout.
	 */
	private int width = 150;
	private int height = 155;
	/**
	 * Bounds passed to ExtPicture.scaleTo for the thumbnail; the image panel is hinted to exactly
	 * this size.
	 */
	private int imgWidth = 142;
	private int imgHeight = 95;

	private Combo tvCombo;

	private Image image;

	private HousePictureBoxContainer boxList;
	/**
	 * Same object as this, kept so anonymous listeners can pass the box without writing
	 * ExtPictureBox.this.
	 */
	private ExtPictureBox boxSelf;
	private Label imageLbl;// 图片预览
	private Button setCoverL;
	final String setCoverText = "设置封面";
	final String cancleCoverText = "取消封面";
	private PropertyTypeGroup propertyGroup = null;

	/**
	 * Fields are assigned before init because init reads width, height, propertyGroup and
	 * extPicture; p becomes the RowData size, which only a RowLayout parent honours.
	 */
	public ExtPictureBox(HousePictureBoxContainer boxList, Composite parent,
			PropertyTypeGroup propertyGroup, int style, Point p,
			ExtPicture extPic) throws Exception {
		super(parent, style | SWT.BORDER);
		this.boxList = boxList;
		this.extPicture = extPic;

		this.width = p.x;
		this.height = p.y;
		this.propertyGroup = propertyGroup;
		boxSelf = this;
		// A box torn down with its parent is not sent dispose(), so its image is released here.
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				if (image != null && !image.isDisposed()) {
					image.dispose();
				}
			}
		});

		init();
	}

	/**
	 * True for every group except OFFICE and SHOP, including a null propertyGroup.
	 */
	private boolean isLiveType() {
		return !(this.propertyGroup == PropertyTypeGroup.OFFICE || this.propertyGroup == PropertyTypeGroup.SHOP);
	}
	
	/**
	 * Re-reads both preferences so an existing box follows changed settings; unlike
	 * getPictureDesc, the tooltip set here is the bare click hint without the description.
	 */
	public void resetPreference(){
		if(imageLbl!=null && !imageLbl.isDisposed()){
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();

			boolean notHandCursor = store.getBoolean("facPictrueNotHandCursor");
			imageLbl.setCursor(Display.getCurrent().getSystemCursor(
					notHandCursor ? SWT.CURSOR_ARROW : SWT.CURSOR_HAND));

			boolean singleClick = store.getBoolean("facPictrueSingleClick");
			imageLbl.setToolTipText(singleClick ? "双击查看大图"
					: "点击查看大图");
		}
	}

	class SaveAction extends Action {
		public SaveAction() {
			setId("savePicture");
			setToolTipText("将该图片收藏到图片库");
			setImageDescriptor(IHosImages
					.getImageDescriptor("icons/house/favpicture/save.png"));
		}

		/**
		 * The limit is counted per picture type by listing the user's favourite folder for that
		 * type, e.g. with maxCount 20 and 20 files already there the save is refused.
		 */
		public void run() {
			HousePicType picType = extPicture.getPicType();
			File favoritePicFolder = PictureDirs.getFavoritePictureFolder(
					LoginContext.getUsername(), picType);
			int maxCount = PictureDirs.getMaxSave(picType);
			File[] listFiles = favoritePicFolder.listFiles();
			// listFiles returns null when the folder is missing or unreadable, which also refuses
			// the save.
			boolean canSave = (listFiles != null && listFiles.length < maxCount);
			if (canSave) {
				try {
					FavoritePicture picture = new FavoritePicture();
					extPicture.fit2Model(picture);
					picture.setOrder(OrderGenerator.newOrder());
					picture.setOwner(LoginContext.getUsername());
					picture.setGuid(Guid.newGuid());
					// The store path is relative: type name, separator, then the new GUID plus
					// ".jpg".
					picture.setStorePath(picType.name() + File.separator
							+ picture.getGuid() + ".jpg");

					IFavoritePictureService favPictureService = (IFavoritePictureService) ServiceContext
							.getService(IFavoritePictureService.class);
					
					favPictureService.addPicture(picture);
					// After the service stores the picture, a FAV_PICTURE sync event carrying it
					// is broadcast through SynManager.
					SynEvent event = new SynEvent(SynType.FAV_PICTURE);
					event.setData(picture);
					SynManager.singleton().notifySyn(event);
					MessageDialog.openInformation(getShell(), "提示", "已成功添加至图片库。");
				} catch (Exception e) {
					MessageDialog.openInformation(getShell(), "信息", "收藏图片出错："
							+ e.getMessage());
					ExceptionReportor.report(IHosModule.HOUSE, e);
				}
			} else {
				MessageDialog
						.openInformation(getShell(), "信息", "不能收藏该图片，因图片库中的"
								+ picType + "已有" + maxCount + "张，达到最大限额。");
			}
		}
	}

	class CutAction extends Action {
		public CutAction() {
			setId("cutPicture");
			setToolTipText("裁剪图片，调整图片的大小、亮度和对比度");
			setImageDescriptor(IHosImages.getImageDescriptor("icons/house/imageprocess/cut.png"));
		}

		public void run() {
			try {
				// Loads the picture data first so getTmpImgData has bytes to hand to the dialog.
				extPicture.loadData();
				ImageProcessDialog imageProcessDialog = new ImageProcessDialog(
						getShell(), extPicture.getTmpImgData());
				int returnBtn = imageProcessDialog.open();
				// Return code 0 is JFace's OK; a cancelled or unchanged dialog leaves the picture
				// alone.
				if (returnBtn == 0) {
					if (imageProcessDialog.isModified()) {//更改后的数据返回
						modifyPicture(imageProcessDialog.getImageResult());
					}
				}
			} catch (Exception e) {
				ExceptionReportor.report(IHosModule.HOUSE, e);
				ErrorDialog.openError(getShell(), "错误", "修改图片出错", e);
			}
		}
	}

	class DeleteAction extends Action {
		public DeleteAction() {
			setId("deletePicture");
			setToolTipText("删除图片");
			setImageDescriptor(IHosImages
					.getImageDescriptor("icons/action/remove.gif"));
		}

		public void run() {
			boxList.removeImage(ExtPictureBox.this);
		}
	}

	class MoveLeftAction extends Action {
		public MoveLeftAction() {
			setId("moveLeftPicture");
			setToolTipText("左移图片");
			setImageDescriptor(IHosImages
					.getImageDescriptor("icons/move/moveleft.gif"));
		}

		public void run() {
			boxList.moveLeft(ExtPictureBox.this);
		}
	}

	class MoveRightAction extends Action {
		public MoveRightAction() {
			setId("moveRightPicture");
			setToolTipText("右移图片");
			setImageDescriptor(IHosImages
					.getImageDescriptor("icons/move/moveright.gif"));
		}

		public void run() {
			boxList.moveRight(ExtPictureBox.this);
		}
	}

	/**
	 * With facPictrueSingleClick set, the hint reads "double-click" because mouseDown then ignores
	 * single clicks; an empty description yields e.g. "点击查看大图：无说明".
	 */
	private String getPictureDesc() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		boolean singleClick = store.getBoolean("facPictrueSingleClick");
		String toolTipText = singleClick ? "双击查看大图" : "点击查看大图";
		if (StringUtils.isEmpty(extPicture.getDesc())) {
			return toolTipText + "：无说明";
		}
		return toolTipText + "：" + extPicture.getDesc();
	}

	/**
	 * The grid has three columns: link, combo and save toolbar fill the first row, and the image
	 * panel and bottom bar each span all three.
	 */
	private void init() throws Exception {
		RowData rowData = new RowData(width, height);
		setLayoutData(rowData);

		GridLayout layout = new GridLayout(3, false);
		setLayout(layout);

		// 行一及操作
		if (extPicture.getDesc() == null) {
			// Normalised to "" so the link tooltip and the InputDialog's initial value are never
			// null.
			extPicture.setDesc("");
		}
		Link tLable = new Link(this, SWT.NONE);
		tLable.setText("分类：");
		tLable.setToolTipText(extPicture.getDesc());
		tLable.addMouseTrackListener(new LinkMouseListener(tLable));

		tLable.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				InputDialog dialog = new InputDialog(getShell(), "修改说明",
						"请输入图片说明：(小于15字)", extPicture.getDesc(),
						new IInputValidator() {

							public String isValid(String newText) {
								// Length is checked after trimming, so padding spaces do not
								// count, and the saved value is trimmed again.
								if (newText.trim().length() > 15) {
									return "描述不能多于15个字";
								}
								return null;
							}

						});
				if (dialog.open() == InputDialog.OK) {
					String newDesc = dialog.getValue().trim();
					// 只修改前台显示
					extPicture.setDesc(newDesc);
					imageLbl.setToolTipText(getPictureDesc());
				}

			}

		});
		tvCombo = new Combo(this, SWT.READ_ONLY);

		// Each title is also the setData key mapping back to its enum, which the bindValues
		// listener uses; if two types shared a title, the later one would win.
		for (HousePicType picType : HousePicType.values()) {
			// Non-residential groups show the OFFICE wording for every type.
			String title = isLiveType() ? picType.getTitle() : picType
					.getTitle(PropertyTypeGroup.OFFICE);
			tvCombo.add(title);
			tvCombo.setData(title, picType);
		}

		HousePicType curPicType = extPicture.getPicType();
		// On a read-only combo setText only selects text that matches an item; initDefaultValues
		// sets the text again later from getTitle().
		tvCombo.setText(curPicType.getTitle(propertyGroup));
		tvCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ESRUILib.createToolBar(this, SWT.NONE, new SaveAction());
		// 行二 大图展示
		Composite imgPanel = new Composite(this, SWT.NONE);
		GridData imgPanelData = new GridData(SWT.CENTER, SWT.CENTER, false,
				false);
		imgPanelData.widthHint = this.imgWidth;
		imgPanelData.heightHint = this.imgHeight;
		imgPanelData.horizontalSpan = 3;
		imgPanel.setLayoutData(imgPanelData);
		GridLayout imgPanelLayout = new GridLayout(1, false);
		imgPanelLayout.marginHeight = 0;
		imgPanelLayout.marginWidth = 0;
		imgPanel.setLayout(imgPanelLayout);
		imgPanel.setBackground(IHosColors.PICTUREBOX_BG);

		imageLbl = new Label(imgPanel, SWT.FLAT);
		GridData gridData = new GridData(SWT.CENTER, SWT.TOP, true, true);
		gridData.horizontalAlignment = SWT.CENTER;
		imageLbl.setLayoutData(gridData);// 重置宽度与长度
		GridData imgLblGridData = gridData;
		// The label is hinted to the scaled image's real size rather than the bounds, so a narrow
		// picture stays centred in the panel.
		ImageData scaleToImg = extPicture.scaleTo(imgWidth, imgHeight);
		image = new Image(getDisplay(), scaleToImg);
		imageLbl.setImage(image);
		int targetHeight = scaleToImg.height;
		imgLblGridData.widthHint = scaleToImg.width;
		imgLblGridData.heightHint = targetHeight;
		
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		boolean notHandCursor = store.getBoolean("facPictrueNotHandCursor");
		imageLbl.setCursor(Display.getCurrent().getSystemCursor(
				notHandCursor ? SWT.CURSOR_ARROW : SWT.CURSOR_HAND));
		imageLbl.setToolTipText(getPictureDesc());

		imageLbl.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(MouseEvent e) {
				// The preference is read on every press so changes apply without rebuilding the
				// box; when it is false a single press opens the preview through mouseDoubleClick.
				boolean singleClick = store.getBoolean("facPictrueSingleClick");
				if (!singleClick) {
					mouseDoubleClick(e);
				}
			}

			@Override
			public void mouseDoubleClick(MouseEvent event) {
				try {
					// The preview gets the full image data at PictureModel's expected size, not
					// the thumbnail.
					new PicturePreviewWin(PictureModel.EXPECT_WIDTH,
							PictureModel.EXPECT_HEIGHT,
							extPicture.getImageData()).open();
				} catch (Exception e) {
					ExceptionReportor.report(IHosModule.HOUSE, e);
					ErrorDialog.openError(getShell(), "错误", "修改图片出错", e);
				}
			};
		});

		// 置于底部操作
		final Composite bottomComp = new Composite(this, SWT.NONE);
		GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);
		gridData2.horizontalSpan = 3;
		bottomComp.setLayoutData(gridData2);
		// Five columns: the cover radio plus the four action toolbars added below.
		GridLayout bottomLayout = new GridLayout(5, false);
		bottomLayout.marginWidth = 0;
		bottomLayout.marginHeight = 0;
		bottomLayout.horizontalSpacing = 3;
		bottomComp.setLayout(bottomLayout);

		setCoverL = new Button(bottomComp, SWT.RADIO);
		setCoverL.setText("封面");
		setCoverL.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent arg0) {
				// Clicking makes this box the cover unless its picture already is one, in which
				// case the container is told to clear the cover.
				if (!extPicture.isCover()) {
					boxList.setCoverBox(boxSelf);
				} else {
					boxList.setCoverBox(null);
				}
			}

		});

		ESRUILib.createToolBar(bottomComp, SWT.NONE, new MoveLeftAction());
		ESRUILib.createToolBar(bottomComp, SWT.NONE, new MoveRightAction());
		ESRUILib.createToolBar(bottomComp, SWT.NONE, new DeleteAction());
		ESRUILib.createToolBar(bottomComp, SWT.NONE, new CutAction());

		bindValues();
		initDefaultValues();
	}

	/**
	 * The old Image is disposed before being replaced so its native handle is released; the
	 * label's size hints from init are not recomputed, so a crop that changes aspect ratio keeps
	 * the earlier hint size.
	 */
	public void modifyPicture(byte[] imgData) throws Exception {
		extPicture.setTmpImgData(imgData);
		if (image != null && !image.isDisposed()) {
			image.dispose();
		}
		ImageData scaleToImg = extPicture.scaleTo(imgWidth, imgHeight);
		image = new Image(getDisplay(), scaleToImg);
		imageLbl.setImage(image);
	}

	public Label getImageLbl() {
		return imageLbl;
	}

	/**
	 * Returns early when no picture is held; otherwise selects the type's title from the
	 * argument-less getTitle.
	 */
	private void initDefaultValues() {
		if (extPicture == null) {
			return;

		}
		if (extPicture.getPicType() != null) {
			tvCombo.setText(extPicture.getPicType().getTitle());
		}
	}

	@Override
	public void dispose() {
		// The isDisposed check keeps this and the Dispose listener from releasing the image twice.
		if (image != null && !image.isDisposed()) {
			image.dispose();
		}
		super.dispose();
	}

	private void bindValues() {

		tvCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Looks up the enum by the selected title through the data map filled in init and
				// writes it into the picture.
				HousePicType picType = (HousePicType) tvCombo.getData(tvCombo
						.getText());
				extPicture.setPicType(picType);
			}
		});

	}

	public ExtPicture getExtPicture() {
		return extPicture;
	}

	public void setExtPicture(ExtPicture extPicture) {
		// Only the reference is swapped; the widgets built in init keep showing the old picture.
		this.extPicture = extPicture;
	}

	/**
	 * Keeps the radio, the picture's cover flag and the thumbnail in step; getImageLbl is null
	 * only before init has created the label.
	 */
	public void setConver(boolean isConver) {
		setCoverL.setSelection(isConver);
		getExtPicture().setCover(isConver);
		Label ilbl = this.getImageLbl();
		if(ilbl !=null){
			ilbl.redraw();
		}
	}

}
