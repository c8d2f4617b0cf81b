/*
 * Shows the logged-in user's favorite house pictures in an editor with a keyword search bar on top
 * and one bottom tab per HousePicType, each tab holding a scrollable, wrapping row of thumbnail
 * boxes. Each tab's container loads lazily on its first paint: it may wait for sync, lists the
 * user's picture folder for that type, queries the service with the tab's keyword, and shows only
 * records whose guid also names a file on disk. Adding, removing and filtering all go through
 * curBoxContainer, which starts as the first tab and is updated by each container's tab-selection
 * listener. Every add or remove changes the service record, the tab's FavoritePicturePathInfo
 * counters, the "no picture" placeholder and the quota label together.
 */
package com.syrolor.ihos.house.ui.editor.favpicture;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.ExceptionMap;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.ui.editor.CoreEditorPart;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.core.ui.monitor.SyncMonitor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.model.FavoritePicture;
import com.syrolor.ihos.house.model.PictureDirs;
import com.syrolor.ihos.house.model.PictureModel;
import com.syrolor.ihos.house.service.IFavoritePictureService;
import com.syrolor.ihos.house.ui.Activator;
import com.syrolor.ihos.house.ui.action.AddFavPictureAction;
import com.syrolor.ihos.house.ui.dialog.PicturePreviewWin;
import com.syrolor.ihos.house.ui.model.ExtPicture;
import com.syrolor.ihos.house.ui.widgets.NoItemImage;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.monitor.BooleanFlag;
import com.syrolor.ui.monitor.IProgressDialogRunnable;
import com.syrolor.ui.monitor.LoopProgressDialog;
import com.syrolor.util.FileUtil;
import com.syrolor.util.Guid;
import com.syrolor.util.OrderGenerator;
import com.syrolor.util.StringUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("restriction")
public class FavPictureEditor extends CoreEditorPart {
	public static final String ID = "com.syrolor.ihos.editors.house.favpicture";
	/**
	 * Thumbnail size; each box's RowData adds margins to it, giving a 160 by 150 tile.
	 */
	private static final int picCompWidth = 150;
	private static final int picCompHeight = 105;
	private Text txtKeyword;
	private Button btnSearch;
	private CTabFolder tabFolder;
	/**
	 * Looked up once when the editor is built and shared by description saves, loading and
	 * deletion in the inner classes.
	 */
	private IFavoritePictureService picService = (IFavoritePictureService) ServiceContext
			.getService(IFavoritePictureService.class);
	/**
	 * Gray hint kept in the keyword field while it is empty; searchHandler turns it back into an
	 * empty keyword so the hint is never searched for.
	 */
	private static final String FILTER_TIP = "请输入图片说明或文件名";
	/**
	 * One container per HousePicType in enum order, filled by createLine2.
	 */
	private List<FavoritePictureBoxContainer> boxList = new java.util.ArrayList<FavoritePictureBoxContainer>();
	/**
	 * Target of search, add and remove-all; null until createPartControl has run, so canAdd,
	 * addFavPicture, removeAllPicture and setFocus need the part control to exist.
	 */
	private FavoritePictureBoxContainer curBoxContainer;
	private Label saveLeastCountLbl;

	/**
	 * 添加一个图片框
	 * 
	 * @param favPicture
	 */
	public void addPictureBox(FavoritePicture favPicture) {
		// Picks the tab whose type name occurs in the picture's store path, which addFavPicture
		// builds as type name, separator, guid and ".jpg"; the first match in boxList order wins
		// and a path matching no tab adds nothing.
		try {
			for (FavoritePictureBoxContainer box : boxList) {
				if (favPicture.getStorePath().contains(box.picType.name())) {
					box.addPictureBox(favPicture);
					return;
				}
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.PICTURE, e);
		}
	}

