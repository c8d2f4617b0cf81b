/*
 * Workbench editor that embeds an SWT Browser, optionally topped by a navigation bar with back,
 * forward, refresh, stop and go actions. init reads the BrowserEditorInput to decide whether the
 * bar is needed and sets the tab icon when it is not. createPartControl then builds the widgets
 * and connects browser events to the status line, the shared progress monitor, the part name and
 * the bar, and finally loads the input URL. A page that asks for a new window gets a new
 * BrowserEditor, whose browser is handed back to the page. Pages can also call a JavaScript
 * function getIHosVersion, which reports the highest installed main feature version.
 */
package com.syrolor.ihos.core.ui.browser;

import com.syrolor.ihos.core.ui.editor.CoreEditorPart;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.util.StringUtils;

import java.io.File;
import java.math.BigInteger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class BrowserEditor extends CoreEditorPart {

	/**
	 * The editor's unique ID.
	 */
	public static final String ID = "com.syrolor.ihos.editors.broswer";

	/**
	 * Placeholder URL for inputs that carry no page; createPartControl does not load it.
	 */
	public static final String BLANK_URL = "about:blank";

	/** The browser widget backing this editor. */
	private Browser browser = null;

	/**
	 * The browser's navigation bar. Only created when the editor input asks
	 * for one.
	 */
	private NavigationBar navBar = null;

	/** Whether or not the editor needs a navigation bar. */
	private boolean needNavBar = true;

	/** All actions in the navigation bar. */
	private Action backAction = null;

	private Action forwardAction = null;
	private Action refreshAction = null;
	private Action stopAction = null;
	private Action goAction = null;
	/**
	 * Built together with the editor, but its init is called only after the browser widget exists
	 * in createPartControl.
	 */
	private BrowserListener browserListener = new BrowserListener(this);
	private GetIHosFeatureVersionFunction getiHosVersionFunc;

	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		super.init(site, input);
		// The input must be a BrowserEditorInput; any other input type throws ClassCastException.
		BrowserEditorInput browserInput = (BrowserEditorInput) input;
		needNavBar = browserInput.isNeedNavBar();
		// With no navigation bar, the tab shows the input's image, falling back to the index icon
		// when no image name is given.
		if (!needNavBar) {
			String imageName = browserInput.getImageName();
			if (imageName == null) {
				imageName = "icons/application/index.gif";
			}
			setTitleImage(IHosImages.getImage(imageName));
		}
	}

	public BrowserEditor() {
		super();
	}

	public void setBrowser(Browser browser) {
		this.browser = browser;
	}

	/**
	 * WorkbenchPart declares this method protected; overriding it as public lets other classes set
	 * the tab tooltip.
	 */
	@Override
	public void setTitleToolTip(String toolTip) {
		super.setTitleToolTip(toolTip);
	}

	/**
	 * Browser specific dispose.
	 */
	@Override
	public void dispose() {
		super.dispose();
		// The status line's progress monitor is shared with the page-load listeners; cancelling
		// and finishing it stops a load that is still in progress from leaving the bar running.
		IProgressMonitor monitor = getEditorSite().getActionBars()
				.getStatusLineManager().getProgressMonitor();
		monitor.setCanceled(true);
		monitor.done();
		// Assumes createPartControl has already run, since browser and getiHosVersionFunc are set
		// only there.
		browser.dispose();
		if (navBar != null) {
			navBar.dispose();
		}
		getiHosVersionFunc.dispose();
	}

	public void createPartControl(Composite parent) {
		// FillLayout makes displayArea fill the part, and its one-column GridLayout stacks the
		// bar, the separator and the browser from top to bottom.
		parent.setLayout(new FillLayout(SWT.VERTICAL));
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		Composite displayArea = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginWidth = 1;
		gridLayout.marginHeight = 1;
		gridLayout.verticalSpacing = 1;
		displayArea.setLayout(gridLayout);

		GridData data = null;

		if (needNavBar) {
			navBar = new NavigationBar(displayArea, SWT.NONE);

			data = new GridData(GridData.FILL_HORIZONTAL);
			data.horizontalSpan = 1;
			navBar.setLayoutData(data);

			Label upperBarSeparator = new Label(displayArea, 259);
			data = new GridData(GridData.FILL_HORIZONTAL);
			data.horizontalSpan = 1;
			upperBarSeparator.setLayoutData(data);

			// create all of the actions in the navigation bar
			createActions();

			// connect actions to the navbar
			navBar.setBackAction(backAction);
			navBar.setForwardAction(forwardAction);
			navBar.setRefreshAction(refreshAction);
			navBar.setStopAction(stopAction);
			navBar.setGoAction(goAction);
		}

		data = new GridData();
		data.horizontalAlignment = SWT.FILL;
		data.verticalAlignment = SWT.FILL;
		data.horizontalSpan = 1;
		data.verticalSpan = 1;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = false;

		browser = new Browser(displayArea, 6);
		getiHosVersionFunc = new GetIHosFeatureVersionFunction(browser);

		// The same monitor instance is used by the location and progress listeners and by dispose.
		final IProgressMonitor monitor = getEditorSite().getActionBars()
				.getStatusLineManager().getProgressMonitor();
		if (needNavBar) {
			// Registered only when there is a bar, because the listener writes into navBar.
			browser.addLocationListener(new LocationAdapter() {
				public void changed(LocationEvent event) {
					// only update url for top frame changes
					if (event.top) {
						monitor.done();
						navBar.setLocationURL(event.location);
					}
				}
			});
		}
		// pages requesting a new window are opened in a new browser editor
		browser.addOpenWindowListener(new OpenWindowListener() {
			public void open(WindowEvent event) {
				openWindow(event);
			}
		});
		// A part name fixed by the input wins; otherwise every page title change renames the tab.
		String partName = ((BrowserEditorInput) getEditorInput()).getPartName();
		if (partName == null) {
			browser.addTitleListener(new TitleListener() {
				public void changed(TitleEvent event) {
					setPartName(event.title);
				}
			});
		} else {
			setPartName(partName);
		}
		browser.addStatusTextListener(new StatusTextListener() {
			IStatusLineManager status = getEditorSite().getActionBars()
					.getStatusLineManager();

			public void changed(StatusTextEvent event) {
				status.setMessage(event.text);
			}
		});

		// monitor the page loading progress
		browser.addProgressListener(new ProgressAdapter() {
			// working records whether beginTask has been called for the current load. workedSoFar
			// holds the last reported position, so that worked receives only the increase:
			// progress 30 and then 70 out of 100 give worked(30) followed by worked(40).
			boolean working = false;
			int workedSoFar;

			public void changed(ProgressEvent event) {
				// When current equals total the load is finished, so the monitor is closed without
				// calling beginTask.
				if (event.total == event.current) {
					monitor.done();
					return;
				}
				if (!working) {
					// check to see if monitor.done() is called first
					if (event.current == event.total)
						return;
					monitor.beginTask("", event.total);
					workedSoFar = 0;
					working = true;
				}
				monitor.worked(event.current - workedSoFar);
				workedSoFar = event.current;
			}

			// Resetting working lets the next load start a new task. The script runs after every
			// completed load because each loaded page has its own window object.
			public void completed(ProgressEvent event) {
				monitor.done();
				working = false;
				browser.execute("function killerror(){return true;}window.error = killerror;");
			}
		});

		// create layout data for the browser
		data = new GridData();
		data.horizontalAlignment = SWT.FILL;
		data.verticalAlignment = SWT.FILL;
		data.horizontalSpan = 1;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		browser.setLayoutData(data);

		// Called only once the browser widget exists.
		browserListener.init();

		String url = ((BrowserEditorInput) getEditorInput()).getURL();
		// A null, empty or about:blank URL loads nothing. Editors opened for a new-window request
		// start this way and get their page through event.browser.
		if (!StringUtils.isEmpty(url) && !url.equals(BLANK_URL)) {
			browser.setUrl(url);
			if (needNavBar) {
				navBar.setLocationURL(url);
			}
		}
	}

	/** Creates the actions of the navigation bar */
	protected void createActions() {
		// Back, forward and stop start disabled, while refresh and go start enabled.
		backAction = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				browser.back();
			}
		};

		backAction
				.setImageDescriptor(IHosImages
						.getImageDescriptor("icons/browser/enabled_back.gif"));
		backAction
				.setDisabledImageDescriptor(IHosImages
						.getImageDescriptor("icons/browser/disabled_back.gif"));
		backAction.setEnabled(false);

		forwardAction = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				browser.forward();
			}
		};

		forwardAction
				.setImageDescriptor(IHosImages
						.getImageDescriptor("icons/browser/enabled_forward.gif"));
		forwardAction
				.setDisabledImageDescriptor(IHosImages
						.getImageDescriptor("icons/browser/disabled_forward.gif"));
		forwardAction.setEnabled(false);

		refreshAction = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				browser.refresh();
			}
		};

		refreshAction
				.setImageDescriptor(IHosImages
						.getImageDescriptor("icons/browser/enabled_refresh.gif"));
		refreshAction
				.setDisabledImageDescriptor(IHosImages
						.getImageDescriptor("icons/browser/disabled_refresh.gif"));

		stopAction = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				browser.stop();
			}
		};

		stopAction
				.setImageDescriptor(IHosImages
						.getImageDescriptor("icons/browser/enabled_stop.gif"));
		stopAction
				.setDisabledImageDescriptor(IHosImages
						.getImageDescriptor("icons/browser/disabled_stop.gif"));
		stopAction.setEnabled(false);

		goAction = new Action(null, Action.AS_PUSH_BUTTON) {
			public void run() {
				// Loads whatever text is currently in the bar's location field.
				browser.setUrl(navBar.getLocationURL());
			}
		};

		goAction.setImageDescriptor(IHosImages
				.getImageDescriptor("icons/browser/enabled_go.gif"));
		goAction.setDisabledImageDescriptor(IHosImages
				.getImageDescriptor("icons/browser/disabled_go.gif"));
	}

	/**
	 * Handles an open window request from, e.g., when a target of "_blank" is
	 * clicked within the opened window.
	 */
	private void openWindow(WindowEvent event) {
		// The new editor uses the default input, which is blank and shows the bar. Its browser is
		// given to event.browser so the requested page opens there. With no active page,
		// event.browser is left unset; any failure is reported under the CORE module.
		try {
			IWorkbenchWindow window = getSite().getWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			if (page != null) {
				BrowserEditor editor = (BrowserEditor) page.openEditor(new BrowserEditorInput(), BrowserEditor.ID);
				event.browser = editor.browser;
			}
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.CORE, e);
		}
	}

	public Browser getBrowser() {
		return browser;
	}

	public NavigationBar getNavBar() {
		return navBar;
	}

	/**
	 * @return the backAction
	 */
	public Action getBackAction() {
		return backAction;
	}

	/**
	 * @return the forwardAction
	 */
	public Action getForwardAction() {
		return forwardAction;
	}

	/**
	 * @return the refreshAction
	 */
	public Action getRefreshAction() {
		return refreshAction;
	}

	/**
	 * @return the stopAction
	 */
	public Action getStopAction() {
		return stopAction;
	}

	/**
	 * @return the goAction
	 */
	public Action getGoAction() {
		return goAction;
	}

	public void setFocus() {
		browser.setFocus();
	}

	/**
	 * Registers a JavaScript function named getIHosVersion on the browser; a page calling it
	 * receives the version string.
	 */
	class GetIHosFeatureVersionFunction extends BrowserFunction {

		public GetIHosFeatureVersionFunction(Browser browser) {
			super(browser, "getIHosVersion");
		}

		@Override
		public Object function(Object[] arguments) {
			// Looks in <installDir>/features for entries named com.syrolor.ihos_<version> and
			// returns the highest version. It returns "" when the folder cannot be listed or
			// nothing matches.
			String featureDir = LoginContext.getInstallDir() + File.separator + "features";
			// listFiles returns null when the path is missing, is not a directory or cannot be
			// read.
			File[] listFiles = new File(featureDir).listFiles();
			if (listFiles == null) {
				return "";
			}
			String mainFeatureName = "com.syrolor.ihos_";
			String lastVersion = null;
			for (File item : listFiles) {
				String fileName = item.getName();
				if (!fileName.startsWith(mainFeatureName)) {
					continue;
				}
				// For example, "com.syrolor.ihos_1.9.0" and "com.syrolor.ihos_1.10.0" give "1.9.0"
				// and "1.10.0", and the second is kept because 10 > 9.
				String version = fileName.substring(mainFeatureName.length());
				// A later match replaces the kept one only when it is strictly greater, so of two
				// equal versions the one listed first wins; listFiles returns entries in no fixed
				// order.
				if (lastVersion == null) {
					lastVersion = version;
				} else if (compareVersion(version, lastVersion) > 0) {
					lastVersion = version;
				}
			}
			if (lastVersion == null) {
				lastVersion = "";
			}
			return lastVersion;
		}
	}

	/**
	 * Compares dot-separated parts as integers of any length. Missing parts count as 0, so "1.2"
	 * equals "1.2.0", and "1.10" is greater than "1.9". A pair of parts that is not both numeric is
	 * compared as text.
	 */
	private int compareVersion(String v1, String v2) {
		// The dot is escaped because split takes a regular expression, in which a bare "." matches
		// any character.
		String[] v1Parts = v1.split("\\.");
		String[] v2Parts = v2.split("\\.");
		int maxNum = Math.max(v1Parts.length, v2Parts.length);
		for (int i = 0; i < maxNum; i++) {
			// Missing parts default to "0": "1.2" vs "1.2.0" compares 1 to 1, 2 to 2 and then 0 to
			// 0, giving 0.
			String v1Part = "0";
			if (i < v1Parts.length) {
				v1Part = v1Parts[i];
			}
			String v2Part = "0";
			if (i < v2Parts.length) {
				v2Part = v2Parts[i];
			}
			int result;
			try {
				// BigInteger accepts parts too long for int or long. A part such as "rc1" throws
				// NumberFormatException, and the pair is then compared as text, so "rc1" vs "rc2"
				// gives -1.
				result = new BigInteger(v1Part).compareTo(new BigInteger(v2Part));
			} catch (NumberFormatException e) {
				result = v1Part.compareTo(v2Part);
			}
			// Any nonzero result is reduced to 1 or -1 at the first part that differs.
			if (result > 0) {
				return 1;
			} else if (result < 0) {
				return -1;
			}
		}
		return 0;
	}
}
