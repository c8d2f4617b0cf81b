/*
 * Builds a single-row search bar whose community, price, area and room fields and sort combo all
 * write into one HouseCondition, the same object HouseTable reads when it queries IHouseService. A
 * search click parses the text fields, resets and refills the condition, asks the table to reload
 * page one, then updateSearchBtnUI copies the condition back into the fields and switches the
 * button icon. The search button also works as a split button: where the mouse is decides between
 * running the search and dropping a menu with a full reset and the advanced wizard. setTable must
 * be called before any handler runs, because every handler uses table; HouseTable's constructor
 * does this.
 */
package com.syrolor.ihos.house.ui.editor;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.SortType;
import com.syrolor.ihos.house.model.HouseCondition;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.house.ui.Activator;
import com.syrolor.ihos.house.ui.wizard.advsearch.AdvSearchWizard;
import com.syrolor.ihos.house.ui.wizard.advsearch.AdvSearchWizardDialog;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.widgets.PageBar;
import com.syrolor.util.StringUtils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

public class HouseFilterBar extends Composite {
    private HouseTable table;
    /**
     * Shared with HouseTable and the advanced search wizard, which edit it in place; the bar never
     * replaces it.
     */
    private HouseCondition condition;
	/**
	 * Plugin preference store holding the remember-sort flag and the last sort value under the
	 * SortPreferencePage keys.
	 */
	private IPreferenceStore store;
    private Combo communityCombo;
    private Text startPriceText;
    private Text endPriceText;
    private Text startAreaText;
    private Text endAreaText;
    private Text roomText;
    private Combo sortCombo;
    private Button searchButton;
    private Menu searchMenu;
    private MenuItem searchAll;
    private MenuItem advSearch;

    public HouseFilterBar(Composite parent, int style, HouseCondition condition) {
        super(parent, style);
        this.condition = condition;
        store = Activator.getDefault().getPreferenceStore();

        // Fourteen columns match the fourteen children added below (six labels, six inputs, the
        // search button and the sort composite), so everything lands on one row.
        GridLayout topCompLayout = new GridLayout(14, false);
        topCompLayout.marginHeight = 0;
        topCompLayout.marginTop = 5;
        this.setLayout(topCompLayout);
        
        GridData communityData = new GridData();
        communityData.widthHint = 70;
        Label communityLabel = new Label(this, SWT.NONE);
        communityLabel.setText("小区:");
        GridData communityLayoutData = new GridData();
        communityLayoutData.horizontalIndent = 5;
        communityLabel.setLayoutData(communityLayoutData);
        communityCombo = new Combo(this, SWT.READ_ONLY | SWT.BORDER);
        communityCombo.setLayoutData(communityData);
        communityCombo.setVisibleItemCount(10);
        // Must come after condition is assigned, because the service query uses
        // condition.getHouseType().
        updateCommunity();
        
        Label priceLabel = new Label(this, SWT.NONE);
        priceLabel.setText("价格:");
        GridData startLabelData = new GridData();
        // A 20-pixel indent sets each label group apart from the field before it; the area and
        // room labels use the same layout data.
        startLabelData.horizontalIndent = 20;
        priceLabel.setLayoutData(startLabelData);
        GridData textData = new GridData();
        textData.widthHint = 30;
        startPriceText = new Text(this, SWT.BORDER);
        startPriceText.setLayoutData(textData);
        Label priceSLabel = new Label(this, SWT.NONE);
        priceSLabel.setText("~");
        endPriceText = new Text(this, SWT.BORDER);
        endPriceText.setLayoutData(textData);
        
        Label areaLabel = new Label(this, SWT.NONE);
        areaLabel.setText("面积:");
        areaLabel.setLayoutData(startLabelData);
        startAreaText = new Text(this, SWT.BORDER);
        startAreaText.setLayoutData(textData);
        Label areaSLabel = new Label(this, SWT.NONE);
        areaSLabel.setText("~");
        endAreaText = new Text(this, SWT.BORDER);
        endAreaText.setLayoutData(textData);
        
        Label roomLabel = new Label(this, SWT.NONE);
        roomLabel.setText("居室:");
        roomLabel.setLayoutData(startLabelData);
        roomText = new Text(this, SWT.BORDER);
        roomText.setLayoutData(textData);
        
        searchButton = new Button(this, SWT.FLAT);
        GridData buttomData = new GridData();
        buttomData.widthHint = 60;
        searchButton.setLayoutData(buttomData);
        searchButton.setImage(IHosImages.getImage("icons/page/search.png"));
        searchButton.setToolTipText("查询房源");
        // The menu is not set as the button's pop-up menu; the selection handler shows it by hand
        // below the button.
        searchMenu = new Menu(searchButton);
        searchAll = new MenuItem(searchMenu, SWT.PUSH);
        searchAll.setText("查询所有");
        advSearch = new MenuItem(searchMenu, SWT.PUSH);
        advSearch.setText("高级查询");
        
        Composite orderComp = new Composite(this, SWT.NONE);
        GridLayout orderLayout = new GridLayout(1, false);
        orderLayout.marginHeight = 0;
        // The composite takes the leftover width, and the END alignment pushes the sort combo to
        // the right edge of the bar.
        orderComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        orderComp.setLayout(orderLayout);
        GridData orderData = new GridData(GridData.FILL_HORIZONTAL);
        orderData.horizontalAlignment = GridData.END;
        sortCombo = new Combo(orderComp, SWT.READ_ONLY | SWT.BORDER);
        sortCombo.setLayoutData(orderData);
        sortCombo.setVisibleItemCount(10);
        sortCombo.setItems(SortType.getTitles());
        
    	// The sort starts at DEFAULT unless the remember flag is on, in which case the stored int
    	// is turned back into a SortType; setting it here means the table's first query already
    	// uses it.
    	SortType sortType = SortType.DEFAULT;
    	boolean rememberHouseSortType = store.getBoolean(SortPreferencePage.REMEMBER_SORT);
    	if (rememberHouseSortType) {
        	int sortValue = store.getInt(SortPreferencePage.SORT_VALUE);
        	sortType = SortType.valueOf(sortValue);
    	}
    	condition.setSortType(sortType);
        sortCombo.setText(sortType.getTitle());
        
        setPageListener();
    }
    
