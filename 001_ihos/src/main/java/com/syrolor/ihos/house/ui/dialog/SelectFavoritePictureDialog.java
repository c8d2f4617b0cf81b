/*
 * Lets the user pick pictures from the current user's favorite picture library, with one tab per
 * HousePicType. Tabs are filled lazily: each TabItem's data flag starts false, and
 * inintTabItemPicture fills only the selected tab, then sets its flag to true. It runs once when
 * the dialog area is built and again on every tab change. Filling a tab first matches the picture
 * files in the local folder against the service records and deletes files that have no record. It
 * then lays out a grid of thumbnail cells, each with a checkbox. okPressed gathers the pictures of
 * checked boxes into the list returned by getSelectPicture, and close disposes every thumbnail
 * image.
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.model.FavoritePicture;
import com.syrolor.ihos.house.model.PictureDirs;
import com.syrolor.ihos.house.model.PictureModel;
import com.syrolor.ihos.house.service.IFavoritePictureService;
import com.syrolor.ihos.house.ui.model.ExtPicture;
import com.syrolor.util.StringUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * 功能描述：从指定类型的收藏图片库中选择图片。<br>
 */
public class SelectFavoritePictureDialog extends Dialog{

	/**
	 * 装载控件
	 */
	private TabFolder tabFolder;

	/**
	 * 保存所有的图片选择按钮
	 */
	private List<Button> checkboxBtnList = new ArrayList<Button>();
	
	/**
	 * 选中的图片对象
	 */
	private List<ExtPicture> selectPictureList= new ArrayList<ExtPicture>();
	
	/**
	 * 保存被打开的图片，以备 dispose
	 */
	private List<Image> imageList = new ArrayList<Image>();

	/**
	 * 已经选择的图片,guid 
	 */
	private  List<String> haveSelectPictures;
	
	/**
	 * 图片宽度   150   
	 */
	private static final int width = 150;
	
	/**
	 * 图片高度 100   
	 */
	private static final int height = 100;
	
	/**
	 * 图片server调用端口
	 */
	private IFavoritePictureService favPictureService;
	
	/**
	 * 物业类型
	 */
	private PropertyTypeGroup propertyGroup;
	
