/*
 * Outline page that shows read-only text describing the first object selected in an editor. The
 * constructor registers a listener with the window's selection service, which can fire before
 * createControl builds the text, and dispose unregisters it. The given IOutlineProvider turns the
 * selected object into text. An empty selection or a null result falls back to a short help text.
 * The selection-provider methods are empty, so the page publishes no selection of its own.
 */
package com.syrolor.ihos.core.ui.views;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * 编辑器的概要页面
 * <p/>
 * 内容由 {@link IOutlineProvider} 根据编辑器中选中的对象提供。
 */
public class OutlinePage implements IContentOutlinePage {
    /**
     * Null until createControl runs; the listener skips updates until then.
     */
    private Text text;
    private SelectionListener selectionListener;
    private IWorkbenchWindow window;
    // 默认帮助文本
    private static final String DEFAULT_TEXT = "单选：默认\n多选：Ctrl+选择\n批量：Shift+选择";

    public OutlinePage(IWorkbenchWindow window, IOutlineProvider provider) {
        this.window = window;
        selectionListener = new SelectionListener(provider);
        window.getSelectionService().addSelectionListener(selectionListener);
    }

    @Override
    public void createControl(Composite parent) {
        text = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        text.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        text.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        text.setText(DEFAULT_TEXT);
    }

    @Override
    public Control getControl() {
        return text;
    }

    @Override
    public void setFocus() {

    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener) {

    }

    @Override
    public ISelection getSelection() {
        return null;
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {

    }

    @Override
    public void setSelection(ISelection selection) {

    }

    @Override
    public void dispose() {
        // Balances the registration made in the constructor, so the window stops calling this
        // page.
        window.getSelectionService().removeSelectionListener(selectionListener);
    }

    @Override
    public void setActionBars(IActionBars actionBars) {

    }

    class SelectionListener implements ISelectionListener {
        private IOutlineProvider provider;

        public SelectionListener(IOutlineProvider provider) {
            this.provider = provider;
        }

        @Override
        public void selectionChanged(IWorkbenchPart part, ISelection selection) {
            // 非编辑器的选择不改变当前内容
            if (part instanceof EditorPart == false) {
                return;
            }
            if (text == null || text.isDisposed()) {
                return;
            }
            // Treats editor selections as structured and describes only the first element.
            IStructuredSelection treeSelection = (IStructuredSelection) selection;
            if (!treeSelection.isEmpty()) {
                Object obj = treeSelection.getFirstElement();
                String content = provider.getContent(obj);
                // A null result from the provider means no summary, so the help text is shown.
                text.setText(content == null ? DEFAULT_TEXT : content);
            } else {
                text.setText(DEFAULT_TEXT);
            }
        }
    }

    public void refresh(String content) {
        // Replaces the text directly without the provider; createControl must have run first.
        text.setText(content);
    }
}
