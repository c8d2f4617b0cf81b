/*
 * Shows a login dialog with a user-name combo, a password field, a remember-password checkbox, a
 * register link and help and login buttons. It also persists recent logins in an XML properties
 * file under the login resource directory. When the dialog area is built, loadLoginProperties
 * fills the combo from that file and may prefill the password. Then okPressed validates and
 * captures the user name, the password and the checkbox state before closing. The caller can then
 * read getUserName and getPassword, and should call refreshDialogSetting afterwards to write the
 * entry back, because that method relies on the fields okPressed set.
 */
package com.syrolor.ihos.core.ui.login;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 系统登录视图
 */
public class LoginDialog extends TitleAreaDialog {

	/** login properties save file(already encode). */
	public static final String FILE_NAME = "loginProperties.xml";
	/** max user number of rember password. */
	private static final int USER_COUNT = 5;
	/** saved default iHos user name. */
	private static final String DEFAULT_USER = "_defaultIHosUser";

	/**
	 * Only whether this key exists in the saved file matters, not its value; loadLoginProperties
	 * turns its presence into ignoreLoadImages.
	 */
	private static final String IGNORE_IMAGES = "_ignoreLoadImages";
	/** user name list. */
	private Combo userCombo;
	/** login user name. */
	private String username;
	/** key：user name; value:user password. */
	private Map<String, String> userList = new HashMap<String, String>();
	/**
	 * Maps a user name to the second comma-separated field of its saved entry, which okPressed
	 * copies into RemoteConfiger.iHosWeb.
	 */
	private Map<String, String> iHosWebList = new HashMap<String, String>();
	/** password. */
	private Text passwordText;
	/** user password. */
	private String password;
	/** rember password button. */
	private Button rememberPasswordButton;
	/** has rember. */
	private boolean rememberPassword;
	/** load images in web page. */
	private boolean ignoreLoadImages;
	/** body background color. */
	private Color bodyBgColor;
	/** bottom background color. */
	private Color bottomBgColor;
	/** init user name. */
	private String initUserName;
	/**
	 * Put into the password field as given; unlike saved passwords, it is never decoded.
	 */
	private String initPassword;

	/**
	 * Login Dialog.
	 * 
	 * @param parentShell parent shell.
	 */
	public LoginDialog(Shell parentShell, String initUserName) {
		// The CLOSE | MIN style gives the shell no resize border and no maximize button.
		super(parentShell);
		setShellStyle(SWT.CLOSE | SWT.MIN);
		this.initUserName = initUserName;
	}

	public LoginDialog(Shell parentShell, String initUserName, String password) {
		super(parentShell);
		setShellStyle(SWT.CLOSE | SWT.MIN);
		this.initUserName = initUserName;
		// Applied after the saved settings load, so it overrides any remembered password for the
		// chosen user.
		this.initPassword = password;
	}

	private static String getStorePath() {
		// The same path is used for both reading and writing, so loading and saving always target
		// one file.
		return new File(LoginContext.getResDir(), FILE_NAME).getAbsolutePath();
	}