	/**
	 * @param haveSelectPictures 已经选择的图片guid,List<String> 只是指的guid
	 * @param propertyGroup 物业类型，订阅选择图片库所选的物业类型
	 * @param parentShell 
	 */
	public SelectFavoritePictureDialog(Shell parentShell, List<String> haveSelectPictures, PropertyTypeGroup propertyGroup) {
		// haveSelectPictures is only read with contains while a non-empty tab is built, so it must
		// not be null once any tab has pictures.
		super(parentShell);
		this.haveSelectPictures = haveSelectPictures;
		this.propertyGroup = propertyGroup;
		// The service is looked up once here and reused for every tab that gets filled.
		this.favPictureService = ServiceContext.getService(IFavoritePictureService.class);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setSize(720, 500);
		newShell.setText("选择图片");
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		tabFolder = new TabFolder(parent, SWT.TOP);
		tabFolder.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		try{
			// Tabs are created in enum order, and the false data flag marks each one as not yet
			// filled.
			for(HousePicType category :HousePicType.values()){
				TabItem tabItem = new TabItem(tabFolder, SWT.NULL);
				String tabTitle  = category.getTitle(propertyGroup);
				// The padding matters: inintTabItemPicture finds a tab's category with
				// indexOf(title) > 0, so the title must not start at index 0. With two leading
				// spaces it starts at index 2.
				tabItem.setText("  " +tabTitle + "  ");
				tabItem.setData(false);
			}
			
			tabFolder.addSelectionListener(new SelectionListener(){

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}

				@Override
				public void widgetSelected(SelectionEvent e) {
					try {
						inintTabItemPicture();
					} catch (Exception e1) {
						ExceptionReportor.report(IHosModule.PICTURE, e1);
					}
				}
				
			});
			// The listener only fires on later tab changes, so this direct call fills the tab that
			// is selected when the folder is first built.
			inintTabItemPicture();
		}catch (Exception e) {
			ExceptionReportor.report(IHosModule.PICTURE, e);
		}
		return parent;
	}
	
	/**
	 * 初始化每个TapItem中的小图片
	 * 
	 * @throws Exception
	 */
	private void inintTabItemPicture() throws Exception{
		int selectIndex = tabFolder.getSelectionIndex();
		final TabItem tabItem = tabFolder.getItem(selectIndex);
		
		// Once a tab's flag is true, selecting that tab again does nothing, so its widgets and
		// images are built only once.
		boolean hasInitControl = (Boolean)tabItem.getData();
		
		if(hasInitControl==false){
			
			for(final HousePicType category :HousePicType.values()){
				if(tabItem.getText().indexOf(category.getTitle(propertyGroup))>0){
					
					File favoritePicFolder = PictureDirs.getFavoritePictureFolder(LoginContext.getUsername(), category);
					File[] listFiles = favoritePicFolder.listFiles();
					
					final List<ExtPicture> extPictures = new LinkedList<ExtPicture>();
					List<String> dirGuids = new LinkedList<String>();
					
					// 判断本地数据库是否存在图片路径，不存在删除路径所提供的图片
					for(File picFile:listFiles){
						if(picFile.isFile()){
							String fileGuid = StringUtils.getMainFileName(picFile.getName());
							dirGuids.add(fileGuid);
						}
					}
					
					// Only pictures that the service returns for these GUIDs become ExtPictures,
					// each tagged with this tab's category.
					List<FavoritePicture> favoritePictures = favPictureService.getPictureByGuid(LoginContext.getUsername(), dirGuids.toArray(new String[dirGuids.size()]));
					List<String> dbGuids = new LinkedList<String>();
					
					for(FavoritePicture favoritePicture : favoritePictures){
						dbGuids.add(favoritePicture.getGuid());
						ExtPicture extPicture = ExtPicture.parsePictureModel(favoritePicture);
						extPicture.setPicType(category);
						extPictures.add(extPicture);
					}
					
					// After removeAll, dirGuids holds only GUIDs that have a file but no record.
					// For example, with files a and b and a record only for a, the list becomes
					// [b] and the pass below deletes b's file.
					dirGuids.removeAll(dbGuids);
					
					for(File picFile:listFiles){
						if(picFile.isFile()){
							String fileGuid = StringUtils.getMainFileName(picFile.getName());
							if(dirGuids.contains(fileGuid)){
								picFile.delete();
							}
						}
					}
					
					// More than 10 pictures are built under a ProgressMonitorDialog run with fork
					// false, so the widgets are still created on the UI thread. Ten or fewer are
					// built directly, without a monitor.
					if(extPictures.size()>10){
						IRunnableWithProgress runnable = new IRunnableWithProgress(){
							@Override
							public void run(IProgressMonitor monitor)
									throws InvocationTargetException, InterruptedException {
								Composite innerComp = initTabItemPicture(extPictures, monitor);
								tabItem.setControl(innerComp);
								tabItem.setData(true);
							}
						};
						try{
							// The flag is checked again so the progress dialog only runs while the
							// tab is still unfilled; the runnable sets it to true.
							if((Boolean)tabItem.getData()==false){
								ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(this.getShell());
								progressMonitorDialog.run(false, false, runnable);
							}
						}catch (Exception e) {
							ExceptionReportor.report(IHosModule.PICTURE, e);
						}
					}else{
						Composite innerComp = initTabItemPicture(extPictures, null);
						tabItem.setControl(innerComp);
						tabItem.setData(true);
					}
				}
			}
		}
	}
	
	/**
	 * 初始化每个TapItem中的小图片(置入TAB中的Control)
	 * @param picList
	 */
	private Composite initTabItemPicture(final List<ExtPicture> picList,final IProgressMonitor monitor){
		// Nests a FillLayout composite, a vertical ScrolledComposite and a 4-column grid parent.
		// Each picture becomes a bordered cell in that grid.
		final Composite returnComp = new Composite(tabFolder, SWT.NONE);
		
		returnComp.setLayout(new FillLayout());
		final ScrolledComposite scrolledComp = new ScrolledComposite(returnComp, SWT.V_SCROLL);
		final Composite parent = new Composite(scrolledComp, SWT.NONE);
		scrolledComp.setContent(parent);
		scrolledComp.setExpandHorizontal(true);
		scrolledComp.setExpandVertical(true);
		parent.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginWidth = 5;
		gridLayout.marginHeight = 5;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		
		parent.setLayout(gridLayout);
		
		// This 1-column layout instance is reused by every picture cell built below.
		gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 5;
		gridLayout.marginHeight = 5;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		
		// A null or empty list yields a single notice label, and no minimum scroll size is set.
		if(picList==null||picList.size()<1){
			Label label = new Label(parent, SWT.NONE);
			GridData gridData = new GridData();
			gridData.horizontalIndent = 15;
			gridData.verticalIndent = 15;
			
			label.setText("图片库中没有该类型的图片！");
			label.setLayoutData(gridData);
		}else{
			if(monitor!=null){
				monitor.beginTask("开始加载图片库中的图片信息......", picList.size());
			}
			// 设置滚动条滚动区域 5为网格布局边界,170为实际高度
			int minHeight = ( picList.size() / 4 + 1 ) * ( 170 + 2 * 5 + 1);
			scrolledComp.setMinHeight(minHeight);
			scrolledComp.setMinWidth(720);
			
			try{
				int loop = 1;
				for(final ExtPicture picture:picList){
					final ExtPicture curPicture =picture;
					
					if(monitor!=null){
						if(monitor.isCanceled()){
							return parent;
						}
						// loop counts from 1, so the text shows the number of the picture now
						// being loaded.
						monitor.setTaskName("共 "+picList.size()+" 张图片，当前在加载第 "+(loop++)+" 张");
						monitor.worked(1);
					}
					Composite comp = new Composite(parent,SWT.BORDER);
					comp.setLayout(gridLayout);
					GridData gridData = new GridData();
					gridData.widthHint = 165;
					gridData.heightHint = 170;
					comp.setLayoutData(gridData);
					
					final Composite comp1 = new Composite(comp, SWT.NONE);
					comp1.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,false));
					comp1.setLayout(new GridLayout(2,false));
					
					Label desCap = new Label(comp1,SWT.NULL);
					desCap.setText("说明：");
					
					final Text text = new Text(comp1, SWT.BORDER|SWT.SINGLE|SWT.LEFT);
					String pictureDesc = picture.getDesc();
					// Text.setText is given an empty string instead of null, while the tooltip
					// still gets the raw description.
					if(pictureDesc==null){
						pictureDesc = "";
					}
					text.setText(pictureDesc);
					text.setEnabled(false);
					text.setToolTipText(picture.getDesc());
					gridData = new GridData(GridData.FILL,GridData.FILL,true,false);
					text.setLayoutData(gridData);
					
					final Label label = new Label(comp, SWT.FLAT);
					// The thumbnail is scaled to 150 by 100, and every Image is kept in imageList
					// so that close can dispose it.
					ImageData newImageData = picture.scaleTo(width, height);
					Image image = new Image(Display.getCurrent(), newImageData);
					label.setImage(image);
					imageList.add(image);
					
					final Button button = new Button(comp, SWT.CHECK);
					gridData = new GridData(GridData.CENTER,
							GridData.CENTER, false, false);
					button.setLayoutData(gridData);
					button.setText("选择");
					
					// 若当前图片已经被选择，不能被重复选择
					if( haveSelectPictures.contains(picture.getModelGuid()) ){
						button.setEnabled(false);
					}else{
						button.setData(picture);
						checkboxBtnList.add(button);
					}
					
					label.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND));
					// A mouse-down on the thumbnail opens a preview of the full image data.
					// Failures are reported under the HOUSE module and the user is told the
					// picture cannot be shown.
					label.addMouseListener(new MouseAdapter() {

						@Override
						public void mouseDoubleClick(MouseEvent e) {
						}

						@Override
						public void mouseDown(MouseEvent event) {
							try {
								PicturePreviewWin subWin = new PicturePreviewWin(PictureModel.EXPECT_WIDTH, PictureModel.EXPECT_HEIGHT, curPicture.getImageData());
								subWin.open();
							} catch (Exception e) {
								ExceptionReportor.report(IHosModule.HOUSE, e);
								MessageDialog.openInformation(getShell(),"提示", "房源图片不能正常显示！");
							}
						}
					});
				}
				if(monitor!=null){
					monitor.done();
				}
			}catch (Exception e) {
				ExceptionReportor.report(IHosModule.PICTURE, e);
			}
		}
		
		return returnComp;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "选择", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
	}

	@Override
	protected void okPressed() {
		// Only boxes from tabs that were actually opened exist here, so pictures on tabs the user
		// never visited cannot be selected.
		for(Button btn : this.checkboxBtnList){
			if(btn.getSelection()){
				ExtPicture picture = (ExtPicture)btn.getData();
				this.selectPictureList.add(picture);
			}
		}
		super.okPressed();
	}

	/**
	 * 获取选中的图片对象
	 * @return
	 */
	public List<ExtPicture> getSelectPicture(){
		// Returns the live list, which stays empty if the dialog was cancelled.
		return this.selectPictureList;
	}

	@Override
	public boolean close() {
		// Thumbnails from every filled tab are disposed before the shell closes.
		for(Image image : imageList){
			if(!image.isDisposed()){
				image.dispose();
			}
		}
		return super.close();
	}

}
