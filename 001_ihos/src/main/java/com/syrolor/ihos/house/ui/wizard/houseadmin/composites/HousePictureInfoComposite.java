/*
 * An SWT panel in a house-editing wizard that lets the user collect up to 15 pictures for a
 * listing and shows them in a HousePictureBoxContainer. Pictures can come from local files, from
 * the system layout-picture and community-picture dialogs, or from the favorite-picture library.
 * createControl builds the widgets and must run before any method that touches boxContainer.
 * initValues copies the model's saved pictures into the container once, and updateModel writes the
 * container's list back into houseModel, reusing old HousePicture objects matched by guid.
 * validatePicture counts pictures by type and asks the user to confirm saving when the counts fall
 * short.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.composites;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.model.HouseProperties;
import com.syrolor.ihos.house.model.HouseValiatorManager;
import com.syrolor.ihos.house.model.ModelProperty;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.model.validate.HouseCheckConstants;
import com.syrolor.ihos.house.ui.dialog.SelectFavoritePictureDialog;
import com.syrolor.ihos.house.ui.dialog.SelectSystemCommunityPictureDialog;
import com.syrolor.ihos.house.ui.dialog.SelectSystemUnitTypePictureDialog;
import com.syrolor.ihos.house.ui.model.ExtPicture;
import com.syrolor.ihos.house.ui.wizard.houseadmin.AbstractEditComposite;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.monitor.BooleanFlag;
import com.syrolor.ui.monitor.IProgressDialogRunnable;
import com.syrolor.ui.monitor.LoopProgressDialog;
import com.syrolor.util.Guid;
import com.syrolor.util.ImageHelper;
import com.syrolor.util.StringUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;

/**
 * Office and shop groups get office-styled add-button images and no system or community picture
 * buttons.
 */
public class HousePictureInfoComposite extends AbstractEditComposite {

	/**
	 * Root composite, created in the constructor but given a layout and children only in
	 * createControl.
	 */
	private final Composite self;
	/**
	 * Set by initValues once the container holds the model's pictures; it enables updateModel and
	 * makes validatePicture count the container instead of the model.
	 */
	private boolean picInited = false;
	private HouseModel houseModel;
	/**
	 * Favorite-library button, created for every property group.
	 */
	private Button afmBtn;

	/**
	 * 系统户型图按钮
	 */
	private Button systemPicBtn;
	/**
	 * 挑选小区图按钮
	 */
	private Button pickComPicBtn;

	/**
	 * The four variants of the add button: the plain image, then images highlighting the layout,
	 * indoor and community segments; do_AddBtn_Click maps the image currently shown back to a
	 * picture type by reference identity.
	 */
	private static final Image IMAGE_ADDPIC = IHosImages.getImage("icons/house/add_housepic.png");
	private static final Image IMAGE_ADDPIC1 = IHosImages.getImage("icons/house/add_housepic_typeunit.png");
	private static final Image IMAGE_ADDPIC2 = IHosImages.getImage("icons/house/add_housepic_indoor.png");
	private static final Image IMAGE_ADDPIC3 = IHosImages.getImage("icons/house/add_housepic_community.png");
	private static final Image IMAGE_OFFICE_ADDPIC = IHosImages.getImage("icons/house/add_officepic.png");
	private static final Image IMAGE_OFFICE_ADDPIC1 = IHosImages.getImage("icons/house/add_officepic_typeunit.png");
	private static final Image IMAGE_OFFICE_ADDPIC2 = IHosImages.getImage("icons/house/add_officepic_indoor.png");
	private static final Image IMAGE_OFFICE_ADDPIC3 = IHosImages.getImage("icons/house/add_officepic_community.png");
	private static final Image IMAGE_PICLIB = IHosImages.getImage("icons/house/picfromlib.png");
	/**
	 * Holds the ExtPicture items shown to the user; every add path goes through its
	 * addPictureBoxItem.
	 */
	private HousePictureBoxContainer boxContainer;
	private Button addPicBtn;
	/**
	 * Cap checked before each add path opens a dialog and again after each item is added.
	 */
	private final int MAX_PICNUM = 15;
	/**
	 * True for the OFFICE or SHOP property group; fixed in the constructor and used to choose
	 * button images and which buttons exist.
	 */
	private boolean isOfficeType = false;

