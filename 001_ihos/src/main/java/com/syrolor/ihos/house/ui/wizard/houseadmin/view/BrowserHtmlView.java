/*
 * Shows a fixed HTML fragment in a disabled embedded browser and, once the page has loaded,
 * resizes itself to the document's full height so the enclosing HouseViewComposite scrolls instead
 * of the browser. The progress listener acts once: it measures the page, sets the height hint,
 * asks the view composite to reset its scroll, then unregisters itself.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

public class BrowserHtmlView extends Composite
{
    private ProgressListener renderListener = new ProgressAdapter()
    {

        public void completed(ProgressEvent event)
        {
            StringBuffer setHeightScript = new StringBuffer();
            setHeightScript.append("return document.body.scrollHeight");
            // The scrollHeight result is converted through its string form and truncated to int,
            // e.g. 532.0 becomes 532.
            Object evaluate = browser.evaluate(setHeightScript
                    .toString());
            int docHeight = (int) Double.parseDouble(evaluate
                    .toString());

            setHeight(docHeight);
            browser.removeProgressListener(this);
        }
    };

    private void setHeight(int height)
    {

        // Assumes the parent gave this composite GridData; 8 pixels are added on top of the
        // measured height.
        GridData gd = (GridData) this.getLayoutData();
        gd.heightHint = height + 8;
        viewComposite.resetScroll();
    }

    private Browser browser = null;
    private String initHtml = "";
    private HouseViewComposite viewComposite;

    public BrowserHtmlView(HouseViewComposite svc, Composite parent,
            int style, String html)
    {
        super(parent, style);
        FillLayout fillLayout = new FillLayout();
        // Negative margins pull the browser slightly past the composite's edges.
        fillLayout.marginHeight = -2;
        fillLayout.marginWidth = -2;
        fillLayout.spacing = 0;
        initHtml = html;
        this.setLayout(fillLayout);

        browser = new Browser(this, SWT.NONE);
        browser.addProgressListener(renderListener);
        browser.setMenu(new Menu(browser));
        // Hiding overflow suppresses the browser's own scrollbars, so the height measured after
        // loading is the one the composite adopts.
        String initHtmlc = "<html><head><style>body{overflow: hidden;}</style></head><body>"
                + initHtml + "</body></html>";
        browser.setText(initHtmlc);
        browser.setEnabled(false);
        viewComposite = svc;
    }
}
