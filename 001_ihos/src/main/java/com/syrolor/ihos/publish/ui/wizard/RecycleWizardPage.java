/*
 * Page with two lists: accounts to choose from on the left, chosen accounts on the right. The
 * constructor keeps only the accounts whose site SiteManager knows. Arrow buttons and
 * double-clicks move models between two backing lists and their viewers, always changing the list
 * and the viewer together. The page counts as complete only while the right list is non-empty.
 * RecycleWizard reads getSiteList and isShiftDelete on finish.
 */
package com.syrolor.ihos.publish.ui.wizard;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.model.SiteUserComparator;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ui.table.TableContentProvider;
import com.syrolor.ui.table.TableLabelProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

@SuppressWarnings("unchecked")
public class RecycleWizardPage extends WizardPage {

	/**
	 * Backing lists that also serve as the viewers' inputs; every move must update the list and
	 * the matching viewer together, or the table and the data drift apart.
	 */
	private List<SiteUserModel> leftSiteList;
	private List<SiteUserModel> rightSiteList;

	private TableViewer leftTableViewer;
	private TableViewer rightTableViewer;
	
	private Button selectButton;
	private Button unselectButton;
	private Button selectAllButton;
	private Button unselectAllButton;
	
	private Button shiftDeleteButton;
	
	/**
	 * Orders the left list when there is more than one candidate.
	 */
	private final Comparator<SiteUserModel> comparator = new SiteUserComparator();

