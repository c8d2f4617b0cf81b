/*
 * Modal, resizable dialog listing publish logs in one tab per result status. It first walks the
 * log list to create a tab for each distinct status. For each tab it then builds a three-column
 * table whose cells are all custom composites. It fills the table with that status's logs whose
 * site SiteManager can resolve. The orange bold font and color used for prices are created in the
 * constructor, shared by every table, and released in close().
 */
package com.syrolor.ihos.publish.ui.log;

import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.PublishLogModel;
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
import java.util.Map.Entry;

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

	/**
	 * Both are created in the constructor and disposed in close(), so every price cell drawn while
	 * the dialog is open uses these two instances.
	 */
	private Font priceFont;
	private Color priceColor;
	private List<PublishLogModel> cancelList;

	public LogCancelDialog(Shell parentShell, List<PublishLogModel> cancelList) {
		super(parentShell);
		this.cancelList = cancelList;
		this.priceColor = new Color(Display.getDefault(), 255, 102, 0);
		this.priceFont = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD);
	}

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

		Composite comp = (Composite) super.createDialogArea(parent);
		comp.setLayout(layout);

		// Ensures one tab per distinct result status, so ten logs across two statuses give two
		// tabs.
		Map<StatusCode, CTabItem> tabItemMap = new HashMap<StatusCode, CTabItem>();

		// 创建TabFolder
		CTabFolder folder = new CTabFolder(comp, SWT.NONE);
		folder.setLayout(new GridLayout(1, false));
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		folder.setBackgroundMode(SWT.INHERIT_FORCE);
		folder.setTabHeight(25);

		// 创建各个TabItem
		for (PublishLogModel log : this.cancelList) {
			StatusCode status = log.getResult();
			if (!tabItemMap.containsKey(status)) {
				CTabItem item = new CTabItem(folder, SWT.NONE);
				item.setText(status.getTitle());
				tabItemMap.put(status, item);
			}
		}

		// 创建表格
		for (Entry<StatusCode, CTabItem> entry : tabItemMap.entrySet()) {
			RichTable table = new RichTable(folder, SWT.NONE);
			table.setHeaderVisible(true);
			table.setLinesVisible(true);
			table.setLayoutData(new GridData(GridData.FILL_BOTH));

			TableColumn siteColumn = new TableColumn(table, SWT.NONE);
			siteColumn.setText("目标网站");
			siteColumn.setWidth(100);
			siteColumn.setMoveable(true);

			TableColumn houseColumn = new TableColumn(table, SWT.NONE);
			houseColumn.setText("房源信息");
			houseColumn.setWidth(250);
			houseColumn.setMoveable(true);

			TableColumn messageColumn = new TableColumn(table, SWT.NONE);
			messageColumn.setText("提示原因");
			messageColumn.setWidth(200);
			messageColumn.setMoveable(true);

			table.setProvider(new RichTableProvider() {

				// Every column returns null text, so all visible cell content comes from the
				// controls built in getControl.
				public String getText(Object element, int index) {
					return null;
				}

				// Only the first column gets an image; the other columns return null.
				public Image getImage(Object element, int index) {
					if (index == 0) {
						return IHosImages.emptyImage(40);
					}

					return null;
				}

				public Control getControl(Object element, int index) {
					PublishLogModel model = (PublishLogModel) element;
					switch (index) {
					case 0:
						GridLayout compLayout = new GridLayout(1, false);
						compLayout.marginHeight = 0;
						compLayout.verticalSpacing = 0;
						Composite comp = new Composite(table, SWT.NONE);
						comp.setLayout(compLayout);
						comp.setLayoutData(new GridData(GridData.FILL_BOTH));
						comp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

						GridData labelData = new GridData(GridData.FILL_VERTICAL);
						labelData.verticalAlignment = SWT.CENTER;
						Label siteLabel = new Label(comp, SWT.NONE);
						siteLabel.setText(model.getSiteName());
						siteLabel.setLayoutData(labelData);

						GridData userData = new GridData(GridData.FILL_VERTICAL);
						userData.verticalAlignment = SWT.CENTER;
						Label userLabel = new Label(comp, SWT.NONE);
						userLabel.setText(model.getUsername());
						userLabel.setLayoutData(userData);

						return comp;
					case 1:
						GridLayout compLayout1 = new GridLayout(1, false);
						compLayout1.marginHeight = 0;
						compLayout1.verticalSpacing = 0;
						Composite comp1 = new Composite(table, SWT.NONE);
						comp1.setLayout(compLayout1);
						comp1.setLayoutData(new GridData(GridData.FILL_BOTH));
						comp1.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

						final Link codeLink = new Link(comp1, SWT.NONE);
						codeLink.setText(new StringBuilder(String.valueOf(model.getCommunityName())).append("（").append(model.getInnerCode()).append("）").toString());
						codeLink.setLayoutData(new GridData(GridData.FILL_VERTICAL));
						codeLink.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
						codeLink.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
						codeLink.addMouseTrackListener(new LinkMouseListener(codeLink));
						codeLink.setToolTipText(model.getTitle());
						codeLink.addListener(SWT.MouseDown, new Listener() {
							public void handleEvent(Event event) {
							}
						});

						final StyledText houseText = new StyledText(comp1, SWT.NONE);
						houseText.setEditable(false);
						houseText.setLayoutData(new GridData(GridData.FILL_VERTICAL));
						houseText.addFocusListener(new FocusAdapter() {
							public void focusLost(FocusEvent e) {
								// Clearing the selection on focus loss keeps highlighted text from
								// lingering in a read-only cell.
								houseText.setSelection(0, 0);
							}
						});

						String leftText = new StringBuilder(String.valueOf(model.getStyle())).append("，").append(model.getFloor()).append("，").append(model.getBuildArea())
								.append("，").toString();
						String priceText = model.getPrice();
						houseText.setText(leftText + priceText);

						StyleRange styleRange = new StyleRange();
						// Only the price part is styled, starting right after the prefix: if
						// leftText is six characters and the price is "100", the range is start 6,
						// length 3.
						styleRange.start = leftText.length();
						styleRange.length = priceText.length();
						styleRange.font = priceFont;
						styleRange.foreground = priceColor;
						houseText.setStyleRange(styleRange);

						return comp1;
					case 2:
						GridLayout compLayout2 = new GridLayout(1, false);
						compLayout2.marginHeight = 0;
						Composite comp2 = new Composite(table, SWT.NONE);
						comp2.setLayout(compLayout2);
						comp2.setLayoutData(new GridData(GridData.FILL_BOTH));
						comp2.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

						final StyledText messageText = new StyledText(comp2, SWT.WRAP | SWT.READ_ONLY);
						String message = new StringBuilder(String.valueOf(model.getMessage())).append("（").append(getTime(model)).append("）").toString();
						// Long messages are cut to 28 characters plus "..." and the full text
						// moves to the tooltip; a 40-character message shows its first 28
						// characters in the cell.
						if (StringUtils.getLength(message) > 28) {
							messageText.setText(new StringBuilder(message.substring(0, 28)).append("...").toString());
							messageText.setToolTipText(message);
						} else {
							messageText.setText(message);
						}
						messageText.setLayoutData(new GridData(GridData.FILL_BOTH));
						messageText.addFocusListener(new FocusAdapter() {
							public void focusLost(FocusEvent e) {
								messageText.setSelection(0, 0);
							}
						});

						return comp2;
					}
					return null;
				}

				// Extracts part of the time string for the message suffix. A value longer than 16
				// characters yields characters 11 to 15. One of 12 to 16 characters yields
				// everything from index 11. A value of 11 or fewer is returned unchanged.
				private String getTime(PublishLogModel model) {
					String time = model.getTime();
					int length = StringUtils.getLength(time);
					if (length > 11) {
						if (length > 16) {
							return time.substring(11, 16);
						} else {
							return time.substring(11);
						}
					} else {
						return time;
					}
				}
			});

			// Keeps logs whose result matches this tab's status and whose site ID SiteManager
			// resolves; logs for unknown sites are dropped silently.
			List<PublishLogModel> entryList = new ArrayList<PublishLogModel>();
			for (PublishLogModel model : this.cancelList) {
				if (model.getResult() == entry.getKey()) {
					SiteModel site = SiteManager.singleton().getSite(model.getSiteId());
					if (site != null) {
						entryList.add(model);
					}
				}
			}
			table.setInput(entryList);

			// Attaching the table as the tab's control is what makes it visible when that tab is
			// selected.
			entry.getValue().setControl(table);
		}

		Label sepLabel = new Label(comp, SWT.SEPARATOR | SWT.HORIZONTAL);
		sepLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return comp;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		Button closeButton = createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
		// JFace Dialog's default button handling acts only on the OK and Cancel ids, so the Close
		// button needs its own listener to shut the dialog.
		closeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				close();
			}
		});
	}

	/**
	 * Releases the price font and color before the shell closes, because they were allocated in
	 * the constructor and the dialog owns them.
	 */
	public boolean close() {
		this.priceFont.dispose();
		this.priceColor.dispose();
		return super.close();
	}

	protected boolean isResizable() {
		return true;
	}

	protected Point getInitialSize() {
		return new Point(600, 500);
	}

}
