/*
 * Builds the house-listing edit page for the title, the HTML description and the facility
 * checkboxes, and keeps these widgets in step with a shared HouseModel. createControl first lays
 * out three rows, then initValues fills the widgets from the model, then bindQuickValidate
 * attaches decorations and links model properties to controls. This order matters because each
 * later step reads widgets made by the earlier one. Edits reach the model either at once (title
 * listener, facility checkboxes, label dialog) or through updateModel, which doValidate and
 * validateDesc call before running HouseDetailInfoValidator. Errors are mapped from model property
 * to control and shown as decorations, and the HTML editor only exists after its container's first
 * paint.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.composites;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.core.ui.editor.syn.SynEvent;
import com.syrolor.ihos.core.ui.editor.syn.SynManager;
import com.syrolor.ihos.core.ui.editor.syn.SynType;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.document.HTMLEditor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.Facility;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.extprocess.UdefDynamicTplManager;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HouseProperties;
import com.syrolor.ihos.house.model.HouseValiatorManager;
import com.syrolor.ihos.house.model.ModelProperty;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.model.validate.HouseDetailInfoValidator;
import com.syrolor.ihos.house.model.validate.IHousePropertyValiator;
import com.syrolor.ihos.house.ui.dialog.AutoCreateTemplateDialog;
import com.syrolor.ihos.house.ui.dialog.HouseDescMakerDialog;
import com.syrolor.ihos.house.ui.dialog.HouseLabelDialog;
import com.syrolor.ihos.house.ui.wizard.houseadmin.AbstractEditComposite;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.ui.utils.ESRUILib;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * 房源所有基本信息
 */
public class HouseDetailInfoComposite extends AbstractEditComposite {

	private static Map<String, String> companyMap = new ConcurrentHashMap<String, String>();
	static {
		companyMap.put("110001", "甲公司");
		companyMap.put("110002", "乙公司");
		companyMap.put("110003", "丙公司");
		companyMap.put("110019", "丁公司");
	}

	public static String imagePath = "icons/actions/add.gif";

	private Text textTitle = null;
	private Composite editorContainer = null;
	private HTMLEditor htmlDesc = null;
	private Button selectAllBtn;
	private Shell shell;
	private Shell hoverShell;// 更多网站信息的提示框
	/**
	 * Facility checkboxes in creation order; filled by createLine3 and read by the select-all
	 * handler and initValues.
	 */
	private List<Button> listFacility = new ArrayList<Button>();
	/**
	 * Base row height; the facility area gets heightHint lineHeight*2-10, which is 50 pixels for
	 * the default 30.
	 */
	private int lineHeight = 30;
	/**
	 * Every widget of this page is created under this composite, and createControl returns it.
	 */
	private final Composite self;
	private HouseModel houseModel;

	/**
	 * Only creates the outer one-column composite; no child widgets exist until createControl
	 * runs.
	 */
	public HouseDetailInfoComposite(final Composite parent, int style, HouseModel houseModel, Shell shell) {
		this.houseModel = houseModel;
		self = new Composite(parent, style);
		this.self.setLayout(new GridLayout(1, true));
		this.houseModel = houseModel;
	}

	/**
	 * Builds the widgets, loads model values, then binds validation, in that order because
	 * initValues and bindQuickValidate use textTitle, listFacility, selectAllBtn and
	 * editorContainer made by printControl. Any exception is reported under the HOUSE module, and
	 * null is returned instead of the composite.
	 */
	public Composite createControl() {
		try {
			printControl();
			initValues();
			bindQuickValidate();
			return self;
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
			return null;
		}
	}

	/**
	 * Three rows from top to bottom: title, description editor with its side buttons, facility
	 * checkboxes; rows two and three each begin with a separator.
	 */
	private void printControl() {
		createLine1(self);
		createLine2(self);
		createLine3(self);
	}