	public RecycleWizardPage(List<SiteUserModel> siteUserList) {

		super("wizardPage");
		setTitle("下架房源");
		setDescription("请选择您要将房源从哪些站点帐号进行下架");

		try {

			this.leftSiteList = new ArrayList<SiteUserModel>();
			this.rightSiteList = new ArrayList<SiteUserModel>();

			SiteManager manager = SiteManager.singleton();
			for(SiteUserModel siteUser : siteUserList) {
				// Accounts whose site id the manager does not contain are dropped without notice.
				if(manager.contains(siteUser.getSiteId())) {
					leftSiteList.add(siteUser);
				}
			}
			// Two or more candidates are sorted for the user to choose from. With exactly one, it
			// moves straight to the right list, so [A] gives left [] and right [A] and the page is
			// already complete. With none, both lists stay empty and the page stays incomplete.
			if (leftSiteList.size() > 1) {
				Collections.sort(leftSiteList, this.comparator);
			} else {
				rightSiteList.addAll(leftSiteList);
				leftSiteList.clear();
			}
		} catch (Exception e) {
			// The lists are created first inside the try, so the completeness check below still
			// has a list to read after a failure.
			setErrorMessage("查询站点帐号列表失败：" + e.getMessage());
			ExceptionReportor.report(IHosModule.RECYCLE,e);
		}
		setPageComplete(!rightSiteList.isEmpty());

	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		
		// Three columns: left table, button column, right table.
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout(3, false);
		container.setLayout(layout);

		setControl(container);

		GridData leftLabelData = new GridData();
		// Spans two columns so the right-hand label lands in the third column, above the right
		// table.
		leftLabelData.horizontalSpan = 2;
		leftLabelData.heightHint = 17;
		Label leftSiteLabel = new Label(container, SWT.NONE);
		leftSiteLabel.setLayoutData(leftLabelData);
		leftSiteLabel.setText("可选站点帐号：");

		GridData rigthLabelData = new GridData();
		rigthLabelData.heightHint = 17;
		Label rigthSiteLabel = new Label(container, SWT.NONE);
		rigthSiteLabel.setText("已选站点帐号：");
		rigthSiteLabel.setLayoutData(rigthLabelData);

		// Used only by the left table; the right table gets its own GridData because each control
		// needs its own layout data instance.
		GridData viewData = new GridData(GridData.FILL_BOTH);

		leftTableViewer = new TableViewer(container, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);

		Table leftTable = leftTableViewer.getTable();
		leftTable.setHeaderVisible(true);
		leftTable.setLinesVisible(true);
		leftTable.setLayoutData(viewData);

		TableColumn leftSiteNameColumn = new TableColumn(leftTable, SWT.LEFT);
		leftSiteNameColumn.setText("站点名称");
		leftSiteNameColumn.setWidth(100);

		TableColumn leftUserNameColumn = new TableColumn(leftTable, SWT.LEFT);
		leftUserNameColumn.setText("帐号");
		leftUserNameColumn.setWidth(120);
		
		leftTableViewer.setContentProvider(new TableContentProvider());
		leftTableViewer.setLabelProvider(new SiteLabelProvider());
		// The input is the list object itself, which the button and double-click handlers then
		// mutate.
		leftTableViewer.setInput(leftSiteList);

		// Fixed 30 by 25 size for each arrow button.
		RowData buttonData = new RowData(30, 25);

		Composite buttonComposite = new Composite(container, SWT.NONE);

		GridData noteBarData = new GridData(GridData.FILL_VERTICAL);
		buttonComposite.setLayoutData(noteBarData);
		RowLayout buttonLayout = new RowLayout(SWT.VERTICAL);
		buttonLayout.marginWidth = 10;
		buttonLayout.marginHeight = 10;
		buttonLayout.spacing = 10;

		buttonComposite.setLayout(buttonLayout);

		// From top to bottom the buttons are: move selected right, move selected left, move all
		// right, move all left. They show images only.
		this.selectButton = new Button(buttonComposite, SWT.NONE);
		this.selectButton.setLayoutData(buttonData);
		this.selectButton.setImage(IHosImages.getImage("icons/move/select.gif"));

		this.unselectButton = new Button(buttonComposite, SWT.NONE);
		this.unselectButton.setLayoutData(buttonData);
		this.unselectButton.setImage(IHosImages.getImage("icons/move/unselect.gif"));

		this.selectAllButton = new Button(buttonComposite, SWT.NONE);
		this.selectAllButton.setLayoutData(buttonData);
		this.selectAllButton.setImage(IHosImages.getImage("icons/move/selectall.gif"));

		this.unselectAllButton = new Button(buttonComposite, SWT.NONE);
		this.unselectAllButton.setLayoutData(buttonData);
		this.unselectAllButton.setImage(IHosImages.getImage("icons/move/unselectall.gif"));

		rightTableViewer = new TableViewer(container, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);

		Table rightTable = rightTableViewer.getTable();
		rightTable.setHeaderVisible(true);
		rightTable.setLinesVisible(true);
		rightTable.setLayoutData(new GridData(GridData.FILL_BOTH));

		TableColumn rightSiteNameColumn = new TableColumn(rightTable, SWT.LEFT);
		rightSiteNameColumn.setText("站点名称");
		rightSiteNameColumn.setWidth(100);

		TableColumn rightUserNameColumn = new TableColumn(rightTable, SWT.LEFT);
		rightUserNameColumn.setText("帐号");
		rightUserNameColumn.setWidth(120);
		
		rightTableViewer.setContentProvider(new TableContentProvider());
		rightTableViewer.setLabelProvider(new SiteLabelProvider());
		rightTableViewer.setInput(rightSiteList);
		
		GridData shiftDelData = new GridData(GridData.FILL_HORIZONTAL);
		// Spans all three columns, below the tables, with 10 pixels of space above.
		shiftDelData.horizontalSpan = 3;
		shiftDelData.verticalIndent = 10;

		shiftDeleteButton = new Button(container,SWT.CHECK);
		shiftDeleteButton.setLayoutData(shiftDelData);
		
		// The caption is painted at x offset 15 rather than set as button text.
		shiftDeleteButton.addPaintListener(new PaintListener() {					
			@Override
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
				e.gc.drawString("下架之后，我想将该房源从待上架的库存（回收站）中直接彻底删除", 15, 0,false);				
			}
		});
		
		// A stored value of 2 starts the box checked; RecycleWizard writes 2 or 1 back on finish.
		int value = OnLineContext.getUserParam().getActionWhenRecycle();
		shiftDeleteButton.setSelection(value==2);

