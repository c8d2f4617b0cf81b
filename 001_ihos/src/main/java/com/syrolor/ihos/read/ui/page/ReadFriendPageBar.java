/*
 * A paging bar for an SWT view. It shows the number of rows on the current page and the total row
 * count, first, previous, next and last links, a current/total page label, and a spinner with a
 * jump button. Every way of moving (the four links, Enter in the spinner, and the jump action)
 * first calls goPage on each registered IPageListener with the target page, then calls
 * resetCurPage with the unchanged row count. resetCurPage is the only method that assigns
 * pageCount and curPage, and it also rewrites the labels and enables or greys the controls. Until
 * a caller passes a row total through resetCurPage, the bar shows page 1 of 1 with zero rows.
 */
package com.syrolor.ihos.read.ui.page;

import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.listener.IPageListener;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.ui.utils.ESRUILib;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Spinner;

/**
 *         分页控件
 */
public class ReadFriendPageBar extends Composite {

  // 当前页数
  private int curPage = 1;

  // 总记录数
  private int rowCount = 0;

  // 总页数
  private int pageCount = 1;

  // 每页记录数
  private int pageRecordCount = 10;

  /**
   * Holds the two row-count labels side by side at a preferred width of 130 pixels. resetCurPage
   * lays it out again after changing their text.
   */
  private Composite pageRecordComp;

  /**
   * Wraps the centred page label at a preferred width of 60 pixels. resetCurPage calls layout on
   * it after the text changes.
   */
  private Composite pageNumComp;

  private Label pageNumLabel;

  /**
   * Shows how many rows the current page holds, as computed by getCurPageCount.
   */
  private Label pageRecordLink;

  private Label pageRecordLabel;

  /**
   * The user types a target page here. Its minimum is 1, and its maximum is only set by
   * resetCurPage when there is more than one page.
   */
  private Spinner pageSpinner;

  private Link firstLink;

  private Link prevLink;

  private Link nextLink;

  private Link lastLink;

  /**
   * Listeners are notified in registration order, before the bar updates its own state. Duplicates
   * are not filtered, so a listener added twice receives each goPage twice.
   */
  private List<IPageListener> listeners = new ArrayList<IPageListener>();

  public ReadFriendPageBar(Composite parent, int style) {
    super(parent, style);

    // The outer grid has one column with no spacing and no vertical margin, so the bar is just the
    // single row of paging controls.
    GridLayout bGridLayout = new GridLayout(1, false);
    bGridLayout.horizontalSpacing = 0;
    bGridLayout.verticalSpacing = 0;
    bGridLayout.marginHeight = 0;
    setLayout(bGridLayout);

    Composite pageComp = new Composite(this, SWT.NONE);
    // The ten columns hold the nine controls created directly below plus the tool bar from
    // createToolBar, so all of them sit on one row.
    GridLayout pageGridLayout = new GridLayout(10, false);
    pageGridLayout.marginWidth = 0;
    pageGridLayout.marginHeight = 0;
    pageComp.setLayout(pageGridLayout);
    GridData pageCompData = new GridData(GridData.FILL_BOTH);
    pageCompData.horizontalAlignment = SWT.RIGHT;
    pageCompData.verticalAlignment = SWT.CENTER;
    pageComp.setLayoutData(pageCompData);

    pageRecordComp = new Composite(pageComp, SWT.NONE);
    GridLayout pageRecordCompLayout = new GridLayout(2, false);
    pageRecordCompLayout.marginWidth = 0;
    pageRecordCompLayout.marginHeight = 0;
    pageRecordCompLayout.horizontalSpacing = 0;
    GridData pageRecordData = new GridData();
    pageRecordData.widthHint = 130;
    pageRecordComp.setLayout(pageRecordCompLayout);
    pageRecordComp.setLayoutData(pageRecordData);

    pageRecordLink = new Label(pageRecordComp, SWT.NONE);
    // At construction, curPage and pageCount are both 1, so getCurPageCount takes its last-page
    // branch and returns rowCount minus 0, which is 0. resetCurPage later rewrites this text
    // without the trailing comma and puts the comma at the start of the total label instead.
    pageRecordLink
            .setText(new StringBuilder("本页显示").append(getCurPageCount())
                    .append("套，").toString());

    pageRecordLabel = new Label(pageRecordComp, SWT.NONE);
    pageRecordLabel.setText(new StringBuilder("共").append(rowCount).append("套")
            .toString());

    // A shared 10-pixel indent separates the first link from the record labels and the jump label
    // from the last link.
    int horizontalIndent = 10;
    GridData firstLinkData = new GridData();
    firstLinkData.horizontalIndent = horizontalIndent;

    firstLink = new Link(pageComp, SWT.NONE);
    firstLink.setText("首页");
    firstLink.setLayoutData(firstLinkData);
    firstLink.addMouseTrackListener(new LinkMouseListener(firstLink));

    prevLink = new Link(pageComp, SWT.NONE);
    prevLink.setText("上一页");
    prevLink.addMouseTrackListener(new LinkMouseListener(prevLink));

    pageNumComp = new Composite(pageComp, SWT.NONE);
    GridLayout pageNumCompLayout = new GridLayout(1, false);
    pageNumCompLayout.marginWidth = 0;
    pageNumCompLayout.marginHeight = 0;
    GridData pageNumCompData = new GridData();
    pageNumCompData.widthHint = 60;
    pageNumComp.setLayout(pageNumCompLayout);
    pageNumComp.setLayoutData(pageNumCompData);

    pageNumLabel = new Label(pageNumComp, SWT.NONE);
    pageNumLabel.setText(new StringBuilder(String.valueOf(curPage)).append("/")
            .append(pageCount).append("页").toString());
    GridData pageNumLabelData = new GridData(GridData.FILL_HORIZONTAL);
    pageNumLabelData.horizontalAlignment = SWT.CENTER;
    pageNumLabel.setLayoutData(pageNumLabelData);

    nextLink = new Link(pageComp, SWT.NONE);
    nextLink.setText("下一页");
    nextLink.addMouseTrackListener(new LinkMouseListener(nextLink));

    lastLink = new Link(pageComp, SWT.NONE);
    lastLink.setText("尾页");
    lastLink.addMouseTrackListener(new LinkMouseListener(lastLink));

    Label jumpLabel = new Label(pageComp, SWT.NONE);
    jumpLabel.setText("跳转到");
    GridData jumpLabelData = new GridData();
    jumpLabelData.horizontalIndent = horizontalIndent;
    jumpLabel.setLayoutData(jumpLabelData);

    GridData pageSpinnerData = new GridData();
    pageSpinnerData.widthHint = 20;
    pageSpinner = new Spinner(pageComp, SWT.BORDER);
    pageSpinner.setLayoutData(pageSpinnerData);
    pageSpinner.setSelection(curPage);
    pageSpinner.setMinimum(1);

    Label pageLabel = new Label(pageComp, SWT.NONE);
    pageLabel.setText("页");

    // The tool-bar button runs JumpAction, which reads the spinner the same way the Enter key
    // handler does.
    ESRUILib.createToolBar(pageComp, SWT.NONE, new JumpAction());

    // Listeners are attached last, once every link and the spinner exist.
    setPageListener();
  }

