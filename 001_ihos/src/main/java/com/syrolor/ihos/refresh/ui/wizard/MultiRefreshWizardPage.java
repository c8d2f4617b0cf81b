/*
 * Builds a wizard page where the user picks which site accounts to refresh by moving them between
 * two tables. The constructor gathers the refreshable accounts of every given house into the left
 * list and sorts them; a single candidate starts on the right instead. The left list holds
 * available accounts and the right list holds chosen ones, and each list is the input of its table
 * viewer. Buttons and double clicks move entries between the two lists and viewers together, and
 * after each move the page is complete only while the right list is non-empty. getSiteList hands
 * the right list to the wizard.
 */
package com.syrolor.ihos.refresh.ui.wizard;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.model.HouseModel;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class MultiRefreshWizardPage extends RefreshWizardPage {

    /**
     * Accounts that can be refreshed but are not chosen yet; it is also the input object of
     * leftTableViewer.
     */
    private List<SiteUserModel> leftSiteList;
    /**
     * Chosen accounts, the input of rightTableViewer and the list that getSiteList returns.
     */
    private List<SiteUserModel> rightSiteList;
    
    private TableViewer         leftTableViewer;
    private TableViewer         rightTableViewer;
    
    private Button              selectButton;
    private Button              unselectButton;
    private Button              selectAllButton;
    private Button              unselectAllButton;
    
    /**
     * Used only in the constructor, to order the initial left list.
     */
    private final Comparator<SiteUserModel> comparator = new SiteUserComparator();

    /**
     * Collects the accounts from each house's publish list whose site supports refresh, skipping
     * any account already collected as judged by contains, and so by the model's equals.
     */
    public MultiRefreshWizardPage(HouseModel ... houseList) {
        try {
            leftSiteList = new ArrayList<SiteUserModel>();
            rightSiteList = new ArrayList<SiteUserModel>();
            for (HouseModel house : houseList) {
                for (SiteUserModel user : house.getPublishSiteUserList()) {
                    if (user.getSite().isSupportRefresh()) {
                        if (!leftSiteList.contains(user)) {
                            leftSiteList.add(user);
                        }
                    }
                }
            }
            // Example: three refreshable accounts stay on the left in comparator order and nothing
            // is chosen; one account moves to the right so the page starts complete; zero leaves
            // both lists empty.
            if (leftSiteList.size() > 1) { // 存在多于一个站点帐号可刷,默认全不选中
                Collections.sort(leftSiteList, comparator);
            }else { // 如果只有1个可刷，默认全部选中
                rightSiteList.addAll(leftSiteList);
                leftSiteList.clear();
            }
        } catch (Exception e) {
            setErrorMessage("查询站点帐号列表失败：" + e.getMessage());
            ExceptionReportor.report(IHosModule.REFRESH, e);
        }
        // Runs after the try block, so completeness reflects the right list even when collecting
        // failed part way.
        setPageComplete(!rightSiteList.isEmpty());
    }
    
    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        // Three columns: left table, button column, right table, filled in creation order, so the
        // widgets below must be created in exactly this sequence.
        container.setLayout(new GridLayout(3, false));
        setControl(container);
        
        GridData labelData = new GridData();
        // Spans the left table and the button column so the right label lines up over the right
        // table.
        labelData.horizontalSpan = 2;
        labelData.heightHint = 17;
        
        Label leftSiteLabel = new Label(container, SWT.NULL);
        leftSiteLabel.setLayoutData(labelData);
        leftSiteLabel.setText("可选站点帐号：");
       
        GridData rigthLabelData = new GridData();
        rigthLabelData.heightHint = 17;
        
        Label rigthSiteLabel = new Label(container, SWT.NULL);
        rigthSiteLabel.setText("已选站点帐号：");
        rigthSiteLabel.setLayoutData(rigthLabelData);
        
        leftTableViewer = new TableViewer(container, SWT.FULL_SELECTION|SWT.MULTI|SWT.BORDER);
        Table leftTable = leftTableViewer.getTable();
        leftTable.setHeaderVisible(true);
        leftTable.setLinesVisible(true);
        leftTable.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        TableColumn leftSiteNameColumn = new TableColumn(leftTable, SWT.LEFT);
        leftSiteNameColumn.setText("站点名称");
        leftSiteNameColumn.setWidth(100);
        
        TableColumn leftUserNameColumn = new TableColumn(leftTable, SWT.LEFT);
        leftUserNameColumn.setText("帐号");
        leftUserNameColumn.setWidth(120);
        
        leftTableViewer.setContentProvider(new TableContentProvider());
        leftTableViewer.setLabelProvider(new SiteLabelProvider());
        // The viewer's input is the list itself, not a copy, so moves below change leftSiteList
        // and the viewer together.
        leftTableViewer.setInput(leftSiteList);
        
        // Each arrow button is fixed at 30 by 25 pixels inside the vertical row layout.
        RowData buttonData = new RowData(30, 25);
        
        Composite buttonComposite = new Composite(container, SWT.NULL);
        buttonComposite.setLayoutData(new GridData(GridData.FILL_VERTICAL));
        RowLayout buttonLayout = new RowLayout(SWT.VERTICAL);
        buttonLayout.marginWidth = 10;
        buttonLayout.marginHeight = 10;
        buttonLayout.spacing = 10;
        buttonComposite.setLayout(buttonLayout);
        
        selectButton = new Button(buttonComposite, SWT.NULL);
        selectButton.setLayoutData(buttonData);
        selectButton.setImage(IHosImages.getImage("icons/move/select.gif"));
        
        unselectButton = new Button(buttonComposite, SWT.NULL);
        unselectButton.setLayoutData(buttonData);
        unselectButton.setImage(IHosImages.getImage("icons/move/unselect.gif"));
        
        selectAllButton = new Button(buttonComposite, SWT.NULL);
        selectAllButton.setLayoutData(buttonData);
        selectAllButton.setImage(IHosImages.getImage("icons/move/selectall.gif"));
        
        unselectAllButton = new Button(buttonComposite, SWT.NULL);
        unselectAllButton.setLayoutData(buttonData);
        unselectAllButton.setImage(IHosImages.getImage("icons/move/unselectall.gif"));
        
        rightTableViewer = new TableViewer(container, SWT.FULL_SELECTION|SWT.MULTI|SWT.BORDER);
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
        
        // Listeners are attached only after both viewers and all four buttons exist, since each
        // handler reads both viewers.
        setButtonListener();
        setDoubleClickListener();
        
        selectButton.setToolTipText("选择选中项");
        unselectButton.setToolTipText("取消选中项");
        selectAllButton.setToolTipText("选择全部");
        unselectAllButton.setToolTipText("取消选择全部");
    }
    
    /**
     * Wires the four move buttons; each keeps a list and its viewer in step so the table shown
     * matches the list returned by getSiteList.
     */
    private void setButtonListener() {
        selectButton.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        IStructuredSelection s = (IStructuredSelection) leftTableViewer.getSelection();
                        // With nothing selected the click does nothing and completeness is left
                        // unchanged.
                        if (!s.isEmpty()) {
                            Iterator itr = s.iterator();
                            while (itr.hasNext()) {
                                SiteUserModel model = (SiteUserModel) itr.next();
                                // The account leaves the left list before the left viewer
                                // refreshes, then is added to the right viewer and list one item
                                // at a time.
                                leftSiteList.remove(model);
                                leftTableViewer.refresh();
                                rightTableViewer.add(model);
                                rightSiteList.add(model);
                            }
                            // At least one account was just moved, so the right list cannot be
                            // empty here.
                            setPageComplete(true);
                        }
                    }
                });
        unselectButton.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        IStructuredSelection s = (IStructuredSelection) rightTableViewer.getSelection();
                        if (!s.isEmpty()) {
                            Iterator itr = s.iterator();
                            while (itr.hasNext()) {
                                SiteUserModel model = (SiteUserModel) itr.next();
                                rightSiteList.remove(model);
                                rightTableViewer.refresh();
                                leftTableViewer.add(model);
                                leftSiteList.add(model);
                            }
                            // Example: moving back the only chosen account leaves the right list
                            // empty and marks the page incomplete.
                            setPageComplete(!rightSiteList.isEmpty());
                        }
                    }
                });
        selectAllButton.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        // Copies every left account to the right first; the left side is emptied
                        // only after the loop, because changing leftSiteList while iterating it
                        // would fail.
                        for (SiteUserModel model : leftSiteList) {
                            rightTableViewer.add(model);
                            rightSiteList.add(model);
                        }
                        // The array must be built before clear(), otherwise the viewer would be
                        // asked to remove nothing and would keep stale rows.
                        leftTableViewer.remove(leftSiteList.toArray(new SiteUserModel[leftSiteList.size()]));
                        leftSiteList.clear();
                        // Example: two available accounts selected all gives a right list of two
                        // and a complete page; with none available, completeness follows whatever
                        // was already chosen.
                        setPageComplete(!rightSiteList.isEmpty());
                    }
                });
        unselectAllButton.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        for (SiteUserModel model : rightSiteList) {
                            leftTableViewer.add(model);
                            leftSiteList.add(model);
                        }
                        rightTableViewer.remove(rightSiteList.toArray(new SiteUserModel[rightSiteList.size()]));
                        rightSiteList.clear();
                        // Everything has just left the right list, so the page is always
                        // incomplete after this.
                        setPageComplete(false);
                    }
                });
    }

    /**
     * A double click moves the first selected row of a table to the other table, the same way the
     * single-move buttons do but for one item.
     */
    private void setDoubleClickListener() {
        leftTableViewer.addDoubleClickListener(new IDoubleClickListener() {
            @Override
            public void doubleClick(DoubleClickEvent event) {
                IStructuredSelection s = (IStructuredSelection) leftTableViewer.getSelection();
                // Only the first element is used even when several rows are selected.
                SiteUserModel model = (SiteUserModel) s.getFirstElement();
                leftSiteList.remove(model);
                leftTableViewer.refresh();
                rightTableViewer.add(model);
                rightSiteList.add(model);
                
                setPageComplete(!rightSiteList.isEmpty());
            }
            
        });
        
        rightTableViewer.addDoubleClickListener(new IDoubleClickListener() {
            @Override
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
    
    /**
     * Gives each account row a site name column and a user name column.
     */
    class SiteLabelProvider extends TableLabelProvider {
        public String getColumnText(Object element, int col) {
            SiteUserModel model = (SiteUserModel) element;
            if (col == 0) {
                String siteId = model.getSiteId();
                // The site name is looked up by id through the site manager each time the cell is
                // drawn; a missing site shows a fixed placeholder text.
                SiteModel siteModel = SiteManager.singleton().getSite(siteId);
                return siteModel == null ? "空站" : siteModel.getName();
            }else if (col == 1) {
                return model.getUsername();
            }
            // Any column past the second gets an empty string.
            return "";
        }

        @Override
        public Image getColumnImage(Object element, int columnIndex) {
            // Only the site name column shows an icon; other columns get no image.
            if (columnIndex == 0) {
                return IHosImages.getImage("icons/site/site.gif");
            }
            return null;
        }
    }

    /**
     * Returns the live right list rather than a copy, so it reflects every move made on the page
     * up to the moment it is read.
     */
    @Override
    public List<SiteUserModel> getSiteList() {
        return rightSiteList;
    }
}
