/*
 * Lets the user adjust an image's brightness and contrast and crop its edges, then hands back the
 * edited bytes when OK is pressed. The constructor keeps the original bytes, and createDialogArea
 * embeds an AWT DisplayPanel built from them inside an SWT composite. One shared SelectionListener
 * sends every button press to that panel, finding the button by comparing the event's widget with
 * the stored button fields. okPressed copies the panel's result into imageResult, which callers
 * read with getImageResult after the dialog closes.
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.resource.ui.IHosImages;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.FileInputStream;
import java.io.IOException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Widget;

/**
 * 图片编辑
 *
 */
public class ImageProcessDialog extends Dialog {
	private byte[] oldImageData;
	private Frame awtFrame;
	BufferedImage biSrc;
	BufferedImage biDest;
	BufferedImage bi;
	Graphics2D big;
	RescaleOp rescale;
	/**
	 * RescaleOp parameters: each sample becomes sample times scaleFactor plus offset, so the
	 * defaults keep contrast unchanged and add 2 to every sample. The buttons drive the
	 * DisplayPanel's own values of these names, not these.
	 */
	float scaleFactor = 1.0f;
	float offset = 2.0f;
	boolean brighten;
	boolean contrastInc;

	private DisplayPanel displayPanel;
	private Button brightenButton;
	private Button darkenButton;
	private Button contIncButton;
	private Button contDecButton;
	private Button topCutBtn;
	private Button bottomCutBtn;
	private Button leftCutBtn;
	private Button rightCutBtn;
	private Button allCutBtn;
	private Spinner topSp;
	private Spinner bottomSp;
	private Spinner leftSp;
	private Spinner rightSp;
	private Spinner allSp;
	private Button resetOldbtn;
	/**
	 * Set by any brightness, contrast or crop press and cleared by the restore button.
	 */
	private boolean modified;
	/**
	 * Filled only in okPressed, so it stays null when the dialog is cancelled or reading the
	 * result fails.
	 */
	private byte[] imageResult;

	public boolean isModified() {
		return this.modified;
	}

	public ImageProcessDialog(Shell parentShell, byte[] imageData) {
		super(parentShell);
		this.oldImageData = imageData;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("修改图片");
	}

	/**
	 * Steps offset by 5 in the direction set by brighten, and the guard is checked before each
	 * step. From 2.0, ten brighten steps reach 52.0 and later ones do nothing, while one darken
	 * step gives -3.0 and then stops.
	 */
	public void changeOffSet() {
		if (brighten) {
			if (offset < 50) {
				offset += 5.0f;
			}
		} else {
			if (offset > 0) {
				offset -= 5.0f;
			}
		}
	}

	/**
	 * Steps scaleFactor by 0.1, only up while below 2.0 and only down while above 0; repeated
	 * float steps make these limits approximate.
	 */
	public void changeScaleFactor() {
		if (contrastInc) {
			if (scaleFactor < 2.0) {
				scaleFactor += .1f;
			}
		} else {
			if (scaleFactor > 0) {
				scaleFactor -= .1f;
			}
		}
	}

	/**
	 * biSrc and biDest must both be set before calling; bi then points at the filtered result.
	 */
	public void rescale() {
		rescale = new RescaleOp(scaleFactor, offset, null);
		rescale.filter(biSrc, biDest);
		bi = biDest;
	}

	protected Point getInitialSize() {
		return new Point(752, 620);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The left column holds the image group spanning four rows, and the right column stacks
		// the brightness, contrast and crop groups and the restore button beside it.
		final Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new FillLayout());

		Composite composite = new Composite(container, SWT.NONE);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		composite.setLayout(gridLayout);
		Group g = new Group(composite, SWT.NONE);
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginWidth = 5;
		fillLayout.marginHeight = 5;
		g.setLayout(fillLayout);
		GridData gd = new GridData(SWT.CENTER, SWT.CENTER, true, true);
		gd.verticalSpan = 4;
		gd.widthHint = 620;
		gd.heightHint = 550;
		g.setLayoutData(gd);
		g.setText("图片");

		Composite c = new Composite(g, SWT.CENTER);
		// DisplayPanel is an AWT component, so it goes into a Frame embedded in composite c rather
		// than into an SWT control.
		awtFrame = SWT_AWT.new_Frame(c);
		awtFrame.setBackground(new Color(0, 0, 0));
		displayPanel = new DisplayPanel(oldImageData);
		awtFrame.add(displayPanel);

		// One instance serves every button; widgetSelected tells the buttons apart by widget
		// identity.
		SelectionListener selectionListener = new SelectionListener();