	/**
	 * Three-column grid of label, full-width title text and template button; the second row starts
	 * with an empty Label so the status panel, spanning two columns, lines up under the text
	 * field.
	 */
	private void createLine1(Composite container) {
		Composite comp1 = new Composite(container, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		gridData.heightHint = 55;
		comp1.setLayoutData(gridData);
		comp1.setLayout(new GridLayout(3, false));
		Label tltLbl = new Label(comp1, SWT.NONE);
		tltLbl.setText("房源标题: ");
		gridData = new GridData(SWT.LEFT, SWT.FILL, false, true);
		gridData.verticalSpan = 2;

		textTitle = new Text(comp1, SWT.BORDER | SWT.SINGLE | SWT.LEFT);
		textTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		gridData.heightHint = 22;
		gridData.horizontalIndent = 4;
		Button btnTitleAutoCreate = new Button(comp1, SWT.NONE);
		btnTitleAutoCreate.setText("模板");
		btnTitleAutoCreate.setLayoutData(gridData);
		btnTitleAutoCreate.setImage(IHosImages.getImage("icons/house/autoCreateTemplate.gif"));
		btnTitleAutoCreate.addSelectionListener(new AutoCreateTitleListener(0));
		new Label(comp1, SWT.NONE);

		Composite titleValidatPanel = new Composite(comp1, SWT.NONE);
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		titleValidatPanel.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 0;
		titleValidatPanel.setLayout(gridLayout);

		// Shows the trimmed title length; updateInputedLen refreshes it on every title change.
		iptTitleCountlbl = new Label(titleValidatPanel, SWT.NONE);
		gridData = new GridData();
		gridData.widthHint = 65;
		iptTitleCountlbl.setLayoutData(gridData);

		Label siteTltLenLbl = new Label(titleValidatPanel, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalIndent = 7;
		siteTltLenLbl.setLayoutData(gridData);
		siteTltLenLbl.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_MAGENTA));
		// Fixed reminder of per-site title limits; its tooltip says overlong titles are cut when
		// the listing is published.
		siteTltLenLbl.setText("安居客、搜房帮、新浪、焦点、赶集网限30字  58同城、超级经纪人限25字");
		siteTltLenLbl.setToolTipText("若超过网站长度限制，在房源发布时，系统将自动截断超长的字符");

		Link moreLbl = new Link(titleValidatPanel, SWT.NONE);
		moreLbl.setText("更多▼");
		gridData = new GridData();
		gridData.horizontalIndent = 10;
		moreLbl.setLayoutData(gridData);
		moreLbl.addMouseTrackListener(new LinkMouseListener(moreLbl));
		// The popup shell is built on the first click, or again after it was disposed, and
		// afterwards only its visibility is flipped, so repeated clicks toggle one shell. It is
		// disabled so it takes no input, sits 20 pixels below the link's origin in display
		// coordinates, and the link's arrow text follows its state.
		moreLbl.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				if (hoverShell == null || hoverShell.isDisposed()) {
					hoverShell = new Shell(self.getShell(), SWT.NONE);
					hoverShell.setSize(100, 170);
					hoverShell.setLayout(new GridLayout(1, false));
					hoverShell.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
					hoverShell.setEnabled(false);
					Label label = new Label(hoverShell, SWT.NONE);
					label.setLayoutData(new GridData(GridData.FILL_BOTH));
					label.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
					label.setText("易居网限25字\n淘房屋限25字\n百姓网限25字\n爱房客限25字\n城市房产限25字\n爱租房限30字\n图房网限30字\n购房者网限30字\n其他网站限35字");
					hoverShell.setLocation(moreLbl.toDisplay(0, 20));
					hoverShell.setVisible(false);
				}
				hoverShell.setVisible(!hoverShell.isVisible());
				moreLbl.setText(hoverShell.isVisible() ? "更多▲" : "更多▼");
			}
		});
	}

	/**
	 * Two-column grid: the caption and the editor container, spanning six rows, take the first
	 * row, so every later control lands in the left column beside the editor. One filler label
	 * replaces the company button and another replaces the label button, keeping that column at
	 * five cells in every case.
	 */
	private void createLine2(Composite container) {
		this.addSeparatorLabel(container);
		Composite comp1 = new Composite(container, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		comp1.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(2, false);
		comp1.setLayout(gridLayout);
		Label label = new Label(comp1, SWT.NONE);
		label.setText("房源描述: ");
		gridData = new GridData();
		gridData.verticalAlignment = SWT.TOP;
		label.setLayoutData(gridData);
		editorContainer = new Composite(comp1, SWT.NONE);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.verticalSpan = 6;
		editorContainer.setLayoutData(gridData);
		editorContainer.setLayout(new FillLayout());
		// The HTMLEditor is created on the first paint, seeded with the model's description and
		// laid out into the FillLayout container; the null check makes later paints do nothing.
		// Its length callback reruns description validation on each edit.
		editorContainer.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				if (htmlDesc == null) {
					String des = houseModel.getDescription();
					htmlDesc = new HTMLEditor(editorContainer, SWT.NONE, des);
					htmlDesc.setLengthChangeAction(new HTMLEditor.LengthChangeAction() {

						@Override
						public void setLength(String content, int len) {
							validateDesc(content, len);
						}
					});
					editorContainer.layout();
				}
			}
		});
		Button btnDescAutoCreate = new Button(comp1, SWT.NONE);
		btnDescAutoCreate.setImage(IHosImages.getImage("icons/house/autoCreateTemplate.gif"));
		btnDescAutoCreate.setText("模板");
		gridData = new GridData();
		gridData.verticalAlignment = SWT.TOP;
		gridData.heightHint = 22;
		gridData.widthHint = 56;
		btnDescAutoCreate.setLayoutData(gridData);
		btnDescAutoCreate.addSelectionListener(new AutoCreateTitleListener(1));

		// The company button only appears when the logged-in user's company id is in
		// supportCompanies; the same check further down decides whether a filler label takes its
		// cell.
		UserModel user = LoginContext.getUserModel();
		if (UdefDynamicTplManager.supportCompanies.contains(user.getCompanyId())) {
			Button homeLinkButton = new Button(comp1, SWT.NONE);
			homeLinkButton.setImage(IHosImages.getImage("icons/house/autoCreateTemplate.gif"));
			homeLinkButton.setText("公司");
			gridData = new GridData();
			gridData.verticalAlignment = SWT.TOP;
			gridData.heightHint = 22;
			gridData.widthHint = 56;
			homeLinkButton.setLayoutData(gridData);
			homeLinkButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// Replaces the whole description with the company's default HTML built from
					// the model and user; failures are reported instead of being thrown into the
					// SWT event loop. Like the other editor buttons it relies on htmlDesc having
					// been created by the first paint.
					try {
						String desc = UdefDynamicTplManager.getDefaultDescHtml(houseModel, user);
						htmlDesc.setHTML(desc);
					} catch (Exception e) {
						ExceptionReportor.report(IHosModule.HOUSE, e);
					}
				}
			});
		}

		Button btn = new Button(comp1, SWT.NONE);
		btn.setText("生成");
		btn.setImage(IHosImages.getImage("icons/house/houseDescCreate.gif"));
		gridData = new GridData();
		gridData.verticalAlignment = SWT.TOP;
		gridData.verticalIndent = 20;
		gridData.heightHint = 22;
		gridData.widthHint = 56;
		btn.setLayoutData(gridData);
		btn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Inserts the dialog's HTML into the editor only when the dialog closes with OK,
				// then validates using the editor's full HTML and its length.
				HouseDescMakerDialog dialog = new HouseDescMakerDialog(self.getShell(), "");
				if (dialog.open() == Window.OK) {
					htmlDesc.insertHTML(dialog.getHtml());
					validateDesc(htmlDesc.getHTML(), htmlDesc.getHTML().length());
				}
			}
		});

		Button btnDescClear = new Button(comp1, SWT.NONE);
		btnDescClear.setImage(IHosImages.getImage("icons/house/selectAll.png"));
		btnDescClear.setText("清空");
		gridData = new GridData();
		gridData.verticalAlignment = SWT.TOP;
		gridData.heightHint = 22;
		gridData.widthHint = 56;
		btnDescClear.setLayoutData(gridData);
		btnDescClear.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Empties the editor; the model's description only changes once updateModel runs.
				htmlDesc.setHTML("");
			}
		});

		if (!UdefDynamicTplManager.supportCompanies.contains(user.getCompanyId())) {
			new Label(comp1, SWT.NONE);
		}
		// The label button's tooltip lists the saved labels; on OK the dialog's labels are stored
		// as the hsLabels extended property and the tooltip is refreshed.
		if (isSupportHouseLabel()) {
			Button btnHouseLabel = new Button(comp1, SWT.NONE);
			btnHouseLabel.setImage(IHosImages.getImage("icons/house/more.png"));
			btnHouseLabel.setText("标签");
			setToolTip(btnHouseLabel, houseModel);
			gridData = new GridData();
			gridData.verticalAlignment = SWT.BOTTOM;
			gridData.heightHint = 22;
			gridData.widthHint = 56;
			btnHouseLabel.setLayoutData(gridData);
			btnHouseLabel.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					HouseLabelDialog dialog = new HouseLabelDialog(self.getShell(), houseModel);
					if (dialog.open() == Window.OK) {
						houseModel.setExtProp("hsLabels", dialog.getLabels());
						setToolTip(btnHouseLabel, houseModel);
					}
				}
			});
		} else {
			new Label(comp1, SWT.NONE);
		}

	}

	/**
	 * False only for a non-sale house whose property type is BIESHU; for example a sale BIESHU, or
	 * a non-sale house of any other property type, returns true.
	 */
	private boolean isSupportHouseLabel() {
		if (this.houseModel.getHouseType() == HouseType.SALE || this.houseModel.getPropertyType() != PropertyType.BIESHU) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows one label per line by turning commas into newlines, so "a,b" becomes two lines; when
	 * StringUtils.isEmpty holds, the fixed no-label text is shown instead.
	 */
	private void setToolTip(Button btnHouseLabel, HouseModel houseModel) {
		String hsLabels = houseModel.getExtProp("hsLabels");
		if (StringUtils.isEmpty(hsLabels)) {
			hsLabels = "无标签";
		} else {
			hsLabels = hsLabels.replaceAll(",", "\n");
		}
		btnHouseLabel.setToolTipText(hsLabels);
	}

	/**
	 * Puts one checkbox per facility of the property type's group into a grid of 1 + ceil(n/2)
	 * columns, so the first row holds colNum boxes after the caption column. Example: 7 facilities
	 * give 7/2 = 3, raised to 4 by the odd remainder, so the grid has 5 columns.
	 */
	private void createLine3(Composite comp) {
		this.addSeparatorLabel(comp);

		List<Facility> groupFacilities = Facility.values(houseModel.getPropertyType().getGroup());
		int colNum = groupFacilities.size() / 2;
		if (groupFacilities.size() % 2 != 0) {
			colNum++;
		}
		Composite composite = new Composite(comp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.LEFT, true, false);
		gridData.heightHint = (lineHeight * 2 - 10);
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout(1 + colNum, false);
		composite.setLayout(gridLayout);
		Composite leftLabel = new Composite(composite, SWT.NONE);
		GridLayout leftLblLayout = new GridLayout(1, false);
		leftLblLayout.marginHeight = 0;
		leftLblLayout.marginWidth = 0;
		leftLabel.setLayout(leftLblLayout);
		gridData = new GridData();
		// The caption's row span comes from the HOUSE group's facility count, not the current
		// group's: for example 15 facilities give 15/10+1 = 2 rows.
		gridData.verticalSpan = Facility.values(PropertyTypeGroup.HOUSE).size() / 10 + 1;
		gridData.verticalAlignment = SWT.TOP;
		leftLabel.setLayoutData(gridData);

		Label label = new Label(leftLabel, SWT.NONE);
		label.setText("配套设施 :  ");
		selectAllBtn = new Button(leftLabel, SWT.NONE);
		gridData = new GridData();
		gridData.verticalAlignment = SWT.TOP;
		gridData.heightHint = 22;
		gridData.widthHint = 56;
		selectAllBtn.setText("全选");
		selectAllBtn.setLayoutData(gridData);
		selectAllBtn.setImage(IHosImages.getImage("icons/house/selectAll.png"));
		// Flips between the select-all and clear-all captions and applies that choice to every
		// checkbox. The model's facility list is replaced with all checkbox texts on select, and
		// with an empty list on clear.
		selectAllBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean buttonType = true;
				String buttonText = selectAllBtn.getText();
				if ("全选".equals(buttonText)) {
					buttonType = true;
					selectAllBtn.setText("全清");
				} else if ("全清".equals(buttonText)) {
					buttonType = false;
					selectAllBtn.setText("全选");
				}
				List<String> facilities = new LinkedList<String>();
				for (Button btn : listFacility) {
					if (buttonType) {
						facilities.add(btn.getText());
						btn.setSelection(true);
					} else {
						btn.setSelection(false);
					}
				}
				houseModel.setFacilities(facilities);
			}
		});
		for (Facility facility : groupFacilities) {
			Button btn = new Button(composite, SWT.CHECK);
			btn.setText(facility.getTitle());
			btn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			listFacility.add(btn);
			// Keeps the model list in step with one box: adds its text when checked unless already
			// present, removes it when unchecked, and starts a new list when the model has none,
			// so this handler never adds a duplicate.
			btn.addSelectionListener(new SelectionListener() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					String name = btn.getText();
					List<String> facilities = houseModel.getFacilities();
					if (facilities == null) {
						facilities = new ArrayList<String>();
					}
					if (btn.getSelection()) {
						if (!facilities.contains(name)) {
							facilities.add(name);
						}
					} else {
						if (facilities.contains(name)) {
							facilities.remove(name);
						}
					}
					houseModel.setFacilities(facilities);
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					// Default selection is handled exactly like a normal toggle.
					this.widgetSelected(e);
				}
			});
		}
	}

	private void addSeparatorLabel(Composite comp) {
		Label label = new Label(comp, SWT.HORIZONTAL | SWT.SEPARATOR);
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
	}

	/**
	 * Errors from the last doValidate; forErrorFocus reads the first one.
	 */
	private List<ErrorMessage> lastValiateErrors = null;

	/**
	 * One decoration per validated control, filled in bindQuickValidate; the only keys are
	 * textTitle and editorContainer, so lookups for any other control return null.
	 */
	Map<Widget, ControlDecoration> contorlRtvDecoration = new HashMap<Widget, ControlDecoration>();

	@Override
	public List<ErrorMessage> doValidate() {
		updateModel();
		HouseDetailInfoValidator housedetailInfoValidator = new HouseDetailInfoValidator();
		lastValiateErrors = housedetailInfoValidator.validate(houseModel);

		for (ErrorMessage errorMessage : lastValiateErrors) {
			Control contorlByProperty = getContorlByProperty(errorMessage.getModelProerty());
			if (contorlByProperty != null) {
				ControlDecoration controlDecorator = contorlRtvDecoration.get(contorlByProperty);
				controlDecorator.setDescriptionText(errorMessage.getMsgTxt());
				controlDecorator.showHoverText(errorMessage.getMsgTxt());
				controlDecorator.show();
			}
		}
		return lastValiateErrors;
	}

	/**
	 * Handles only title edits: stores the trimmed text in the model, refreshes the count label,
	 * and runs just the title validator, showing its first error or hiding the decoration.
	 */
	private class TxtModifyListener implements ModifyListener {
		@Override
		public void modifyText(ModifyEvent e) {
			IHousePropertyValiator validator = null;
			if (e.widget == textTitle) {
				validator = new HouseDetailInfoValidator.TitleValidator();
				String newTitle = textTitle.getText().trim();
				houseModel.setTitle(newTitle);
				updateInputedLen();
				ControlDecoration controlDecorator = contorlRtvDecoration.get(e.widget);
				List<ErrorMessage> errors = validator.validate(houseModel);
				if (errors != null && errors.size() > 0) {
					String errMsg = errors.get(0).getMsgTxt();
					controlDecorator.setDescriptionText(errMsg);
					controlDecorator.show();
					controlDecorator.showHoverText(errMsg);
				} else {
					controlDecorator.hide();
				}
				return;
			}
		}
	}

	/**
	 * Counts the characters of the trimmed title, so "  abc " shows 3.
	 */
	public void updateInputedLen() {
		String newTitle = textTitle.getText().trim();
		iptTitleCountlbl.setText(new StringBuilder("已录入").append(newTitle.length()).append("字").toString());
	}

	private Label iptTitleCountlbl;

	/**
	 * Must run after the widgets exist: creates decorations for title and description, attaches
	 * the title listener, and registers the property-to-control links that getContorlByProperty
	 * uses to map errors. The description is linked to editorContainer, so its errors decorate the
	 * container, not the editor inside it.
	 */
	@Override
	public void bindQuickValidate() {
		Control[] validateControls = new Control[] { textTitle, editorContainer };

		for (Control control : validateControls) {
			contorlRtvDecoration.put(control, ESRUILib.createDecoration(control));
		}
		TxtModifyListener txtModifyListener = new TxtModifyListener();
		textTitle.addModifyListener(txtModifyListener);

		bindProperty2Control(HouseProperties.title, textTitle);
		bindProperty2Control(HouseProperties.description, editorContainer);
	}

	/**
	 * Gets its input by calling updateModel, which copies the editor's current HTML into the
	 * model, then runs only the description validator. The first error is shown on its bound
	 * control; with no errors the description decoration is hidden.
	 */
	private void validateDesc(String text, int len) {
		this.updateModel();
		HouseDetailInfoValidator.DescValidator descValidator = new HouseDetailInfoValidator.DescValidator();
		List<ErrorMessage> errors = descValidator.validate(houseModel);
		if (errors != null && errors.size() > 0) {
			ErrorMessage errorMessage = errors.get(0);
			Control contorlByProperty = getContorlByProperty(errorMessage.getModelProerty());
			if (contorlByProperty != null) {
				ControlDecoration controlDecorator = contorlRtvDecoration.get(contorlByProperty);
				controlDecorator.setDescriptionText(errorMessage.getMsgTxt());
				controlDecorator.showHoverText(errorMessage.getMsgTxt());
				controlDecorator.show();
			}
		} else {
			ControlDecoration controlDecoration = contorlRtvDecoration.get(editorContainer);
			controlDecoration.hide();
		}
	}

	/**
	 * Used by both template buttons; the template type decides which widget receives the generated
	 * text.
	 */
	class AutoCreateTitleListener extends SelectionAdapter {

		// 0: title template, otherwise description template
		private int templateType = 0;

		public AutoCreateTitleListener(int templateType) {
			this.templateType = templateType;
		}

		/**
		 * Generating a template needs price, build area and live area, so those are validated
		 * first; any errors are listed in an info dialog and stop the action. Both OK and Cancel
		 * apply a non-null template, and a sync event naming the template kind is sent before it
		 * is applied. A title gets the company prefix in front, and setText fires the title
		 * listener that updates the model.
		 */
		public void widgetSelected(SelectionEvent e) {
			ModelProperty[] attentionProps = { HouseProperties.price, HouseProperties.buildArea, HouseProperties.liveArea };
			List<ErrorMessage> errorList = HouseValiatorManager.validate(houseModel, attentionProps);
			if (errorList != null && errorList.size() > 0) {
				String errorMessage = "模板的生成需要使用到基本信息中的一些数据，请补充完整：";
				for (ErrorMessage message : errorList) {
					errorMessage += "\n" + message;
				}
				MessageDialog.openInformation(shell, "错误提示", errorMessage);
				return;
			}
			AutoCreateTemplateDialog dialog = new AutoCreateTemplateDialog(shell, houseModel, templateType);
			int buttonId = dialog.open();
			if (buttonId == Window.OK || buttonId == Window.CANCEL) {
				String template = dialog.getTemplate();
				if (templateType == 0) {
					SynManager.singleton().notifySyn(new SynEvent(SynType.TITLE_TEMPLATE));
					if (template != null) {
						textTitle.setText(getTitlePrefix() + template);
					}
				} else {
					SynManager.singleton().notifySyn(new SynEvent(SynType.DESCRIPTION_TEMPLATE));
					if (template != null) {
						htmlDesc.setHTML(template);
					}
				}
			}
		}
	}

	@Override
	public boolean forErrorFocus() {
		if (lastValiateErrors != null && lastValiateErrors.size() > 0) {
			ErrorMessage errorMessage = lastValiateErrors.get(0);
			Control contorlByProperty = getContorlByProperty(errorMessage.getModelProerty());
			if (contorlByProperty != null) {
				contorlByProperty.forceFocus();
				return true;
			}
		}
		return false;

	}

	/**
	 * The prefix depends on the user's company id and the house type; it is also the starting
	 * title for a model that has none.
	 */
	private String getTitlePrefix() {
		String companyId = LoginContext.getUserModel().getCompanyId();
		return UdefDynamicTplManager.getTitleFixPrefix(companyId, houseModel.getHouseType());
	}

	@Override
	public void initValues() {
		if (houseModel == null) {
			return;
		}
		String initTitle = houseModel.getTitle();
		if (initTitle == null) {
			initTitle = getTitlePrefix();
		}
		textTitle.setText(initTitle);
		updateInputedLen();
		List<String> facilities = houseModel.getFacilities();
		if (facilities != null && facilities.size() > 0) {
			for (Button btn : listFacility) {
				String text = btn.getText();
				if (facilities.contains(text)) {
					btn.setSelection(true);
				}
			}
			if (facilities.size() == listFacility.size()) {
				selectAllBtn.setText("全清");
			}
		}
	}

	@Override
	public void updateModel() {
		houseModel.setTitle(textTitle.getText().trim());
		if (htmlDesc == null) {
			String description = houseModel.getDescription();
			if (description == null) {
				description = "";
			}
			houseModel.setDescription(description);
		} else {
			String safeHtml = StringUtils.clearDangerHtml(htmlDesc.getHTML().trim());
			houseModel.setDescription(safeHtml);
		}
	}
}
