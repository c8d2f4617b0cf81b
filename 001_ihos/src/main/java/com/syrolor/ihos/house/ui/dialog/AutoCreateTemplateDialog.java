/*
 * Shows a title or description template page from a web service inside an embedded SWT Browser,
 * and returns the template the user picks on that page. createDialogArea builds a hidden HTML form
 * with the login fields and the house's properties, and the form submits itself when the page
 * loads. The page then calls the registered browser function applyTemplate, which queues okPressed
 * on the UI thread. okPressed reads the chosen template by evaluating the page's doUse() and
 * closes the dialog unless the answer is "0". Callers read the result with getTemplate after open
 * returns. templateType picks the service URL, shell text and size, and funcType picks the button
 * bar.
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.ShopBusiness;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.template.ui.common.TemplateConsts;
import com.syrolor.util.MD5;
import com.syrolor.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 自动生成标题/描述模板窗口
 */
public class AutoCreateTemplateDialog extends Dialog {
	/**
	 * Source of every house hidden field; when it is null, the form posts only an empty facilities
	 * field after the login fields.
	 */
	private HouseModel houseModel = null;
	
	private Browser browser;
	
	/**
	 * 0 selects the title service, title text and the smaller size; any other value selects the
	 * description variants.
	 */
	private int templateType;
	
	/**
	 * Holds the result of the page's doUse(), stored by okPressed; it stays null until then.
	 */
	private String template;
	
	/**
	 * Posted to the service as funcType; "view" keeps the standard OK/Cancel bar, and any other
	 * value shows a hint row with a single Close button.
	 */
	private String funcType = "view";
	
	/**
	 * Created in createDialogArea and disposed in close.
	 */
	private ApplyTemplateFunction applyFunction = null;
	
	/**
	 * Create the dialog.
	 */
	public AutoCreateTemplateDialog(Shell parentShell, HouseModel houseModel, int templateType) {
		// funcType keeps its default "view".
		super(parentShell);
		this.houseModel = houseModel;
		this.templateType = templateType;
	}
	
	/**
	 * Create the dialog.
	 */
	public AutoCreateTemplateDialog(Shell parentShell, HouseModel houseModel, int templateType, String funcType) {
		super(parentShell);
		this.houseModel = houseModel;
		this.templateType = templateType;
		this.funcType = funcType;
	}

	/**
	 * Create contents of the dialog.
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout gl_container = (GridLayout) container.getLayout();
		// Zero margins let the browser fill the whole dialog area.
		gl_container.marginHeight = 0;
		gl_container.marginWidth = 0;
		
		browser = new Browser(container,  SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Registered before setText so the page loaded below can call window.applyTemplate.
		applyFunction = new ApplyTemplateFunction(browser, "applyTemplate");
		
		try {
			String actionUrl = TemplateConsts.TITLE_VIEW_SERVICE_URL;
			// For example, templateType 1 (or any non-zero value) posts to the description
			// service.
			if (templateType == 0) { 
				actionUrl = TemplateConsts.TITLE_VIEW_SERVICE_URL;
			} else {
				actionUrl = TemplateConsts.DESC_VIEW_SERVICE_URL;
			}
			
			// The key is the MD5 hex of the reversed user name; for example, a user name "abc" is
			// hashed as "cba".
			String clientAuthKey = MD5.hex_md5(StringUtils.reverse(LoginContext.getUsername()));
			// Field order: user name, auth key, ulpd, funcType, then the house fields from
			// createHouseParam.
			StringBuffer html = new StringBuffer("<html><body>")
					.append("<form name='ihosModelForm' action='" + actionUrl + "' method='post'>")
					.append("<input type='hidden' name='userName' value='" + LoginContext.getUsername() + "' />")
					.append("<input type='hidden' name='clientAuthKey' value='" + clientAuthKey + "' />")
					.append("<input type='hidden' name='ulpd' value='" + LoginContext.getBase64Password() + "' />")
					.append("<input type='hidden' name='funcType' value='" + funcType + "' />")
					.append(this.createHouseParam())
					.append("</form>")
					.append("</body></html>");
			// The script sits after the closing form tag, so the form already exists when it runs,
			// and the browser navigates to the service with a POST.
			html.append("<script type='text/javascript'>document.ihosModelForm.submit();</script>");
			browser.setText(html.toString());
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionReportor.report(IHosModule.HOUSE, e);
		} 
		return container;
	}
	
	/**
	 * Bridge that the service page calls as applyTemplate(...); its arguments are ignored.
	 */
	class ApplyTemplateFunction extends BrowserFunction{
		
		public ApplyTemplateFunction(Browser browser, String name) {
			super(browser, name);
		}
		
		public Object function(Object[] arguments) {
			// 页面的调用返回后再取模板：WebKit2 在 BrowserFunction 内不能执行页面脚本 (doUse)
			getShell().getDisplay().asyncExec(() -> {
				if (!browser.isDisposed()) okPressed();
			});
			// The page gets "1" right away, before the template has been read.
			return new String("1");
		}
	}
	
