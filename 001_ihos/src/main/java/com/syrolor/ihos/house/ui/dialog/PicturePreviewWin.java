/*
 * Opens a modal preview window showing an image scaled to fit a given width and height with its
 * aspect ratio kept. open scales once through scaleTo, paints the result at the top-left on each
 * repaint and disposes it with the shell; a double click or Escape closes the window.
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.house.model.PictureModel;
import com.syrolor.ihos.resource.ui.IHosImages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 图片预览窗口
 */
public class PicturePreviewWin {
	private int width = 600;
	private int height = 500;
	private ImageData imageData = null;

	public PicturePreviewWin(int width, int height, ImageData imageData) {
		this.width = width;
		this.height = height;
		this.imageData = imageData;
	}

	public void open() {
		// Display.getCurrent() is non-null only on the UI thread. The shell size comes from
		// PictureModel's expected picture size plus 25, not from width and height.
		final Shell container = new Shell(Display.getCurrent(), SWT.SYSTEM_MODAL
				| SWT.CLOSE);
		container.setImage(IHosImages.getImage("icons/been32.png"));
		container.setSize(PictureModel.EXPECT_WIDTH + 25,
				PictureModel.EXPECT_HEIGHT + 25);

		final Image newImage = new Image(Display.getCurrent(), scaleTo(width,
				height, imageData));
		container.setText("图片预览");
		container.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				e.gc.drawImage(newImage, 0, 0);
			}
		});
		container.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				newImage.dispose();
			}
		});

		container.setToolTipText("双击关闭图片");
		container.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				container.close();
			}
		});

		container.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// 27 is the Escape key code.
				if (e.keyCode == 27){
					container.removeKeyListener(this);
					container.close();
				}
			}
		});
		container.open();
	}

	/**
	 * 缩放图片
	 */
	private ImageData scaleTo(int width, int height, ImageData imageData) {
		double oWidth = imageData.width * 1.0; // 原图宽度
		double oHeight = imageData.height * 1.0; // 原图高度
		// Takes the smaller ratio so the whole image fits: 1200 by 800 into 600 by 500 gives
		// ratios 0.5 and 0.625, so the result is 600 by 400.
		double ratio = (width / oWidth < height / oHeight) ? (width / oWidth)
				: (height / oHeight); // 缩小或放大比例
		int tWidth = (int) (oWidth * ratio); // 目标图宽度
		int tHeight = (int) (oHeight * ratio); // 目标图高度
		ImageData targetData = imageData.scaledTo(tWidth, tHeight);
		return targetData;
	}
}
