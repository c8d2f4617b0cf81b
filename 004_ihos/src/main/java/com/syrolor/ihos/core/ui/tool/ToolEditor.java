/*
 * Editor page that lays out one tile per configured tool in a vertically scrolling, wrapping row
 * layout. createPartControl reads the tool list through AnalyseToolConfig and creates a
 * ToolComposite for each entry. A paint listener keeps the scroll height in step with the tiles.
 */
package com.syrolor.ihos.core.ui.tool;

import com.syrolor.ihos.core.ui.editor.CoreEditorPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ToolEditor extends CoreEditorPart {
	public static final String ID = "com.syrolor.ihos.core.ui.tool.toolEditor";
	
	@Override
	public void createPartControl(Composite parent) {
		ScrolledComposite sc = new ScrolledComposite(parent, SWT.V_SCROLL);
		sc.setLayoutData(new GridData(GridData.FILL_BOTH));
		sc.setLayout(new FillLayout());
	  	
		/** 创建工具面板 */
		final Composite content = new Composite(sc, SWT.NONE);
		
		RowLayout rowLayout = new RowLayout();
		rowLayout.wrap = true;
		rowLayout.marginWidth = 2;
		content.setLayout(rowLayout);
		
		sc.setContent(content);
	  	// With both expand flags set, the content fills the viewport, and the minimum height set
	  	// later decides when the vertical bar appears.
	  	sc.setExpandVertical(true);
	  	sc.setExpandHorizontal(true);
	  	
	  	List<ToolModel> tools = new ArrayList<ToolModel>();
		try {
			tools = AnalyseToolConfig.getConfig();
		} catch (Exception e1) {
			e1.printStackTrace();
			tools = new ArrayList<ToolModel>();
		}
	  	for(ToolModel tool:tools){
	  		new ToolComposite(content, tool, this);
	  	}
	  	
	  	/** 按最后一个控件的底部计算滚动区域最小高度 */
	  	content.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				Control[] controls = content.getChildren();
				if(controls.length>0) {
					Control lastControl = controls[controls.length-1];
					// A last tile at y = 220 with height 110 gives a minimum height of 330.
					int minHeight = lastControl.getLocation().y + lastControl.getSize().y;
					sc.setMinHeight(minHeight);
				}
			}
		});
	  	
	  	parent.layout();
	  	
	}

	@Override
	public void setFocus() {
		
	}
}
