/*
 * A wizard page that lets the user choose the site accounts to publish the given houses to, by
 * moving accounts between a left table of candidates and a right table of chosen ones. The
 * constructor filters the accounts and fills three lists. It then moves the accounts named by the
 * "lastPublishSiteUsers" preference from the left list to the right one. createControl binds the
 * two tables to these same lists. The button and double-click handlers change each list together
 * with its viewer, and the page counts as complete only while the right list is non-empty.
 * getSiteList hands the right list to the wizard.
 */
package com.syrolor.ihos.publish.ui.wizard;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.ui.Activator;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserComparator;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ihos.site.model.SiteUserState;
import com.syrolor.ui.table.TableContentProvider;
import com.syrolor.ui.table.TableLabelProvider;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 选择多个站点上架
 **/
public class MultiPublishWizardPage extends PublishWizardPage {
	/**
	 * Candidates shown in the left table; only accounts that passed the constructor's filters,
	 * plus disabled ones while the check box is cleared.
	 */
	private List<SiteUserModel> leftSiteList;
	/**
	 * Accounts chosen for publishing, shown in the right table and returned by getSiteList.
	 */
	private List<SiteUserModel> rightSiteList;
	/**
	 * Accounts that pass the site filters but are DISABLED; they are kept out of the left list
	 * until the check box is cleared.
	 */
	private List<SiteUserModel> disabledSiteList;
	private TableViewer leftTableViewer;
	private TableViewer rightTableViewer;
	private Button selectButton;
	private Button unselectButton;
	private Button selectAllButton;
	private Button unselectAllButton;
	/**
	 * Used only for the initial sort of the left list, so accounts moved back later are appended
	 * at the end rather than re-sorted.
	 */
	private final Comparator<SiteUserModel> comparator = new SiteUserComparator();
	
	public MultiPublishWizardPage(List<SiteUserModel> userList, HouseModel... houseList) {
		super();
		try {
			leftSiteList = new ArrayList<SiteUserModel>();
			rightSiteList = new ArrayList<SiteUserModel>();
			disabledSiteList = new ArrayList<SiteUserModel>();
			
			SiteManager manager = SiteManager.singleton();
			List<PropertyTypeGroup> groups = getGroups(houseList);
			for (SiteUserModel user : userList) {
				String siteId = user.getSiteId();
				// An account is skipped when its username is empty or when SiteManager does not
				// know its site id.
				if (!StringUtils.isEmpty(user.getUsername()) && manager.contains(siteId)) {
					// Only sites that support at least one property type group of the houses are
					// offered.
					if (accept(user.getSite(), groups)) {
						if (user.getState() != SiteUserState.DISABLED) {
							leftSiteList.add(user);
						} else {
							disabledSiteList.add(user);
						}
					}
				}
			}
			// Sorting happens before the preselection, so the accounts left behind by removeAll
			// keep their sorted order.
			Collections.sort(leftSiteList, comparator);
			
			// 查询上次上架使用的站点
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			String siteUserGuids = store.getString("lastPublishSiteUsers");
			if (!StringUtils.isEmpty(siteUserGuids)) {
				// The stored value is a ";"-separated list of account guids; for "a;b;a", the
				// contains check keeps only one entry for "a".
				String[] guids = siteUserGuids.split(";");
				for (String siteUserGuid : guids) {
					// The lookup searches only leftSiteList, so a stored guid whose account is
					// disabled or was filtered out is silently dropped.
					SiteUserModel model = getSiteUserModel(siteUserGuid);
					if (model != null && !rightSiteList.contains(model)) {
						rightSiteList.add(model);
					}
				}
				leftSiteList.removeAll(rightSiteList);
			}
		} catch (Exception e) {
			// Lists filled before the failure are kept, and the page stays usable with whatever
			// they hold.
			setErrorMessage("查询站点帐号列表失败：" + e.getMessage());
			ExceptionReportor.report(IHosModule.PUBLISH, e);
		}
		// When no earlier choice was restored, the page starts incomplete and Finish or Next stays
		// blocked until an account is chosen.
		setPageComplete(!rightSiteList.isEmpty());
	}
	