	/**
	 * Re-applies the cursor and tooltip preferences to every box of every tab.
	 */
	public void resetPreference() {
		for (FavoritePictureBoxContainer box : boxList) {
			box.resetPreference();
		}
	}
	/**
	 * True only while the selected tab still has quota; for example a maximum of 20 with 20 files
	 * gives a remaining count of 0 and returns false.
	 */
	public boolean canAdd() {
		if (curBoxContainer.getPicPathInfo().getLeastCount() > 0) {
			return true;
		}
		return false;
	}
	/**
	 * Rejects unreadable or too-small images, then builds a new record, stores it through the
	 * service and shows it in the selected tab; any exception while reading the file is reported
	 * and nothing is added.
	 */
	public void addFavPicture(File srcFile) throws Exception {
		try (FileInputStream fis = new FileInputStream(srcFile)) {
			BufferedImage image = ImageIO.read(fis);
			// ImageIO.read returns null for an unreadable format, so the file is not added.
			if (image == null) {
				MessageDialog.openInformation(this.getSite().getShell(), "提示",
						"无法读取该图片!");
				return;
			}
			// Both sides must reach the minimum: 300 by 250 passes, 400 by 200 is rejected because
			// its height is below 250.
			if (image.getWidth() < 300 || image.getHeight() < 250) {
				MessageDialog.openInformation(this.getSite().getShell(), "提示",
						"图片尺寸太小，请选择大于300*250像素的图片!");
				return;
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			return;
		}
		FavoritePicture favoritePicture = new FavoritePicture();
		ExtPicture extPicture = new ExtPicture(srcFile.getAbsolutePath());
		extPicture.setFileName(srcFile.getName());
		extPicture.fit2Model(favoritePicture);
		// Order, guid, empty description and owner are set after fit2Model, so these values are
		// the ones stored.
		favoritePicture.setOrder(OrderGenerator.newOrder());
		favoritePicture.setGuid(Guid.newGuid());
		favoritePicture.setDesc("");
		favoritePicture.setOwner(LoginContext.getUsername());
		// The path is relative and starts with the selected tab's type name, so the picture
		// belongs to whichever tab is current at this moment.
		favoritePicture.setStorePath(this.curBoxContainer.picType.name()
				+ File.separator + favoritePicture.getGuid() + ".jpg");
		try {
			IFavoritePictureService service = (IFavoritePictureService) ServiceContext
					.getService(IFavoritePictureService.class);
			service.addPicture(favoritePicture);
			// The container checks through ExtPicture that the picture file exists; if it does
			// not, it deletes the record just added instead of showing a box.
			curBoxContainer.addPictureBox(favoritePicture);
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.PICTURE, e);
		}
	}

	/**
	 * 移除所有的图片
	 */
	public void removeAllPicture() {
		// Confirmation and per-box deletion happen in the selected tab's container.
		this.curBoxContainer.removeAllPicture();
	}

	/**
	 * Create partControl
	 */
	public void createPartControl(Composite parent) {
		// The search bar goes in the ViewForm's top-left slot and the tab folder fills the content
		// area.
		ViewForm viewForm = new ViewForm(parent, SWT.NONE);
		Composite comp1 = createLine1(viewForm);
		Composite comp2 = createLine2(viewForm);
		viewForm.setTopLeft(comp1);
		viewForm.setContent(comp2);
	}