	/**
	 * Emits one hidden input per house property with an attribute-escaped value, and always ends
	 * with the facilities input.
	 */
	private String createHouseParam() throws UnsupportedEncodingException{
		StringBuffer buffer = new StringBuffer();
		
		List<String[]> propertyArrays = new LinkedList<String[]>();
		
		if (houseModel != null) {
			propertyArrays.add(new String[] {"hsGuid", houseModel.getGuid()});
			// Enum-typed properties are posted as their getValue() numbers.
			propertyArrays.add(new String[] {"houseType", String.valueOf(houseModel.getHouseType().getValue())});
			propertyArrays.add(new String[] {"rentType", String.valueOf(houseModel.getRentType().getValue())});
			propertyArrays.add(new String[] {"unionRentType", String.valueOf(houseModel.getUnionRentType().getValue())});
			propertyArrays.add(new String[] {"unionRentSex", String.valueOf(houseModel.getUnionRentSex().getValue())});
			propertyArrays.add(new String[] {"innerCode", houseModel.getInnerCode()});
			propertyArrays.add(new String[] {"recordCode", houseModel.getRecordCode()});
			propertyArrays.add(new String[] {"plateId", houseModel.getPlateGuid()});
			propertyArrays.add(new String[] {"communityId", houseModel.getCommunityGuid()});
			propertyArrays.add(new String[] {"address", houseModel.getAddress()});
			propertyArrays.add(new String[] {"propertyType", String.valueOf(houseModel.getPropertyType().getValue())});
			propertyArrays.add(new String[] {"propertyRight", String.valueOf(houseModel.getPropertyRight().getValue())});
			propertyArrays.add(new String[] {"villaType", String.valueOf(houseModel.getVillaType().getValue())});
			propertyArrays.add(new String[] {"villaHallType", String.valueOf(houseModel.getVillaHallType().getValue())});
			propertyArrays.add(new String[] {"officeType", String.valueOf(houseModel.getOfficeType().getValue())});
			propertyArrays.add(new String[] {"officeLevel", String.valueOf(houseModel.getOfficeLevel().getValue())});
			propertyArrays.add(new String[] {"shopType", String.valueOf(houseModel.getShopType().getValue())});
			propertyArrays.add(new String[] {"shopFacadeType", String.valueOf(houseModel.getShopFacadeType().getValue())});
			propertyArrays.add(new String[] {"shopState", String.valueOf(houseModel.getShopState().getValue())});
			propertyArrays.add(new String[] {"currentBusiness", String.valueOf(houseModel.getCurrentBusiness().getValue())});
			
			// targetBusiness is posted as the joined values; for example, businesses with values 3
			// and 7 give "3,7".
			List<String> targetBusinessIds = new LinkedList<String>();
			List<ShopBusiness> targetBusinessList = houseModel.getTargetBusinessList();
			for (int i=0; i<targetBusinessList.size(); i++) {
				ShopBusiness shopBusiness = targetBusinessList.get(i);
				targetBusinessIds.add(String.valueOf(shopBusiness.getValue()));
			}
			propertyArrays.add(new String[] {"targetBusiness", StringUtils.join(targetBusinessIds, ",")});
			
			propertyArrays.add(new String[] {"room", String.valueOf(houseModel.getRoom())});
			propertyArrays.add(new String[] {"hall", String.valueOf(houseModel.getHall())});
			propertyArrays.add(new String[] {"kitchen", String.valueOf(houseModel.getKitchen())});
			propertyArrays.add(new String[] {"toilet", String.valueOf(houseModel.getToilet())});
			propertyArrays.add(new String[] {"balcony", String.valueOf(houseModel.getBalcony())});
			propertyArrays.add(new String[] {"currentFloor", String.valueOf(houseModel.getCurrentFloor())});
			propertyArrays.add(new String[] {"totalFloor", String.valueOf(houseModel.getTotalFloor())});
			propertyArrays.add(new String[] {"buildYear", String.valueOf(houseModel.getBuildYear())});
			propertyArrays.add(new String[] {"buildArea", String.valueOf(houseModel.getFormatBuildArea())});
			propertyArrays.add(new String[] {"liveArea", String.valueOf(houseModel.getFormatLiveArea())});
			propertyArrays.add(new String[] {"underGroundArea", houseModel.getFormatUnderGroundArea()});
			propertyArrays.add(new String[] {"gardenArea", houseModel.getFormatGardenArea()});
			propertyArrays.add(new String[] {"price", houseModel.getFormatPrice()});
			propertyArrays.add(new String[] {"priceUnit", String.valueOf(houseModel.getPriceUnit().getValue())});
			// The boolean is posted as "1" or "0".
			propertyArrays.add(new String[] {"hasPropertyPrice", houseModel.isHasPropertyPrice() ? "1" : "0"});
			propertyArrays.add(new String[] {"payment", String.valueOf(houseModel.getPayment().getValue())});
			propertyArrays.add(new String[] {"propertyPrice", houseModel.getFormatPropertyPrice()});
			propertyArrays.add(new String[] {"propertyPriceUnit", String.valueOf(houseModel.getPropertyPriceUnit().getValue())});
			// An empty property company is posted as "".
			propertyArrays.add(new String[] {"propertyCompany", (StringUtils.isEmpty(houseModel.getPropertyCompany())? "" : houseModel.getPropertyCompany())});
			propertyArrays.add(new String[] {"toward", String.valueOf(houseModel.getToward().getValue())});
			propertyArrays.add(new String[] {"fitment", String.valueOf(houseModel.getFitment().getValue())});
			propertyArrays.add(new String[] {"splitType", String.valueOf(houseModel.getSplitType().getValue())});
			propertyArrays.add(new String[] {"lookTime", String.valueOf(houseModel.getLookTime().getValue())});
		}
		
		for (int k=0; k<propertyArrays.size(); k++) {
			String[] paramParts = propertyArrays.get(k);
			// Names are fixed literals, so only the value goes through escapeAttribute.
			buffer.append("<input type='hidden' name='" + paramParts[0] + "' value='" + escapeAttribute(paramParts[1]) + "' />");
		}
		
		String factilities = "";
		// Facilities are posted comma-joined, or as "" when there is no model or the list is null
		// or empty.
		List<String> list = houseModel != null ? houseModel.getFacilities() : null;
		if (list != null && list.size() > 0) {
			factilities = StringUtils.join(list, ",");
		}
		buffer.append("<input type='hidden' name='facilities' value='" + escapeAttribute(factilities) + "' />");
		return buffer.toString();
	}
	
