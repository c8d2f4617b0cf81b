/*
 * Hosts a browser-based rich text editor page inside an SWT composite and moves content between
 * Java and the page's script. Setters build script strings, escaped by toScriptString, and run
 * them in the browser. Getters run a page script and then return a field that only the registered
 * browser callbacks fill. A progress listener loads initHtml once the page finishes loading.
 * Length changes are pushed back through an optional LengthChangeAction on the UI thread.
 */
package com.syrolor.ihos.document;

import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

public class HTMLEditor extends Composite {

	/**
	 * Bundle-relative location of the editor page, which resolveBaseHtml turns into a URL the
	 * browser can load.
	 */
	public static final String BASE_PATH = "/kindeditor/editor.htm";

	/**
	 * Global names under which the callbacks below are exposed to the page's script.
	 */
	public static final String FUNCTION_GETHTML = "callGetHtml";

	public static final String FUNCTION_GETTXT = "callGetTxt";
	
	public static final String FUNCTION_CHGLEN = "changeLen";
	
	/**
	 * Filled only by GetHtmlFunction, so it keeps its last value until the page calls back again.
	 */
	private String html = "";

	private String txt = "";

	private LengthChangeAction lengthChangeAction;

	/**
	 * Read by ChangeLenFunction on each call, so it can be set or replaced after construction.
	 */
	public void setLengthChangeAction(LengthChangeAction lengthChangeAction) {
		this.lengthChangeAction = lengthChangeAction;
	}

	class GetHtmlFunction extends BrowserFunction {

		public GetHtmlFunction(Browser browser, String name) {
			super(browser, name);
		}

		@Override
		public Object function(Object[] arguments) {
			// String.valueOf turns a null argument into "null" instead of failing; the "1"
			// returned is what the page script receives.
			HTMLEditor.this.html = String.valueOf(arguments[0]);
			return new String("1");
		}
	}

	class GetTxtFunction extends BrowserFunction {

		public GetTxtFunction(Browser browser, String name) {
			super(browser, name);
		}

		@Override
		public Object function(Object[] arguments) {
			HTMLEditor.this.txt = String.valueOf(arguments[0]);
			return new String("1");
		}
	}
	
	class ChangeLenFunction extends BrowserFunction {

		public ChangeLenFunction(Browser browser, String name) {
			super(browser, name);
		}

		@Override
		public Object function(Object[] arguments) {
			if(lengthChangeAction != null){
				// The length comes in as a script number and may be text like "12.0", so it is
				// parsed as a double and truncated: "12.0" gives 12. Nothing is reported when no
				// action is set. The action runs after this call returns: WebKit2 cannot run the
				// action's own scripts (getHTML) while the page waits here.
				final String text = arguments[0].toString();
				final int length = (int)Double.parseDouble(arguments[1].toString());
				getBrowser().getDisplay().asyncExec(() -> {
					if (!getBrowser().isDisposed())
						lengthChangeAction.setLength(text, length);
				});
			}
			return new String("1");
		}
	}
	
 
	private ProgressListener renderListener = new ProgressAdapter() {

		@Override
		public void completed(ProgressEvent event) {
			// Reads initHtml when loading completes, so the value assigned at the end of the
			// constructor is the one that gets loaded; isReadyOK is never reset afterwards.
			HTMLEditor.this.isReadyOK = true;
			HTMLEditor.this.setHTML(HTMLEditor.this.initHtml);
		}

	};

	public boolean isReadyOK = false;

	public String initHtml = "";

	public HTMLEditor(Composite parent, int style) {
		this(parent, 0, null);
	}

	private GetHtmlFunction getHtmlFunc;

	private GetTxtFunction getTxtFunc;
	
	private ChangeLenFunction chgLenTxtFunc;

	public HTMLEditor(Composite parent, int style, String initHtml) {
		super(parent, style | SWT.BORDER);

		FillLayout fillLayout = new FillLayout();
		// Negative margins let the browser spread 2 pixels past each edge of the client area.
		fillLayout.marginHeight = -2;
		fillLayout.marginWidth = -2;
		fillLayout.spacing = 0;
		this.setLayout(fillLayout);

		this.browser = new Browser(this, SWT.NONE);
		this.browser.addStatusTextListener(new StatusTextListener() {
			@Override
			public void changed(StatusTextEvent event) {
			}

		});

		// Each function is bound to this browser under its constant name and stays registered
		// until dispose.
		this.getHtmlFunc = new GetHtmlFunction(browser, FUNCTION_GETHTML);
		this.getTxtFunc = new GetTxtFunction(browser, FUNCTION_GETTXT);
		this.chgLenTxtFunc = new ChangeLenFunction(browser, FUNCTION_CHGLEN);

		this.browser.addProgressListener(this.renderListener);
		this.browser.setUrl(resolveBaseHtml());

		this.initHtml = (initHtml == null ? "" : initHtml);
	}

	@Override
	public void dispose() {
		// The functions are released while the browser still exists, because super.dispose
		// disposes that child browser.
		if (getHtmlFunc != null)
			this.getHtmlFunc.dispose();
		if (getTxtFunc != null)
			this.getTxtFunc.dispose();
		if (chgLenTxtFunc != null)
			this.chgLenTxtFunc.dispose();
		super.dispose();
	}