		// Listeners are attached only after both viewers and all buttons exist, because the
		// handlers refer to all of them.
		setButtonListener();
		setDoubleClickListener();
	}

	private void setButtonListener() {

		this.selectButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Each selected model is removed from the left list, which the refresh then
				// reflects, and added to the right viewer and list. For example, selecting B and C
				// from [A, B, C] leaves left [A] and appends B and C to the right.
				IStructuredSelection s = (IStructuredSelection) leftTableViewer.getSelection();
				if (s.isEmpty()) {
					return;
				}

				SiteUserModel model;
				for (Iterator<SiteUserModel> it = s.iterator(); it.hasNext();) {
					model = (SiteUserModel) it.next();
					leftSiteList.remove(model);
					leftTableViewer.refresh();

					rightTableViewer.add(model);
					rightSiteList.add(model);
				}
				// At least one model has moved by this point, so the page is complete.
				setPageComplete(true);
			}
		});

		this.unselectButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection s = (IStructuredSelection) rightTableViewer.getSelection();
				if (s.isEmpty()) {
					return;
				}
				SiteUserModel model;
				for (Iterator<SiteUserModel> it = s.iterator(); it.hasNext();) {
					model = (SiteUserModel) it.next();
					rightSiteList.remove(model);
					rightTableViewer.refresh();

					leftTableViewer.add(model);
					leftSiteList.add(model);
				}
				// The right list may now be empty, so completeness is recomputed.
				setPageComplete(!rightSiteList.isEmpty());
			}
		});

		this.selectAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Every left model is copied to the right first. The array for removing them from
				// the left viewer is built before the list is cleared, so the viewer and the list
				// empty together.
				for (SiteUserModel model : leftSiteList) {
					rightTableViewer.add(model);
					rightSiteList.add(model);
				}

				leftTableViewer.remove(leftSiteList.toArray(new SiteUserModel[leftSiteList.size()]));

				leftSiteList.clear();

				setPageComplete(!rightSiteList.isEmpty());
			}
		});

		this.unselectAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				for (SiteUserModel model : rightSiteList) {
					leftTableViewer.add(model);
					leftSiteList.add(model);
				}

				rightTableViewer.remove(rightSiteList.toArray(new SiteUserModel[rightSiteList.size()]));

				rightSiteList.clear();

				// The right list is now empty, so the page cannot finish.
				setPageComplete(false);
			}
		});

	}

	private void setDoubleClickListener() {
		// A double-click moves only the first selected element and updates the list and viewer on
		// both sides.
		this.leftTableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection s = (IStructuredSelection) leftTableViewer.getSelection();

				SiteUserModel model = (SiteUserModel) s.getFirstElement();

				leftSiteList.remove(model);
				leftTableViewer.refresh();

				rightTableViewer.add(model);
				rightSiteList.add(model);
				
				setPageComplete(!rightSiteList.isEmpty());
			}
		});

		this.rightTableViewer.addDoubleClickListener(new IDoubleClickListener() {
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
		 * Column 0 looks up the site by id in SiteManager and falls back to a placeholder text
		 * when the site is unknown; column 1 shows the username; any other column is blank.
		 */
		public String getColumnText(Object element, int col) {

			SiteUserModel model = (SiteUserModel) element;

			if (col == 0) {
				String siteId = model.getSiteId();
				SiteModel siteModel = SiteManager.singleton().getSite(siteId);
				return siteModel == null ? "空站" : siteModel.getName();
			} else if (col == 1) {
				return model.getUsername();
			} else {
				return "";
			}

		}

		public Image getColumnImage(Object element, int columnIndex) {
			// Only the site-name column carries an icon.
			if (columnIndex == 0) {
				return IHosImages.getImage("icons/site/site.gif");
			} else {
				return null;
			}
		}

	}

	/**
	 * Returns the same list object the page keeps changing, not a copy.
	 */
	public List<SiteUserModel> getSiteList() {
		return rightSiteList;
	}

	/**
	 * Reads the live checkbox, so it must be called while the page's controls exist.
	 */
	public boolean isShiftDelete() {
		return shiftDeleteButton.getSelection();
	}

}