	/**
	 * Collects the distinct property type groups of the houses; two houses of the same group give
	 * one entry, and no houses give an empty list, which makes accept reject every site.
	 */
	private List<PropertyTypeGroup> getGroups(HouseModel... houseList) {
		List<PropertyTypeGroup> groups = new ArrayList<PropertyTypeGroup>();
		for (HouseModel house : houseList) {
			PropertyTypeGroup group = house.getPropertyType().getGroup();
			if (!groups.contains(group)) {
				groups.add(group);
			}
		}
		return groups;
	}
	
	/**
	 * Returns true as soon as the site supports any one of the groups, so a site matching only
	 * some of the houses is still accepted.
	 */
	private boolean accept(SiteModel site, List<PropertyTypeGroup> groups) {
		for (PropertyTypeGroup group : groups) {
			if (site.isSupportProTypeGroup(group)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matches by guid against the current left list only; returns null for an empty guid or when
	 * there is no match.
	 */
	private SiteUserModel getSiteUserModel(String siteUserGuid) {
		if (!StringUtils.isEmpty(siteUserGuid)) {
			for (SiteUserModel siteUser : leftSiteList) {
				if (siteUser.getGuid().equals(siteUserGuid)) {
					return siteUser;
				}
			}
		}
		return null;
	}
	
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		// Three columns: left table, button column, right table. The left composite spans the
		// first two so that the right label lands in the third column.
		container.setLayout(new GridLayout(3, false));
		setControl(container);
		
		GridLayout leftCompLayout = new GridLayout(2, false);
		leftCompLayout.marginWidth = 0;
		leftCompLayout.marginHeight = 0;
		GridData leftCompData = new GridData();
		leftCompData.horizontalSpan = 2;
		Composite leftComp = new Composite(container, SWT.NULL);
		leftComp.setLayoutData(leftCompData);
		leftComp.setLayout(leftCompLayout);
		
		Label leftSiteLabel = new Label(leftComp, SWT.NONE);
		leftSiteLabel.setText("可选站点帐号：");
		
		final Button checkButton = new Button(leftComp, SWT.CHECK);
		checkButton.setText("仅显示可用帐号");
		checkButton.setSelection(true);
		checkButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Clearing the box appends the disabled accounts that are in neither list; ticking
				// it again removes them from the left list only, so disabled accounts already
				// moved to the right stay chosen.
				if (!checkButton.getSelection()) {
					for (SiteUserModel user : disabledSiteList) {
						if (!leftSiteList.contains(user) && !rightSiteList.contains(user)) {
							leftSiteList.add(user);
						}
					}
				} else {
					leftSiteList.removeAll(disabledSiteList);
				}
				leftTableViewer.refresh();
			}
		});
		
		GridData labelData = new GridData();
		labelData.heightHint = 17;
		Label rigthSiteLabel = new Label(container, SWT.NONE);
		rigthSiteLabel.setText("已选站点帐号：");
		rigthSiteLabel.setLayoutData(labelData);
		