	// 转义属性值中的HTML特殊字符
	private static String escapeAttribute(String value) {
		// "&" is replaced first so the entities added by later replacements are not escaped again;
		// for example, A&B's becomes A&amp;B&#39;s. String.valueOf turns null into "null".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&#39;").replace("\"", "&quot;");
	}
	
	public String getReturnTemplateScript() {
		// Browser.evaluate runs the script as a function body, so the "return" is needed to get a
		// value back; a null result becomes "".
		Object obj = browser.evaluate("return doUse();");
		if (obj == null) {
			return "";
		} else {
			return obj.toString();
		}
	}
	
	@Override
	protected void okPressed() {
		template = getReturnTemplateScript();
		// A "0" from the page keeps the dialog open, with template left as "0"; any other value
		// closes it with the OK return code.
		if (template.equals("0")) return;
		
		super.okPressed();
	}
	
	/**
	 * Read after open returns; it is null if okPressed never ran.
	 */
	public String getTemplate() {
		return this.template;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		if (templateType == 0) { 
			newShell.setText("标题模板");
		} else {
			newShell.setText("描述模板");
		}
		super.configureShell(newShell);
	}
	
	/**
	 * Create contents of the button bar.
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// "view" gets the default Dialog buttons, with OK routed to okPressed.
		if ("view".equals(funcType)) {
			super.createButtonsForButtonBar(parent);
		} else {
			// The original layout object is kept and reused for the button composite, while parent
			// becomes three columns: icon, hint and buttons.
			GridLayout gl_parent = (GridLayout) parent.getLayout();
			parent.setLayout(new GridLayout(3, false));
			parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			GridData imgData = new GridData();
			imgData.horizontalIndent = 5;
			Label imgLabel = new Label(parent, SWT.NONE);
			imgLabel.setImage(IHosImages.getImage("icons/flag/note.gif"));
			imgLabel.setLayoutData(imgData);
			
			String type = (templateType == 0) ? "标题" : "描述";
			Label tipLabel = new Label(parent, SWT.NONE);
			tipLabel.setText("请点击每条"+type+"模板后面的［收藏］链接即可");
			tipLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
			
		    Composite comp= new Composite(parent, SWT.NONE);
			gl_parent.marginWidth= convertHorizontalDLUsToPixels(4);
			gl_parent.marginHeight= convertVerticalDLUsToPixels(4);
			comp.setLayout(gl_parent);
			comp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.FILL_HORIZONTAL));
			comp.setFont(parent.getFont());
			// Close is the default button, and its listener closes the dialog directly, so
			// getTemplate stays null.
			Button btnPreview = createButton(comp, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL,  true);
			btnPreview.addSelectionListener(new SelectionAdapter() {
			    public void widgetSelected(SelectionEvent e) {
			    	close();
			    }
			});
		}
	} 
	
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	/**
	 * Return the initial size of the dialog.
	 * @return
	 */
	@Override
	protected Point getInitialSize() {
		// Title dialogs open at 690x517, and all other types open at 720x540.
		if (templateType == 0) {
			return new Point(690, 517);
		} else {
			return new Point(720, 540);
		}
	} 
	
	@Override
	public boolean close() {
		// The browser function is disposed before super.close so the page can no longer call back
		// into the dialog.
		applyFunction.dispose();
		return super.close();
	}
	
}