	/**
	 * 设置html
	 * 
	 * @param html
	 */
	public void setHTML(String html) {
		// The regex matches a backslash followed by a quote and writes back just the quote, so
		// "a\'b" becomes "a'b", which toScriptString then escapes once to "a\'b".
		html = html.replaceAll("\\\\'", "\\'");
		//将换行等空白字符替换为空格
		html = toScriptString(html);
		// notifyChangeLen is run after the content is set so that a length change can reach the
		// registered action.
		StringBuffer setHtmlScript = new StringBuffer("javascript:").append(
				"KE.html('htmlArea','").append(html).append("');").append("notifyChangeLen();");
		this.browser.execute(setHtmlScript.toString());
	}

	/**
	 * 插入html
	 * 
	 * @param html
	 */
	public void insertHTML(String html) {
		html = html.replaceAll("\\\\'", "\\'");
		html = toScriptString(html);
		// The editor area is focused first, and the length notification follows the insertion as
		// in setHTML.
		StringBuffer setHtmlScript = new StringBuffer("javascript:").append(
				"KE.focus('htmlArea');").append("KE.insertHtml('htmlArea','").append(html).append("');").append("notifyChangeLen();");
		this.browser.execute(setHtmlScript.toString());
	}

	/**
	 * 获得html
	 */
	public String getHTML() {
		// The returned field holds the new content only if the page's callback has run before
		// execute returns; otherwise the previous value comes back.
		this.browser.execute("javascript:setHtml()");
		return this.html;
	}

	/**
	 * 设置文本
	 * 
	 * @param text
	 */
	public void setText(String text) {
		// Unlike setHTML, skips the backslash-quote pass and does not call notifyChangeLen.
		StringBuffer setHtmlScript = new StringBuffer("javascript:").append(
				"KE.text('htmlArea','").append(toScriptString(text)).append("');");
		this.browser.execute(setHtmlScript.toString());
	}

	/**
	 * Makes value safe inside a single-quoted script literal and turns every whitespace character
	 * into a space, for example "a\nb'c" gives "a b\'c". U+2028 and U+2029 are written as escapes
	 * because they end a line in older script string literals. A null value throws
	 * NullPointerException.
	 */
	private static String toScriptString(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'') {
				sb.append("\\'");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c == ' ' || c == '\t' || c == '\n' || c == 0x0B || c == '\f' || c == '\r') {
				sb.append(' ');
			} else if (c == 0x2028) {
				sb.append("\\u2028");
			} else if (c == 0x2029) {
				sb.append("\\u2029");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 获得文本
	 */
	public String getText() {
		this.browser.execute("javascript:setText()");
		return this.txt;
	}

	private static boolean debug = false;

	private static String resolveBaseHtml() {
		String baseHtml = null;
		try {
			if (!debug) {
				Bundle bundle = Activator.getDefault().getBundle();
				// FileLocator.resolve converts the bundle entry URL into one the browser can open;
				// an IOException becomes an IllegalStateException.
				baseHtml = FileLocator
						.resolve(bundle.getEntry(BASE_PATH)).toString();
			}else{
				// Debug mode uses a fixed local file path instead of the bundle entry.
				String basepath = "E:\\iHosProduct\\iHos\\10源代码\\02Projects\\com.syrolor.ihos.kindeditor\\kindeditor\\editor.htm" ;//本地调试
				baseHtml = basepath;
			}
		} catch (IOException e) {
			throw new IllegalStateException("Invalid state", e);
		}
		return baseHtml;
	}

	private Browser browser = null;

	static HTMLEditor editor = null;

	public static void main(String[] args) {
		Display display = new Display();
		final Shell shell = new Shell(display);
		shell.setSize(500, 500);
		shell.setText("shell demo");

		// Must be set before any editor is created, since the constructor calls resolveBaseHtml.
		debug = true;

		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginWidth = 40;
		shell.setLayout(gridLayout);

		Button setUpbtn = new Button(shell, SWT.NONE);
		setUpbtn.setText("SetUp");
		setUpbtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The editor is created only when SetUp is pressed, and the getHtml and getTxt
				// buttons print its current content.
				editor = new HTMLEditor(shell, SWT.NONE, "李明<br/>OK<br/>");
				GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
				gd.horizontalSpan = 3;
				editor.setLayoutData(gd);
				shell.layout();
			}
		});
		Button btn = new Button(shell, SWT.NONE);
		btn.setText("getHtml");
		btn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				System.out.println(editor.getHTML());

			}
		});
		Button getTxtBtn = new Button(shell, SWT.NONE);
		getTxtBtn.setText("getTxt");
		getTxtBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				System.out.println(editor.getText());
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

	/**
	 * @return the browser
	 */
	public Browser getBrowser() {
		return browser;
	}
	
	/**
	 * Called on the UI thread with the page's text and its length truncated to an int.
	 */
	public interface LengthChangeAction {
		void setLength(String text, int length);
	}
}
