/*
 * Draws one tool as a fixed 100 by 100 tile holding its icon and a link with its name. A single
 * click on either opens the tool's URL in a browser editor on the active page. The constructor
 * loads the background and icon images, createControl builds the tile, and dispose releases both
 * images after the widget itself.
 */
package com.syrolor.ihos.core.ui.tool;

import com.syrolor.ihos.core.ui.browser.BrowserEditor;
import com.syrolor.ihos.core.ui.browser.BrowserEditorInput;
import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class ToolComposite extends Composite {
	private static final String bgImagePath;
	/** 背景图片 */
	private Image bgImage = null;
	/** ico 图片 */
	private Image icoImage = null;
	private ToolModel toolModel;
	private IWorkbenchWindow window;
	
	static {
		bgImagePath = "icons/tool/background.png";
	}
	
	public ToolComposite(Composite parent, ToolModel toolModel, EditorPart editor) {
		super(parent, SWT.NONE);
		this.window = editor.getSite().getWorkbenchWindow();
		this.toolModel = toolModel;
		bgImage = IHosImages.getImage(bgImagePath);
		icoImage = IHosImages.getImage(toolModel.getPic());
		createControl();
	}
	
	private void createControl() {
		/** 布局 */
		this.setLayout(new FillLayout());
	  	GridLayout gridLayout = new GridLayout(1, false);
	  	gridLayout.marginWidth = 5;
	  	gridLayout.marginHeight = 5;
	  	gridLayout.verticalSpacing = 0;
	  	gridLayout.horizontalSpacing = 0;
	  	this.setLayout(gridLayout);
	  	
	  	Group group = new Group(this, SWT.NONE);
	  	// The tile is centred in its cell and fixed by size hints at 100 by 100 pixels.
	  	GridData gridData = new GridData(SWT.CENTER, SWT.CENTER, true, false);
	  	gridData.widthHint = 100;
	  	gridData.heightHint = 100;
	  	group.setLayoutData(gridData);
	  	group.setLayout(new GridLayout(1, false));
		
		/** ico 图片 */
	  	Label label = new Label(group, SWT.NONE);
	  	GridData primeGridData = new GridData(GridData.FILL_HORIZONTAL);
	  	primeGridData.horizontalAlignment = SWT.CENTER;
  		label.setLayoutData(primeGridData);
  		label.setImage(icoImage);
  		label.setToolTipText(toolModel.getDesc());
  		// One listener instance serves both the icon and the link, so clicking either opens the
  		// same tool.
  		ToolClickListener listener = new ToolClickListener();
  		label.addMouseListener(listener);
  		
  		Link link = new Link(group, SWT.NONE);
  		link.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
  		link.setText("<a href=\"#\">" + toolModel.getName() + "</a>");
  		link.addMouseListener(listener);
	}
	
	public void dispose(){
		super.dispose();
		/** 释放图片 */
		if(bgImage != null){
			bgImage.dispose();
		}
		if(icoImage != null){
			icoImage.dispose();
		}
	}
	
	class ToolClickListener implements MouseListener {

		@Override
		public void mouseDoubleClick(MouseEvent e) {
            // A double click is routed through mouseUp, which opens the tool only for the first
            // click of a sequence.
            mouseUp(e);
		}

		@Override
		public void mouseDown(MouseEvent e) {
			
		}

		@Override
		public void mouseUp(MouseEvent e) {
			// e.count is the click count. The release after the second click of a double click
			// carries 2 and returns here, so one double click opens one editor, not two.
			if (e.count != 1) {
				return;
			}
			try {
				BrowserEditorInput browserEditorInput = new BrowserEditorInput(false);
				browserEditorInput.setPartName(toolModel.getName());
				// Opens an editor with the browser editor id on the active page. The result is
				// cast to BrowserEditor so its browser can be sized to fill and pointed at the
				// tool URL.
				BrowserEditor browserEditor = (BrowserEditor) window.getActivePage().openEditor(browserEditorInput, "com.syrolor.ihos.editors.broswer");
				Browser browser = browserEditor.getBrowser();
				browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				browser.setUrl(toolModel.getUrl());
			} catch (PartInitException e1) {
				// If the editor cannot be opened, the error is only printed and no browser is
				// shown.
				e1.printStackTrace();
			}
		}
		
	}
}
