/*
 * Builds the cells of a house-listing table: a check column, a clickable scaled cover image, a
 * styled house summary with publish and refresh status, the update date and time, and action links
 * for modify, copy, publish, refresh and scheduling. getControl sends each column index to its own
 * builder, and each builder creates fresh SWT widgets parented on the shared HouseTable. The price
 * font, price color and every cover image created here live in fields and are freed only by
 * dispose. Action handlers check the user licence quotas before opening wizards. On success they
 * ask the table to rebuild chosen columns of the row through update.
 */
package com.syrolor.ihos.house.ui.editor;

import com.syrolor.ihos.AppConstants;
import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.core.model.UserLicence;
import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.dialog.IHosOverdueDialog;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.core.ui.progress.ProgressThread;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.refresh.RefreshTimeType;
import com.syrolor.ihos.house.service.IPublishLogService;
import com.syrolor.ihos.house.ui.action.CopyHouseAction;
import com.syrolor.ihos.house.ui.action.HouseViewAction;
import com.syrolor.ihos.house.ui.dialog.PublishQuestionDialog;
import com.syrolor.ihos.house.ui.model.ExtPicture;
import com.syrolor.ihos.house.ui.progress.ProgressDialog;
import com.syrolor.ihos.house.ui.wizard.houseadmin.edit.EditHouseWizardDialog;
import com.syrolor.ihos.publish.ui.PublishExecutor;
import com.syrolor.ihos.publish.ui.PublishProgressDialog;
import com.syrolor.ihos.publish.ui.action.PublishRecordAction;
import com.syrolor.ihos.publish.ui.wizard.PublishWizard;
import com.syrolor.ihos.publish.ui.wizard.PublishWizardDialog;
import com.syrolor.ihos.refresh.ui.RefreshProgressDialog;
import com.syrolor.ihos.refresh.ui.action.RefreshRecordAction;
import com.syrolor.ihos.refresh.ui.action.RefreshTimeAction;
import com.syrolor.ihos.refresh.ui.wizard.RefreshTaskWizard;
import com.syrolor.ihos.refresh.ui.wizard.RefreshTaskWizardDialog;
import com.syrolor.ihos.refresh.ui.wizard.RefreshWizard;
import com.syrolor.ihos.refresh.ui.wizard.RefreshWizardDialog;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserComparator;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.service.IUserService;
import com.syrolor.ihos.site.ui.editor.SiteEditorInput;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.ui.table.RichTableProvider;
import com.syrolor.ui.utils.ESRUILib;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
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
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class HouseTableProvider extends RichTableProvider {
	
	/**
	 * Parent of every cell widget built here, and the target of the update, setAllChecked and
	 * updateCommunity calls made after dialogs close with OK.
	 */
	private HouseTable table;
	/**
	 * Shared by all rows and created once in the constructor; it bolds the price and also the
	 * counts in the publish and refresh help texts.
	 */
	private Font priceFont;
	/**
	 * Created once in the constructor; it colors the price text and, for office and shop listings,
	 * the type prefix too.
	 */
	private Color priceColor;
	
	/**
	 * Collects each cover image built by getCoverControl so that dispose can free it; entries are
	 * added on every rebuild of a cover cell and removed only in dispose.
	 */
	private List<Image> coverList;
	
	/**
	 * The color and font are created before initTableColumn and must be freed later by dispose;
	 * the table field must be set first because initTableColumn configures it.
	 */
	public HouseTableProvider(HouseTable table){
		this.table = table;
		this.priceColor = new Color(Display.getDefault(), 255, 102, 0);
		this.priceFont = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD);
		this.coverList = new ArrayList<Image>();
		
		initTableColumn();
	}
	
	/**
	 * Creates five columns in a fixed order; the positions 0 to 4 are the indexes used by
	 * getImage, getControl and the int arrays passed to table.update, for example {1, 2, 3} for
	 * cover, info and time.
	 */
	private void initTableColumn() {
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		TableColumn selectColumn = new TableColumn(table, SWT.CENTER);
		selectColumn.setText("选择");
		selectColumn.setWidth(50);
		
		TableColumn codeColumn = new TableColumn(table, SWT.CENTER);
		codeColumn.setText("封面图片");
		codeColumn.setWidth(100);
		
		TableColumn infoColumn = new TableColumn(table, SWT.NONE);
		infoColumn.setText("房源基本信息");
		infoColumn.setWidth(375);
		
		TableColumn timeColumn = new TableColumn(table, SWT.CENTER);
		timeColumn.setText("添加时间");
		timeColumn.setWidth(115);
		
		TableColumn managerColumn = new TableColumn(table, SWT.CENTER);
		managerColumn.setText("操作");
		managerColumn.setWidth(120);
	}
	
	/**
	 * Frees the font, the color and every cover collected so far; the images from IHosImages are
	 * not tracked here and are not disposed.
	 */
	public void dispose() {
		priceFont.dispose();
		priceColor.dispose();
		for(Image cover: coverList)
			cover.dispose();
	}

	@Override
	public Image getImage(Object element, int index) {
		switch(index){
		case 0: 
			return IMAGE_EMPTY;
		}
		return null;
	}

	/**
	 * Every column returns null text, so all visible content comes from getImage or from the
	 * widgets built in getControl.
	 */
	public String getText(Object element, int index) {
		return null;
	}

	/**
	 * The element must be a HouseModel or the cast throws; index 0 and any index above 4 return
	 * null, leaving column 0 with just its image.
	 */
	public Control getControl(Object element, int index) {
		final HouseModel model = (HouseModel)element;
		switch(index){
		case 1:
			return getCoverControl(model);
		case 2:
			return getInfoControl(model);
		case 3:
			return getTimeControl(model);
		case 4:
			return getActionControl(model);
		}
		return null;
	}
	
	/**
	 * Builds a white composite that holds one centered label showing the cover scaled to 80 by 60,
	 * or a no-image icon; clicking the label opens the house view.
	 */
	private Composite getCoverControl(final HouseModel model){
		final Composite imageComp = new Composite(table, SWT.None);
		GridData layoutData = new GridData(GridData.FILL_BOTH);
		imageComp.setLayoutData(layoutData);
		
		GridLayout imgLayoutData = new GridLayout(1, false);
		imageComp.setLayout(imgLayoutData);
		
		imageComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		
		GridData imageData = new GridData(GridData.FILL_BOTH);
		imageData.horizontalAlignment = SWT.CENTER;
		
		Label imageLabel = new Label(imageComp, SWT.None);
		HousePicture pic = model.getCover();
		// A house with no cover, or one whose picture fails to parse or scale, shows the same
		// no-image icon.
		if(pic != null){
			try {
				ExtPicture extPic = ExtPicture.parsePictureModel(pic);
				// Only images created here go into coverList; the fallback icons come from
				// IHosImages and are left out.
				Image cover = new Image(Display.getDefault(), extPic.scaleTo(80, 60));
				imageLabel.setImage(cover);
				coverList.add(cover);
			} catch (Exception e) {
				// The exception is reported under the HOUSE module and the cell still renders,
				// with the placeholder instead of the cover.
				ExceptionReportor.report(IHosModule.HOUSE, e);
				imageLabel.setImage(IHosImages.getImage("icons/house/listitemNoImg.png"));
			}
		}
		else{
			imageLabel.setImage(IHosImages.getImage("icons/house/listitemNoImg.png"));
		}
		imageLabel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
		imageLabel.setLayoutData(imageData);
		imageLabel.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				new HouseViewAction(imageComp.getShell(), model).run();
			}
		});
		
		return imageComp;
	}
	
	/** 创建第一个控件 */
	protected void createFirstControl(Composite infoComp, final HouseModel model) {
		Link codeLink = new Link(infoComp, SWT.NONE);
		String codeValue = model.getCommunityName() + "（"+model.getInnerCode()+"）";
		codeLink.setText(codeValue);
		codeLink.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		codeLink.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
		codeLink.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
		codeLink.addMouseTrackListener(new LinkMouseListener(codeLink));
		codeLink.setToolTipText(model.getTitle());
		codeLink.addListener(SWT.MouseDown, new Listener(){
			public void handleEvent(Event event) {
				new HouseViewAction(table.getShell(), model).run();
			}
		});
	}
	
	/**
	 * Stacks three rows in one column: the title link, a styled one-line summary, and a status row
	 * with publish info, a separator, refresh info and a published-today icon.
	 */
	private Composite getInfoControl(final HouseModel model){
		GridLayout topLayout = new GridLayout(1, false);
		topLayout.verticalSpacing = 4;
		
		final Composite infoComp = new Composite(table, SWT.None);
		infoComp.setLayout(topLayout);
		infoComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		
		// When the model has a usable scheduled time, the title row becomes a two-column
		// composite: the link sits on the left and a right-aligned toolbar holding
		// RefreshTimeAction sits on the right. Otherwise the link is placed straight into
		// infoComp.
		if(hasTaskTime(model.getTimeMap())){
			GridLayout layout = new GridLayout(2, false);
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			Composite helpComp = new Composite(infoComp, SWT.None);
			helpComp.setLayout(layout);
			helpComp.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			createFirstControl(helpComp, model);
			
			GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
			gridData.horizontalAlignment = SWT.RIGHT;
			
			ToolBar toolBar = ESRUILib.createToolBar(helpComp, SWT.NONE, 
					new RefreshTimeAction(model, table.getShell()));
			toolBar.setLayoutData(gridData);
		}
		else{
			createFirstControl(infoComp, model);
		}
		
		final StyledText houseText = new StyledText(infoComp, SWT.NONE);
		houseText.setEditable(false);
		houseText.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		// Clears any selection when focus leaves, so a drag-selection in this read-only text does
		// not stay highlighted.
		houseText.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e) {
				houseText.setSelection(0, 0);
			}
		});
		
		String prefixText = null;
		PropertyType proType = model.getPropertyType();
		// Office and shop listings start with the property type title, which is later colored like
		// the price; every other type starts with getTypeUnit(false).
		if(proType == PropertyType.XZL || proType == PropertyType.SHANGPU){
			prefixText = proType.getTitle();
		}
		else{
			prefixText = model.getTypeUnit(false);
		}
		
		String floorPrefixText = null;
		// Villas show "地上" plus the total floor; other types show current/total. For example,
		// current floor 5 of 18 with area 89.5 gives "，5/18层，89.5平米，".
		if(proType == PropertyType.BIESHU)
			floorPrefixText = "地上";
		else
			floorPrefixText = model.getCurrentFloor() + "/";
		
		String leftText = "，" + floorPrefixText + model.getTotalFloor() + "层，" +
				model.getFormatBuildArea() + "平米，";
		
		String priceText = model.getFormatPrice() + model.getShortPriceUnit();
		
		String toward = model.getToward().getTitle();
		// A one-character orientation gets "向" appended, so a single character becomes two; longer
		// titles are left unchanged.
		if(toward.length() == 1)
			toward = toward + "向";
		
		String rightText = "，" + toward + "，" + model.getFitment().getShortTitle();
		houseText.setText(prefixText + leftText + priceText + rightText);
		
		StyleRange styleRange = new StyleRange();
		// The price range begins right after the prefix and leftText. For example, a 2-character
		// prefix and a 12-character leftText put the price at offset 14, and its length is that of
		// price plus unit.
		styleRange.start = prefixText.length() + leftText.length();
		styleRange.length = priceText.length();
		styleRange.font = priceFont;
		styleRange.foreground = priceColor;
		
		// For office and shop listings both ranges are applied in one call. The prefix range at
		// offset 0 is listed first because SWT wants the ranges in order and not overlapping.
		if(proType == PropertyType.XZL || proType == PropertyType.SHANGPU){
			StyleRange prefixStyleRange = new StyleRange();
			prefixStyleRange.start = 0;
			prefixStyleRange.length = prefixText.length();
			prefixStyleRange.foreground = priceColor;
			
			houseText.setStyleRanges(new StyleRange[]{prefixStyleRange, styleRange});
		}
		else{
			houseText.setStyleRange(styleRange);
		}
		
		// Three columns: the publish composite, a 10-pixel vertical separator and the refresh
		// composite.
		GridLayout helpLayout = new GridLayout(3, false);
		helpLayout.marginWidth = 0;
		helpLayout.marginHeight = 0;
		
		Composite helpComp = new Composite(infoComp, SWT.None);
		helpComp.setLayout(helpLayout);
		helpComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		GridLayout publishLayout = new GridLayout(2, false);
		publishLayout.marginWidth = 0;
		publishLayout.marginHeight = 0;
		GridData publishData = new GridData(GridData.FILL_VERTICAL);
		// A fixed width hint of 150 keeps the separator in the same place across rows whatever the
		// length of the publish text.
		publishData.widthHint = 150;
		Composite publishComp = new Composite(helpComp, SWT.None);
		publishComp.setLayout(publishLayout);
		publishComp.setLayoutData(publishData);
		
		setPublishHelpText(publishComp, model);
		
		GridData sepData = new GridData();
		sepData.heightHint = 10;
		Label sepLabel = new Label(helpComp, SWT.SEPARATOR | SWT.VERTICAL);
		sepLabel.setLayoutData(sepData);
		
		GridLayout refreshLayout = new GridLayout(3, false);
		refreshLayout.marginWidth = 0;
		refreshLayout.marginHeight = 0;
		
		Composite refreshComp = new Composite(helpComp, SWT.None);
		refreshComp.setLayout(refreshLayout);
		refreshComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		setRefreshHelpText(refreshComp, model);
		
		//如果是今天发布的提示
		if(model.isTodayPublished()){
			GridData todayPublishedLabelData = new GridData(GridData.FILL_BOTH);
			todayPublishedLabelData.horizontalAlignment = SWT.RIGHT;
			Label todayPublishedLabel = new Label(refreshComp, SWT.NONE);
			todayPublishedLabel.setImage(IHosImages.getImage("icons/house/published.png"));
			todayPublishedLabel.setLayoutData(todayPublishedLabelData);
		}
		
		return infoComp;
	}
	
	/**
	 * Shows the model's update timestamp as two centered read-only lines, the date as yyyy-MM-dd
	 * above the time as HH:mm, both formatted from the same millisecond value.
	 */
	private Composite getTimeControl(final HouseModel model){
		long timeInMillis = model.getUpdDate();
		
		GridLayout dateTimeCompLayout = new GridLayout(1, false);
		dateTimeCompLayout.marginHeight = 10;
		Composite dateTimeComp = new Composite(table, SWT.None);
		dateTimeComp.setLayout(dateTimeCompLayout);
		dateTimeComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		dateTimeComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		
		GridData dateData = new GridData(GridData.FILL_BOTH);
		dateData.horizontalAlignment = SWT.CENTER;
		dateData.verticalAlignment = SWT.CENTER;
		
		Text dateText = new Text(dateTimeComp, SWT.None);
		dateText.setEditable(false);
		dateText.setText(DatetimeUtils.getTime(timeInMillis, "yyyy-MM-dd"));
		dateText.setLayoutData(dateData);
		
		GridData timeData = new GridData(GridData.FILL_BOTH);
		timeData.horizontalAlignment = SWT.CENTER;
		timeData.verticalAlignment = SWT.CENTER;
		
		Text timeText = new Text(dateTimeComp, SWT.None);
		timeText.setEditable(false);
		timeText.setText(DatetimeUtils.getTime(timeInMillis, "HH:mm"));
		timeText.setLayoutData(timeData);
		return dateTimeComp;
	}
	
	/**
	 * 产生操作组件
	 * 包括：修改、复制、发布、刷新及预约链接
	 */
	public Composite getActionControl(final HouseModel model){
		// Two stacked rows: the top row holds modify and copy, and the bottom row holds publish,
		// refresh and schedule in a three-column grid.
		GridLayout managerCompLayout = new GridLayout(1, false);
		managerCompLayout.marginHeight = 10;
		
		Composite managerComp = new Composite(table, SWT.NONE);
		managerComp.setLayout(managerCompLayout);
		managerComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		managerComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		
		GridLayout baseCompLayout = new GridLayout(2, false);
		baseCompLayout.marginWidth = 0;
		baseCompLayout.marginHeight = 0;
		
		GridData baseCompData = new GridData(GridData.FILL_BOTH);
		baseCompData.horizontalAlignment = SWT.CENTER;
		baseCompData.verticalAlignment = SWT.CENTER;
		Composite baseComp = new Composite(managerComp, SWT.None);
		baseComp.setLayout(baseCompLayout);
		baseComp.setLayoutData(baseCompData);
		
		// When the model carries suggestions, the modify link sits in its own composite with a
		// suggestion icon. Both the icon and the link get a tooltip with one "site name：operation"
		// line per suggestion.
		final List<SuggestionModel> sugList = model.getSuggestionList();
		if(!sugList.isEmpty()){
			GridLayout modifyCompLayout = new GridLayout(2, false);
			modifyCompLayout.marginWidth = 0;
			modifyCompLayout.marginHeight = 0;
			modifyCompLayout.horizontalSpacing = 0;
			
			GridData modifyCompData = new GridData(GridData.FILL_BOTH);
			modifyCompData.horizontalAlignment = SWT.CENTER;
			modifyCompData.verticalAlignment = SWT.CENTER;
			Composite modifyComp = new Composite(baseComp, SWT.None);
			modifyComp.setLayout(modifyCompLayout);
			modifyComp.setLayoutData(modifyCompData);
			
			Label tipLabel = new Label(modifyComp, SWT.NONE);
			tipLabel.setImage(IHosImages.getImage("icons/house/suggestion.gif"));
			
			StringBuffer buffer = new StringBuffer();
			for(SuggestionModel sug: sugList){
				String siteId = sug.getSiteId();
				SiteModel site = SiteManager.singleton().getSite(siteId);
				// A suggestion whose site id is not known to SiteManager is skipped, so the
				// tooltip can have fewer lines than the list has entries, or be empty.
				if(site != null){
					buffer.append(site.getName());
					buffer.append("：");
					buffer.append(sug.getOperate());
					buffer.append("\n");
				}
			}
			tipLabel.setToolTipText(buffer.toString());
			
			final Link editLink = new Link(modifyComp, SWT.None);
			editLink.setText("修改");
			editLink.setToolTipText(buffer.toString());
			editLink.addMouseTrackListener(new LinkMouseListener(editLink));
			editLink.addListener(SWT.MouseDown, new Listener(){
				public void handleEvent(Event event) {
					// After a modify confirmed with OK, the list obtained from the model is
					// cleared and column 4 is rebuilt. That rebuild takes the else branch and
					// drops the suggestion icon.
					if(doModify(model)){
						sugList.clear();
						table.update(model, new int[]{4});
					}
				}
			});
		}
		else{
			// Without suggestions the modify link sits directly in baseComp, and doModify's result
			// is not needed because doModify already rebuilds columns 1 to 3.
			final Link editLink = new Link(baseComp, SWT.None);
			editLink.setText("修改");
			editLink.addMouseTrackListener(new LinkMouseListener(editLink));
			editLink.addListener(SWT.MouseDown, new Listener(){
				public void handleEvent(Event event) {
					doModify(model);
				}
			});
		}
		
		Link copyLink = new Link(baseComp, SWT.None);
		copyLink.setText("复制");
		copyLink.addMouseTrackListener(new LinkMouseListener(copyLink));
		copyLink.addListener(SWT.MouseDown, new Listener(){
			public void handleEvent(Event event) {
				CopyHouseAction copyHouseAction = new CopyHouseAction(table, model);
				copyHouseAction.run();
			}
		});
		
		GridLayout picCompLayout = new GridLayout(3, false);
		picCompLayout.marginWidth = 0;
		picCompLayout.marginHeight = 0;
		
		GridData picCompData = new GridData(GridData.FILL_BOTH);
		picCompData.horizontalAlignment = SWT.CENTER;
		picCompData.verticalAlignment = SWT.CENTER;
		Composite picComp = new Composite(managerComp, SWT.None);
		picComp.setLayout(picCompLayout);
		picComp.setLayoutData(picCompData);
		
		final Link publishLink = new Link(picComp, SWT.None);
		publishLink.setText("发布");
		publishLink.addMouseTrackListener(new LinkMouseListener(publishLink));
		
		//发布
		publishLink.addListener(SWT.MouseDown, new Listener(){
			public void handleEvent(Event event) {
				UserLicence userLicence = OnLineContext.getUserLicence();
				// A remaining count of zero or less blocks publishing. The message differs for
				// test-level licences and for paid ones.
				if(userLicence.getCanPublishCount() <= 0){
					IHosOverdueDialog iHosOverdueDialog = new IHosOverdueDialog(table.getShell(), false, 
							(userLicence.isTestLevel() ? "您当前使用 iHos 免费版，今天发布数量已用完！" : "今天发布数量已用完，请明天再进行发布！"));
					iHosOverdueDialog.open(); 
					return;
				}
				// A test-level licence that has already consumed any publish today is blocked even
				// if its remaining count is positive.
				if(userLicence.isTestLevel() && userLicence.getConsumePublishCount() > 0){
					IHosOverdueDialog iHosOverdueDialog = new IHosOverdueDialog(table.getShell(), false, "您当前使用 iHos 免费版，每天只能发布一套房源！");
					iHosOverdueDialog.open(); 
					return;
				}
				
				//**** 图片数量提示与检查
				if(!table.checkHousePicComplete(model)){
					return;
				}
				
				try{
					List<SiteUserModel> userList = getEnableUsers();
					//没有启用的网站帐号
					if(userList.isEmpty()){
						if(MessageDialog.openQuestion(table.getShell(), "提示", "您还没有设置站点帐号，不能发布房源，是否现在就去设置帐号？")){
							IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
							window.getActivePage().openEditor(new SiteEditorInput(new CoreContext(window)), "com.syrolor.ihos.editors.site");
						}
						return;
					}
					//只有1个启用的网站帐号，提示
					else if(userList.size() < 2){
						if(MessageDialog.openQuestion(table.getShell(), "提示", 
								"您设置的站点帐号太少，会严重影响您的房源覆盖率，是否现在设置更多的帐号？")){
							IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
							window.getActivePage().openEditor(new SiteEditorInput(new CoreContext(window)), "com.syrolor.ihos.editors.site");
							return;
						}
					}
					else if(userList.size() < 5){
						if(PublishQuestionDialog.openQuestion(table.getShell())){
							IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
							window.getActivePage().openEditor(new SiteEditorInput(new CoreContext(window)), "com.syrolor.ihos.editors.site");
							return;
						}
					}
					
					// Accounts are sorted with SiteUserComparator before the wizard sees them. The
					// sort works on the new list returned by getEnableUsers.
					Collections.sort(userList, new SiteUserComparator());
					PublishWizard wizard = new PublishWizard(userList, model);
					WizardDialog dialog = new PublishWizardDialog(table.getShell(), wizard);
					if(dialog.open() == Window.OK){
						table.setAllChecked(false);
						
						// If a publish executor is already running in ProgressThread, the chosen
						// accounts are queued onto it instead of opening a second progress dialog;
						// any other running executor still gets a new dialog.
						if(ProgressThread.isRunning && ProgressThread.executor instanceof PublishExecutor){
							((PublishExecutor)ProgressThread.executor).addTask(wizard.getSiteUserList(), false, model);
						}
						else{
							PublishProgressDialog publishDialog = new PublishProgressDialog(table.getShell(), 
									wizard.getSiteUserList(), false, model);
							publishDialog.open();
						}
					}
				}
				catch(Exception e){
					ExceptionReportor.report(IHosModule.CORE, e);
					ErrorDialog.openWarning(table.getShell(), "错误", 
							"无法打开房源发布界面，iHos服务热线："+AppConstants.COMPANY_PHONE+"！", e);
				}
			}
			
			//获取可用的用户帐号列表
			private List<SiteUserModel> getEnableUsers() throws Exception{
				List<SiteUserModel> userList = new ArrayList<SiteUserModel>();
				IUserService service = (IUserService)ServiceContext.getService(IUserService.class);
				List<SiteUserModel> users = service.getUsers(new String[]{LoginContext.getUsername()});
				for(SiteUserModel user: users){
					if(user.getState().isEnable()){
						userList.add(user);
					}
				}
				return userList;
			}
			
			//是否今天发布过
			private boolean isTodayPublished(HouseModel house){
				String today = DatetimeUtils.getCurrentDate();
				for(SiteUserModel user: house.getPublishSiteUserList()){
					String time = (String)user.getExtra();
					if(time.startsWith(today)){
						return true;
					}
				}
				
				IPublishLogService service = (IPublishLogService)ServiceContext
						.getService(IPublishLogService.class);
				try{
					return service.isTodayPublished(LoginContext.getUsername(), house.getGuid());
				}
				catch(Exception e){
					ExceptionReportor.report(IHosModule.PUBLISH, e);
					return true;	//出错时按已发布处理
				}
			}
		});
		
		//刷新
		final Link refreshLink = new Link(picComp, SWT.None);
		refreshLink.setText("刷新");
		refreshLink.addMouseTrackListener(new LinkMouseListener(refreshLink));
		// Same quota pattern as publish, using refresh counts. Then the house must have been
		// published to at least one site with refresh support before the refresh wizard opens.
		refreshLink.addListener(SWT.MouseDown, new Listener(){
			public void handleEvent(Event event) {
				UserLicence userLicence = OnLineContext.getUserLicence();
				if(userLicence.getCanRefreshCount() <= 0){
					IHosOverdueDialog iHosOverdueDialog = new IHosOverdueDialog(table.getShell(), false, 
							(userLicence.isTestLevel() ? "您当前使用 iHos 免费版，今天刷新次数已用完！" : "今天刷新次数已用完，请明天再进行刷新！"));
					iHosOverdueDialog.open();
					return;
				}
				if(userLicence.isTestLevel() && userLicence.getConsumeRefreshCount() > 0){
					IHosOverdueDialog iHosOverdueDialog = new IHosOverdueDialog(table.getShell(), false, "您当前使用 iHos 免费版，每天只能刷新一套房源！");
					iHosOverdueDialog.open();
					return;
				}
				
				List<SiteUserModel> userList = model.getPublishSiteUserList();
				if(userList.isEmpty()){
					MessageDialog.openInformation(table.getShell(), "提示", 
							"该房源还没有发布，请发布后再进行刷新操作！");
					return;
				}
				// A house published only to disabled accounts, or to sites without refresh
				// support, is stopped here with an information message.
				if(!isCanRefresh(userList)){
					MessageDialog.openInformation(table.getShell(), "提示",
							"该房源所发布的网站均不支持刷新！");
					return;
				}
				
				RefreshWizard wizard = new RefreshWizard(model);
				RefreshWizardDialog dialog = new RefreshWizardDialog(table.getShell(), wizard);
				if(dialog.open() == Window.OK){
					table.setAllChecked(false);
					
					// Unlike publish, refresh always opens a new progress dialog with the accounts
					// picked in the wizard, and does not check for a running executor.
					ProgressDialog refreshDialog = new RefreshProgressDialog(table.getShell(), 
							false, false, wizard.getSiteUserList(), model);
					refreshDialog.open();
				}
			}
			
			// True when at least one account is both enabled and on a site that supports refresh;
			// an empty list gives false.
			private boolean isCanRefresh(List<SiteUserModel> userList){
				for(SiteUserModel user: userList){
					if(user.getState().isEnable() && user.getSite().isSupportRefresh())
						return true;
				}
				return false;
			}
		});
		
		//预约
		Link taskLink = new Link(picComp, SWT.None);
		taskLink.setText("预约");
		taskLink.addMouseTrackListener(new LinkMouseListener(taskLink));
		// Scheduled refresh is refused outright for test-level licences. An unpublished house only
		// needs confirmation, because its schedule would refresh no site.
		taskLink.addListener(SWT.MouseDown, new Listener(){
			public void handleEvent(Event event) {
				UserLicence userLicence = OnLineContext.getUserLicence();
				if(userLicence.isTestLevel()){
					IHosOverdueDialog iHosOverdueDialog = new IHosOverdueDialog(table.getShell(), false, 
							"您当前使用 iHos 免费版，没有开通［预约刷新］功能！");
					iHosOverdueDialog.open();
					return;
				}
				if(model.getPublishSiteUserList().isEmpty()){
					if(!MessageDialog.openConfirm(table.getShell(), "提示",
							"该房源还没有发布，预约时间将不会刷新任何网站，您确定要继续预约吗？")){
						return;
					}
				}
				
				RefreshTaskWizard wizard = new RefreshTaskWizard(model);
				RefreshTaskWizardDialog dialog = new RefreshTaskWizardDialog(table.getShell(), wizard);
				if(dialog.open() == Window.OK){
					table.setAllChecked(false);
					// Columns 2 and 4 are rebuilt so the info cell can gain or lose its schedule
					// toolbar, which depends on hasTaskTime.
					table.update(model, new int[]{2, 4});
				}
			}
		});
		
		return managerComp;
	}
	
	
	/**
	 * Opens the edit wizard and returns true only on OK. It then clears all checks, rebuilds the
	 * cover, info and time columns, fires event type 11 on the table with no event object, and
	 * refreshes the table's community choices.
	 */
	private boolean doModify(HouseModel house) {
		EditHouseWizardDialog editHouseWizardDialog = new EditHouseWizardDialog(table.getShell(), house);
		if(editHouseWizardDialog.open() == Window.OK) {
			table.setAllChecked(false);
			table.update(house, new int[]{1, 2, 3});
			table.notifyListeners(11, null);
			
			//处理小区下拉框
			table.updateCommunity();
			
			return true;
		}
		return false;
	}
	
	/** 是否有任务时间 */
	private boolean hasTaskTime(Map<RefreshTimeType, List<String>> map){
		if(map.isEmpty())
			return false;
		
		for(List<String> timeList: map.values()){
			for(String time: timeList){
				if(StringUtils.isEmpty(time))
					continue;
				if(time.contains("-")){
					continue;
				}
				return true;
			}
		}
		return false;
	}
	
	private void setPublishHelpText(Composite publishComp, final HouseModel model){
		final StyledText helpText = new StyledText(publishComp, SWT.None);
		helpText.setEditable(false);
		helpText.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		helpText.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e) {
				helpText.setSelection(0, 0);
			}
		});
		
		int size = 0;
		StringBuffer buffer = new StringBuffer();
		List<SiteUserModel> siteList = model.getPublishSiteUserList();
		for(SiteUserModel site: siteList){
			// Skips a site name already present in the buffer. Each entry begins with a counter
			// such as "1、", so an earlier name is never at index 0 and a match shows up as a
			// positive index.
			if(buffer.indexOf(site.getSiteName()) > 0){
				//同一个网站多个帐号发布只显示一次
				continue;
			}
			
			size ++;
			buffer.append(size + "、");
			buffer.append(site.getSiteName());
			buffer.append("\t");
			
			//发布时间
			String time = (String)site.getExtra();
			buffer.append(DatetimeUtils.formatNiceTimeForDay(DatetimeUtils.getTime(time, DatetimeUtils.YYYYMMDDHHMMSS), 
					true));
			
			buffer.append("\n");
			// The tooltip lists at most 10 distinct sites; when the 10th is added, "...." is
			// appended and the loop stops.
			if(size >= 10){
				buffer.append("....");
				break;
			}
		}
		if(!siteList.isEmpty()){
			// The headline counts every entry in the list, including repeated sites and those past
			// the tenth. A house with 12 accounts on 3 sites therefore shows 12, while the tooltip
			// lists 3 lines.
			helpText.setText("已发布 " + siteList.size() + " 个网站");
			helpText.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
			helpText.setToolTipText(buffer.toString());
			
			StyleRange styleRange = new StyleRange();
			// Offset 4 is right after "已发布 ", so only the count is styled; 12 sites gives a range
			// of length 2 starting at 4.
			styleRange.start = 4;
			styleRange.length = String.valueOf(siteList.size()).length();
			styleRange.font = priceFont;
			styleRange.foreground = Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED);
			helpText.setStyleRange(styleRange);
			
			// The record toolbar fills the second grid column. The else branch puts an empty label
			// there, so both cases take up two cells.
			ESRUILib.createToolBar(publishComp, SWT.NONE, new PublishRecordAction(model, table.getShell()));
		}
		else{
			helpText.setText("未发布");
			helpText.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED));
			
			//占位
			new Label(publishComp, SWT.NONE);
		}
	}
	
	/**
	 * Works like setPublishHelpText on the refresh list, but does not merge repeated sites and
	 * formats each time with formatNiceTime. The publish version uses formatNiceTimeForDay
	 * instead.
	 */
	public void setRefreshHelpText(Composite refreshComp, HouseModel model){
		final StyledText helpText = new StyledText(refreshComp, SWT.None);
		helpText.setEditable(false);
		helpText.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		helpText.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e) {
				helpText.setSelection(0, 0);
			}
		});
		
		int size = 0;
		StringBuffer buffer = new StringBuffer();
		List<SiteUserModel> siteList = model.getRefreshSiteUserList();
		for(SiteUserModel site: siteList){
			size ++;
			buffer.append(size + "、");
			buffer.append(site.getSiteName());
			buffer.append("\t");
			
			//最后刷新时间
			String time = (String)site.getExtra();
			buffer.append(DatetimeUtils.formatNiceTime(DatetimeUtils.getTime(time, DatetimeUtils.YYYYMMDDHHMMSS), 
					true));
			
			buffer.append("\n");
			// Stops after 10 tooltip lines and appends "...."; the headline count still uses the
			// full list size.
			if(size >= 10){
				buffer.append("....");
				break;
			}
		}
		if(!siteList.isEmpty()){
			helpText.setText("今天已刷新 " + siteList.size() + " 次");
			helpText.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
			helpText.setToolTipText(buffer.toString());
			
			StyleRange styleRange = new StyleRange();
			// Offset 6 is right after "今天已刷新 ", so only the number is bolded and colored dark red;
			// 3 refreshes gives start 6 and length 1.
			styleRange.start = 6;
			styleRange.length = String.valueOf(siteList.size()).length();
			styleRange.font = priceFont;
			styleRange.foreground = Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED);
			helpText.setStyleRange(styleRange);
			
			ESRUILib.createToolBar(refreshComp, SWT.NONE, 
					new RefreshRecordAction(model, table.getShell()));
		}
		else{
			helpText.setText("今天未刷新");
			helpText.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED));
			
			//占位
			new Label(refreshComp, SWT.NONE);
		}
	}
	
	/**
	 * Loaded once when the class initializes and shared by every row; dispose does not free it.
	 */
	private static final Image IMAGE_EMPTY = IHosImages.getImage("icons/house/empty.gif");
}
