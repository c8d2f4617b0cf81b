/*
 * Shows a resizable dialog that lists failed tasks in a three-column table: site and account, a
 * house summary with a link to the house view and a highlighted price, and the error message. Both
 * task lists are merged into one raw list that becomes the table input. The table's provider
 * builds a small composite of widgets for each cell instead of plain text. The price font and
 * colour are created in the constructor and disposed in close.
 */
package com.syrolor.ihos.house.ui.progress;

import com.syrolor.ihos.core.ui.progress.IProgressTask;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.ui.action.HouseViewAction;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.table.RichTableProvider;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

public class ErrorMessageDialog extends Dialog {

	private Font priceFont;
	private Color priceColor;

	/**
	 * Raw list so both task types fit; the provider casts every element to ProgressTask when it
	 * renders a row.
	 */
	private List cancelTasks = new ArrayList();


	/**
	 * Create the dialog.
	 * @param parentShell
	 */
	public ErrorMessageDialog(Shell parentShell, List<ProgressTask> progressTasks, List<IProgressTask> iProgressTasks) {
		super(parentShell);
		cancelTasks.addAll(progressTasks);
		cancelTasks.addAll(iProgressTasks);
		// The colour and font are owned by this dialog and disposed in close.
		priceColor = new Color(Display.getDefault(), 255, 102, 0);
		priceFont = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD); 
	}

	@Override//将默认标题改为中文
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("信息详情");
	}

	/**
	 * Create contents of the dialog.
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// Zero margins and spacing let the table reach the dialog edges and sit directly on the
		// separator.
		GridLayout gridLayout1 = new GridLayout(1, false);
		gridLayout1.marginWidth = 0;
		gridLayout1.marginHeight = 0;
		gridLayout1.verticalSpacing = 0;
		Composite container = (Composite) super.createDialogArea(parent);
		// INHERIT_FORCE makes child widgets take the container's background.
		container.setBackgroundMode(SWT.INHERIT_FORCE);
		container.setLayout(gridLayout1);

		final RichTable table = new RichTable(container, SWT.NONE);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
		TableColumn siteTableColumn = new TableColumn(table, SWT.NONE);
		siteTableColumn.setText("目标网站");
		siteTableColumn.setWidth(100);
		siteTableColumn.setMoveable(true);
		
		TableColumn houseCodeTableColumn = new TableColumn(table, SWT.NONE);
		houseCodeTableColumn.setText("房源信息");
		houseCodeTableColumn.setWidth(250);
		houseCodeTableColumn.setMoveable(true);
		
		TableColumn msgTableColumn = new TableColumn(table, SWT.NONE);
		msgTableColumn.setText("错误信息");
		msgTableColumn.setWidth(200);
		msgTableColumn.setMoveable(true);
		
		// getText returns null for every column, so the cell content comes only from the controls
		// built in getControl.
		table.setProvider(new RichTableProvider(){
			@Override
			public Control getControl(Object element, int columnIndex) {
				final ProgressTask task = (ProgressTask)element; 
				
				switch(columnIndex){
				case 0: {
					GridLayout layout = new GridLayout(1, false);
					layout.marginHeight = 0;
					layout.verticalSpacing = 0;
					// Each cell composite gets a white background so it matches the table rows
					// behind it.
					Composite composite = new Composite(table, SWT.NONE);
					composite.setLayout(layout);
					composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
					composite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					GridData siteGridData = new GridData(GridData.FILL_VERTICAL);
					siteGridData.verticalAlignment = SWT.CENTER;
					Label siteLabel = new Label(composite, SWT.NONE);
					siteLabel.setText(task.getUser().getSiteName());
					siteLabel.setLayoutData(siteGridData);
					GridData userGridData = new GridData(GridData.FILL_VERTICAL);
					userGridData.verticalAlignment = SWT.CENTER;
					Label userLabel = new Label(composite, SWT.NONE);
					userLabel.setText(task.getUser().getUsername());
					userLabel.setLayoutData(userGridData);
					return composite;
				}
				case 1: {
					GridLayout layout = new GridLayout(1, false);
					layout.marginHeight = 0;
					layout.verticalSpacing = 0;
					Composite composite = new Composite(table, SWT.NONE);
					composite.setLayout(layout);
					composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
					composite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					
					final HouseModel model = task.getHouse();
					Link codeLink = new Link(composite, SWT.NONE);
					codeLink.setText(model.getCommunityName() + "（" + model.getInnerCode() + "）");
					codeLink.setLayoutData(new GridData(GridData.FILL_VERTICAL));
					codeLink.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
					codeLink.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
					codeLink.addMouseTrackListener(new LinkMouseListener(codeLink));
					codeLink.setToolTipText(model.getTitle());
					// A mouse-down on the link opens the house view with the table's shell as
					// parent.
					codeLink.addListener(SWT.MouseDown, new Listener(){
						public void handleEvent(Event event) {
							new HouseViewAction(table.getShell(), model).run();
						}
					});
					
					final StyledText houseText = new StyledText(composite, SWT.NONE);
					houseText.setEditable(false);
					houseText.setLayoutData(new GridData(GridData.FILL_VERTICAL));
					// Clearing the selection on focus loss keeps a stale highlight from staying in
					// the read-only text.
					houseText.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(FocusEvent e) {
							houseText.setSelection(0, 0);
						}
					});
					String houseInfoLeft = getTypeUnit(model) + "，" + model .getCurrentFloor() + "/" + model.getTotalFloor() + "层，" + model.getFormatBuildArea() + "平米，";
					String houseInfoRight = model.getFormatPrice() + model.getShortPriceUnit();
					houseText.setText(houseInfoLeft + houseInfoRight);
					StyleRange range = new StyleRange();
					// The style starts where the left part ends, so only price and unit are
					// styled; e.g. a 12-character left part and "150" plus a one-character unit
					// style characters 12 to 15.
					range.start = houseInfoLeft.length();
					range.length = houseInfoRight.length();
					range.font = priceFont;
					range.foreground = priceColor;
					houseText.setStyleRange(range);
					
					return composite;
				}
				case 2: {
					GridLayout layout = new GridLayout(1, false);
					layout.marginHeight = 0;
					Composite composite = new Composite(table, SWT.NONE);
					composite.setLayout(layout);
					composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
					composite.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					
					final StyledText messageText = new StyledText(composite, SWT.READ_ONLY | SWT.WRAP);
					
					String msg = task.getMessage();
					// Messages over 28 characters are cut; a 40-character message shows its first
					// 28 plus "..." and puts the full text in the tooltip.
					if(StringUtils.getLength(msg) > 28){
						messageText.setText(msg.substring(0, 28) + "...");
						messageText.setToolTipText(msg);
					}else{
						messageText.setText(msg);
					}
					messageText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
					messageText.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(FocusEvent e) {
							messageText.setSelection(0, 0);
						}
					});
					return composite;
				}
			}
			return null;
		}
			
			// Office (XZL) and shop (SHANGPU) types get fixed labels; all other types use the
			// model's own unit text.
			private String getTypeUnit(HouseModel model){
				PropertyType proType = model.getPropertyType();
				if(proType == PropertyType.XZL){
					return "写字楼";
				}else if(proType == PropertyType.SHANGPU){
					return "商铺";
				}else{
					return model.getTypeUnit(false);
				}
			}

			@Override
			public Image getImage(Object element, int columnIndex) {
				if(columnIndex == 0){
					return IHosImages.emptyImage(40);
				}
				return null;
			}

			@Override
			public String getText(Object element, int columnIndex) {
				return null;
			}
		});
		
		// Input is set after the provider is installed, so each task in cancelTasks is rendered
		// through it.
		table.setInput(cancelTasks);
		Label label = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return container;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		Button button = createButton(parent, IDialogConstants.CLOSE_ID,
				IDialogConstants.CLOSE_LABEL, true);
		// JFace Dialog.buttonPressed only reacts to OK and Cancel, so the Close button needs its
		// own listener to close the dialog.
		button.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				ErrorMessageDialog.this.close();
			}
		});
	}

	@Override
	public boolean close() {
		// The font and colour are released here because they were created in the constructor and
		// are not owned by any widget.
		priceFont.dispose();
		priceColor.dispose();
		return super.close();
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(600, 500);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

}
