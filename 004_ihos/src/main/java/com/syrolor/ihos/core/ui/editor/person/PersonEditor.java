/*
 * An Eclipse editor that shows the logged-in user's profile, lets the user edit name, sex, email,
 * town, plate, company and shop name, and lets the user change the password. init takes the
 * session user model from LoginContext and keeps an edited copy. createPartControl builds the
 * widgets first and only then binds them, because the binding code reads the widget fields. JFace
 * data binding copies the name, email, shop and old-password text into the copy, and validators
 * and listeners set validity flags that enable or disable the two save buttons. Each save runs a
 * runnable under a ProgressMonitorDialog that calls the server, and only a success code writes the
 * new values back into the session state.
 */
package com.syrolor.ihos.core.ui.editor.person;

import com.syrolor.ihos.connector.client.infce.ModifyPwdInfcer;
import com.syrolor.ihos.connector.client.infce.ModifyUserInfcer;
import com.syrolor.ihos.connector.endecrypt.IPasswordProvider;
import com.syrolor.ihos.connector.protocol.ReturnObjectEnum;
import com.syrolor.ihos.connector.transfer.TransferConfig;
import com.syrolor.ihos.core.model.UserModel;
import com.syrolor.ihos.core.ui.dialog.CompanyFilterDialog;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.model.City;
import com.syrolor.ihos.model.Company;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Sex;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.utils.ESRUILib;
import com.syrolor.ui.widgets.LineSperator;
import com.syrolor.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.typed.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class PersonEditor extends EditorPart {
	/**
	 * Session user model from LoginContext; it supplies initial widget values, the reset values,
	 * the username sent to the server, and the plate to preselect.
	 */
	private UserModel model;
	private Text nameText;
	/** 男 */
	private Button manButton;
	/** 女 */
	private Button womanButton;

	private Combo companyCombo;
	private Text emailText;
	private Combo townCombo;
	private Combo plateCombo;
	private Text shopNameText;
	private Text oldText;
	private Text newText;
	private Text confirmText;
	private Button savePwdButton;
	private Button baseInfosaveButton = null;


	/**
	 * Editing buffer bound to the name, email, shopName and password properties; widget edits land
	 * here, not in the session model, until a save succeeds.
	 */
	private UserModel modifyUserModel = null;

	public PersonEditor() {
	}

	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		setSite(site);
		setInput(input);
		setPartName(input.getName());


		// Default JFace bindings first copy model values into the widgets, so blanking the copy's
		// password makes the old-password field start empty.
		model = LoginContext.getUserModel();
		modifyUserModel = model.clone();
		modifyUserModel.setPassword("");
	}

	@Override
	public void createPartControl(Composite parent) {

		ScrolledComposite sc1 = new ScrolledComposite(parent,
				SWT.H_SCROLL | SWT.V_SCROLL);

		sc1.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		sc1.setBackgroundMode(16);
		sc1.setLayout(new FillLayout());
		GridData gridData = new GridData(GridData.FILL_BOTH);
		sc1.setLayoutData(gridData);

		final Composite comp = new Composite(sc1, SWT.NONE);

		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gridLayout = new GridLayout(1, false);
		comp.setLayout(gridLayout);

		sc1.setContent(comp);

		Composite compInfo = new Composite(comp, SWT.NONE);
		gridData = new GridData(GridData.FILL_BOTH);
		compInfo.setLayoutData(gridData);
		gridLayout = new GridLayout(1, false);
		gridLayout.horizontalSpacing = 15;
		compInfo.setLayout(gridLayout);

		Group groupBaseInfo = new Group(compInfo, SWT.NONE);
		groupBaseInfo.setText("用户信息");
		gridData = new GridData(GridData.FILL_BOTH);
		groupBaseInfo.setLayoutData(gridData);
		gridLayout = new GridLayout(1, false);
		gridLayout.marginRight = 85;
		groupBaseInfo.setLayout(gridLayout);

		// Both sections must exist before binding, because the bind methods use the text fields
		// and setOkBtnStatus touches both save buttons.
		createBaseTab(groupBaseInfo);

		createPasswordTab(groupBaseInfo);
		reload();
		bindBaseInfoValues();
		bindPwdInfoValues();

		// Content is sized once to its preferred size so the ScrolledComposite can scroll. The
		// hidden password section still takes space in the GridLayout, so toggling it needs no
		// resize.
		Point computeSize = comp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		comp.setSize(computeSize);
	}

	public void reload() {
	}

	/**
	 * Fixed width hint with no excess grabbing; callers that want to stretch turn grabbing on
	 * afterwards, as the city field does.
	 */
	private GridData makeGridData(int width, int horizontalIndent,
			int verticalIndent) {
		GridData gd = new GridData(width, SWT.DEFAULT);
		gd.horizontalIndent = horizontalIndent;
		gd.verticalIndent = verticalIndent;
		gd.grabExcessHorizontalSpace = false;
		gd.grabExcessVerticalSpace = false;
		return gd;
	}

	/**
	 * Fills a five-column grid: an icon column, then label/field pairs two per row. Username, city
	 * and mobile are shown disabled because they come from the model and are never sent back.
	 */
	private Composite createBaseTab(Group group) {
		GridLayout baseCompLayout = new GridLayout(5, false);
		baseCompLayout.marginWidth = 2;
		baseCompLayout.marginHeight = 2;
		baseCompLayout.marginTop = 8;
		baseCompLayout.verticalSpacing = 10;
		baseCompLayout.horizontalSpacing = 10;

		Composite baseComp = new Composite(group, SWT.NONE);
		baseComp.setLayout(baseCompLayout);
		baseComp.setBackgroundMode(16);

		Label iconLabel = new Label(baseComp, SWT.NONE);
		iconLabel.setImage(IHosImages.getImage("icons/site/user_baseinfo.png"));
		GridData gridData = new GridData();
		gridData.verticalSpan = 6;
		gridData.horizontalIndent = 35;
		gridData.widthHint = 80;
		iconLabel.setLayoutData(gridData);

		int labelWidth = 45;

		Label usernameLabel = new Label(baseComp, SWT.NONE);
		usernameLabel.setText("用户名：");
		usernameLabel.setLayoutData(makeGridData(labelWidth, 0, 0));

		Text usernameText = new Text(baseComp, SWT.BORDER);
		usernameText.setLayoutData(makeGridData(140, 0, 0));
		usernameText.setText(model.getUsername());
		usernameText.setEnabled(false);

		City city = City.parse(model.getCityId());

		Label cityLabel = new Label(baseComp, SWT.NONE);
		cityLabel.setText("城　市：");
		cityLabel.setLayoutData(makeGridData(labelWidth, 15, 0));

		Text cityText = new Text(baseComp, SWT.BORDER);
		GridData cityGridData = makeGridData(150, 0, 0);
		cityGridData.grabExcessHorizontalSpace = true;
		cityText.setLayoutData(cityGridData);
		cityText.setText(city.getName());
		cityText.setEnabled(false);

		Label nameLabel = new Label(baseComp, SWT.NONE);
		nameLabel.setText("姓　名：");
		nameLabel.setLayoutData(makeGridData(labelWidth, 0, 0));

		nameText = new Text(baseComp, SWT.BORDER);
		nameText.setLayoutData(makeGridData(140, 0, 0));
		nameText.setText(model.getName());

		Label sexLabel = new Label(baseComp, SWT.NONE);
		sexLabel.setText("性　别：");
		sexLabel.setLayoutData(makeGridData(labelWidth, 15, 0));

		GridLayout childLayout = new GridLayout(2, false);
		childLayout.marginHeight = 0;
		childLayout.marginWidth = 0;

		GridData womanData = new GridData();
		womanData.horizontalIndent = 10;

		Composite sexComp = new Composite(baseComp, SWT.NONE);
		sexComp.setLayout(childLayout);

		manButton = new Button(sexComp, SWT.RADIO);
		manButton.setText("先生");
		// The radio buttons mirror the model's sex; if it is neither MAN nor WOMAN, neither button
		// starts selected.
		manButton.setSelection(model.getSex() == Sex.MAN);

		womanButton = new Button(sexComp, SWT.RADIO);
		womanButton.setText("女士");
		womanButton.setLayoutData(womanData);
		womanButton.setSelection(model.getSex() == Sex.WOMAN);

		Label mobileLabel = new Label(baseComp, SWT.NONE);
		mobileLabel.setText("手机号：");
		mobileLabel.setLayoutData(makeGridData(labelWidth, 0, 0));

		Text mobileText = new Text(baseComp, SWT.BORDER);
		mobileText.setLayoutData(makeGridData(140, 0, 0));
		mobileText.setText(model.getMobile());
		mobileText.setEnabled(false);

		Label mailLabel = new Label(baseComp, SWT.NONE);
		mailLabel.setText("邮　件：");
		mailLabel.setLayoutData(makeGridData(labelWidth, 15, 0));

		emailText = new Text(baseComp, SWT.BORDER);
		emailText.setLayoutData(makeGridData(150, 0, 0));
		emailText.setText(model.getEmail());

		Label townLabel = new Label(baseComp, SWT.NONE);
		townLabel.setText("区　县：");
		townLabel.setLayoutData(makeGridData(labelWidth, 0, 0));

		townCombo = new Combo(baseComp, SWT.READ_ONLY);
		GridData townGridData = makeGridData(120, 0, 0);
		townCombo.setLayoutData(townGridData);
		townCombo.setVisibleItemCount(10);
		Town[] towns = EngineManager.getTowns();
		// Each combo item's id is stored under its display name, so the id is later found with
		// getData(getText()). If two towns share a name, the later one's id wins.
		for (Town town : towns) {
			townCombo.add(town.getName());
			townCombo.setData(town.getName(), town.getId());
		}
		// Preselects the user's town. With no or an unknown town id, the combo starts with no
		// selection.
		if (model.getTownId() != null) {
			Town town = EngineManager.getTown(model.getTownId());
			if (town != null)
				townCombo.setText(town.getName());
		}

		townCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Choosing a town refills the plate combo with that town's plates.
				loadPlates(townCombo.getData(townCombo.getText()).toString());

			}
		});

		Label companyLabel = new Label(baseComp, SWT.NONE);
		companyLabel.setText("公　司：");
		companyLabel.setLayoutData(makeGridData(labelWidth, 15, 0));

		Composite compCompany = new Composite(baseComp, SWT.NONE);
		compCompany.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;

		compCompany.setLayout(gridLayout);
		companyCombo = new Combo(compCompany, SWT.READ_ONLY);
		GridData cmpGridData = makeGridData(94, 0, 0);
		companyCombo.setLayoutData(cmpGridData);
		companyCombo.setVisibleItemCount(10);

		// only the first 15 companies are listed, the rest via the "more" dialog
		Company[] companies = EngineManager.getCompanys();
		// Example: with 40 companies, only indices 0 to 14 become items.
		for (int i = 0; i < companies.length; i++) {
			if (i < 15) {
				Company company = companies[i];
				companyCombo.add(company.getName());
				companyCombo.setData(company.getName(), company.getId());

			}
		}

		// Makes sure the user's own company is selectable. If it is outside the first 15, it is
		// inserted at index 0 with its id and selected. If the id is unknown to EngineManager, the
		// first item is selected when any exist. A null id leaves the combo unselected.
		String companyId = model.getCompanyId();
		if (companyId != null) {
			Company company = EngineManager.getCompany(companyId);
			if (company != null) {
				Object cData = companyCombo.getData(company.getName());
				if (cData == null) {
					companyCombo.add(company.getName(), 0);
					companyCombo.setData(company.getName(), companyId);
					companyCombo.select(0);
				} else
					companyCombo.setText(company.getName());
			} else {
				if (companies.length > 0)
					companyCombo.select(0);
			}
		}

		Button btnCompanyMore = new Button(compCompany, SWT.NONE);
		btnCompanyMore.setText("更多");
		btnCompanyMore.setToolTipText("更多公司...");
		// Companies beyond the first 15 are reached through this button's filter dialog.
		btnCompanyMore.addSelectionListener(new MoreCompanySelectListener());

		Label plateLabel = new Label(baseComp, SWT.NONE);
		plateLabel.setText("版　块：");
		plateLabel.setLayoutData(makeGridData(labelWidth, 0, 0));

		plateCombo = new Combo(baseComp, SWT.READ_ONLY);
		GridData plateGridData = makeGridData(120, 0, 0);
		plateCombo.setLayoutData(plateGridData);
		plateCombo.setVisibleItemCount(10);
		// Initial plates follow the model's town, and loadPlates preselects the saved plate.
		loadPlates(model.getTownId());

		Label shopLabel = new Label(baseComp, SWT.NONE);
		shopLabel.setText("门　店：");
		shopLabel.setLayoutData(makeGridData(labelWidth, 15, 0));

		shopNameText = new Text(baseComp, SWT.BORDER);
		shopNameText.setLayoutData(makeGridData(150, 0, 0));
		String shopName = model.getShopName();
		// Shop text is only filled when the model has a non-empty value; otherwise the field
		// starts blank.
		if (!StringUtils.isEmpty(shopName)) {
			shopNameText.setText(shopName);
		}

		GridData buttonCompData = new GridData(GridData.FILL_HORIZONTAL);
		buttonCompData.horizontalSpan = 5;
		buttonCompData.verticalIndent = 4;
		buttonCompData.horizontalIndent = 140;
		buttonCompData.horizontalAlignment = SWT.BEGINNING;

		Composite buttonComp = new Composite(baseComp, SWT.NONE);
		buttonComp.setLayout(new GridLayout(3, false));
		buttonComp.setLayoutData(buttonCompData);

		GridData buttonData = new GridData();
		buttonData.widthHint = 75;
		buttonData.horizontalIndent = 5;

		baseInfosaveButton = new Button(buttonComp, SWT.FLAT);
		baseInfosaveButton.setText("保存");
		baseInfosaveButton.setLayoutData(buttonData);
		baseInfosaveButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				saveBaseinfo();
			}
		});

		Button resetButton = new Button(buttonComp, SWT.FLAT);
		resetButton.setText("重置");
		resetButton.setLayoutData(buttonData);
		resetButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Restores name, email, company, town and sex from the session model. setText
				// fires Modify, so the bindings revalidate and copy the values back into
				// modifyUserModel.
				nameText.setText(model.getName());
				emailText.setText(model.getEmail());

				String companyId = model.getCompanyId();
				Company company = companyId == null ? null : EngineManager.getCompany(companyId);
				if (company != null)
					companyCombo.setText(company.getName());
				if (model.getTownId() != null) {
					Town town = EngineManager.getTown(model.getTownId());
					if (town != null)
						townCombo.setText(town.getName());
				}

				manButton.setSelection(model.getSex() == Sex.MAN);
				womanButton.setSelection(model.getSex() == Sex.WOMAN);
			}
		});

		final Button modifyPwdButton = new Button(buttonComp, SWT.FLAT);
		modifyPwdButton.setText("修改密码 >>");
		modifyPwdButton.setForeground(Display.getCurrent().getSystemColor(
		SWT.COLOR_YELLOW));
		buttonData = new GridData();
		buttonData.widthHint = 90;
		buttonData.horizontalIndent = 155;
		modifyPwdButton.setLayoutData(buttonData);
		// toggles the password section
		modifyPwdButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Flips the section's visibility and points the button arrow to match.
				passwordComp.setVisible(!passwordComp.isVisible());
				modifyPwdButton.setText(passwordComp.isVisible() ? "修改密码 <<"
						: "修改密码 >>");
			}
		});

		return baseComp;
	}

	/**
	 * Three-column grid: an icon spanning the three password rows, then a label and masked text
	 * per row.
	 */
	private Composite createPasswordTab(Group tabFolder) {
		GridLayout passwordCompLayout = new GridLayout(3, false);
		passwordCompLayout.marginTop = 5;
		passwordCompLayout.marginHeight = 15;
		passwordCompLayout.verticalSpacing = 15;
		passwordCompLayout.horizontalSpacing = 8;

		passwordComp = new Composite(tabFolder, SWT.NONE);
		passwordComp.setLayout(passwordCompLayout);
		passwordComp.setLayoutData(new GridData(GridData.FILL_BOTH));

		LineSperator sperator = new LineSperator(passwordComp, SWT.HORIZONTAL);
		GridData spgridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		spgridData.horizontalSpan = 3;
		spgridData.horizontalIndent = 15;
		spgridData.heightHint = 3;
		sperator.setLayoutData(spgridData);

		Label iconLabel = new Label(passwordComp, SWT.NONE);
		iconLabel.setImage(IHosImages.getImage("icons/site/userpassword.png"));
		GridData gridData = new GridData();
		gridData.verticalSpan = 3;
		gridData.horizontalIndent = 35;
		gridData.widthHint = 80;
		iconLabel.setLayoutData(gridData);

		int txtWidth = 160;

		Label oldLabel = new Label(passwordComp, SWT.NONE);
		oldLabel.setText("原　密　码：");
		oldText = new Text(passwordComp, SWT.BORDER | SWT.PASSWORD);
		oldText.setLayoutData(makeGridData(txtWidth, 0, 0));

		Label newLabel = new Label(passwordComp, SWT.NONE);
		newLabel.setText("新　密　码：");
		newText = new Text(passwordComp, SWT.BORDER | SWT.PASSWORD);
		newText.setLayoutData(makeGridData(txtWidth, 0, 0));

		Label confirmLabel = new Label(passwordComp, SWT.NONE);
		confirmLabel.setText("确认新密码：");
		confirmText = new Text(passwordComp, SWT.BORDER | SWT.PASSWORD);
		confirmText.setLayoutData(makeGridData(txtWidth, 0, 0));

		GridData buttonCompData = new GridData(GridData.FILL_HORIZONTAL);
		buttonCompData.horizontalAlignment = SWT.BEGINNING;
		buttonCompData.horizontalIndent = 140;
		buttonCompData.verticalIndent = 13;
		buttonCompData.horizontalSpan = 3;

		Composite buttonComp = new Composite(passwordComp, SWT.NONE);
		buttonComp.setLayout(new GridLayout(2, false));
		buttonComp.setLayoutData(buttonCompData);

		GridData saveButtonData = new GridData();
		saveButtonData.widthHint = 75;
		saveButtonData.horizontalIndent = 5;

		savePwdButton = new Button(buttonComp, SWT.FLAT);
		savePwdButton.setText("保存");
		savePwdButton.setLayoutData(saveButtonData);
		savePwdButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				savePassword();
			}
		});

		GridData resetButtonData = new GridData();
		resetButtonData.widthHint = 75;
		resetButtonData.horizontalIndent = 5;

		Button resetButton = new Button(buttonComp, SWT.FLAT);
		resetButton.setText("重置");
		resetButton.setLayoutData(resetButtonData);
		resetButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				oldText.setText("");
				newText.setText("");
				confirmText.setText("");
			}
		});

		// hidden until the "modify password" button is pressed
		passwordComp.setVisible(false);
		return passwordComp;
	}

	/**
	 * Validity flags written by the binding listeners and the password ModifyListener.
	 * setOkBtnStatus enables base save only when name, email and shop are all true, and password
	 * save only when old, new and confirm are all true. All start false.
	 */
	private boolean nameValid = false;
	private boolean emailValid = false;
	private boolean opwdValid = false;
	private boolean npwdValid = false;
	private boolean rpwdValid = false;
	private boolean shopNameValid = false; 

	/**
	 * Binds three text widgets to plain POJO properties of modifyUserModel. An after-convert
	 * validator that returns an error stops that value from being written to the model. After each
	 * binding, the current validation status seeds the flag, and a listener keeps the flag and
	 * decoration updated.
	 */
	private void bindBaseInfoValues() {
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue nameModel = PojoProperties.value(
				"name").observe(modifyUserModel);
		IObservableValue nameWidget = WidgetProperties.text(
				SWT.Modify).observe(nameText);
		UpdateValueStrategy nameStrategy = new UpdateValueStrategy();

		final ControlDecoration nameDecorator = ESRUILib
				.createDecoration(nameText);
		nameStrategy.setAfterConvertValidator(new IValidator() {

			@Override
			public IStatus validate(Object value) {

				// Trimmed name must be 2 to 4 characters that StringUtils.matchCn accepts; a
				// 5-character name fails on length alone.
				String newName = value.toString().trim();
				if (newName.length() < 2 || newName.length() > 4
						|| !StringUtils.matchCn(newName)) {
					return ValidationStatus.error("真实姓名不正确，请输入2至4个汉字！");
				}
				return ValidationStatus.ok();
			}
		});

		Binding nameBindValue = bindingContext.bindValue(nameWidget,
				nameModel, nameStrategy, null);
		// The status is read right after binding so a valid starting name enables saving without
		// any edit.
		IObservableValue validationStatus = nameBindValue
				.getValidationStatus();
		Status status = (Status) validationStatus.getValue();
		if (status.getSeverity() == IStatus.OK) {
			nameValid = true;
			nameDecorator.hide();
		}
		validationStatus.addValueChangeListener(getStatusValueChangeListener(
				nameText, nameDecorator));

		IObservableValue emailModel = PojoProperties.value(
				"email").observe(modifyUserModel);
		IObservableValue emailWidget = WidgetProperties.text(
				SWT.Modify).observe(emailText);
		UpdateValueStrategy emailStrategy = new UpdateValueStrategy();

		final ControlDecoration emailDecorator = ESRUILib
				.createDecoration(emailText);
		emailStrategy.setAfterConvertValidator(new IValidator() {

			@Override
			public IStatus validate(Object value) {

				// Only emptiness and length are checked, 3 to 40 characters; "a@b" passes and a
				// 41-character value fails.
				String newValue = value.toString();
				if (StringUtils.isEmpty(newValue))
					return ValidationStatus.error("邮件地址不能为空！");
				else if (newValue.length() < 3 || newValue.length() > 40) {
					return ValidationStatus.error("邮件地址不合法！");
				}
				return ValidationStatus.ok();
			}
		});

		Binding emailBindValue = bindingContext.bindValue(emailWidget,
				emailModel, emailStrategy, null);
		IObservableValue emailValidationStatus = emailBindValue
				.getValidationStatus();
		Status emailStatus = (Status) emailValidationStatus.getValue();
		if (emailStatus.getSeverity() == IStatus.OK) {
			emailValid = true;
			emailDecorator.hide();
		}
		emailValidationStatus.addValueChangeListener(getStatusValueChangeListener(
				emailText, emailDecorator));
		
		IObservableValue shopModel = PojoProperties.value(
				"shopName").observe(modifyUserModel);
		IObservableValue shopNameWidget = WidgetProperties.text(
				SWT.Modify).observe(shopNameText);
		UpdateValueStrategy shopNameStrategy = new UpdateValueStrategy();

		final ControlDecoration shopNameDecorator = ESRUILib
				.createDecoration(shopNameText);
		shopNameStrategy.setAfterConvertValidator(new IValidator() {

			@Override
			public IStatus validate(Object value) {

				// Unlike the name, the shop value is not trimmed before the 2-to-40 length check.
				String newValue = value.toString();
				if (StringUtils.isEmpty(newValue))
					return ValidationStatus.error("门店名称不能为空！");
				else if (newValue.length() < 2 || newValue.length() > 40) {
					return ValidationStatus.error("门店名称不合法！");
				}
				return ValidationStatus.ok();
			}
		});

		Binding shopNameValue = bindingContext.bindValue(shopNameWidget,
				shopModel, shopNameStrategy, null);
		IObservableValue shopNameValidationStatus = shopNameValue
				.getValidationStatus();
		Status shopNameStatus = (Status) shopNameValidationStatus.getValue();
		if (shopNameStatus.getSeverity() == IStatus.OK) {
			shopNameValid = true;
			shopNameDecorator.hide();
		}
		shopNameValidationStatus.addValueChangeListener(getStatusValueChangeListener(
				shopNameText, shopNameDecorator));
		
	}

	/**
	 * Shared status listener. An OK status hides the decoration; any other status shows it with
	 * the validator's message. The control is then matched by identity to its flag, and both save
	 * buttons are recomputed.
	 */
	private IValueChangeListener getStatusValueChangeListener(
			final Control control, final ControlDecoration controlDecoration) {
		return new IValueChangeListener() {
			@Override
			public void handleValueChange(ValueChangeEvent event) {
				IObservableValue observableValue = event
						.getObservableValue();
				Status status = (Status) observableValue.getValue();
				boolean isValidate = false;
				if (status.getSeverity() == Status.OK_STATUS.getSeverity()) {
					isValidate = true;
					controlDecoration.hide();
				} else {
					controlDecoration.setDescriptionText(status.getMessage());
					controlDecoration.show();
				}
				if (control == nameText)
					nameValid = isValidate;
				else if (control == emailText) {
					emailValid = isValidate;
				}

				if (control == oldText)
					opwdValid = isValidate;
				else if (control == newText) {
					npwdValid = isValidate;
				} else if (control == confirmText) {
					rpwdValid = isValidate;
				} else if (control == shopNameText) {
					shopNameValid = isValidate;
				}

				setOkBtnStatus();
			}

		};
	}

	/**
	 * The two buttons are decided independently, so an invalid password form never blocks saving
	 * base info.
	 */
	private void setOkBtnStatus() {
		if (nameValid && emailValid && shopNameValid)
			baseInfosaveButton.setEnabled(true);

		else
			baseInfosaveButton.setEnabled(false);

		if (opwdValid && npwdValid && rpwdValid) {
			savePwdButton.setEnabled(true);
		} else
			savePwdButton.setEnabled(false);
	}

	private ControlDecoration newPwdDecorator = null;
	private ControlDecoration oldPwdDecorator = null;

	/**
	 * The old password goes through a binding. New and confirm use one ModifyListener registered
	 * on both fields, so editing either rechecks both. The final setOkBtnStatus sets the starting
	 * enablement: password save stays disabled because the new and confirm flags start false.
	 */
	private void bindPwdInfoValues() {
		DataBindingContext bindingContext = new DataBindingContext();
		bindOldPwd(bindingContext);

		newPwdDecorator = ESRUILib.createDecoration(newText);
		newPwdDecorator.hide();
		final ControlDecoration confirmDecorator = ESRUILib
				.createDecoration(confirmText);
		confirmDecorator.hide();
		ModifyListener mfListener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {

				// Six to twenty word characters (letters, digits, underscore): "abc123" passes,
				// "abc12" is too short, and "abc 123" fails on the space.
				Pattern p = Pattern.compile("^\\w{6,20}$");
				Matcher matcher = p.matcher(newText.getText());
				boolean valid = matcher.find();
				npwdValid = valid;

				if (!valid) {
					newPwdDecorator.setDescriptionText("密码由6至20个数字或字母组成");
					newPwdDecorator.show();
				} else {
					// Compares against the old-password field's current text, not the stored
					// password.
					if (oldText.getText().equals(newText.getText())) {
						newPwdDecorator.setDescriptionText("新的密码不允许和旧的密码相同");
						npwdValid = false;
						newPwdDecorator.show();
					} else {

						newPwdDecorator.hide();
						npwdValid = true;
					}
				}

				// Two empty fields count as matching, but the new-password flag is then false, so
				// saving stays disabled.
				if (!confirmText.getText().equals(newText.getText())) {
					confirmDecorator.setDescriptionText("新密码与确认密码不一致");
					confirmDecorator.show();
					rpwdValid = false;
				} else {
					confirmDecorator.hide();
					rpwdValid = true;
				}

				setOkBtnStatus();

			}
		};
		newText.addModifyListener(mfListener);
		confirmText.addModifyListener(mfListener);
		setOkBtnStatus();

	}

	/**
	 * Clears and refills the plate combo for the given town, selecting the plate whose id equals
	 * the model's plateId ignoring case, or index 0 otherwise. Example: for plates A, B, C with
	 * plateId matching B, index 1 is selected. With no plates, select(0) on the empty combo
	 * changes nothing.
	 */
	private void loadPlates(String townId) {

		plateCombo.removeAll();
		Plate[] plates = EngineManager.getPlates(townId);
		int selectedIndex = 0;
		for (int i = 0; i < plates.length; i++) {
			Plate plate = plates[i];
			plateCombo.add(plate.getName());
			plateCombo.setData(plate.getName(), plate.getId());
			if (!StringUtils.isEmpty(model.getPlateId())
					&& plate.getId().equalsIgnoreCase(model.getPlateId())) {
				selectedIndex = i;
			}
		}
		plateCombo.select(selectedIndex);
	}

	/**
	 * Binds the old-password field to modifyUserModel's password property, and records the
	 * decoration in a field so savePassword can hide it.
	 */
	private void bindOldPwd(DataBindingContext bindingContext) {

		IObservableValue passwordModel = PojoProperties.value(
				"password").observe(modifyUserModel);
		IObservableValue oldWidget = WidgetProperties.text(
				SWT.Modify).observe(oldText);
		UpdateValueStrategy passwordStrategy = new UpdateValueStrategy();

		oldPwdDecorator = ESRUILib.createDecoration(oldText);
		oldPwdDecorator.hide();
		passwordStrategy.setAfterConvertValidator(new IValidator() {

			@Override
			public IStatus validate(Object value) {

				// The value is trimmed, must be 6 to 20 characters, and must equal the login
				// password. A 5-character entry fails on length before any comparison.
				String newValue = value.toString().trim();
				if (StringUtils.isEmpty(newValue))
					return ValidationStatus.error("旧密码不能为空");
				else if (newValue.length() < 6 || newValue.length() > 20) {
					return ValidationStatus.error("旧密码不合法");
				} else if (!newValue.equals(LoginContext.getPassword())) {
					return ValidationStatus.error("旧密码输入错误");
				}
				return ValidationStatus.ok();
			}
		});

		Binding passwordBindValue = bindingContext.bindValue(oldWidget,
				passwordModel, passwordStrategy, null);
		IObservableValue validationStatus = passwordBindValue
				.getValidationStatus();
		Status status = (Status) validationStatus.getValue();
		if (status.getSeverity() == IStatus.OK) {
			opwdValid = true;
			oldPwdDecorator.hide();
		}
		validationStatus.addValueChangeListener(getStatusValueChangeListener(
				oldText, oldPwdDecorator));

	}

	@Override
	public void setFocus() {
		// Guards the call made before createPartControl has built the widget.
		if (nameText != null)
			nameText.setFocus();

	}

	public static final String ID = "com.syrolor.ihos.editors.person";

	@Override
	public void doSave(IProgressMonitor monitor) {

	}

	@Override
	public void doSaveAs() {

	}

	/**
	 * Never dirty, so the workbench save actions stay disabled; saving only happens through this
	 * editor's own buttons.
	 */
	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Reports walkLong/step ticks of size step, sleeping 2 ms per tick. (100, 2) gives 50 ticks
	 * worth 100 units, and the three calls per save total 500, matching beginTask. Integer
	 * division drops remainders: (5, 2) reports only 4 units.
	 */
	private void sollowlyWalk(IProgressMonitor monitor, int walkLong, int step) {
		for (int i = 0; i < walkLong / step; i++) {
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
			}
			monitor.worked(step);
		}
	}

	/**
	 * Runs on a worker thread because the dialog is run with fork true. Sex and the three ids are
	 * therefore read from widgets on the UI thread and passed in; name, email and shop come from
	 * modifyUserModel. The caller reads returnCode after run returns.
	 */
	private class SaveBaseInfoRunnableWithProgress implements IRunnableWithProgress {
		private Sex sex;
		private String companyId;
		private String townId;
		private ReturnObjectEnum returnCode;
		private String plateId;

		public SaveBaseInfoRunnableWithProgress(Sex sex, String companyId, String townId,
				String plateId) {
			this.sex = sex;
			this.companyId = companyId;
			this.townId = townId;
			this.plateId = plateId;
		}

		@Override
		public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException {
			IProgressMonitor progressMonitor = monitor;
			progressMonitor.beginTask("保存用户基本信息，请稍候..", 500);
			sollowlyWalk(monitor, 100, 2);
			progressMonitor.subTask("向服务器发送请求");
			sollowlyWalk(monitor, 200, 2);
			// The sex is sent as the string form of its numeric value, along with the ids picked
			// in the combos.
			Map<String, String> modifyUserInfo = new ModifyUserInfcer()
					.modifyUserInfo(model.getUsername(),
							modifyUserModel.getName(), String.valueOf(sex.value())
									, modifyUserModel.getEmail(), companyId, townId,
									plateId,modifyUserModel.getShopName());
			progressMonitor.subTask("保存用户基本信息");
			// The reply's "RetCode" entry is mapped to ReturnObjectEnum to decide success.
			String retCode = modifyUserInfo.get("RetCode");
			sollowlyWalk(monitor, 200, 2);
			returnCode = ReturnObjectEnum.getByCode(retCode);
			monitor.done();
			// Only on success are the saved values copied into the session user model; on any
			// other code the session is left unchanged.
			if (returnCode == ReturnObjectEnum.E_SUCCESS) {
				UserModel userModel = LoginContext.getUserModel();
				userModel.setName(modifyUserModel.getName());
				userModel.setEmail(modifyUserModel.getEmail());
				userModel.setCompanyId(companyId);
				userModel.setTownId(townId);
				userModel.setPlateId(plateId);
				userModel.setShopName(modifyUserModel.getShopName());
				userModel.setSex(sex);
			}
		}

		public ReturnObjectEnum getReturnCode() {
			return returnCode;
		}
	}

	/**
	 * Sends a password change from a worker thread and records the outcome code for the caller.
	 */
	private class ModifyPwdRunnableWithProgress implements IRunnableWithProgress {
		private String newPassword;
		private ReturnObjectEnum returnCode;

		public ModifyPwdRunnableWithProgress(String newPassword) {
			this.newPassword = newPassword;
		}

		@Override
		public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException {
			IProgressMonitor progressMonitor = monitor;
			progressMonitor.beginTask("正在修改密码信息，请稍候..", 500);
			sollowlyWalk(monitor, 100, 2);
			progressMonitor.subTask("向服务器发送请求");
			sollowlyWalk(monitor, 200, 2);
			// Installs a password provider before the call: process type 1 gets the current login
			// password, any other type gets the new one.
			TransferConfig.setPasswordProvider(new IPasswordProvider() {
				@Override
				public String getPassword(int processType, String userName) {
					return processType == 1 ? LoginContext.getPassword()
							: newPassword;
				}
			});
			Map<String, String> modifyUserInfo = new ModifyPwdInfcer()
					.modifyPwd(model.getUsername(), model.getPassword(),
							newPassword);
			progressMonitor.subTask("修改密码信息完成");
			String retCode = modifyUserInfo.get("RetCode");
			sollowlyWalk(monitor, 200, 2);
			returnCode = ReturnObjectEnum.getByCode(retCode);
			monitor.done();
			// Updates the session password only after the server reports success.
			if (returnCode == ReturnObjectEnum.E_SUCCESS) {
				LoginContext.setPassword(newPassword);
			}
		}

		public ReturnObjectEnum getReturnCode() {
			return returnCode;
		}
	}

	private Composite passwordComp;

	/**
	 * Turns the selected combo names into ids through getData on the UI thread, then runs the save
	 * with fork true and cancel disabled, blocking until it ends. If a combo's text has no stored
	 * id, toString throws, and the catch reports and shows the error.
	 */
	private void saveBaseinfo() {

		ProgressMonitorDialog pmd = new ProgressMonitorDialog(Display
				.getCurrent().getActiveShell());
		pmd.setCancelable(false);
		// Any state where the man button is unselected, including no selection at all, is sent as
		// WOMAN.
		Sex eSex = manButton.getSelection() ? Sex.MAN : Sex.WOMAN;

		try {
			String companyId = companyCombo.getData(companyCombo.getText())
					.toString();

			String townId = townCombo.getData(townCombo.getText()).toString();
			String plateId = plateCombo.getData(plateCombo.getText()).toString();

			SaveBaseInfoRunnableWithProgress saveBaseInfoRunable = new SaveBaseInfoRunnableWithProgress(
					eSex, companyId, townId, plateId);
			pmd.run(true, false, saveBaseInfoRunable);
			ReturnObjectEnum returnCode = saveBaseInfoRunable.getReturnCode();
			if (returnCode == ReturnObjectEnum.E_SUCCESS) {
				MessageDialog.openInformation(getSite().getShell(), "修改资料",
						"保存基本信息成功.");
			} else
				MessageDialog.openError(getSite().getShell(), "修改资料",
						"保存基本信息失败.原因：" + returnCode.title());

		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.CORE, e);
			ErrorDialog.openWarning(getSite().getShell(), "错误", "保存基本信息失败", e);
		}
	}

	/**
	 * Sends the new password text as typed, without trimming, then reports the outcome. The fields
	 * are cleared after a success or a failure code, but not when an exception is thrown.
	 */
	private void savePassword() {

		ProgressMonitorDialog pmd = new ProgressMonitorDialog(Display
				.getCurrent().getActiveShell());
		pmd.setCancelable(false);
		String newPassword = newText.getText();

		try {
			ModifyPwdRunnableWithProgress savePwdRunable = new ModifyPwdRunnableWithProgress(
					newPassword);
			pmd.run(true, false, savePwdRunable);
			ReturnObjectEnum returnCode = savePwdRunable.getReturnCode();
			if (returnCode == ReturnObjectEnum.E_SUCCESS) {
				MessageDialog.openInformation(getSite().getShell(), "修改密码",
						"修改用户密码成功");
			} else
				MessageDialog.openWarning(getSite().getShell(), "修改密码", "修改用户密码失败："
						+ returnCode.title());
			// Clearing fires the modify and binding listeners, which show errors for the now-empty
			// fields. Hiding the two decorations after clearing leaves a clean form, while the
			// flags stay false so saving stays disabled.
			oldText.setText("");
			newText.setText("");
			confirmText.setText("");
			newPwdDecorator.hide();
			oldPwdDecorator.hide();
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.CORE, e);
			ErrorDialog.openWarning(getSite().getShell(), "错误", "保存用户密码失败",
					e);
		}
	}

	/**
	 * Handles the "more" button. On OK it takes the dialog's first result, inserts it at index 0
	 * with its id if its name is not yet an item, and selects it. Default selection is ignored.
	 */
	class MoreCompanySelectListener implements SelectionListener {

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {

		}

		@Override
		public void widgetSelected(SelectionEvent e) {

			CompanyFilterDialog dialog = new CompanyFilterDialog(companyCombo.getShell(), true);
			int returnState = dialog.open();
			if (returnState == Window.OK) {
				Company company = (Company) dialog.getFirstResult();
				String cid = company.getId();
				String cName = company.getName();
				Object cData = companyCombo.getData(cName);
				if (cData == null) {
					companyCombo.add(cName, 0);
					companyCombo.setData(cName, cid);
					companyCombo.select(0);
				} else
					companyCombo.setText(company.getName());
			}

		}
	}

}
