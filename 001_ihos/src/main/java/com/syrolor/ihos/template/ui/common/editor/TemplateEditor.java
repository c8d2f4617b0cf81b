/*
 * Shows a remote template page in an embedded browser and lets that page open a local template
 * creation dialog. createPartControl builds the browser, registers a script-callable function,
 * then loads the subclass's URL by posting the logged-in user name and Base64 password as form
 * data. When the page calls AddSystemTemplate, the dialog opens with the subclass's template type.
 * reload asks the loaded page to refresh through its own script.
 */
package com.syrolor.ihos.template.ui.common.editor;

import com.syrolor.ihos.core.ui.editor.CoreEditorPart;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.ui.dialog.AutoCreateTemplateDialog;
import com.syrolor.ihos.template.ui.common.TemplateConsts;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class TemplateEditor extends CoreEditorPart {

	private Browser browser;
	/**
	 * Bound to the browser under a script name; it is disposed together with the browser by the
	 * listener below.
	 */
	private BrowserFunction add2FavFunc;

	@Override
	public void createPartControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 1;
		composite.setLayout(gridLayout);
		
		browser = new Browser(composite, SWT.NONE);
		browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		add2FavFunc = new AddSystemTemplateFunc(browser);
		
		String url = getServiceUrl();
		String userName = LoginContext.getUsername();
		String password = LoginContext.getBase64Password();
		// Both values are URL-encoded as UTF-8 so characters like & or = cannot split the form
		// body; a name "a&b" is sent as "a%26b".
		String postData = TemplateConsts.SERVICE_PARAME_USERNAME + "=" + URLEncoder.encode(userName, StandardCharsets.UTF_8) + "&"
				+ TemplateConsts.SERVICE_PARAME_PASSWORD + "=" + URLEncoder.encode(password, StandardCharsets.UTF_8);
		browser.setUrl(url, postData,
				new String[] { "Content-Type: application/x-www-form-urlencoded" });
		
		browser.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				add2FavFunc.dispose();
			}
		});

	}

	public void reload(){
		// Works only after createPartControl has set browser; it calls the viewTemplate function
		// of whatever page is loaded.
		browser.execute("viewTemplate();");
	}
	
	public abstract String getServiceUrl();
	public abstract int getTemplateType();

	@Override
	public void setFocus() {
	}
	
	class AddSystemTemplateFunc extends BrowserFunction{

		public AddSystemTemplateFunc(Browser browser) {
			super(browser, "AddSystemTemplate");
		}
		
		@Override
		public Object function(Object[] arguments) {
			
			String houseTypeStr = (String) arguments[0];
			// Expects a string first argument; any text containing that character maps to RENT,
			// all other text to SALE.
			HouseType houseType = houseTypeStr.indexOf("租") != -1 ? HouseType.RENT : HouseType.SALE;
			HouseModel houseModel = new HouseModel(houseType);
			
			AutoCreateTemplateDialog autoCreateTemplateDialog = new AutoCreateTemplateDialog(
					getSite().getShell(),houseModel, getTemplateType(), "store");
			autoCreateTemplateDialog.open();
			
			return super.function(arguments);
		}
		
	}
	
}