	/**
	 * Load options setting of remember password.
	 */
	@SuppressWarnings("resource")
	private void loadLoginProperties() {
		try {
			Properties loginProperties = new Properties();
			File file = new File(getStorePath());
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				try {
					loginProperties.loadFromXML(fis);
					Enumeration<?> e = loginProperties.keys();
					while (e.hasMoreElements()) {
						String username = (String) e.nextElement();
						String passwordAndIHosWebUrl = (String) loginProperties.get(username);
						// keep empty fields so an entry stored as "," still yields an empty password
						String[] datas = passwordAndIHosWebUrl.split(",", -1);
						// This assigns the password field, not a local; okPressed overwrites it
						// later.
						password = datas[0];
						if (datas.length > 1) {
							iHosWebList.put(username, datas[1]);
						}
						// The default-user marker, and any key containing a dot, stay out of the
						// combo but can still feed iHosWebList.
						if (!username.equals(DEFAULT_USER) && !username.contains(".")) {
							userCombo.add(username);
							// The encoded password is attached to the combo under the user-name
							// key, so selection handlers can look it up by the text shown.
							userCombo.setData(username, password);
						}
					}
					// Preselection only happens when the caller gave no user name; a given name is
					// applied later by createDialogArea.
					if (initUserName == null && userCombo.getItemCount() > 0) {
						String defaultUsername = loginProperties.getProperty(DEFAULT_USER);
						// With no saved default user, the first combo item is chosen instead.
						if (StringUtils.isEmpty(defaultUsername)) {
							userCombo.select(0);
						} else {
							userCombo.setText(defaultUsername);
						}
						String username = userCombo.getText();
						String password = (String) userCombo.getData(username);
						if (!StringUtils.isEmpty(password)) {
							rememberPasswordButton.setSelection(true);
							if (initUserName == null) {
								// An empty stored field, from an entry saved as ",url", leaves the
								// checkbox cleared and the password blank.
								passwordText.setText(StringUtils.decodePassword(password));
							} else {
								passwordText.setFocus();
							}
						} else {
							rememberPasswordButton.setSelection(false);
						}
					}
					ignoreLoadImages = loginProperties.containsKey(IGNORE_IMAGES);
				} catch (Exception e) {
					e.printStackTrace();
					// Parse failures are reported but swallowed here; only failures outside the
					// inner try, such as opening the stream, reach the warning dialog.
					ExceptionReportor.report(IHosModule.CORE, e);
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.CORE, e);
			ErrorDialog.openWarning(getShell(), "错误", "解析登录配置信息失败.", e);
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setMaximized(false);
		newShell.setText("iHos " + DatetimeUtils.getCurrentYear());
		// This is created here because JFace configures the shell before building the button bar
		// that paints with it. close disposes it.
		bottomBgColor = new Color(newShell.getDisplay(), 226, 238, 188);
	}

	private Image topImage = null;
	private TitleImage titleImg = null;

	public void setTitleImg(TitleImage tImg) {
		if (tImg.getFile() != null) {
			try {
				// The current image is disposed before it is replaced, so this expects
				// createContents to have run already.
				topImage.dispose();
				topImage = new Image(getShell().getDisplay(), new ImageLoader().load(new FileInputStream(tImg.getFile()))[0]);
				setTitleImage(topImage);
			} catch (Exception e) {
				ExceptionReportor.report(IHosModule.CORE, e);
			}
		}
		// The new descriptor is kept even without a file, so the title label's URL and tooltip
		// follow it.
		titleImg = tImg;
	}

	/**
	 * Create content.
	 */
	@Override
	protected Control createContents(Composite parent) {
		// This must be read before the listeners below are added, since they look up the title
		// image's URL and title each time they run.
		titleImg = LdgHeadImageLoader.getLoginHeadImage();
		Control ctrl = super.createContents(parent);
		if (titleImg.getFile() != null) {
			try {
				topImage = new Image(getShell().getDisplay(), new ImageLoader().load(new FileInputStream(titleImg.getFile()))[0]);
			} catch (FileNotFoundException e1) {
				// A missing image file falls back to the bundled login icon rather than failing
				// the dialog.
				topImage = IHosImages.getImage("icons/core/login.png");
			}
		} else {
			topImage = IHosImages.getImage("icons/core/login.png");
		}
		this.setTitleImage(topImage);
		final Label titleLabel = getTitleImageLabel();
		if (titleImg.getTitle() != null && titleImg.getTitle().trim().length() > 0) {
			titleLabel.setToolTipText(titleImg.getTitle());
		}
		titleLabel.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				try {
					if (titleImg.getUrl() != null && titleImg.getUrl().trim().length() > 0) {
						// Clicking the title image opens its URL with the system's default
						// handler; it does nothing when the URL is blank.
						Program.launch(titleImg.getUrl().trim());
					}
				} catch (Exception e) {
					ExceptionReportor.report(IHosModule.CORE, e);
				}
			}
		});
		titleLabel.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event event) {
				if (titleImg.getUrl() != null && titleImg.getUrl().trim().length() > 0) {
					// The hand cursor is shown only when the image has a URL to open.
					titleLabel.setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
					titleLabel.setToolTipText(titleImg.getTitle());
				}
			}
		});
		return ctrl;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// set body background color.
		bodyBgColor = new Color(getShell().getDisplay(), 239, 245, 216);
		parent.setBackground(bodyBgColor);
		// INHERIT_FORCE makes the child widgets, including the labels, paint with this background.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		// Two columns give rows of label then input; the placeholder later fills the left cell so
		// the checkbox row lines up under the inputs.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.verticalSpacing = 13;
		gridLayout.marginRight = 40;
		gridLayout.marginLeft = 40;
		gridLayout.marginTop = 13;
		container.setLayout(gridLayout);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		Label userLabel = new Label(container, SWT.NONE);
		userLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		userLabel.setText("帐 号：");
		userCombo = new Combo(container, SWT.BORDER);
		userCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		userCombo.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
		userCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String username = userCombo.getText();
				// The value is the encoded password that loadLoginProperties attached under this
				// name. It is null for a name typed by hand, which clears the field.
				String password = (String) userCombo.getData(username);
				if (!StringUtils.isEmpty(password)) {
					rememberPasswordButton.setSelection(true);
					passwordText.setText(StringUtils.decodePassword(password));
				} else {
					rememberPasswordButton.setSelection(false);
					passwordText.setText("");
				}
			}
		});
		Label passwordLabel = new Label(container, SWT.NONE);
		passwordLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		passwordLabel.setText("密 码：");
		passwordText = new Text(container, SWT.PASSWORD | SWT.BORDER);
		passwordText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		passwordText.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
		passwordText.setEchoChar('●');
		@SuppressWarnings("unused")
		Label placeholder = new Label(container, SWT.NONE);
		Composite bottomContainer = new Composite(container, SWT.NONE);
		GridLayout bottomGridLayout = new GridLayout();
		bottomGridLayout.horizontalSpacing = 50;
		bottomGridLayout.numColumns = 2;
		bottomGridLayout.marginHeight = 0;
		bottomGridLayout.marginWidth = 0;
		bottomContainer.setLayout(bottomGridLayout);
		bottomContainer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		rememberPasswordButton = new Button(bottomContainer, SWT.CHECK);
		rememberPasswordButton.setText("记住密码");
		rememberPasswordButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		rememberPasswordButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (rememberPasswordButton.getSelection()) {
					// The warning appears only when the box becomes checked, not when it is
					// cleared.
					MessageDialog.openInformation(getShell(), "提示", "若使用公用电脑，请勿勾选此项，否则可能会影响您的帐号安全！");
				}
			}
		});
		Link link = new Link(bottomContainer, SWT.NONE);
		link.setText("<a href=\"" + RemoteConfiger.getRegisterUrl() + "\">注册帐号</a>");
		link.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		link.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				try {
					// For a Link, event.text carries the anchor's href, here the register URL.
					Program.launch(event.text);
				} catch (Exception e) {
					ExceptionReportor.report(IHosModule.CORE, e);
				}
			}
		});
		// This must run after the combo, password field and checkbox exist, because it fills and
		// selects them.
		loadLoginProperties();
		if (this.initUserName != null) {
			userCombo.setText(initUserName);
		}
		if (this.initPassword != null) {
			passwordText.setText(initPassword);
		}
		if (this.initUserName != null) {
			// With a user name supplied, focus goes straight to the password.
			passwordText.setFocus();
		}
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		GridLayout layout = (GridLayout) parent.getLayout();
		// The help button and the inner composite share this two-column row, which puts help on
		// the left and login on the right.
		GridLayout newParentlayout = new GridLayout(2, false);
		newParentlayout.marginWidth = 0;
		parent.setLayout(newParentlayout);
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		parent.setBackground(bottomBgColor);
		parent.getParent().setBackground(bottomBgColor);
		Button vButton = createButton(parent, IDialogConstants.PROCEED_ID, "帮助", false);
		GridData gd = (GridData) vButton.getLayoutData();
		gd.horizontalIndent = convertHorizontalDLUsToPixels(7);
		vButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				try {
					String helpIndex = RemoteConfiger.getHelpUrl();
					Program.launch(helpIndex);
				} catch (Exception e) {
					ExceptionReportor.report(IHosModule.CORE, e);
				}
			}
		});
		Composite comp = new Composite(parent, SWT.NONE);
		// The dialog's original button-bar layout is reused for the inner composite that holds
		// only the login button.
		layout.marginWidth = convertHorizontalDLUsToPixels(4);
		layout.marginHeight = convertVerticalDLUsToPixels(4) - 6;
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.FILL_HORIZONTAL));
		comp.setFont(parent.getFont());
		createButton(comp, IDialogConstants.OK_ID, "登录", true);
	}

	@Override
	protected void setButtonLayoutData(Button button) {
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// Every button made through createButton gets this fixed 75 × 25 size instead of the JFace
		// default sizing.
		data.widthHint = 75;
		data.heightHint = 25;
		button.setLayoutData(data);
	}

	@Override
	protected Point getInitialSize() {
		// 至少 250 高，控件较高的平台（GTK）上要容下“记住密码”一行
		return new Point(340, Math.max(250, super.getInitialSize().y));
	}

	@Override
	protected void okPressed() {
		username = userCombo.getText().trim();
		password = passwordText.getText().trim();
		// This is set before validation, so it changes even when the dialog stays open. A name
		// with no saved entry gives an empty string.
		RemoteConfiger.iHosWeb = StringUtils.trimToEmpty(iHosWebList.get(username));
		if (username.length() == 0) {
			MessageDialog.openInformation(getShell(), "错误", "用户名不能为空!");
			userCombo.forceFocus();
			// Returning without close keeps the dialog open for correction.
			return;
		}
		if (password.length() == 0) {
			MessageDialog.openInformation(getShell(), "错误", "密码不能为空!");
			passwordText.setFocus();
			return;
		}
		// The checkbox is read only when both fields are non-empty, just before closing.
		rememberPassword = rememberPasswordButton.getSelection();
		close();
	}

	@Override
	public boolean close() {
		// disposed color.
		bodyBgColor.dispose();
		bottomBgColor.dispose();
		// The title image is disposed only when the descriptor names a file; the bundled icon from
		// the else branch is left alone.
		if (titleImg.getFile() != null) {
			topImage.dispose();
		}
		return super.close();
	}

	/**
	 * Refresh Dialog option setting.
	 * 
	 * @param successLogin successLogin.
	 */
	@SuppressWarnings("resource")
	public void refreshDialogSetting(boolean successLogin) {
		// Existing entries are loaded first, so other users' saved logins survive the rewrite.
		File loginPropFile = new File(LoginContext.getResDir(), FILE_NAME);
		Properties loginProperties = new Properties();
		if (loginPropFile.exists()) {
			try {
				FileInputStream fis = new FileInputStream(loginPropFile);
				try {
					loginProperties.loadFromXML(fis);
				} finally {
					fis.close();
				}
			} catch (Exception e) {
				ExceptionReportor.report(IHosModule.CORE, e);
			}
		}
		// rember password.
		if (rememberPassword && successLogin) {
			// A password is stored only when the box was checked and the login succeeded.
			// Otherwise the entry becomes ",url", which loading reads as an empty password.
			loginProperties.setProperty(username, LoginContext.encode(password, 32) + "," + RemoteConfiger.iHosWeb);
		} else {
			loginProperties.setProperty(username, "," + RemoteConfiger.iHosWeb);
		}
		// The count starts at 1 for the current user. With USER_COUNT 5, at most 4 other entries
		// from userList are copied before the loop breaks.
		int count = 1;
		for (Map.Entry<String, String> entry : userList.entrySet()) {
			if (count > USER_COUNT - 1) {
				break;
			}
			if (!entry.getKey().equals(username)) {
				count++;
				loginProperties.setProperty(entry.getKey(), entry.getValue());
			}
		}
		// Recording the last user here makes the next dialog preselect that name in
		// loadLoginProperties.
		loginProperties.setProperty(DEFAULT_USER, username);
		try {
			FileOutputStream fos = new FileOutputStream(getStorePath());
			try {
				// The whole property set is rewritten, replacing the file's previous contents.
				loginProperties.storeToXML(fos, "login properties as below:");
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.CORE, e);
		}
	}

	/**
	 * Get Login Name.
	 * 
	 * @return userName, user name.
	 */
	public String getUserName() {
		return username;
	}

	/**
	 * Get password.
	 * 
	 * @return password,password.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Ignore load images.
	 * 
	 * @return <tt>true</tt> has ignored,else load images.
	 */
	public boolean ignoreLoadImages() {
		// This reflects only the file as read at load time; this class never writes the flag back.
		return ignoreLoadImages;
	}

}
