/*
 * Lets the user pick companies from the engine's company list by typing a search pattern, built on
 * the Eclipse filtered selection dialog. The constructor reloads the shared static list from the
 * engine, and the dialog then drives the rest: createFilter builds a CompanyFilter from the
 * current search text, fillContentProvider feeds every loaded company to the content provider with
 * that filter, and matchItem decides which ones stay. Matching is tried against the company name
 * and two spell lists derived from it, while sorting uses the company id and display uses the
 * name.
 */
package com.syrolor.ihos.core.ui.dialog;

import com.syrolor.ihos.core.ui.Activator;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.model.Company;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;
import org.eclipse.ui.dialogs.SearchPattern;

public class CompanyFilterDialog  extends FilteredItemsSelectionDialog{
	
	/**
	 * The list is static and every constructor call reloads the engine's companies into it, so
	 * each opening of the dialog lists each company once.
	 */
	private static List<Company> resources = new ArrayList<Company>();
	private static final String DIALOG_SETTINGS = "FilteredResourcesSelectionDialogExampleSettings";
	
	public CompanyFilterDialog(Shell shell,boolean multi) {
		super(shell,multi);
	    setTitle("公司选择");
	    setMessage("请输入搜索条件 ( ? = 任何字符 , * = 任何字符串 ) ");
	    setSelectionHistory(new ResourceSelectionHistory());
	    // Must run before the dialog opens so fillContentProvider sees the current engine data
	    // rather than companies left from an earlier opening.
	    generateRescourcesTestCases();
	 
	    setListLabelProvider(new LabelProvider() {
	      public String getText(Object element) {
	        if (element!= null) {
	            Company resource = (Company) element;
	            return resource.getName();
	        } else
	          return "";
	      }
	    });
	 
	    setDetailsLabelProvider(new LabelProvider() {
	      public String getText(Object element) {
	        Company resource = (Company) element;
	        return resource.getName();
	      }
	    });

	}
	 
	// 从引擎中加载所有公司数据
	private static void generateRescourcesTestCases() {
		resources.clear();
		// A null result from the engine leaves the list empty, so the dialog shows no items
		// instead of failing.
		Company[] coms = EngineManager.getCompanys();
		if(coms!=null) {
			for (Company company : coms) {
				resources.add(company);
			}
		}
	}
	 
	// 对话框的初始大小
	protected Point getInitialSize() {
	    return new Point(400,500);
	}
	 
	protected Control createExtendedContentArea(Composite parent) {
	    // plase set customArea to null to suppress the custom area below the
	    // list
		return null;
	}
	 
	// 返回搜索框中输入的文本
	public String getPatternControlText() {
		// Assumes the pattern control is a Text, which CompanyFilter relies on to read the typed
		// text.
		return ((Text) getPatternControl()).getText();
	}
	 
	class CompanyFilter extends ItemsFilter {
	 
		public CompanyFilter() {
			super(new SearchPattern());
	        // Wraps the typed text in wildcards so it can match anywhere in a name, e.g. typing
	        // "ab" gives the pattern "*ab*"; an empty box gives "**".
	        patternMatcher.setPattern("*" + getPatternControlText() + "*");
		}
	 
	    // 前缀、通配符、空白及驼峰匹配
	    public int getMatchRule() {
	        // Fixed for every pattern, regardless of what the user typed.
	        return 163;
	    }
	 
		/**
		 * 当itemsFilter这个参数可以过滤其他类型的object的时候返回true，这样来判断itemsFilter是否匹配所有的object实例
		 * 如果对象有一些附加属性，比如path，而这些属性并没有显示给用户，且based on the item's type and/or basic properties（比如 name）不能被区分
		 * 那么返回true可能会使用户感觉错乱 
		 */
	    public boolean isConsistentItem(Object item) {
	        return true;
	    }
	 
	    /**
	     * 此方法在fillContentProvider中被使用，确定过滤匹配,成功匹配返回true
	     */
		@Override
		public boolean matchItem(Object item) {
			// Tries the plain name first, then the spell list built with true, then the one built
			// with false, and stops at the first hit, so a company appears once even if several
			// forms match.
			Company company = ((Company) item);
			if (matches(company.getName())) {
				return true;
			} else if(matches(StringUtils.getSpells(company.getName(),true))) {
				return true;
			} else if(matches(StringUtils.getSpells(company.getName(),false))) {
				return true;
			}
			return false;
		}
	 
		/**
		 * A list matches when any single string in it matches the pattern; an empty list never
		 * matches.
		 */
		private boolean matches(List<String> list) {
			for (String s : list) {
				if (matches(s)) {
					return true;
				}
			}
			return false;
		}
	  }
	 
	  /**
	   * 创建一个用于过滤条目的ItemsFilter实例，此方法需要再开启线程之前被调用，这样可以在在UI线程中进行参数的赋值
	   */
	  protected ItemsFilter createFilter() {
	    // Runs on the UI thread, where CompanyFilter's constructor can safely read the search box
	    // text.
	    return new CompanyFilter();
	  }
	 
	  /**
	   * 实际过滤条目的内容
	   */
	  protected void fillContentProvider(
		          AbstractContentProvider contentProvider,
		          ItemsFilter itemsFilter,
		          IProgressMonitor progressMonitor)
		          throws CoreException
		      {
		        // The total work equals the company count, and each company advances the monitor
		        // by one unit.
		        progressMonitor.beginTask(
		          "Searching",
		          resources.size());
		for (Company company : resources) {
			// Every company is offered; the filter passed along decides whether it is kept.
			contentProvider.add(company, itemsFilter);
			progressMonitor.worked(1);
		}
		progressMonitor.done();
	}
	 
    /**
     * 定义dialog settings，比如：dialog的大小需要被保存下来
     */
    protected IDialogSettings getDialogSettings() {
         // The section is created on first use and reused afterwards, so saved dialog settings
         // survive between openings.
         IDialogSettings settings = Activator.getDefault().getDialogSettings()
                   .getSection(DIALOG_SETTINGS);
        if (settings == null) {
            settings = Activator.getDefault().getDialogSettings().addNewSection(DIALOG_SETTINGS);
        }
        return settings;
    }
    
    /**
     * 返回条目显示的名称
     */
    public String getElementName(Object item) {
        return ((Company) item).getName();
    }
    
    /**
     * 对过滤的条目进行排序
     */
    protected Comparator<Company> getItemsComparator() {
        return new Comparator<Company>() {
			@Override
			public int compare(Company o1, Company o2) {
				Company community1 = ((Company) o1);
				Company community2 = ((Company) o2);
				// Results are ordered by company id, not by the name the user sees.
				return community1.getId().compareTo(community2.getId());
			}
        };
    }
    
    /**
     * 当在对话框中选中一个条目时，使状态（状态包括ok-button）生效
     */
    protected IStatus validateItem(Object item) {
        // Every item is accepted, so any selection enables OK.
        return Status.OK_STATUS;
    }
    
    private class ResourceSelectionHistory extends SelectionHistory {
        protected Object restoreItemFromMemento(IMemento element){
            return null;
        }
        protected void storeItemToMemento(Object item, IMemento element){
        }
    }
}