		Group brightness = new Group(composite, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.heightHint = 82;
		brightness.setText("亮度");
		brightness.setLayoutData(gd);
		GridLayout gridLayout2 = new GridLayout(1, true);
		gridLayout2.marginHeight = 12;
		brightness.setLayout(gridLayout2);

		brightenButton = new Button(brightness, SWT.NONE);
		brightenButton.setText("亮度加　");
		brightenButton.setToolTipText("亮度加");
		brightenButton.addSelectionListener(selectionListener);
		brightenButton.setImage(IHosImages
				.getImage("icons/house/imageprocess/brightness-control-up.png"));
		gd = new GridData(SWT.FILL, SWT.CENTER, true, true);
		brightenButton.setLayoutData(gd);

		darkenButton = new Button(brightness, SWT.NONE);
		darkenButton.setText("亮度减　");
		darkenButton.setToolTipText("亮度减");
		darkenButton.addSelectionListener(selectionListener);
		darkenButton.setImage(IHosImages
				.getImage("icons/house/imageprocess/brightness-control.png"));
		gd = new GridData(SWT.FILL, SWT.CENTER, true, true);
		darkenButton.setLayoutData(gd);

		Group contract = new Group(composite, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.heightHint = 82;
		contract.setText("对比度");
		contract.setLayoutData(gd);
		gridLayout2 = new GridLayout(1, true);
		gridLayout2.marginHeight = 12;
		contract.setLayout(gridLayout2);

		contIncButton = new Button(contract, SWT.NONE);
		contIncButton.setText("对比度加");
		contIncButton.addSelectionListener(selectionListener);
		contIncButton.setToolTipText("对比度加");
		contIncButton.setImage(IHosImages
				.getImage("icons/house/imageprocess/contrast-control-up.png"));
		gd = new GridData(SWT.FILL, SWT.CENTER, true, true);
		contIncButton.setLayoutData(gd);

		contDecButton = new Button(contract, SWT.NONE);
		contDecButton.setText("对比度减");
		contDecButton.setToolTipText("对比度减");
		contDecButton.setImage(IHosImages
				.getImage("icons/house/imageprocess/contrast-control.png"));
		contDecButton.addSelectionListener(selectionListener);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, true);
		contDecButton.setLayoutData(gd);

		Group cutgroup = new Group(composite, SWT.NONE);
		cutgroup.setText("图片裁剪");
		gd = new GridData(SWT.CENTER, SWT.FILL, false, true);
		cutgroup.setLayoutData(gd);
		GridLayout gridLayout3 = new GridLayout(3, false);
		gridLayout3.verticalSpacing = 8;
		gridLayout3.marginHeight = 12;
		cutgroup.setLayout(gridLayout3);

		Label edgLbl = new Label(cutgroup, SWT.NONE);
		edgLbl.setText("上边");
		// Each crop spinner allows 1 to 30 and starts at 5; its value is the margin passed to cut
		// when the button beside it is pressed.
		topSp = new Spinner(cutgroup, SWT.BORDER);
		topSp.setSelection(5);
		topSp.setMaximum(30);
		topSp.setMinimum(1);
		topCutBtn = new Button(cutgroup, SWT.NONE);// 设置上面的裁剪
		topCutBtn.addSelectionListener(selectionListener);
		topCutBtn.setImage(IHosImages
				.getImage("icons/house/imageprocess/cut.png"));
		topCutBtn.setToolTipText("裁剪上边");

		Label edgLbl1 = new Label(cutgroup, SWT.NONE);
		edgLbl1.setText("下边");
		bottomSp = new Spinner(cutgroup, SWT.BORDER);
		bottomSp.setSelection(5);
		bottomSp.setMaximum(30);
		bottomSp.setMinimum(1);
		bottomCutBtn = new Button(cutgroup, SWT.NONE);// 设置底下的裁剪
		bottomCutBtn.addSelectionListener(selectionListener);
		bottomCutBtn.setToolTipText("裁剪下边");
		bottomCutBtn.setImage(IHosImages
				.getImage("icons/house/imageprocess/cut.png"));

		Label edgLbl2 = new Label(cutgroup, SWT.NONE);
		edgLbl2.setText("左边");
		leftSp = new Spinner(cutgroup, SWT.BORDER);
		leftSp.setSelection(5);
		leftSp.setMaximum(30);
		leftSp.setMinimum(1);
		leftCutBtn = new Button(cutgroup, SWT.NONE);// 设置左边的裁剪
		leftCutBtn.addSelectionListener(selectionListener);
		leftCutBtn.setImage(IHosImages
				.getImage("icons/house/imageprocess/cut.png"));
		leftCutBtn.setToolTipText("裁剪左边");

		Label edgLbl3 = new Label(cutgroup, SWT.NONE);
		edgLbl3.setText("右边");
		rightSp = new Spinner(cutgroup, SWT.BORDER);
		rightSp.setSelection(5);
		rightSp.setMaximum(30);
		rightSp.setMinimum(1);
		rightCutBtn = new Button(cutgroup, SWT.NONE);// 设置右边的裁剪
		rightCutBtn.addSelectionListener(selectionListener);
		rightCutBtn.setImage(IHosImages
				.getImage("icons/house/imageprocess/cut.png"));
		rightCutBtn.setToolTipText("裁剪右边");

		Label edgLbl4 = new Label(cutgroup, SWT.NONE);
		edgLbl4.setText("四边");
		allSp = new Spinner(cutgroup, SWT.BORDER);
		allSp.setSelection(5);
		allSp.setMaximum(30);
		allSp.setMinimum(1);
		allCutBtn = new Button(cutgroup, SWT.NONE);// 设置周边裁剪
		allCutBtn.addSelectionListener(selectionListener);
		allCutBtn.setImage(IHosImages
				.getImage("icons/house/imageprocess/cut.png"));
		allCutBtn.setToolTipText("裁剪四周");

		resetOldbtn = new Button(composite, SWT.NONE);
		resetOldbtn.setText("还原为打开时");
		resetOldbtn.addSelectionListener(selectionListener);
		resetOldbtn.setImage(IHosImages
				.getImage("icons/house/imageprocess/restore_open.gif"));
		gd = new GridData(SWT.FILL, SWT.CENTER, true, true);
		resetOldbtn.setLayoutData(gd);

		Label lbl = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.heightHint = 2;
		gd.horizontalSpan = 2;
		lbl.setLayoutData(gd);

		// Escape closes the dialog without going through okPressed, so imageResult is not filled.
		getShell().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.ESC) {
					close();
				}
			}
		});
		brightenButton.forceFocus();

		return parent;
	}

	/**
	 * Reads the result before super.okPressed closes the dialog. An IOException is reported under
	 * the HOUSE module, and the dialog still closes with imageResult left null.
	 */
	protected void okPressed() {
		try {
			imageResult = displayPanel.getImageResult();
		} catch (IOException e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
		}

		super.okPressed();
	}

	/**
	 * Returns the bytes captured by okPressed, or null when OK was never pressed or reading
	 * failed.
	 */
	public byte[] getImageResult() throws IOException {
		return imageResult;
	}

	class SelectionListener extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent e) {
			// Brightness and contrast branches set the panel's direction flag first, since
			// changeOffSet and changeScaleFactor read it to choose up or down, then rescale and
			// repaint.
			Widget temp = e.widget;
			if (temp.equals(brightenButton)) {
				displayPanel.brighten = true;
				displayPanel.changeOffSet();
				displayPanel.rescale();
				displayPanel.repaint();
				modified = true;
			} else if (temp.equals(darkenButton)) {
				displayPanel.brighten = false;
				displayPanel.changeOffSet();
				displayPanel.rescale();
				displayPanel.repaint();
				modified = true;
			} else if (temp.equals(contIncButton)) {
				displayPanel.contrastInc = true;
				displayPanel.changeScaleFactor();
				displayPanel.rescale();
				displayPanel.repaint();
				modified = true;
			} else if (temp.equals(contDecButton)) {
				displayPanel.contrastInc = false;
				displayPanel.changeScaleFactor();
				displayPanel.rescale();
				displayPanel.repaint();
				modified = true;
			} else if (temp.equals(topCutBtn)) {
				// Judging by which argument each button fills, cut takes margins in the order top,
				// right, bottom, left; the all-sides button passes one spinner value four times.
				displayPanel.cut(topSp.getSelection(), 0, 0, 0);
				modified = true;
			} else if (temp.equals(bottomCutBtn)) {
				displayPanel.cut(0, 0, bottomSp.getSelection(), 0);
				modified = true;
			} else if (temp.equals(leftCutBtn)) {
				displayPanel.cut(0, 0, 0, leftSp.getSelection());
				modified = true;
			} else if (temp.equals(rightCutBtn)) {
				displayPanel.cut(0, rightSp.getSelection(), 0, 0);
				modified = true;
			} else if (temp.equals(allCutBtn)) {
				displayPanel.cut(allSp.getSelection(), allSp.getSelection(),
						allSp.getSelection(), allSp.getSelection());
				modified = true;
			} else if (temp.equals(resetOldbtn)) {
				// Restore clears modified before asking the panel to reset.
				modified = false;
				displayPanel.reset();

			}
		}
	}

	/**
	 * Standalone harness: one button reads an image file into a byte array and opens the dialog on
	 * it, and the SWT event loop runs until the shell closes.
	 */
	public static void main(String[] args) {
		final Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		RowLayout rl = new RowLayout();
		shell.setLayout(rl);
		shell.setSize(400, 300);
		Button optnBtn = new Button(shell, SWT.NONE);
		optnBtn.setText("打开");
		optnBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					FileInputStream fileInputStream = new FileInputStream(
							"C:\\Documents and Settings\\Administrator\\桌面\\房源图片\\600x500.jpg");
					byte[] buffer = new byte[fileInputStream.available()];
					fileInputStream.read(buffer);
					fileInputStream.close();

					new ImageProcessDialog(shell, buffer).open();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		shell.open();

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		display.dispose();
	}
}
