/*
 * A read-only details dialog for a list of refresh log entries, grouped into one tab per result
 * status. The tabs are built first in the order statuses first appear in the list. Each tab then
 * gets a RichTable whose provider draws every cell as its own widget composite. Each table is
 * filled with the entries of that status whose site SiteManager still knows. The bold font and
 * highlight colour are created in the constructor, used by every table's price text, and disposed
 * in close().
 */
package com.syrolor.ihos.refresh.ui.log;

import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.RefreshLogModel;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.ui.table.RichTable;
import com.syrolor.ui.table.RichTableProvider;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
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

public class LogCancelDialog extends Dialog {
	/**总价的字体*/
	private Font priceFont;
	/**总价的颜色*/
	private Color priceColor;
	/**下线日志列表*/
	private List<RefreshLogModel> cancelList;

	/**
	 * The list is kept by reference and only read when the dialog area is built. The font and
	 * colour made here are released in close(), so each dialog instance owns its own pair.
	 */
	public LogCancelDialog(Shell parentShell, List<RefreshLogModel> cancelList) {
		super(parentShell);
		this.cancelList = cancelList;
		priceColor = new Color(Display.getDefault(), 255, 102, 0);
		priceFont = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("信息详情");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		
		// The parent's composite is reused with a zero-margin, zero-spacing layout so the tab
		// folder fills the dialog edge to edge.
		Composite comp = (Composite) super.createDialogArea(parent);
		comp.setLayout(layout);
		
		// Keyed by status so that each distinct result gets exactly one tab however many entries
		// share it.
		Map<StatusCode, CTabItem> tabItemMap = new HashMap<>();
		final CTabFolder folder = new CTabFolder(comp, SWT.None);
		folder.setLayout(new GridLayout(1, false));
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		folder.setBackgroundMode(SWT.INHERIT_FORCE);
		// Tabs are added while walking the list, so a status's tab position follows its first
		// occurrence in cancelList rather than any fixed status order.
		for (final RefreshLogModel model : cancelList)
		{
			final StatusCode status = model.getResult();
			if (!tabItemMap.containsKey(status))
			{
				CTabItem item = new CTabItem(folder, SWT.None);
				item.setText(status.getTitle());
				tabItemMap.put(status, item);
			}
		}
		
		// HashMap iteration order is unspecified, but each table is bound to its own tab through
		// setControl below, so tab order is unaffected.
		for (Map.Entry<StatusCode, CTabItem> entry : tabItemMap.entrySet()){
			final RichTable table = new RichTable(folder, SWT.None);
			table.setHeaderVisible(true);
			table.setLinesVisible(true);
			table.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			final TableColumn siteColumn = new TableColumn(table, SWT.None);
			siteColumn.setText("目标网站");
			siteColumn.setWidth(100);
			siteColumn.setMoveable(true);
			
			final TableColumn houseColumn = new TableColumn(table, SWT.None);
			houseColumn.setText("房源信息");
			houseColumn.setWidth(250);
			houseColumn.setMoveable(true);
			
			final TableColumn messageColumn = new TableColumn(table, SWT.None);
			messageColumn.setText("提示原因");
			messageColumn.setWidth(200);
			messageColumn.setMoveable(true);
			
			// Cells are built as child controls of the table, which is why getText returns null;
			// column index 0 to 2 selects which composite is made.
			table.setProvider(new RichTableProvider(){
				@Override
				public Control getControl(Object obj, int column) {
					final RefreshLogModel model = (RefreshLogModel) obj;
					switch(column)
					{
						// Site name and account username are stacked in one column as two labels.
						case 0:{
							GridLayout compLayout = new GridLayout(1, false);
							compLayout.marginHeight = 0;
							compLayout.verticalSpacing = 0;
							
							Composite comp = new Composite(table, SWT.None);
							comp.setLayout(compLayout);
							comp.setLayoutData(new GridData(GridData.FILL_BOTH));
							comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
							
							GridData labelData = new GridData(GridData.FILL_VERTICAL);
							labelData.verticalAlignment = SWT.CENTER;
							final Label siteLabel = new Label(comp, SWT.None);
							siteLabel.setText(model.getSiteName());
							siteLabel.setLayoutData(labelData);

							GridData userData = new GridData(GridData.FILL_VERTICAL);
							userData.verticalAlignment = SWT.CENTER;
							final Label userLabel = new Label(comp, SWT.None);
							userLabel.setText(model.getUsername());
							userLabel.setLayoutData(userData);
							
							return comp;
						}
						case 1:{
							GridLayout compLayout = new GridLayout(1, false);
							compLayout.marginHeight = 0;
							compLayout.verticalSpacing = 0;
							
							Composite comp = new Composite(table, SWT.None);
							comp.setLayout(compLayout);
							comp.setLayoutData(new GridData(GridData.FILL_BOTH));
							comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
							
							final Link codeLink = new Link(comp, SWT.None);
							// Shows the community name followed by the inner code in full-width
							// parentheses; the title is only visible as a tooltip.
							codeLink.setText(new StringBuilder(String.valueOf(model.getCommunityName())).append("（").append(model.getInnerCode()).append("）").toString());
							codeLink.setLayoutData(new GridData(GridData.FILL_VERTICAL));
							codeLink.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
							codeLink.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
							codeLink.addMouseTrackListener(new LinkMouseListener(codeLink));
							codeLink.setToolTipText(model.getTitle());
							codeLink.addListener(SWT.MouseDown, new Listener()
							{
								@Override
								public void handleEvent(Event event) {
								}
							});
							
							final StyledText houseText = new StyledText(comp, SWT.None);
							houseText.setEditable(false);
							houseText.setLayoutData(new GridData(GridData.FILL_VERTICAL));
							houseText.addFocusListener(new FocusAdapter(){
								@Override
								public void focusLost(FocusEvent e) {
									// Clearing the selection on focus loss stops a leftover
									// highlight staying in a cell after the user clicks elsewhere.
									houseText.setSelection(0, 0);
								}
							});
							
							// The price is appended after the three comma-separated parts so its
							// offset is just the prefix length; for a prefix of 6 characters and a
							// price "120", the style covers characters 6 to 8.
							String leftText = new StringBuilder(String.valueOf(model.getStyle())).append("，")
												.append(model.getFloor()).append("，")
												.append(model.getBuildArea()).append("，").toString();
							String priceText = model.getPrice();
							
							houseText.setText(new StringBuilder(String.valueOf(leftText)).append(priceText).toString());

							// highlight the price part at the end of the text
							StyleRange styleRange = new StyleRange();
							styleRange.start = leftText.length();
							styleRange.length = priceText.length();
							styleRange.font = priceFont;
							styleRange.foreground = priceColor;
							houseText.setStyleRange(styleRange);
							
							return comp;
						}
						case 2:{
							GridLayout compLayout = new GridLayout(1, false);
							compLayout.marginHeight = 0;
							
							Composite comp = new Composite(table, SWT.None);
							comp.setLayout(compLayout);
							comp.setLayoutData(new GridData(GridData.FILL_BOTH));
							comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
							
							final StyledText messageText = new StyledText(comp, SWT.READ_ONLY | SWT.WRAP);
							
							// The message is set before the layout data so truncation and tooltip
							// are already in place when the cell is laid out.
							showMessageText(model, messageText);
							messageText.setLayoutData(new GridData(GridData.FILL_BOTH));
							messageText.addFocusListener(new FocusAdapter(){
								@Override
								public void focusLost(FocusEvent e) {
									messageText.setSelection(0, 0);
								}
							});
							
							return comp;
						}
						default:
							break;
					}
					return null;
				}
				
				private void showMessageText(final RefreshLogModel model, final StyledText messageText)
				{
					// The message gets the refresh time appended in full-width parentheses, so
					// truncation below counts the time too.
					String message = new StringBuilder(String.valueOf(model.getMessage())).append("（").append(getTime(model)).append("）").toString();
					
					// long messages are truncated, the full text goes to the tooltip
					if (StringUtils.getLength(message) > 28)
					{
						// Only the first 28 characters are shown, followed by an ellipsis; the
						// untruncated text stays reachable as a tooltip.
						messageText.setText(new StringBuilder(message.substring(0, 28)).append("...").toString());
						messageText.setToolTipText(message);
					}
					else
						messageText.setText(message);
				}

				private String getTime(final RefreshLogModel model) {
					String time = model.getRefTime();
					int length = StringUtils.getLength(time);

					// Takes characters from index 11: a 19-character value gives the five
					// characters at 11 to 15, a 14-character value gives everything from 11 on,
					// and values of 11 characters or fewer are returned whole.
					if (length > 11)
					{
						if (length > 16)
							return time.substring(11, 16);
						return time.substring(11);
					}
					
					return time;
				}

				@Override
				public Image getImage(Object arg0, int column) {
					// Column 0 alone gets an empty 40-pixel image from IHosImages; the other
					// columns get none.
					if (column == 0)
						return IHosImages.emptyImage(40);
					return null;
				}

				@Override
				public String getText(Object arg0, int arg1) {
					return null;
				}
			});
			
			// Only entries matching this tab's status and whose site id resolves in SiteManager
			// are listed, so a tab can end up empty.
			List<RefreshLogModel> entryList = new ArrayList<>();
			for (RefreshLogModel model : cancelList)
			{
				if (model.getResult() == entry.getKey())
				{
					SiteModel site = SiteManager.singleton().getSite(model.getSiteId());
					if (site != null)
						entryList.add(model);
				}
			}
			
			table.setInput(entryList);
			
			entry.getValue().setControl(table);
		}
		
		// A horizontal separator divides the tab folder from the button bar.
		Label sepLabel = new Label(comp, SWT.HORIZONTAL | SWT.SEPARATOR);
		sepLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		return comp;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The dialog has only a single default Close button, and it is wired directly to close().
		Button closeButton = createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
		closeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				LogCancelDialog.this.close();
			}
		});
	}

	@Override
	public boolean close() {
		// Disposed before the parent close so the table styles that reference them are discarded
		// along with the dialog.
		priceFont.dispose();
		priceColor.dispose();
		
		return super.close();
	}

	@Override
	protected Point getInitialSize() {
		// Fixed starting size of 600 by 500; isResizable lets the user change it.
		return new Point(600, 500);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