	/**
	 * @wbp.parser.entryPoint
	 * */
	public HousePictureInfoComposite(Composite parent, int style, HouseModel houseModel) {
		this.houseModel = houseModel;
		// validatePicture and do_AddBtn_Click test the concrete property types XZL and SHANGPU
		// instead of this group test.
		isOfficeType = houseModel.getPropertyType().getGroup() == PropertyTypeGroup.OFFICE
				|| houseModel.getPropertyType().getGroup() == PropertyTypeGroup.SHOP;
		self = new Composite(parent, SWT.NONE);
	}

	public boolean isPicInited() {
		return picInited;
	}

	public void setPicInited(boolean picInited) {
		this.picInited = picInited;
	}

	public Composite createControl() {
		self.setLayout(new GridLayout(1, true));
		SelectionListener selectionListener = new SelectionListener();
		Composite topPanel = new Composite(self, SWT.NONE);
		topPanel.setLayout(new RowLayout());
		// The separator goes into self after topPanel, so the single-column grid places it below
		// the toolbar; lbl is reused afterwards as a spacer.
		Label lbl = new Label(self, SWT.HORIZONTAL | SWT.SEPARATOR);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		addPicBtn = new Button(topPanel, SWT.NONE);
		addPicBtn.setImage(isOfficeType ? IMAGE_OFFICE_ADDPIC : IMAGE_ADDPIC);
		addPicBtn.addSelectionListener(selectionListener);
		addPicBtn.addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent event) {
				// The first 60 pixels of the button act as a plain add area with an arrow cursor;
				// the segments to the right show a hand cursor.
				addPicBtn.setCursor(event.x < 60 ? Display.getDefault().getSystemCursor(SWT.CURSOR_ARROW) : Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
				// The image depends on x: below 60 gives the plain image, 60 to 109 the layout
				// variant, 110 to 159 the indoor variant, and 160 or more the community variant;
				// for example x=130 shows the indoor variant, so a click there adds indoor
				// pictures.
				addPicBtn.setImage(event.x < 60 ? (isOfficeType ? IMAGE_OFFICE_ADDPIC : IMAGE_ADDPIC) : (event.x < 110 ? (isOfficeType ? IMAGE_OFFICE_ADDPIC1 : IMAGE_ADDPIC1) : (event.x < 160 ? (isOfficeType ? IMAGE_OFFICE_ADDPIC2 : IMAGE_ADDPIC2) : (isOfficeType ? IMAGE_OFFICE_ADDPIC3 : IMAGE_ADDPIC3))));
			}
		});
		addPicBtn.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseExit(MouseEvent e) {
				// Resets to the plain image on exit, so a later click maps to a null type and
				// file-name guessing.
				addPicBtn.setImage(isOfficeType ? IMAGE_OFFICE_ADDPIC : IMAGE_ADDPIC);
				addPicBtn.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_ARROW));
			}
		});

		// Fixed 105x25 spacer separating the add button from the library buttons in the row.
		lbl = new Label(topPanel, SWT.NONE);
		RowData rowData = new RowData();
		rowData.height = 25;
		rowData.width = 105;
		lbl.setLayoutData(rowData);
		// For office types these two fields stay null, and the dispatch in SelectionListener never
		// matches them.
		if (!isOfficeType) {
			systemPicBtn = new Button(topPanel, SWT.NONE);
			systemPicBtn.setImage(IMAGE_PICLIB);
			systemPicBtn.setText("挑选" + HousePicType.typeUnit.getTitle(houseModel.getPropertyType().getGroup()));
			systemPicBtn.addSelectionListener(selectionListener);
			pickComPicBtn = new Button(topPanel, SWT.NONE);
			pickComPicBtn.setImage(IMAGE_PICLIB);
			pickComPicBtn.setText("挑选" + HousePicType.community.getTitle(houseModel.getPropertyType().getGroup()));
			pickComPicBtn.addSelectionListener(selectionListener);
		}

		afmBtn = new Button(topPanel, SWT.NONE);
		afmBtn.setImage(IMAGE_PICLIB);
		afmBtn.setText("从图片库选择");
		afmBtn.addSelectionListener(selectionListener);

		// The container's own add action calls doAddImage with no type, so each file's type is
		// guessed from its name.
		boxContainer = new HousePictureBoxContainer(self, SWT.NONE, houseModel.getPropertyType().getGroup(), new Action() {
			public void run() {
				doAddImage(null);
			}
		});
		boxContainer.setLayoutData(new GridData(GridData.FILL_BOTH));
		// On resize the inner images composite is given the container's client-area size, laid out
		// again, and the scroll size is recomputed.
		boxContainer.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				GridData gridData = (GridData) boxContainer.getImagesComp().getLayoutData();
				Rectangle clientArea = boxContainer.getClientArea();
				gridData.widthHint = clientArea.width;
				gridData.heightHint = clientArea.height;
				boxContainer.getImagesComp().layout();
				boxContainer.setScrollSize();
			}
		});
		return self;
	}

	/**
	 * A null picType means each file's type is guessed by getHousePicType. Files that fail a check
	 * get a message and are skipped, and the remaining files are still processed.
	 */
	protected void doAddImage(HousePicType picType) {
		if (boxContainer.getHousePictures().size() >= MAX_PICNUM) {
			MessageDialog.openInformation(boxContainer.getShell(), "提示", "图片数量已达到" + MAX_PICNUM + "张，不能再添加了!");
			return;
		}

		FileDialog fd = new FileDialog(self.getShell(), SWT.OPEN | SWT.MULTI);
		fd.setFilterExtensions(HouseCheckConstants.PictureFilterExtensions);
		fd.setFilterNames(HouseCheckConstants.PictureFilterNames);
		String open = fd.open();
		if (open != null) {
			// FileDialog.open returns the path of one selected file; its parent directory is
			// joined with each name from getFileNames to rebuild every full path.
			String dirPath = new File(open).getAbsoluteFile().getParent();
			String[] fileNames = fd.getFileNames();
			for (int i = 0; i < fileNames.length; i++) {
				String fileName = fileNames[i];
				// The position of the last dot is kept to swap the extension later; a name with no
				// dot is rejected.
				int index = fileName.lastIndexOf(".");
				if (index < 0) {
					MessageDialog.openInformation(boxContainer.getShell(), "提示", "您选择的图片文件［" + fileName + "］格式不正确!");
					continue;
				}
				String fullPath = dirPath + File.separator + fileName;
				File imageFile = new File(fullPath);
				if (!imageFile.exists()) {
					MessageDialog.openInformation(boxContainer.getShell(), "提示", "您选择的图片文件［" + fileName + "］不存在!");
					continue;
				}

				try {
					FileInputStream fis = new FileInputStream(fullPath);
					try {
						// For a FileInputStream that has not been read yet, available() gives the
						// file's size; the limit is 2*1024*1024 = 2097152 bytes. A continue here
						// still runs the finally block that closes the stream.
						if (fis.available() > 2 * 1024 * 1024) {
							MessageDialog.openInformation(boxContainer.getShell(), "提示", "您选择的图片文件［" + fileName + "］太大，请选择小于2M的图片!");
							continue;
						}
						// 图片尺寸小于300X250就不能添加
						BufferedImage image = ImageIO.read(fis);
						// Both limits must hold: a 400x240 image is rejected because its height is
						// under 250.
						if (image.getWidth() < 300 || image.getHeight() < 250) {
							MessageDialog.openInformation(boxContainer.getShell(), "提示", "您选择的图片文件［" + fileName + "］尺寸太小，请选择大于300*250像素的图片!");
							continue;
						}
					} finally {
						fis.close();
					}
				} catch (Exception ex) {
					ExceptionReportor.report(IHosModule.HOUSE, ex);
					MessageDialog.openInformation(boxContainer.getShell(), "提示", "您选择的图片文件［" + fileName + "］已损坏，或者图片格式不正确！");
					continue;
				}

				ExtPicture extPicture = new ExtPicture(fullPath);
				// A type given by the button segment wins over the guess from the file name.
				extPicture.setPicType(picType == null ? getHousePicType(fileName) : picType);
				extPicture.setFileName(fileName);
				extPicture.setDesc("");

				// 统一保存成jpg格式
				String newFileName = fileName.substring(0, index) + ".jpg";
				extPicture.setFileName(newFileName);

				// A failure adding one item is reported and the loop moves on to the next file.
				try {
					boxContainer.addPictureBoxItem(extPicture);
				} catch (Exception ex) {
					ExceptionReportor.report(IHosModule.HOUSE, ex);
				}

				// When the cap is reached after an add, the remaining selected files are dropped.
				if (boxContainer.getHousePictures().size() >= MAX_PICNUM) {
					MessageDialog.openInformation(boxContainer.getShell(), "提示", "房源信息最多只能添加" + MAX_PICNUM + "张图片!");
					return;
				}
			}
		}
	}

	/*
	 * 根据文件名，判断照片类型
	 */
	private HousePicType getHousePicType(String fileName) {
		// String.matches must match the whole name, hence the leading and trailing .*. The layout
		// keywords are tested first, so a name containing both 型 and 室 counts as typeUnit.
		// "小区门口.jpg" becomes community, and any name with no keyword falls back to indoor, so null
		// is never returned.
		HousePicType housePicType = null;
		if (fileName.matches(".*(户|型|huxin|fangxin|房型).*"))
			housePicType = HousePicType.typeUnit;
		else if (fileName.matches(".*(室|内|shinei).*"))
			housePicType = HousePicType.indoor;
		else if (fileName.matches(".*(小区|xiaoqu).*"))
			housePicType = HousePicType.community;
		else
			housePicType = HousePicType.indoor;
		return housePicType;
	}

	public List<ExtPicture> getHousePictures() {
		return boxContainer.getHousePictures();
	}

	public List<ExtPicture> getRemovedHousePictures() {
		return boxContainer.getRemovedHousePictures();
	}

	/**
	 * No quick-validation bindings are registered for this page.
	 */
	@Override
	public void bindQuickValidate() {

	}

	/**
	 * Produces no error messages and returns null rather than an empty list.
	 */
	@Override
	public List<ErrorMessage> doValidate() {
		return null;
	}

	@Override
	public boolean forErrorFocus() {
		return true;
	}

	/**
	 * 验证图片的数量
	 * 
	 * @return 图片满足要求或用户确认保存时为true
	 */
	public boolean validatePicture() {
		// Checks run in a fixed order: no pictures, no layout picture, no indoor picture, then
		// more than 5 community pictures. Only the first failing check shows a confirm dialog, and
		// its answer is returned. With 2 indoor and 0 layout pictures, only the layout prompt
		// appears.
		int indoorPicSize = 0, typeUnitPicSize = 0, communityPicSize = 0;
		// Before initValues has run, the container is empty, so the model's saved list is counted
		// instead.
		if (picInited) {
			List<ExtPicture> picList = getHousePictures();
			if (picList.isEmpty())
				return MessageDialog.openConfirm(self.getShell(), "提示", "您还没有添加任何房源图片，将不能发布为优质房源，您确定要保存吗？");

			for (ExtPicture pic : picList) {
				// Types other than the three listed are not counted.
				switch (pic.getPicType()) {
				case typeUnit:
					typeUnitPicSize++;
					break;
				case indoor:
					indoorPicSize++;
					break;
				case community:
					communityPicSize++;
					break;
				}
			}
		} else {
			List<HousePicture> picList = houseModel.getPictures();
			if (picList.isEmpty())
				return MessageDialog.openConfirm(self.getShell(), "提示", "您还没有添加任何房源图片，将不能发布为优质房源，您确定要保存吗？");

			for (HousePicture pic : picList) {
				switch (pic.getPicType()) {
				case typeUnit:
					typeUnitPicSize++;
					break;
				case indoor:
					indoorPicSize++;
					break;
				case community:
					communityPicSize++;
					break;
				}
			}
		}
		PropertyType proType = houseModel.getPropertyType();
		// Chooses only the wording of the prompts: office terms for XZL and SHANGPU.
		boolean isOffice = proType == PropertyType.XZL || proType == PropertyType.SHANGPU;

		if (typeUnitPicSize < 1) {
			String picType = isOffice ? "平面图" : "户型图";
			return MessageDialog.openConfirm(self.getShell(), "提示", "您还没有添加［" + picType + "］，将不能发布为优质房源，您确定要保存吗？");

		}
		
		if (indoorPicSize < 1) {
	        String picType = (isOffice ? "内景图" : "室内图");
			return MessageDialog.openConfirm(self.getShell(), "提示", "您还没有添加［" + picType + "］，将不能发布为优质房源，您确定要保存吗？");
		}
		// Six or more community pictures, for example, trigger this prompt; five still pass.
		if (communityPicSize > 5) {
		    String picType = (isOffice ? "外景图" : "小区图");
			return MessageDialog.openConfirm(self.getShell(), "提示", "您的［" + picType + "］数量偏多，不能发布为优质房源，您确定要保存吗？");
		}
		return true;
	}

	@Override
	public void initValues() {
		// Guard against loading twice, which would duplicate every picture in the container.
		if (isPicInited())
			return;
		List<HousePicture> pictures = houseModel.getPictures();
		for (HousePicture housePicture : pictures) {
			ExtPicture extPicture = ExtPicture.parsePictureModel(housePicture);
			// 如果没有图片数据,且文件也不存在了，就不需要显示在此了
			File pFile=new File(housePicture.getFullPath());
			// A picture with no in-memory image data whose file no longer exists on disk is left
			// out of the container.
			if(extPicture.getTmpImgData()==null&&!pFile.exists())
				continue;
			boxContainer.addPictureBoxItem(extPicture);
		}
		// From here on, validatePicture and updateModel work from the container.
		picInited = true;
	}

	@Override
	public void updateModel() throws Exception {
		// If the container was never filled, the model's pictures are left as they are.
		if (!picInited)
			return;
		final List<ExtPicture> housePictures = getHousePictures();
		// The cover is chosen before the conversion loop runs, so the flag is already set on the
		// pictures being converted.
		autoPickConverPicture(housePictures);
		LoopProgressDialog loogProgressDialog = new LoopProgressDialog(self.getShell(), "提示", "正在保存房源信息...", 150);
		loogProgressDialog.run(true, new IProgressDialogRunnable() {
			@Override
			public void run(BooleanFlag stopFlag) {
				try {
					List<HousePicture> oldPictures = houseModel.getPictures();
					List<HousePicture> newPictures = new LinkedList<HousePicture>();

					// The new list follows the container's order. A picture with an empty model
					// guid becomes a new HousePicture with a fresh guid, the current user as owner
					// and this house's guid. Other pictures update the old HousePicture with the
					// same guid and are skipped if none matches, and old pictures absent from the
					// container drop out.
					for (ExtPicture extPicture : housePictures) {
						String modelGuid = extPicture.getModelGuid();
						if (StringUtils.isEmpty(modelGuid)) {
							HousePicture housePicture = new HousePicture();
							housePicture.setGuid(Guid.newGuid());
							housePicture.setOwner(LoginContext.getUsername());
							extPicture.fit2Model(housePicture);
							newPictures.add(housePicture);
							housePicture.setHouseGuid(houseModel.getGuid());
						} else {
							for (HousePicture housePicture : oldPictures) {
								if (modelGuid.equals(housePicture.getGuid())) {
									extPicture.update2Model(housePicture);
									newPictures.add(housePicture);
									break;
								}
							}
						}
					}
					// The list is replaced only after the loop, so an exception midway leaves the
					// model's old list in place.
					houseModel.setPictures(newPictures);
				} catch (Exception ex) {
					ExceptionReportor.report(IHosModule.HOUSE, ex);
				} finally {
					// Raised in finally so the stop flag is set even when conversion fails.
					stopFlag.setFlag(true);
				}
			}

			public void stop() {
			}
		});
	}

	/**
	 * 如果没有设置封面，就把第一张室内图设为封面，没有室内图则用第一张图
	 */
	private void autoPickConverPicture(final List<ExtPicture> housePictures) {
		// Leaves an existing cover alone; otherwise the first indoor picture becomes the cover,
		// and if there is none, the first picture does. For example, in [layout, community] the
		// layout picture becomes the cover. An empty or null list is left untouched.
		if (housePictures != null && housePictures.size() != 0) {
			for (ExtPicture housePicture : housePictures) {
				if (housePicture.isCover())
					return;
			}

			for (ExtPicture housePicture : housePictures) {
				if (housePicture.getPicType() == HousePicType.indoor) {
					housePicture.setCover(true);
					return;
				}
			}

			// Returns during the first iteration, so only the first element is marked.
			for (ExtPicture housePicture : housePictures) {
				housePicture.setCover(true);
				return;
			}
		}
	}

	/**
	 * One listener is shared by all toolbar buttons and dispatches by widget identity.
	 */
	private class SelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			if (e.widget == addPicBtn)
				do_AddBtn_Click();
			else if (e.widget == systemPicBtn)
				do_SystemPicBtn_Click();
			else if (e.widget == afmBtn)
				do_AfmBtn_Click();
			else if (e.widget == pickComPicBtn)
				do_PickCommPicBtn_Click();
		}

		/**
		 * Checks the cap, lets the user pick pictures for the house's community, then adds them on
		 * the UI thread through asyncExec while a progress dialog is shown.
		 */
		private void do_PickCommPicBtn_Click() {
			if (boxContainer.getHousePictures().size() >= MAX_PICNUM) {
				MessageDialog.openInformation(boxContainer.getShell(), "提示", "图片数量已达到" + MAX_PICNUM + "张，不能再添加了!");
				return;
			}
			final SelectSystemCommunityPictureDialog dialog = new SelectSystemCommunityPictureDialog(self.getShell(),
					houseModel.getCommunityGuid());
			if (dialog.open() == Dialog.OK) {

				LoopProgressDialog loogProgressDialog = new LoopProgressDialog(self.getShell(), "下载图片", "从服务端下载小区图...", 250);
				loogProgressDialog.run(false, new IProgressDialogRunnable() {
					public void run(BooleanFlag stopFlag) {
						// The selection is read from the dialog before the work is posted to the
						// UI thread.
						final List<byte[]> pictures = dialog.getSelectPictures();
						Display.getDefault().asyncExec(new Runnable() {

							// An image under 350 wide or under 300 high is scaled by ImageHelper
							// to 350x300 as jpg; for example, a 320x400 image is scaled and a
							// 500x400 image is kept as is.
							private byte[] ensureSize(byte[] imgByte) throws Exception {
								BufferedImage image = ImageIO.read(new ByteArrayInputStream(imgByte));
								if (image.getWidth() < 350 || image.getHeight() < 300) {
									return ImageHelper.scale(imgByte, 350, 300, "jpg");
								}
								return imgByte;
							}

							@Override
							public void run() {
								for (byte[] imgByte : pictures) {
									try {
										// The picture has no file path, only bytes held in
										// tmpImgData and a generated jpg name. The null model guid
										// makes updateModel create a new HousePicture for it.
										ExtPicture extPicture = new ExtPicture(null);
										extPicture.setTmpImgData(ensureSize(imgByte));
										extPicture.setPicType(HousePicType.community);
										extPicture.setHouseGuid(houseModel.getGuid());
										extPicture.setFileName("iHos" + Guid.newGuid() + ".jpg");
										extPicture.setModelGuid(null);
										boxContainer.addPictureBoxItem(extPicture);
										// Stops adding once the cap is reached; the remaining
										// selected pictures are dropped.
										if (boxContainer.getHousePictures().size() >= MAX_PICNUM) {
											MessageDialog.openInformation(boxContainer.getShell(), "提示", "房源信息最多只能添加 " + MAX_PICNUM + " 张图片!");
											break;
										}
									} catch (Exception ex) {
										ExceptionReportor.report(IHosModule.HOUSE, ex);
									}
								}
								// Set after every picture has been processed on the UI thread.
								stopFlag.setFlag(true);
							}
						});

					}

					public void stop() {
					}
				});
			}
		}

		/**
		 * Maps the image shown at click time to a type: the plain image gives null (name
		 * guessing), variant 1 typeUnit, variant 2 indoor, and any other image community.
		 */
		private void do_AddBtn_Click() {
			try {
				Image image = addPicBtn.getImage();
				if (houseModel.getPropertyType() == PropertyType.XZL || houseModel.getPropertyType() == PropertyType.SHANGPU) {
					doAddImage(image == IMAGE_OFFICE_ADDPIC ? null : (image == IMAGE_OFFICE_ADDPIC1 ? HousePicType.typeUnit : (image == IMAGE_OFFICE_ADDPIC2 ? HousePicType.indoor : HousePicType.community)));
				} else {
					doAddImage(image == IMAGE_ADDPIC ? null : (image == IMAGE_ADDPIC1 ? HousePicType.typeUnit : (image == IMAGE_ADDPIC2 ? HousePicType.indoor : HousePicType.community)));
				}
			} catch (Exception ex) {
				ExceptionReportor.report(IHosModule.HOUSE, ex);
			}
		}

		private void do_SystemPicBtn_Click() {
			if (boxContainer.getHousePictures().size() >= MAX_PICNUM) {
				MessageDialog.openInformation(boxContainer.getShell(), "提示", "图片数量已达到" + MAX_PICNUM + "张，不能再添加了!");
				return;
			}
			// Before layout pictures can be chosen, the build and live areas must pass validation;
			// their errors are joined with newlines, shown, and the action stops.
			ModelProperty[] attentionProps = { HouseProperties.buildArea, HouseProperties.liveArea };
			List<ErrorMessage> errorList = HouseValiatorManager.validate(houseModel, attentionProps);
			if (errorList != null && errorList.size() > 0) {
				String errorMessage = "";
				for (ErrorMessage message : errorList) {
					errorMessage += "\n" + message;
				}
				MessageDialog.openInformation(self.getShell(), "错误提示", errorMessage);
				return;
			}

			final SelectSystemUnitTypePictureDialog dialog = new SelectSystemUnitTypePictureDialog(self.getShell(), houseModel);
			if (dialog.open() == Dialog.OK) {
				LoopProgressDialog loogProgressDialog = new LoopProgressDialog(self.getShell(), "下载图片", "从服务端下载户型图...", 250);
				loogProgressDialog.run(false, new IProgressDialogRunnable() {
					public void run(BooleanFlag stopFlag) {
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								// Unlike the community path, the selection is read inside the UI
								// runnable and the bytes are added without resizing.
								List<byte[]> pictures = dialog.getSelectPictures();
								for (byte[] imgByte : pictures) {
									ExtPicture extPicture = new ExtPicture(null);
									extPicture.setTmpImgData(imgByte);
									extPicture.setPicType(HousePicType.typeUnit);
									extPicture.setHouseGuid(houseModel.getGuid());
									extPicture.setFileName("iHos" + Guid.newGuid() + ".jpg");
									extPicture.setModelGuid(null);
									boxContainer.addPictureBoxItem(extPicture);
									if (boxContainer.getHousePictures().size() >= MAX_PICNUM) {
										MessageDialog.openInformation(boxContainer.getShell(), "提示", "房源信息最多只能添加 " + MAX_PICNUM + " 张图片!");
										break;
									}
								}
								stopFlag.setFlag(true);
							}
						});

					}

					public void stop() {
					}
				});
			}
		}

		private void do_AfmBtn_Click() {
			if (boxContainer.getHousePictures().size() >= MAX_PICNUM) {
				MessageDialog.openInformation(boxContainer.getShell(), "提示", "图片数量已达到" + MAX_PICNUM + "张，不能再添加了!");
				return;
			}
			// Collects the library guids of pictures already in the container and passes them to
			// the dialog; pictures with an empty guid are skipped.
			List<String> housePicGuidList = new ArrayList<String>();
			List<ExtPicture> housePictures = getHousePictures();
			for (ExtPicture extPicture : housePictures) {
				String picGuid = extPicture.getPicGuid();
				if (StringUtils.isEmpty(picGuid))
					continue;
				housePicGuidList.add(picGuid);
			}
			SelectFavoritePictureDialog dialog = new SelectFavoritePictureDialog(self.getShell(), housePicGuidList, houseModel
					.getPropertyType().getGroup());
			if (dialog.open() == Dialog.OK) {
				List<ExtPicture> selectPictures = dialog.getSelectPicture();
				if (selectPictures == null || selectPictures.size() == 0)
					return;
				for (ExtPicture extPicture : selectPictures) {
					// Clearing the model guid makes updateModel treat each chosen picture as new,
					// even if it came from another listing.
					extPicture.setModelGuid(null);
					try {
						// loadData runs before the add, so a picture whose data fails to load is
						// reported, named in a message, and left out of the container.
						extPicture.loadData();
						boxContainer.addPictureBoxItem(extPicture);
						if (boxContainer.getHousePictures().size() >= MAX_PICNUM) {
							MessageDialog.openInformation(boxContainer.getShell(), "提示", "房源信息最多只能添加" + MAX_PICNUM + "张图片!");
							break;
						}
					} catch (Exception e) {
						ExceptionReportor.report(IHosModule.HOUSE, e);
						MessageDialog.openInformation(boxContainer.getShell(), "提示", "您选择的图片［" + extPicture.getFileName() + "］格式不正确！");
					}
				}
			}
		}

		@SuppressWarnings("unused")
		private void do_RemoteAllBtn_Click() {
			if (MessageDialog.openConfirm(self.getShell(), "删除所有图片", "您确定删除所有图片吗？")) {
				boxContainer.removeAllImage();
			}
		}
	}

	/**
	 * Lays out only the picture container, not the toolbar.
	 */
	public void layout() {
		boxContainer.layout();
	}
}
