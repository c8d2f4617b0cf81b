/*
 * Builds the navigation view: a tree of module groups and their modules, above a fixed hotline
 * strip. Groups and modules are read from the plugin Activator each time the viewer asks for them.
 * Double-clicking a module asks its editor provider for an editor input and opens it on the active
 * page. A nested listener is attached to both the tree and the workbench shell, and it resizes the
 * right part of the window's CBanner whenever either one changes size. The help font is created
 * here and released in dispose.
 */
package com.syrolor.ihos.core.ui.views;

import com.syrolor.ihos.AppConstants;
import com.syrolor.ihos.core.ui.Activator;
import com.syrolor.ihos.core.ui.CoreContext;
import com.syrolor.ihos.core.ui.editor.IEditorProvider;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.ext.GroupExt;
import com.syrolor.ihos.core.ui.ext.ModuleExt;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.dialog.ErrorDialog;

import java.util.List;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CBanner;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.part.ViewPart;

public class NavigationView extends ViewPart {

	public static final String VIEW_ID = "com.syrolor.ihos.views.navigation";

	private TreeViewer tv;
	/**
	 * Created in createPartControl and owned by this view; SWT fonts are not freed automatically,
	 * so dispose releases it.
	 */
	private Font helpFont;

	public NavigationView() {

	}

