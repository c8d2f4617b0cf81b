/*
 * Shows the logged-in user's concerned property type groups as clickable tiles, two per row, each
 * with an icon, an "add" caption and a count of that user's existing houses. Clicking anywhere on
 * a tile closes the dialog and passes that group to the action's doAddHouse. The constructor loads
 * the groups and the per-group counts; if the house service fails, the error is reported and the
 * counts stay null, so each tile shows "unknown". The button bar is rebuilt with a tip about site
 * management and a single Close button. The title font is created in the constructor and disposed
 * in close().
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.model.UserParams;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.action.AddHouseAction;
import com.syrolor.ihos.resource.ui.IHosImages;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SelProTypeGroupDialog extends Dialog {
	
	private Font titleFont ;
	private AddHouseAction action;
	private List<PropertyTypeGroup> groups;
	/**
	 * Stays null when the house service call throws; createDialogArea checks for that.
	 */
	private Map<PropertyTypeGroup, Integer> groupHouseNumMap;
	
	public SelProTypeGroupDialog(Shell parent, AddHouseAction action) {
		super(parent);
		this.action = action;
		this.titleFont = new Font(Display.getDefault(), "宋体", 15, SWT.BOLD);
		UserParams userParam = OnLineContext.getUserParam();
		groups = userParam.getConcernedPropTypeGroups();
		try {
			IHouseService houseService = (IHouseService) ServiceContext.getService(IHouseService.class);
			groupHouseNumMap = houseService.getHouseNumByPropTypeGroup(OnLineContext.getUserName());
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
		}
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		newShell.setText("选择房源类型");
		super.configureShell(newShell);
	}
	
	@Override
	protected int getShellStyle() {
		return SWT.NONE;
	}
	
	@Override
	protected Point getInitialSize() {
		return new Point(500, 300);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		// Assumes the parent Dialog gave the area a GridLayout. Zeroing its margins and spacing
		// puts the title and tile grid flush with the edges.
		GridLayout gridLayout = (GridLayout) container.getLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 0;
		
		Label titleLabel = new Label(container, 0);
		titleLabel.setFont(titleFont);
		titleLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
		titleLabel.setText("请选择房源类型：");
		
		Composite groupComp = new Composite(container, 0);
		groupComp.setLayout(new GridLayout(2, false));
		groupComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Needs groups to be non-null; an empty list leaves only the title.
		for (PropertyTypeGroup group : groups) {
			GridData houseCompData = new GridData();
			houseCompData.widthHint = 200;
			houseCompData.heightHint = 75;
			houseCompData.horizontalIndent = 20;
			houseCompData.verticalIndent = 20;
			Composite lefHouseComp = new Composite(groupComp, SWT.BORDER);
			lefHouseComp.setLayout(new GridLayout(2, false));
			lefHouseComp.setLayoutData(houseCompData);
			lefHouseComp.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
			// SWT does not pass mouse events from child labels to their parent. So every child
			// gets its own click listener and a hover listener aimed at the tile, and pointing at
			// any part highlights and selects the whole tile.
			lefHouseComp.addMouseListener(new MouseDownListener(group));
			lefHouseComp.addMouseTrackListener(new MouseTrackListener(lefHouseComp));
			// INHERIT_FORCE makes the labels repaint with the tile's changed background on hover.
			lefHouseComp.setBackgroundMode(SWT.INHERIT_FORCE);
			
			GridData imgLabelData = new GridData();
			// Spanning two rows keeps the image in the left column, with the caption above the
			// count label on the right.
			imgLabelData.verticalSpan = 2;
			Label leftImageLabel = new Label(lefHouseComp, 0);
			// The icon path comes from the enum constant name in lower case, e.g. a constant FOO
			// loads "icons/protype/foo_small.png".
			leftImageLabel.setImage(IHosImages.getImage("icons/protype/" + group.name().toLowerCase() + "_small.png"));
			leftImageLabel.setLayoutData(imgLabelData);
			leftImageLabel.addMouseListener(new MouseDownListener(group));
			leftImageLabel.addMouseTrackListener(new MouseTrackListener(lefHouseComp));
			
			GridData addLabelData = new GridData();
			addLabelData.verticalIndent = 5;
			Label addLabel = new Label(lefHouseComp, 0);
			addLabel.setText("录入" + group.getTitle());
			addLabel.setFont(titleFont);
			addLabel.setLayoutData(addLabelData);
			addLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
			addLabel.addMouseListener(new MouseDownListener(group));
			addLabel.addMouseTrackListener(new MouseTrackListener(lefHouseComp));
			
			Label msgLabel = new Label(lefHouseComp, 0);
			msgLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
			msgLabel.addMouseListener(new MouseDownListener(group));
			msgLabel.addMouseTrackListener(new MouseTrackListener(lefHouseComp));
			
			if (groupHouseNumMap != null) {
				Integer houseNum = groupHouseNumMap.get(group);
				// A missing entry or a count of zero or less reads as "no houses yet". A count of
				// 3 gives "已有3套…房源".
				if (houseNum == null || houseNum.intValue() <= 0) {
					msgLabel.setText("还没有" + group.getTitle() + "房源");
				} else {
					msgLabel.setText("已有" + houseNum + "套" + group.getTitle() + "房源");
				}
			} else {
				msgLabel.setText(group.getTitle() + "房源数量未知");
			}
		}
		return container;
	}
	
	@Override
	public boolean close() {
		// Releases the font made in the constructor. Every close path, from the Close button or a
		// tile click, comes through here.
		this.titleFont.dispose();
		return super.close();
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Keeps the original layout before replacing the parent's. It is reused for the inner
		// composite holding the button; createButton adds a column to that composite's layout for
		// each button.
		GridLayout layout = (GridLayout) parent.getLayout();
		// Three columns: note icon, tip text, then the right-aligned button composite.
		parent.setLayout(new GridLayout(3, false));
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		GridData imgData = new GridData();
		imgData.horizontalIndent = 5;
		Label imgLabel = new Label(parent, 0);
		imgLabel.setImage(IHosImages.getImage("icons/flag/note.gif"));
		imgLabel.setLayoutData(imgData);
		
		Label tipLabel = new Label(parent, 0);
		tipLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
		// Fewer concerned groups than enum constants means some types are hidden, so the tip
		// suggests showing more. Otherwise it suggests narrowing the list.
		if (groups.size() < PropertyTypeGroup.values().length) {
			tipLabel.setText("若想显示更多的房源类型，请到［站点管理］进行关注设置");
		} else {
			tipLabel.setText("若想只显示负责的房源类型，请到［站点管理］进行关注设置");
		}
		
		Composite comp = new Composite(parent, 0);
		layout.marginWidth = convertHorizontalDLUsToPixels(4);
		layout.marginHeight = convertVerticalDLUsToPixels(4);
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.FILL_HORIZONTAL));
		comp.setFont(parent.getFont());
		
		// Dialog's default button handling only reacts to the OK and cancel ids, so the Close id
		// needs this explicit listener to shut the dialog.
		Button closeButton = createButton(comp, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
		closeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				close();
			}
		});
	}
	
	/**
	 * One instance per tile widget, tied to the group that tile stands for.
	 */
	class MouseDownListener extends MouseAdapter{
		
		private PropertyTypeGroup group;
		
		public MouseDownListener(PropertyTypeGroup group) {
			this.group = group;
		}
		
		@Override
		public void mouseDown(MouseEvent e) {
			// Closes the dialog before starting the add-house flow, so the selection dialog is
			// gone by the time that flow begins.
			close();
			action.doAddHouse(group);
		}
	}
	
	/**
	 * Switches the tile to the info background on enter and back to the normal widget background
	 * on exit.
	 */
	class MouseTrackListener extends MouseTrackAdapter {
		
		private Composite comp;
		
		public MouseTrackListener(Composite comp) {
			this.comp = comp;
		}
		
		@Override
		public void mouseExit(MouseEvent e) {
			comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		}
		
		@Override
		public void mouseEnter(MouseEvent e) {
			comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		}
	}
}