  @Override
  public void setBackground(Color color) {
    // Besides this composite, every descendant control gets the same colour, so labels, links and
    // nested composites do not keep their own default background.
    super.setBackground(color);
    setBackground(this, color);
  }

  private void setBackground(Composite parent, Color color) {
    // Recursion reaches nested composites such as pageComp, pageRecordComp and pageNumComp. This
    // private overload has a different signature, so it never calls back into the public override.
    for (Control control : parent.getChildren()) {
      control.setBackground(color);
      if (control instanceof Composite) {
        setBackground((Composite) control, color);
      }
    }
  }

  class JumpAction extends Action {
    public JumpAction() {
      setImageDescriptor(IHosImages
              .getImageDescriptor("icons/page/go.gif"));
      setToolTipText("跳转到指定页");
    }

    @Override
    public void run() {
      int index = pageSpinner.getSelection();
      // A target equal to the current page, or beyond pageCount, is ignored, so listeners are not
      // asked to reload. Values below 1 cannot arrive because the spinner minimum is 1.
      if ((index == curPage) || (index > pageCount)) {
        return;
      }
      // Listeners see the new index before resetCurPage runs, so getCurPage still returns the old
      // page while goPage is executing.
      for (IPageListener listener : listeners) {
        listener.goPage(index);
      }
      // Passing the stored rowCount keeps the totals unchanged; only the page moves and the
      // controls are refreshed.
      resetCurPage(index, ReadFriendPageBar.this.rowCount);
    }
  }