		// Left table
		leftTableViewer = new TableViewer(container, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		Table leftTable = leftTableViewer.getTable();
		leftTable.setHeaderVisible(true);
		leftTable.setLinesVisible(true);
		GridData leftTableData = new GridData(GridData.FILL_BOTH);
		leftTable.setLayoutData(leftTableData);
		TableColumn leftSiteNameColumn = new TableColumn(leftTable, SWT.LEFT);
		leftSiteNameColumn.setText("站点名称");
		leftSiteNameColumn.setWidth(100);
		TableColumn leftUserNameColumn = new TableColumn(leftTable, SWT.LEFT);
		leftUserNameColumn.setText("帐号");
		leftUserNameColumn.setWidth(120);
		leftTableViewer.setContentProvider(new TableContentProvider());
		leftTableViewer.setLabelProvider(new SiteLabelProvider());
		// Each viewer is given its backing list as input, and every handler below updates both the
		// list and the viewer to keep them in step.
		leftTableViewer.setInput(leftSiteList);

		RowData buttonData = new RowData(30, 25);

		Composite buttonComposite = new Composite(container, SWT.NULL);
		buttonComposite.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		RowLayout buttonLayout = new RowLayout(SWT.VERTICAL);
		buttonLayout.marginWidth = 10;
		buttonLayout.marginHeight = 10;
		buttonLayout.spacing = 10;
		buttonComposite.setLayout(buttonLayout);
		selectButton = new Button(buttonComposite, SWT.NONE);
		selectButton.setLayoutData(buttonData);
		selectButton.setImage(IHosImages.getImage("icons/move/select.gif"));
		unselectButton = new Button(buttonComposite, SWT.NONE);
		unselectButton.setLayoutData(buttonData);
		unselectButton.setImage(IHosImages.getImage("icons/move/unselect.gif"));
		selectAllButton = new Button(buttonComposite, SWT.NONE);
		selectAllButton.setLayoutData(buttonData);
		selectAllButton.setImage(IHosImages.getImage("icons/move/selectall.gif"));
		unselectAllButton = new Button(buttonComposite, SWT.NONE);
		unselectAllButton.setLayoutData(buttonData);
		unselectAllButton.setImage(IHosImages.getImage("icons/move/unselectall.gif"));
		selectButton.setToolTipText("选择选中项");
		unselectButton.setToolTipText("取消选中项");
		selectAllButton.setToolTipText("选择全部");
		unselectAllButton.setToolTipText("取消选择全部");
		
		// right table
		rightTableViewer = new TableViewer(container, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		Table rightTable = rightTableViewer.getTable();
		rightTable.setHeaderVisible(true);
		rightTable.setLinesVisible(true);
		GridData rightTableData = new GridData(GridData.FILL_BOTH);
		rightTable.setLayoutData(rightTableData);
		TableColumn rightSiteNameColumn = new TableColumn(rightTable, SWT.LEFT);
		rightSiteNameColumn.setText("站点名称");
		rightSiteNameColumn.setWidth(100);
		TableColumn rightUserNameColumn = new TableColumn(rightTable, SWT.LEFT);
		rightUserNameColumn.setText("帐号");
		rightUserNameColumn.setWidth(120);
		rightTableViewer.setContentProvider(new TableContentProvider());
		rightTableViewer.setLabelProvider(new SiteLabelProvider());
		rightTableViewer.setInput(rightSiteList);

		// The repeat-publish control from the superclass spans the whole third row below the
		// tables.
		GridData repeatModeData = new GridData(GridData.FILL_HORIZONTAL);
		repeatModeData.horizontalSpan = 3;
		repeatModeData.verticalIndent = 10;
		Button repeatModeButton = createRepeatPublishControl(container);
		repeatModeButton.setLayoutData(repeatModeData);

		// Listeners are attached only after every button and viewer above exists, since the
		// handlers reference these fields.
		setButtonListener();
		setDoubleClickListener();
	}
	
	private void setButtonListener() {
		// 按钮事件
		selectButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection s = (IStructuredSelection) leftTableViewer.getSelection();
				if (!s.isEmpty()) {
					// Each selected account is removed from the left list, the left viewer is
					// refreshed from it, and the account is added to the right viewer and list.
					for (Iterator it = s.iterator(); it.hasNext();) {
						SiteUserModel model = (SiteUserModel) it.next();
						leftSiteList.remove(model);
						leftTableViewer.refresh();
						rightTableViewer.add(model);
						rightSiteList.add(model);
					}
					// At least one account was moved, so the right list cannot be empty here.
					setPageComplete(true);
				}
			}
		});
		unselectButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection s = (IStructuredSelection) rightTableViewer.getSelection();
				if (!s.isEmpty()) {
					for (Iterator it = s.iterator(); it.hasNext();) {
						SiteUserModel model = (SiteUserModel) it.next();
						rightSiteList.remove(model);
						rightTableViewer.refresh();
						leftTableViewer.add(model);
						leftSiteList.add(model);
					}
					// Removing the last chosen account makes the page incomplete again.
					setPageComplete(!rightSiteList.isEmpty());
				}
			}
		});
		selectAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Moves every left account at once; the viewer removal uses the list's contents
				// before clear empties it.
				for (SiteUserModel model : leftSiteList) {
					rightTableViewer.add(model);
					rightSiteList.add(model);
				}
				leftTableViewer.remove(leftSiteList.toArray(new SiteUserModel[leftSiteList.size()]));
				leftSiteList.clear();
				// Stays false when the left list was already empty and nothing had been chosen.
				setPageComplete(!rightSiteList.isEmpty());
			}
		});
		unselectAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Returned accounts are appended to the left list in right-list order, unsorted.
				for (SiteUserModel model : rightSiteList) {
					leftTableViewer.add(model);
					leftSiteList.add(model);
				}
				rightTableViewer.remove(rightSiteList.toArray(new SiteUserModel[rightSiteList.size()]));
				rightSiteList.clear();
				// The right list is always empty after this, so the page is marked incomplete.
				setPageComplete(false);
			}
		});
	}
	
	private void setDoubleClickListener() {
		// 双击事件
		leftTableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection s = (IStructuredSelection) leftTableViewer.getSelection();
				// Only the first element of a multi-selection is moved on double click.
				SiteUserModel model = (SiteUserModel) s.getFirstElement();
				leftSiteList.remove(model);
				leftTableViewer.refresh();
				rightTableViewer.add(model);
				rightSiteList.add(model);
				setPageComplete(!rightSiteList.isEmpty());
			}
		});
		rightTableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection s = (IStructuredSelection) rightTableViewer.getSelection();
				SiteUserModel model = (SiteUserModel) s.getFirstElement();
				rightSiteList.remove(model);
				rightTableViewer.refresh();
				leftTableViewer.add(model);
				leftSiteList.add(model);
				setPageComplete(!rightSiteList.isEmpty());
			}
		});
	}
	
	class SiteLabelProvider extends TableLabelProvider {
		/**
		 * Column 0 shows the site name, or a placeholder text when SiteManager has no site for the
		 * id. Column 1 shows the username, or a fixed "not available" text for disabled accounts.
		 * Any other column is empty.
		 */
		public String getColumnText(Object element, int col) {
			SiteUserModel model = (SiteUserModel) element;
			if (col == 0) {
				String siteId = model.getSiteId();
				SiteModel siteModel = SiteManager.singleton().getSite(siteId);
				return siteModel == null ? "空站" : siteModel.getName();
			}
			if (col == 1) {
				return model.getState() != SiteUserState.DISABLED ? model.getUsername() : "帐号不可用";
			}
			return "";
		}
		
		public Image getColumnImage(Object element, int columnIndex) {
			// Only the site column carries an icon.
			if (columnIndex == 0) {
				return IHosImages.getImage("icons/site/site.gif");
			}
			return null;
		}
		
		public Color getForeground(Object element, int columnIndex) {
			SiteUserModel model = (SiteUserModel) element;
			// Disabled accounts are drawn in dark red; null keeps the table's default color.
			if (model.getState() == SiteUserState.DISABLED) {
				return Display.getDefault().getSystemColor(SWT.COLOR_DARK_RED);
			}
			return null;
		}
	}
	
	@Override
	public List<SiteUserModel> getSiteList() {
		return rightSiteList;
	}
}