    public HouseCondition getCondition() {
    	return condition;
    }
    
    public void setTable(HouseTable table) {
    	this.table = table;
    }
    
    /**
     * Returns defaultValue for empty text, so callers pass Integer.MIN_VALUE or Integer.MAX_VALUE
     * as an open bound, which updateSearchBtnUI turns back into a blank field. Text that parseInt
     * rejects, such as "12a", "1.5" or a number past the int range, shows a message naming the
     * field, moves focus there and rethrows so the caller can stop. Example: a blank start price
     * gives MIN_VALUE and an end price of "300" gives 300.
     */
    private int getTextValue(Text textControl, String title, int defaultValue) {
        String text = textControl.getText();
        if (!StringUtils.isEmpty(text)) {
			try {
				return Integer.parseInt(text);
			} catch (NumberFormatException e) {
				MessageDialog.openInformation(getShell(), "提示信息", "请输入正确的" + title);
				textControl.setFocus();
				throw e;
			}
		}
        return defaultValue;
    }

    private void setPageListener() {
    	// The right part of the search button opens the search menu
    	searchButton.addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				// The cursor is the only record of which side the pointer is on: past 35 pixels it
				// becomes the hand, and the selection handler treats a hand cursor as a menu
				// click, so a click at x=40 opens the menu and one at x=20 runs the search.
				searchButton.setCursor(e.x > 35 ? CURSOR_HAND : CURSOR_ARROW);
			}
		});
    	searchAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
		        // The combo goes back to its first, catch-all entry and every text field is
		        // cleared before the condition is reset and page one reloaded.
		        communityCombo.setText("不限");
		        startPriceText.setText("");
		        endPriceText.setText("");
		        startAreaText.setText("");
		        endAreaText.setText("");
		        roomText.setText("");
		        try {
		        	condition.reset();
					table.reloadFirstPage();
					updateSearchBtnUI();
				} catch (Exception e) {
					ExceptionReportor.report(IHosModule.HOUSE, e);
					ErrorDialog.openWarning(table.getShell(), null, null, e);
				}
			}
		});
    	advSearch.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// The wizard gets the shared condition itself; after OK the table reloads page one
				// and the fields are rewritten from whatever the wizard set. Any other result
				// reloads nothing. Failures here are reported but no warning dialog is opened.
				AdvSearchWizard wizard = new AdvSearchWizard(condition);
				AdvSearchWizardDialog dialog = new AdvSearchWizardDialog(getShell(), wizard);
				if (dialog.open() == Window.OK) {
					try {
						table.reloadFirstPage();
						updateSearchBtnUI();
					} catch (Exception e) {
						ExceptionReportor.report(IHosModule.HOUSE, e);
					}
				}
			}
		});
        searchButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (CURSOR_HAND.equals(searchButton.getCursor())) {
                	Rectangle bounds = searchButton.getBounds();
					// toDisplay turns the button's bottom-left corner into screen coordinates, so
					// the menu opens just below the button.
					searchMenu.setLocation(searchButton.toDisplay(0, bounds.height));
					searchMenu.setVisible(true);
                    return;
                }
                try {
                    // All five values are parsed before condition.reset, so a bad entry aborts the
                    // search and leaves the previous condition and table as they were. Empty
                    // fields fall back to open bounds; room uses MIN_VALUE, which shows as blank.
                    int startPriceValue = getTextValue(startPriceText, "价格", Integer.MIN_VALUE);
                    int endPriceValue = getTextValue(endPriceText, "价格", Integer.MAX_VALUE);
                    int startAreaValue = getTextValue(startAreaText, "面积", Integer.MIN_VALUE);
                    int endAreaValue = getTextValue(endAreaText, "面积", Integer.MAX_VALUE);
                    int roomTextValue = getTextValue(roomText, "居室", Integer.MIN_VALUE);
                    
                    condition.reset();
                    String communityName = communityCombo.getText();
                    // Ids are stored as combo data keyed by the displayed text; the catch-all
                    // entry has no data, so its id is null and no community is set on the
                    // condition.
                    String communityId = (String) communityCombo.getData(communityName);
                    if (!StringUtils.isEmpty(communityId)) {
                    	condition.setCommunityId(communityId);
					}
                    condition.setMinPrice(startPriceValue);
                    condition.setMaxPrice(endPriceValue);
                    condition.setMinArea(startAreaValue);
                    condition.setMaxArea(endAreaValue);
                    condition.setRoom(roomTextValue);
                    table.reloadFirstPage();
                    updateSearchBtnUI();
                } catch (NumberFormatException e1) {
					// getTextValue has already shown the message and focused the field, so nothing
					// more is done here.
					return;
                } catch (Exception e2) {
                    ExceptionReportor.report(IHosModule.HOUSE, e2);
					ErrorDialog.openWarning(table.getShell(), null, null, e2);
				}
            }
        });
		sortCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Page one is fetched with the current row count and no recount, and the page bar
                // is then put back on page one. The remember flag is read at each change, so
                // switching it off in preferences stops further writes without a restart.
                String sortText = sortCombo.getText();
                SortType sortType = SortType.parse(sortText);
                condition.setSortType(sortType);
				try {
					table.setInput(table.execQuery(1));
				} catch (Exception e1) {
					ExceptionReportor.report(IHosModule.HOUSE, e1);
					ErrorDialog.openWarning(table.getShell(), null, null, e1);
				}
				PageBar pageBar = table.getPageBar();
				pageBar.resetCurPage(1, pageBar.getRowCount());
				
				boolean rememberHouseSortType = store.getBoolean(SortPreferencePage.REMEMBER_SORT);
				if (rememberHouseSortType) {
					store.setValue(SortPreferencePage.SORT_VALUE, sortType.getValue());
				}
            }
        });
    }
    
    /**
     * Writes the condition back into the widgets so the fields show what the query used, including
     * values set by the advanced wizard; MIN_VALUE and MAX_VALUE bounds become empty text, and the
     * alternate icon is used while condition.isSelected() is true.
     */
    private void updateSearchBtnUI() {
    	searchButton.setImage(IHosImages.getImage(condition.isSelected() ? 
    				"icons/page/search_h.png" : "icons/page/search.png"));

    	String communityId = condition.getCommunityId();
    	// The community is found by scanning the items for one whose data equals the id; if none
    	// matches, the combo keeps its current text.
    	if (!StringUtils.isEmpty(communityId)) {
			for (String name : communityCombo.getItems()) {
				String id = (String) communityCombo.getData(name);
				if (communityId.equals(id)) {
					communityCombo.setText(name);
					break;
				}
			}
		} else {
			communityCombo.setText("不限");
		}
    	
		int startArea = condition.getMinArea();
		startAreaText.setText(startArea == Integer.MIN_VALUE ? "" : String.valueOf(startArea));
    	int endArea = condition.getMaxArea();
    	endAreaText.setText(endArea == Integer.MAX_VALUE ? "" : String.valueOf(endArea));
    	
		int startPrice = condition.getMinPrice();
		startPriceText.setText(startPrice == Integer.MIN_VALUE ? "" : String.valueOf(startPrice));
    	int endPrice = condition.getMaxPrice();
    	endPriceText.setText(endPrice == Integer.MAX_VALUE ? "" : String.valueOf(endPrice));

    	int room = condition.getRoom();
		roomText.setText(room == Integer.MIN_VALUE ? "" : String.valueOf(room));
    }
    
    /**
     * Rebuilds the community list for the logged-in user and the condition's house type. Each
     * entry's text is the name plus the count from getExtra, so a name with extra 12 gives
     * "name(12套)", and the community id is stored as data under that text; if two entries produce
     * the same text, the later id replaces the earlier. The catch-all entry is added first, so
     * when the service fails the exception is reported and the combo holds only that entry.
     */
    public void updateCommunity() {
        try {
            communityCombo.removeAll();
    		communityCombo.add("不限");
            
    		String owner = LoginContext.getUsername();
			IHouseService service = (IHouseService) ServiceContext.getService(IHouseService.class);
			for(Community community : service.getUsedCommunityInfo(owner, condition.getHouseType())) {
				String comboText = community.getName() + "(" + community.getExtra() + "套)";
                communityCombo.add(comboText);
                communityCombo.setData(comboText, community.getId());
            }
            communityCombo.setText("不限");
        } catch (Exception e) {
            ExceptionReportor.report(IHosModule.HOUSE, e);
        }
    }

    /**
     * System cursors belong to the display and are not disposed here; they are fetched once from
     * the default display when the class loads.
     */
    private static final Cursor CURSOR_HAND = Display.getDefault().getSystemCursor(SWT.CURSOR_HAND);
    private static final Cursor CURSOR_ARROW = Display.getDefault().getSystemCursor(SWT.CURSOR_ARROW);
}