  private void setPageListener() {
    firstLink.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        for (IPageListener listener : listeners) {
          listener.goPage(1);
        }
        resetCurPage(1, ReadFriendPageBar.this.rowCount);
      }
    });

    prevLink.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        for (IPageListener listener : listeners) {
          // resetCurPage disables this link whenever curPage is 1 or less.
          listener.goPage(curPage - 1);
        }
        resetCurPage(curPage - 1, ReadFriendPageBar.this.rowCount);
      }
    });

    nextLink.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        for (IPageListener listener : listeners) {
          // resetCurPage disables this link once curPage reaches pageCount.
          listener.goPage(curPage + 1);
        }
        resetCurPage(curPage + 1, ReadFriendPageBar.this.rowCount);
      }
    });

    lastLink.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        for (IPageListener listener : listeners) {
          // pageCount is read before resetCurPage recomputes it. Passing the same rowCount back
          // leaves it unchanged.
          listener.goPage(pageCount);
        }
        resetCurPage(pageCount, ReadFriendPageBar.this.rowCount);
      }
    });

    pageSpinner.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // Only Enter triggers a jump; other keys just edit the spinner value.
        if (e.character != SWT.CR) {
          return;
        }
        int index = pageSpinner.getSelection();
        if ((index == curPage) || (index > pageCount)) {
          return;
        }
        for (IPageListener listener : listeners) {
          listener.goPage(index);
        }
        resetCurPage(index, ReadFriendPageBar.this.rowCount);
      }

    });
  }

  /**
   * 返回总页数
   */
  public int getPageCount() {
    return pageCount;
  }

  /**
   * 返回当前页面
   */
  public int getCurPage() {
    return curPage;
  }

  public int getRowCount() {
    return rowCount;
  }

  public int getPageRecordCount() {
    return pageRecordCount;
  }

  /**
   * Only stores the value. pageCount and the labels are recomputed on the next resetCurPage call.
   */
  public void setPageRecordCount(int pageRecordCount) {
    this.pageRecordCount = pageRecordCount;
  }

  public void addListener(IPageListener listener) {
    listeners.add(listener);
  }

  /**
   * Callers pass the new row total and the wanted page. pageRecordCount must not be 0, because
   * both the division and the remainder below use it.
   */
  public void resetCurPage(int curPage, int rowCount) {
    this.rowCount = rowCount;

    // This is ceiling division with a floor of one page. 25 rows at 10 per page gives 2 with
    // remainder 5, so 3 pages. 20 rows gives exactly 2. 0 rows gives 0, which is bumped to 1.
    this.pageCount = (rowCount / pageRecordCount);
    if ((rowCount % pageRecordCount > 0) || (pageCount == 0)) {
      pageCount += 1;
    }

    // 如果修改页数比已存在的最大页数大，则取最大页数
    this.curPage = (curPage > pageCount ? pageCount : curPage);
    // curPage is clamped only from above; the spinner then mirrors the clamped value.
    pageSpinner.setSelection(this.curPage);

    // With a single page the spinner is disabled, and its maximum is left as it was.
    if (pageCount > 1) {
      pageSpinner.setEnabled(true);
      pageSpinner.setMaximum(pageCount);
    } else {
      pageSpinner.setEnabled(false);
    }

    pageNumLabel.setText(new StringBuilder(String.valueOf(this.curPage))
            .append("/").append(pageCount).append("页").toString());
    // getCurPageCount reads the fields, so it must run after curPage and pageCount are updated
    // above.
    pageRecordLink.setText(new StringBuilder("本页显示").append(getCurPageCount())
            .append("套").toString());

    pageRecordLabel.setText(new StringBuilder("，共").append(rowCount).append("套")
            .toString());

    // Laying out again makes the changed label texts get re-measured inside their fixed-width
    // containers.
    pageNumComp.layout();
    pageRecordComp.layout();

    // On the first page, the first and previous links are disabled and grey; otherwise they are
    // enabled and dark blue. Colour is set explicitly in both branches.
    if (this.curPage <= 1) {
      this.firstLink.setEnabled(false);
      this.prevLink.setEnabled(false);
      this.firstLink.setForeground(Display.getDefault().getSystemColor(
              SWT.COLOR_GRAY));
      this.prevLink.setForeground(Display.getDefault().getSystemColor(
              SWT.COLOR_GRAY));
    } else {
      this.firstLink.setEnabled(true);
      this.prevLink.setEnabled(true);
      this.firstLink.setForeground(Display.getDefault().getSystemColor(
              SWT.COLOR_DARK_BLUE));
      this.prevLink.setForeground(Display.getDefault().getSystemColor(
              SWT.COLOR_DARK_BLUE));
    }

    // The same rule applies at the other end. With 3 pages and curPage 3, next and last are
    // disabled, and with a single page all four links end up disabled.
    if (this.curPage >= pageCount) {
      this.nextLink.setEnabled(false);
      this.lastLink.setEnabled(false);
      this.nextLink.setForeground(Display.getDefault().getSystemColor(
              SWT.COLOR_GRAY));
      this.lastLink.setForeground(Display.getDefault().getSystemColor(
              SWT.COLOR_GRAY));
    } else {
      this.nextLink.setEnabled(true);
      this.lastLink.setEnabled(true);
      this.nextLink.setForeground(Display.getDefault().getSystemColor(
              SWT.COLOR_DARK_BLUE));
      this.lastLink.setForeground(Display.getDefault().getSystemColor(
              SWT.COLOR_DARK_BLUE));
    }
  }

  private int getCurPageCount() {
    // Every page before the last is full; the last page holds the remainder. With 25 rows, 10 per
    // page and curPage 3, it returns 25 - 2*10 = 5. With 20 rows on page 2, it returns 10.
    return curPage < pageCount ? pageRecordCount : rowCount
            - (curPage - 1) * pageRecordCount;
  }
}