	@Override
	public void createPartControl(Composite parent) {
		// Zero margins and spacing keep the tree, separator and help strip stacked flush against
		// each other and the view edges.
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		Composite topComp = new Composite(parent, SWT.NONE);
		topComp.setLayout(layout);

		tv = new TreeViewer(topComp, SWT.NONE);
		tv.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tv.setContentProvider(new NavContentProvider());
		tv.setLabelProvider(new NavLabelProvider());
		// The content provider ignores this input and always reads groups from the Activator; the
		// site only serves as the root.
		tv.setInput(getViewSite());
		// Level 2 opens every group so its modules are visible from the start.
		tv.expandToLevel(2);
		tv.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection s = (IStructuredSelection) tv.getSelection();
				Object obj = s.getFirstElement();
				if (obj instanceof ModuleExt) {
					ModuleExt module = (ModuleExt) obj;
					IEditorProvider provider = module.editorProvider;
					IWorkbenchWindow window = getSite().getWorkbenchWindow();
					IWorkbenchPage page = window.getActivePage();
					try {
						// CoreContext carries the window, the viewer and the clicked module to the
						// provider; a null input means nothing opens and no error is shown.
						IEditorInput input = provider.getEditorInput(new CoreContext(window, tv, obj));
						if (input != null) {
							page.openEditor(input, provider.getEditorId());
						}
					} catch (Exception e) {
						// Any failure while building the input or opening the editor is reported
						// under CORE and shown as a warning, so the view stays usable.
						ExceptionReportor.report(IHosModule.CORE, e);
						ErrorDialog.openWarning(getSite().getShell(), "错误", "无法打开编辑界面，请反馈问题", e);
					}
				} else {
					// Double-clicking anything that is not a module toggles its open or closed
					// state instead.
					boolean state = tv.getExpandedState(obj);
					tv.setExpandedState(obj, !state);
				}
			}
		});
		tv.getTree().addTreeListener(new TreeListener() {

			@Override
			public void treeExpanded(TreeEvent e) {
				TreeItem item = (TreeItem) e.item;
				// Swaps the folder icon to match the new state; only groups have children, so only
				// their items fire these events.
				item.setImage(IHosImages.getImage("icons/flag/openedfolder.gif"));
			}

			@Override
			public void treeCollapsed(TreeEvent e) {
				TreeItem item = (TreeItem) e.item;
				item.setImage(IHosImages.getImage("icons/flag/closedfolder.gif"));
			}
		});
		// Resizing the tree, not just the shell, also recomputes the banner's right width.
		tv.getTree().addControlListener(new CBannerControlListener(topComp));
		// 设置树节点的高度
		tv.getTree().addListener(SWT.MeasureItem, new Listener() {
			@Override
			public void handleEvent(Event event) {
				event.height = 22;
			}
		});
		Label sepLabel = new Label(topComp, SWT.SEPARATOR | SWT.HORIZONTAL);
		sepLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// 客服热线
		Composite helpComp = new Composite(topComp, SWT.NONE);
		helpComp.setLayout(new GridLayout(1, false));

		GridData helpCompData = new GridData(GridData.FILL_HORIZONTAL);
		helpCompData.heightHint = 35;
		helpComp.setLayoutData(helpCompData);
		helpFont = new Font(Display.getDefault(), "宋体", 10, SWT.BOLD);
		Label helpLabel = new Label(helpComp, SWT.NONE);
		helpLabel.setText("客服热线：" + AppConstants.COMPANY_PHONE);
		helpLabel.setFont(helpFont);
		helpLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_YELLOW));
		GridData helpLabelData = new GridData(SWT.FILL, SWT.FILL, true, true);
		helpLabelData.verticalAlignment = SWT.CENTER;
		helpLabel.setLayoutData(helpLabelData);
	}

	@Override
	public void setFocus() {
		tv.getControl().setFocus();
	}

	class NavContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			List<GroupExt> groups = Activator.getDefault().getGroups();
			return groups.toArray(new GroupExt[groups.size()]);
		}

		@Override
		public void dispose() {

		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

		@Override
		public boolean hasChildren(Object element) {
			// Only groups are expandable and modules are leaves, so getChildren expects a GroupExt
			// and casts without checking.
			if (element instanceof GroupExt) {
				return true;
			}
			return false;
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			GroupExt group = (GroupExt) parentElement;
			List<ModuleExt> modules = Activator.getDefault().getModules(group.name);
			return modules.toArray(new ModuleExt[modules.size()]);
		}

		@Override
		public Object getParent(Object element) {
			// No parent is reported, so the viewer cannot walk upward from a module to find its
			// group.
			return null;
		}

	}

	class NavLabelProvider extends LabelProvider {

		@Override
		public Image getImage(Object element) {
			if (element instanceof GroupExt) {
				// Groups start with the opened-folder icon to match expandToLevel(2); the tree
				// listener swaps it afterwards.
				return IHosImages.getImage("icons/flag/openedfolder.gif");
			} else if (element instanceof ModuleExt) {
				ModuleExt module = (ModuleExt) element;
				// Module icons come from the plugin image registry under the key group.name; a
				// missing key yields no image.
				return Activator.getDefault().getImageRegistry().get(module.group + "." + module.name);
			}
			return null;
		}

	}

	@Override
	public void dispose() {
		super.dispose();
		// Skips a font that was never created or has already been disposed.
		if (null != helpFont && !helpFont.isDisposed()) {
			helpFont.dispose();
		}
	}

	/**
	 * Sizes the right-hand part of the window's CBanner to the space left after the banner's
	 * middle and this view's width.
	 */
	class CBannerControlListener extends ControlAdapter {
		private Composite container;
		private WorkbenchWindow window;

		public CBannerControlListener(Composite container) {
			this.container = container;
			this.window = (WorkbenchWindow) getSite().getWorkbenchWindow();
			// Registers with the shell itself, so shell resizes also reach controlResized; the
			// dispose hook below removes it again.
			window.getShell().addControlListener(this);
			// Detaches from the shell once the view's container goes away.
			container.addListener(SWT.Dispose, new Listener() {
				@Override
				public void handleEvent(Event event) {
					// The shell may already be gone when the view closes along with the window, so
					// it is checked before removing.
					if (window.getShell() != null && !window.getShell().isDisposed()) {
						window.getShell().removeControlListener(CBannerControlListener.this);
					}
				}
			});
		}

		/**
		 * 获取CBanner的组件
		 */
		private CBanner getCBanner() {
			// Climbs from the perspective bar's control through its parents until a CBanner is
			// found; returns null when there is no bar or no CBanner ancestor.
			ToolBarManager toolBarManager = CoreContext.getPerspectiveBar(window);
			if (toolBarManager != null) {
				Object control = toolBarManager.getControl();
				while (control != null) {
					if (control instanceof CBanner) {
						return (CBanner) control;
					}
					control = ((Composite) control).getParent();
				}
				return null;
			} else {
				return null;
			}
		}

		@Override
		public void controlResized(ControlEvent e) {
			CBanner cBanner = getCBanner();
			if (cBanner != null) {
				int shellWidth = window.getShell().getSize().x;
				// bWidth is the banner width left over after its left and right children.
				int bWidth = cBanner.getSize().x - cBanner.getLeft().getSize().x - cBanner.getRight().getSize().x;
				// Example: a shell and banner each 1000 wide, with left 300 and right 200, give
				// bWidth 500; with a 250-wide view, 1000 - 500 - 250 - 15 = 235.
				int bannerRightWidth = shellWidth - bWidth - container.getSize().x - 15;
				Point computeSize = cBanner.getRight().computeSize(-1, -1);
				int computeWidth = computeSize.x;
				// The result never drops below the right child's preferred width, so with a
				// preferred width of 260, the 235 above becomes 260.
				if (bannerRightWidth < computeWidth) {
					bannerRightWidth = computeWidth;
				}
				cBanner.setRightWidth(bannerRightWidth);
			}
		}
	}
}