	/**
	 * add a line for user search
	 */
	private Composite createLine1(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		// Four columns: caption, keyword field, search button and the quota label.
		comp.setLayout(new GridLayout(4, false));
		Label label = new Label(comp, SWT.NONE);
		label.setText("说明：");
		txtKeyword = new Text(comp, SWT.BORDER);
		GridData gridData = new GridData();
		gridData.widthHint = 220;
		txtKeyword.setLayoutData(gridData);
		btnSearch = new Button(comp, SWT.PUSH);
		btnSearch.setText("搜索");
		btnSearch.setImage(IHosImages
				.getImage("icons/house/favpicture/search.png"));
		btnSearch.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				searchHandler();
			}
		});
		// The field starts with the gray hint; the focus listener below clears it on focus and
		// puts it back when the field is left empty.
		txtKeyword.setText(FILTER_TIP);
		txtKeyword.setForeground(Display.getCurrent().getSystemColor(
				SWT.COLOR_GRAY));
		txtKeyword.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if (txtKeyword.getText().equals(FILTER_TIP)) {
					txtKeyword.setText("");
					txtKeyword.setForeground(Display.getCurrent()
							.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
				}
			}

			@Override
			public void focusLost(FocusEvent e) {
				if (txtKeyword.getText().equals("")) {
					txtKeyword.setText(FILTER_TIP);
					txtKeyword.setForeground(Display.getCurrent()
							.getSystemColor(SWT.COLOR_GRAY));
				}
			}
		});
		txtKeyword.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Releasing Enter runs the same search as the button.
				if (e.keyCode == SWT.CR) {
					searchHandler();
				}
			};
		});
		saveLeastCountLbl = new Label(comp, SWT.NONE);
		gridData = new GridData();
		gridData.widthHint = 230;
		gridData.horizontalIndent = 35;
		saveLeastCountLbl.setLayoutData(gridData);
		return comp;
	}

	/**
	 * Rewrites the quota label and the keyword field from the selected tab's path info; a
	 * remaining count of exactly 0 shows the type's maximum with a limit-reached message, any
	 * other count is shown as what can still be saved.
	 */
	private void updateInfoBar() {
		FavoritePicturePathInfo picPathInfo = this.curBoxContainer
				.getPicPathInfo();
		if (picPathInfo.getLeastCount() == 0) {
			int maxSave = PictureDirs
					.getMaxSave(this.curBoxContainer.picType);
			this.saveLeastCountLbl.setText("已保存"
					+ maxSave
					+ "张" + this.curBoxContainer.picType + "，达到限额");
		} else
			this.saveLeastCountLbl.setText("您还可以保存"
					+ picPathInfo.getLeastCount() + "张"
					+ this.curBoxContainer.picType);
		// The tab's own keyword is restored into the field, so each tab keeps its own filter when
		// switching; the keyword is trimmed first, so a whitespace-only filter shows the hint.
		String keyword = picPathInfo.getKeyword().trim();
		this.txtKeyword.setText(keyword);
		if (StringUtils.isEmpty(keyword)) {
			txtKeyword.setText(FILTER_TIP);
			txtKeyword.setForeground(Display.getCurrent().getSystemColor(
					SWT.COLOR_GRAY));
		} else {
			this.txtKeyword.setForeground(Display.getCurrent()
					.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		}
	}

	/**
	 * Tab icon per picture type; any other enum value gets null and its tab has no icon.
	 */
	private Image getPathImage(HousePicType picType) {
		switch (picType) {
		case typeUnit:
			return IHosImages.getImage("icons/house/favpicture/roomStyle.png");
		case indoor:
			return IHosImages.getImage("icons/house/favpicture/roomIn.png");
		case community:
			return IHosImages.getImage("icons/house/favpicture/community.png");
		default:
			break;
		}
		return null;
	}

	private Composite createLine2(Composite parent) {
		parent.setLayout(new FillLayout());
		tabFolder = new CTabFolder(parent, SWT.NONE);
		tabFolder.setTabPosition(SWT.BOTTOM);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setLayout(new FillLayout());

		// One container per enum value in declaration order; each container's constructor creates
		// its CTabItem and registers its own selection listener.
		HousePicType[] pictureCategories = HousePicType.values();
		for (int i = 0; i < pictureCategories.length; i++) {
			FavoritePictureBoxContainer favoritePictureBoxContainer = new FavoritePictureBoxContainer(
					tabFolder, SWT.NONE, pictureCategories[i]);
			if (i == 0)
				this.curBoxContainer = favoritePictureBoxContainer;
			boxList.add(favoritePictureBoxContainer);
		}
		// A programmatic setSelection does not send a selection event in SWT, which is why the
		// first container is assigned to curBoxContainer directly in the loop.
		tabFolder.setSelection(0);
		tabFolder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Moving focus to the button takes it away from any description field being
				// edited, whose focusLost handler then saves the text.
				btnSearch.forceFocus();
			}
		});

		return tabFolder;
	}
	/**
	 * Saves the whole record; a failure is reported with the picture's string form and the user
	 * sees no message.
	 */
	private void savePictureDesc(FavoritePicture pic){
		try {
			this.picService.updatePicture(pic);			
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.PICTURE,e,new ExceptionMap("param",pic.toString()));
		}
	}
	/**
	 * The keyword is stored on the selected tab, its boxes are rebuilt from disk and service, and
	 * the placeholder is refreshed.
	 */
	private void searchHandler() {
		String desc = txtKeyword.getText();
		if (desc.equals(FILTER_TIP))
			desc = "";
		this.curBoxContainer.setKeyWords(desc);
		this.curBoxContainer.filterPictures();
		this.curBoxContainer.updateBgImg();
	}

	@Override
	public void setFocus() {
		curBoxContainer.getComp().forceFocus();
	}
	/**
	 * Lets anonymous classes reach the editor where this would name the inner instance.
	 */
	public FavPictureEditor getFavPictureEditor(){
		return this;
	}
	/**
	 * One thumbnail tile with three rows: a description link with a read-only text, the scaled
	 * image, and download and delete links; it owns a Color and an Image freed when the widget is
	 * disposed.
	 */
	class FavoritePictureBox extends Composite {
		private ExtPicture extPicture;
		private Color descBgColor;
		private Link descLink;
		private Image selfImage;
		private FavoritePicture favPicture;
		private FavoritePictureBoxContainer favBoxContainer;
		private Link linkDown;
		private Link linkDel;
		private FavoritePictureBox favoritePictureBox;
		private Text desText;
		private Label imageLbl;

		public FavoritePicture getFavPicture() {
			return favPicture;
		}

		public FavoritePictureBox(FavoritePictureBoxContainer favContainer,
				int style, FavoritePicture pictureModel) throws Exception {
			// Created as a child of the container's comp, which is how filterPictures, updateBgImg
			// and removeAllPicture find boxes by type.
			super(favContainer.getComp(), style);
			this.favBoxContainer = favContainer;
			this.favPicture = pictureModel;
			this.extPicture = ExtPicture.parsePictureModel(pictureModel);
			createContorl();
			// Assigned after createContorl, so it is null while the controls are built and only
			// used later by the delete handler.
			favoritePictureBox = this;

			// Color and Image are operating-system resources that widget disposal does not free,
			// so they are freed here.
			addDisposeListener(new DisposeListener() {

				@Override
				public void widgetDisposed(DisposeEvent e) {
					if (descBgColor != null)
						descBgColor.dispose();
					if (selfImage != null)
						selfImage.dispose();
				}
			});
		}

		/**
		 * One listener is shared by the description, download and delete links and dispatches on
		 * the event's widget.
		 */
		private class BoxSelectionListener extends SelectionAdapter {
			public void widgetSelected(SelectionEvent e) {
				if (e.widget == descLink) {
					doDescLinkClick(e);
				}
				if (e.widget == linkDel) {
					doDeletePictureClick();
				}
				if (e.widget == linkDown) {
					doDownLinkClick();
				}
			}

			private void doDescLinkClick(SelectionEvent e) {
				modifyDesc(favPicture);
				// Refreshes the text from the model, which modifyDesc changes only when the dialog
				// ends with OK.
				desText.setText(favPicture.getDesc());
			}

			/**
			 * A cancelled directory dialog returns null and nothing happens; an existing file of
			 * the same name is overwritten only after confirmation, then the stored file at
			 * getFullPath is read into memory and written to the target.
			 */
			private void doDownLinkClick() {
				DirectoryDialog dialog = new DirectoryDialog(
						getSite().getShell());
				String dir = dialog.open();
				if (dir == null) {
					return;
				}
				File targetFile = new File(dir + File.separator
						+ favPicture.getFileName());
				if (targetFile.exists()) {
					if (!MessageDialog.openConfirm(getShell(), "提示", "文件:"
							+ favPicture.getFileName() + "已存在，是否覆盖原文件?")) {
						return;
					}
				}
				FileOutputStream out = null;
				try {

					File extFile = new File(favPicture.getFullPath());
					byte[] imgData;
					try (FileInputStream fileInputStream = new FileInputStream(
							extFile)) {
						imgData = new byte[fileInputStream.available()];
						fileInputStream.read(imgData);
					}
					FileUtil.writeByte2File(targetFile, imgData);
					MessageDialog.openInformation(getShell(), "下载", "下载成功");
				} catch (Exception e1) {
					ExceptionReportor.report(IHosModule.PICTURE, e1);
					MessageDialog.openInformation(getSite().getShell(), "下载",
							"下载出现异常：" + e1.getMessage());
				} finally {
					if (out != null)
						try {
							out.close();
						} catch (IOException e1) {
							ExceptionReportor.report(IHosModule.PICTURE, e1);
						}
				}
			}

		}

		/**
		 * The delete-without-confirmation preference skips the dialog; otherwise cancelling keeps
		 * the picture.
		 */
		private void doDeletePictureClick() {
			
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			boolean delNotConfirm = store.getBoolean("facPictrueDelNotConfirm");
			if(!delNotConfirm){
				boolean ret = MessageDialog.openConfirm(null, "确认删除", "您确定要删除这张图片吗？");
				if (!ret) {
				return;
				} 
			}
			favBoxContainer.removePictureBox(favoritePictureBox);
		}

		/**
		 * The validator counts the trimmed text, so 16 non-blank characters show the error and
		 * JFace disables OK; the record is saved only on OK, and a save failure is reported while
		 * the model keeps the new text.
		 */
		private void modifyDesc(final FavoritePicture picture) {
			InputDialog dialog = new InputDialog(getSite().getShell(), "修改说明",
					"请输入图片说明(小于15字)：", picture.getDesc(),
					new IInputValidator() {
						@Override
						public String isValid(String newText) {
							if (newText.trim().length() > 15) {
								return "描述不能多于15个字";
							}
							return null;
						}
					});
			if (dialog.open() == Window.OK) {
				String newDesc = dialog.getValue().trim();
				picture.setDesc(newDesc);
				try {
					picService.updatePicture(picture);
				} catch (Exception e) {
					ExceptionReportor.report(IHosModule.PICTURE, e);
				}
			}
		}

		public void createContorl() throws Exception {
			// 自定义灰色背景
			descBgColor = new Color(Display.getDefault(), 236, 236, 236);
			setBackground(descBgColor);
			RowData rowData = new RowData();
			// 105 plus 45 gives a 150-pixel tile height and 150 plus 10 a 160-pixel width.
			rowData.height = picCompHeight + 45;
			rowData.width = picCompWidth + 10;
			setLayoutData(rowData);
			GridData txtGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			// Two columns for the link and text of the first row; the image and link rows below
			// span both.
			GridLayout gridLayout = new GridLayout(2, false);
			gridLayout.verticalSpacing = 5;
			setLayout(gridLayout);
			// 第一行，显示图片说明
			BoxSelectionListener boxSelectionListener = new BoxSelectionListener();
			String desc = favPicture.getDesc();
			// A null description is shown as an empty field.
			if (desc == null)
				desc = "";
			descLink = new Link(this, SWT.NONE);
			descLink.addSelectionListener(boxSelectionListener);
			descLink.setText("<a href=\"#\">说明</a>");
			desText = new Text(this, SWT.BORDER);
			desText.setEditable(false);
			desText.setText(desc);
			desText.setToolTipText(desc);
			desText.setLayoutData(txtGridData);
			// A single press makes the field editable on white; a double click opens the
			// description dialog instead.
			desText.addMouseListener(new MouseListener() {

				@Override
				public void mouseUp(MouseEvent e) {

				}

				@Override
				public void mouseDown(MouseEvent e) {
					desText.setEditable(true);
					desText.setBackground(Display.getDefault().getSystemColor(
							SWT.COLOR_WHITE));
				}

				@Override
				public void mouseDoubleClick(MouseEvent e) {
					modifyDesc(favPicture);
					desText.setText(favPicture.getDesc());
				}
			});
			desText.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {
					// Enter saves the trimmed text, restores the read-only look and moves focus to
					// the link, which also fires focusLost below and saves the same text again.
					if (e.character == '\r') {
						favPicture.setDesc(desText.getText().trim());
						savePictureDesc(favPicture);
						desText.setBackground(null);
						desText.setEditable(false);
						descLink.forceFocus();
					}
				}
			});
			desText.addFocusListener(new FocusAdapter() {

				@Override
				public void focusGained(FocusEvent e) {
					desText.setEditable(true);
					desText.setBackground(Display.getDefault().getSystemColor(
							SWT.COLOR_WHITE));
				}

				@Override
				public void focusLost(FocusEvent e) {
					favPicture.setDesc(desText.getText().trim());
					savePictureDesc(favPicture);
					desText.setBackground(null);
					desText.setEditable(false);
					super.focusLost(e);
				}
			});

			// 第二行，显示图片信息
			Composite imlComposite = new Composite(this, SWT.NONE);
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.horizontalSpan = 2;
			gridData.widthHint = 150;
			gridData.heightHint = 105;
			imlComposite.setLayoutData(gridData);
			GridLayout gdLayout = new GridLayout();
			gdLayout.marginHeight = 0;
			gdLayout.marginWidth = 0;
			imlComposite.setLayout(gdLayout);
			// 图片
			ImageData scaleToImage = extPicture.scaleTo(150, 105);
			imageLbl = new Label(imlComposite, SWT.FLAT);
			selfImage = new Image(Display.getCurrent(), scaleToImage);
			imageLbl.setImage(selfImage);
			GridData gd = new GridData();
			gd.widthHint = scaleToImage.width;
			gd.heightHint = scaleToImage.height;
			gd.horizontalAlignment = SWT.CENTER;
			gd.grabExcessHorizontalSpace = true;
			gd.verticalAlignment = SWT.TOP;
			imageLbl.setLayoutData(gd);
			// Applies cursor and tooltip preferences now that imageLbl exists; before this the
			// method returns early.
			this.resetPreference();
			imageLbl.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseDown(MouseEvent e) {
					// Without the single-click preference a press opens the preview at once; with
					// it a press only takes focus and mouseDoubleClick opens the preview.
					IPreferenceStore store = (Activator.getDefault().getPreferenceStore());
					boolean singleClick = store.getBoolean("facPictrueSingleClick");
					if (!singleClick)
						mouseDoubleClick(e);
					else
						imageLbl.forceFocus();
				}
				public void mouseDoubleClick(MouseEvent event) {
					try {
						// The preview window gets the expected size from PictureModel and the full
						// image data.
						new PicturePreviewWin(PictureModel.EXPECT_WIDTH,
								PictureModel.EXPECT_HEIGHT, extPicture
										.getImageData()).open();
					} catch (Exception e) {
						ExceptionReportor.report(IHosModule.HOUSE, e);
						MessageDialog.openInformation(getShell(), "提示",
								"房源图片不能正常显示！");
					}
				}
			});

			// 第三行，添加"下载","删除"超链接
			Composite bottomComp = new Composite(this, SWT.NONE);
			GridData gridData2 = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
			gridData2.horizontalSpan = 2;
			// The download and delete links are centered under the image.
			gridData2.horizontalAlignment = SWT.CENTER;
			bottomComp.setLayoutData(gridData2);
			bottomComp.setLayout(new RowLayout(SWT.HORIZONTAL));
			linkDown = new Link(bottomComp, SWT.NONE);
			linkDown.setText("<a href=\"#\">下载</a>");
			new Label(bottomComp, SWT.NONE).setText("  ");
			linkDel = new Link(bottomComp, SWT.NONE);
			linkDel.setText("<a href=\"#\">删除</a>");
			// 添加link事件处理
			linkDown.addSelectionListener(boxSelectionListener);
			linkDel.addSelectionListener(boxSelectionListener);
			
		}
		public void resetPreference() {
			// Boxes still being built or already disposed are skipped.
			if(this.imageLbl == null || this.imageLbl.isDisposed()){
				return;
			}
			IPreferenceStore store = Activator.getDefault()
					.getPreferenceStore();
			boolean notHandCursor = store.getBoolean("facPictrueNotHandCursor");
			this.imageLbl.setCursor(Display.getCurrent().getSystemCursor(
					notHandCursor ? SWT.CURSOR_ARROW : SWT.CURSOR_HAND));
			boolean singleClick = store.getBoolean("facPictrueSingleClick");
			// The tooltip follows the click preference: set means double-click to view, unset
			// means click.
			this.imageLbl.setToolTipText(singleClick ? "双击查看大图" : "点击查看大图");
		}
	}

	/**
	 * One tab's state: its CTabItem, a ScrolledComposite whose content comp lays boxes out in
	 * wrapping rows, the path info used for querying and counting, and the boxes it created.
	 */
	public class FavoritePictureBoxContainer {
		private HousePicType picType;
		private CTabItem tabItem;
		/**
		 * Guards the lazy first load done in the paint listener.
		 */
		private boolean inited = false;
		private ScrolledComposite scrolledComp;
		/**
		 * Exists only while comp holds no picture box.
		 */
		private NoItemImage noImgLbl = null;
		/**
		 * Per-user query state for this tab: path name, keyword and the total, view and remaining
		 * counts.
		 */
		private FavoritePicturePathInfo picPathInfo = null;
		private Composite comp;
		private FavoritePictureBoxContainer containerSelf;
		/**
		 * Each box made by addPictureBox is appended and used to re-apply preferences.
		 */
		private List<FavoritePictureBox> picList = new java.util.ArrayList<FavoritePictureBox>();

		public FavoritePicturePathInfo getPicPathInfo() {
			return picPathInfo;
		}

		public void resetPreference() {
			for (FavoritePictureBox pic : this.picList) {
				pic.resetPreference();
			}
		}

		public FavoritePictureBoxContainer(CTabFolder curTabFolder, int style,
				HousePicType picType){
			this.tabItem = new CTabItem(curTabFolder, SWT.NONE);
			this.picType = picType;
			// An empty group array is passed when asking the type for its title.
			this.tabItem.setText(picType.getTitle(new PropertyTypeGroup[0]));
			tabItem.setImage(FavPictureEditor.this.getPathImage(picType));
			// Built in the editor's tabFolder, the same folder passed as curTabFolder from
			// createLine2.
			scrolledComp = new ScrolledComposite(FavPictureEditor.this.tabFolder, SWT.V_SCROLL);
			scrolledComp.setLayout(new FillLayout());
			picPathInfo = new FavoritePicturePathInfo(LoginContext
					.getUsername());
			picPathInfo.setPathName(picType.name());
			this.tabItem.setControl(scrolledComp);
			this.containerSelf = this;
			initControl();
			// Every container adds its own listener, so all of them run on each tab change; only
			// the one whose item is selected becomes current, and the info bar is refreshed by
			// each.
			curTabFolder.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (FavPictureEditor.this.tabFolder.getSelection() == tabItem) {
						FavPictureEditor.this.curBoxContainer = containerSelf;
					}
					updateInfoBar();
				}
			});
		}

		/**
		 * Disposes only picture boxes, keeping the placeholder, then reloads with the current
		 * keyword.
		 */
		public void filterPictures() {
			Control[] children = this.comp.getChildren();
			for (Control control : children) {
				if (control instanceof FavoritePictureBox) {
					control.dispose();
				}
			}
			this.comp.layout();
			this.loadPictures();
		}
		 /**
		  * Blocks with a progress dialog, polling once a second, until sync reports completion
		  * or the dialog is stopped.
		  */
		 private void checkFavPicComplete(final HousePicType category) {
 			// When sync is already past state 2 no dialog is shown.
 			if (!isFavPicComplete(category)) {
 				LoopProgressDialog dialog = new LoopProgressDialog(FavPictureEditor.this
 						.getSite().getShell(), "下载数据", "正在下载" + category + "...",250);
 				dialog.run(true, new IProgressDialogRunnable() {
 					private volatile boolean stopped = false;

 					@Override
 					public void run(BooleanFlag stopFlag) {
 						// Runs until sync completes, the dialog calls stop, or the sleep is
 						// interrupted; the flag then tells the dialog the work has ended.
 						while (!stopped) {
 							try {
 								Thread.sleep(1000);
 							} catch (InterruptedException e) {
 								e.printStackTrace();
 								break;
 							}
 							if (isFavPicComplete(category))
 								break;
 						}
 						stopFlag.setFlag(true);
 					}

 					@Override
 					public void stop() {
 						stopped = true;
 					}

 				});
 			}
 		}

 		private boolean isFavPicComplete(HousePicType category) {
 			// Sync counts as complete once SyncMonitor.state is above 2.
 			if (SyncMonitor.state > 2)
 				return true;
 			return false;
 		}

		public void loadPictures(){
			 // May block behind a progress dialog before the folder is read.
			 checkFavPicComplete(picType);
			File favoritePicFolder = PictureDirs.getFavoritePictureFolder(
					LoginContext.getUsername(), picType);
			// listFiles returns null for a missing folder, leaving the guid list empty.
			File[] files = favoritePicFolder.listFiles();
			List<String> guids = new java.util.LinkedList<String>();
			if (files != null)
				for (File file : files) {
					// File names are compared with record guids because pictures are stored as
					// guid plus ".jpg".
					String mainName = StringUtils.getMainFileName(file
							.getName());
					if (!StringUtils.isEmpty(mainName)) {
						guids.add(mainName);
					}
				}
			try {
				List<FavoritePicture> searchFavoritePicture = picService
						.searchFavoritePicture(picPathInfo);
				List<String> dbResultGuids = new java.util.LinkedList<String>();
				for (FavoritePicture favoritePicture : searchFavoritePicture) {
					dbResultGuids.add(favoritePicture.getGuid());
				}
				// Counted before the keyword intersection, so the total is every named file on
				// disk; for example with a maximum of 20, 12 files and 3 keyword matches, three
				// boxes are shown and the remaining count is 8.
				int total = guids.size();
				// Keeps only guids that both exist as files and match the service query.
				guids.retainAll(dbResultGuids);
				for (FavoritePicture pic : searchFavoritePicture) {
					String guid = pic.getGuid();
					// Boxes follow the service's result order, not the folder order.
					if (guids.contains(guid))
						addPictureBox(pic);
				}
				// Overwrites the per-box changes addPictureBox made to total and remaining during
				// the loop.
				picPathInfo.setTotalCount(total);
				picPathInfo.setLeastCount(PictureDirs
						.getMaxSave(picType)
						- total);
				updateInfoBar();
			} catch (Exception e) {
				ExceptionReportor.report(IHosModule.PICTURE, e);
			}
		}

		public void removeAllPicture() {
			// The confirmation counts every child of comp.
			Control[] controls = comp.getChildren();
			if (controls == null || controls.length == 0) {
				MessageDialog.openInformation(FavPictureEditor.this.getSite()
						.getShell(), "提示", "当前没有显示的图片，不能进行删除操作！");
				return; // 当前窗口没有图片
			}
			if (MessageDialog.openConfirm(FavPictureEditor.this.getSite()
					.getShell(), "确认", "确认删除当前显示的" + controls.length + "张"
					+ this.picType + "吗？")) {
				Control[] children = this.comp.getChildren();
				for (Control control : children) {
					if (control instanceof FavoritePictureBox) {
						removePictureBox((FavoritePictureBox) control);
					}
				}
			}
		}

		public void setKeyWords(String keyWord) {
			this.picPathInfo.setKeyword(keyWord);
		}

		/**
		 * Builds the tab's white content composite; a double click on empty space starts adding a
		 * picture, and a press takes focus so an edited description loses focus and is saved.
		 */
		private void initControl() {
			comp = new Composite(this.scrolledComp, SWT.NONE);
			comp.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_WHITE));
			// Children that set no background of their own draw on white.
			comp.setBackgroundMode(SWT.INHERIT_FORCE);
			comp.addMouseListener(new MouseAdapter() {
				public void mouseDoubleClick(MouseEvent e) {
					new AddFavPictureAction(getFavPictureEditor()).run();
				}
			});
			comp.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseDown(MouseEvent e) {
					super.mouseDown(e);
					comp.forceFocus();
				}
			});
			comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			RowLayout rowLayout = new RowLayout();
			rowLayout.wrap = true;
			rowLayout.marginWidth = 2;
			comp.setLayout(rowLayout);
			
			scrolledComp.setContent(comp);
			scrolledComp.setExpandHorizontal(true);
			scrolledComp.setExpandVertical(true);
			comp.addPaintListener(new PaintListener() {
				@Override
				public void paintControl(PaintEvent e) {
					// The first paint triggers the placeholder check and loading.
					if (false == inited) {
						updateBgImg();
						loadPictures();
						inited = true;
					}
					Control[] controls = comp.getChildren();
					if (controls.length > 0) {
						Control lastControl = controls[controls.length - 1];
						// The minimum height reaches the bottom of the last child so the vertical
						// scrollbar covers every row.
						int minHeight = lastControl.getLocation().y
								+ lastControl.getSize().y;
						scrolledComp.setMinHeight(minHeight);
					}
				}
			});
		}

		/**
		 * 获取承载户型图片的Composite
		 * 
		 */
		public Composite getComp() {
			return comp;
		}

		/**
		 * 添加单个户型图片对应的控件
		 * 
		 * @param favPicture
		 * @throws Exception
		 */
		private void addPictureBox(FavoritePicture favPicture) throws Exception {
			ExtPicture extPicture = ExtPicture.parsePictureModel(favPicture);
			// A record whose file is missing is deleted from the service, gets no box and leaves
			// the counters unchanged.
			if (!extPicture.exists()) {
				System.out.println("没有找到图片，系统将删除该条图片信息。【"
						+ extPicture.toString() + "】");
				picService.deletePicture(LoginContext.getUsername(), favPicture.getGuid());
				return;
			}
			FavoritePictureBox favoritePictureBox = new FavoritePictureBox(
					this, 0, favPicture);
			picList.add(favoritePictureBox);
			// Layout runs before reading the location so the new box's position is final.
			this.comp.layout(true);
			int minHeight = favoritePictureBox.getLocation().y
					+ favoritePictureBox.getSize().y;
			scrolledComp.setMinHeight(minHeight);
			// Each shown box raises total and view counts by 1 and lowers the remaining count by
			// 1, for example 5 to 4.
			this.picPathInfo.setTotalCount(this.picPathInfo.getTotalCount() + 1);
			this.picPathInfo.setViewCount(this.picPathInfo.getViewCount() + 1);
			this.picPathInfo
					.setLeastCount(this.picPathInfo.getLeastCount() - 1);
			updateBgImg();
			updateInfoBar();
		}

		private void removePictureBox(FavoritePictureBox favoritePictureBox) {
			// Deletes the record first and then the file; a failure is reported, but the box is
			// still disposed and the counters still change.
			try {
				FavoritePicture pic = favoritePictureBox.getFavPicture();
				picService.deletePicture(LoginContext.getUsername(), pic.getGuid());
				File pictureFile = new File(pic.getFullPath());
				if(pictureFile.exists())
					pictureFile.delete();
			} catch (Exception e) {
				ExceptionReportor.report(IHosModule.HOUSE, e);
			}
			// Disposed before updateBgImg so the placeholder appears once the last box is gone.
			favoritePictureBox.dispose();
			this.getComp().layout(true);
			updateBgImg();
			this.picPathInfo
					.setTotalCount(this.picPathInfo.getTotalCount() - 1);
			this.picPathInfo.setViewCount(this.picPathInfo.getViewCount() - 1);
			this.picPathInfo
					.setLeastCount(this.picPathInfo.getLeastCount() + 1);
			updateInfoBar();
		}

		/**
		 * Shows the placeholder, whose action opens the add dialog, while comp has no picture box
		 * and removes it once any box exists.
		 */
		public void updateBgImg() {
			Control[] contorls = comp.getChildren();
			boolean hasBox = false;
			for (Control control : contorls) {
				if (control instanceof FavoritePictureBox) {
					hasBox = true;
					break;
				}
			}
			if (hasBox) {
				if (noImgLbl != null) {
					noImgLbl.dispose();
					noImgLbl = null;
				}
			} else {
				// When the placeholder is already shown it returns early, skipping the layout.
				if (noImgLbl != null)
					return;
				noImgLbl = new NoItemImage(comp, SWT.NONE, new Action() {
					@Override
					public void run() {
						new AddFavPictureAction(FavPictureEditor.this.getFavPictureEditor()).run();
					}
				});
			}
			comp.layout();
		}
	}
}
