/*
 * Preference page that lets the user lengthen the minimum gap between two consecutive publishes on
 * each visible site that declares one. A spinner is built per site in a three-column grid and
 * remembered in spinnerMap; performDefaults resets the spinners to each site's own minimum, and
 * performOk writes them to the site plugin's preference store under the site id plus ".mingap".
 * The static getMinGap reads the value back and never returns less than the site's own minimum.
 */
package com.syrolor.ihos.publish.ui;

import com.syrolor.ihos.site.engine.SiteManager;
import com.syrolor.ihos.site.model.SiteModel;
import com.syrolor.ihos.site.ui.Activator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PublishPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

   /**
    * Only sites that received a spinner appear here, so resetting defaults and saving touch just
    * those sites.
    */
   private Map<SiteModel, Spinner> spinnerMap = new HashMap<SiteModel, Spinner>();
   
   @Override
   public void init(IWorkbench workbench) {

   }

   /*
    * (non-Javadoc)Method declared on PreferencePage. Subclasses should override.
    */
   protected Control createContents(Composite parent) {
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout layout = new GridLayout(3, false);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(GridData.FILL_BOTH));
      createControls(composite);
      this.applyDialogFont(composite); // Apply the dialog font
      return composite;
   }

   private void createControls(Composite composite) {
      GridData tipLabelData = new GridData(GridData.FILL_HORIZONTAL);
      // Shared by both tip labels so each one spans the label, spinner and unit columns of a row.
      tipLabelData.horizontalSpan = 3;
      
      Label tipLabel = new Label(composite, SWT.NONE);
      tipLabel.setText("以下网站限制连续两次发布，必须间隔：");
      tipLabel.setLayoutData(tipLabelData);
      
      List<SiteModel> siteList = SiteManager.singleton().getVisibleSites();
      for(SiteModel site : siteList){
         int minGap = site.getTaskMinGap();
         // Sites with a gap of zero or less impose no limit and get no row.
         if(minGap <= 0) continue;
         
         Label siteLabel = new Label(composite, SWT.NONE);
         siteLabel.setText(site.getName() + "：");
         
         GridData spinnerData = new GridData();
         spinnerData.widthHint = 100;
         Spinner minGapSpinner = new Spinner(composite, SWT.BORDER);
         // The range runs from the site's minimum up to 1800, in seconds going by the trailing
         // unit label, so the user can raise the gap but not set it below the site's value.
         minGapSpinner.setMaximum(1800);
         minGapSpinner.setMinimum(minGap);
         minGapSpinner.setSelection(getMinGap(site));
         minGapSpinner.setLayoutData(spinnerData);
         spinnerMap.put(site, minGapSpinner);
         
         Label secondLabel = new Label(composite, SWT.NONE);
         secondLabel.setText("秒");
      }

      Label tipLabel2 = new Label(composite, SWT.NONE);
      tipLabel2.setText("说明：您可以根据个人需要，适当调整各个网站的间隔时间。");
      tipLabel2.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_BLUE));
      tipLabel2.setLayoutData(tipLabelData);
   }

   /*
    * (non-Javadoc)Method declared on PreferencePage
    */
   protected void performDefaults() {
      for (Entry<SiteModel, Spinner> entry : spinnerMap.entrySet()) {
         entry.getValue().setSelection(entry.getKey().getTaskMinGap());
      }
      super.performDefaults();
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.preference.IPreferencePage#performOk()
    */
   public boolean performOk() {
      IPreferenceStore store = Activator.getDefault().getPreferenceStore();
      for (Entry<SiteModel, Spinner> entry : spinnerMap.entrySet()) {
         // The key must match the one getMinGap reads, e.g. a site with id x is stored as
         // x.mingap.
         String name = entry.getKey().getId() + ".mingap";
         store.setValue(name, entry.getValue().getSelection());
      }
      
      Activator.savePerference();
      
      return super.performOk();
   }
   
   public static int getMinGap(SiteModel site){
      int siteMinGap = site.getTaskMinGap();
      
      IPreferenceStore store = Activator.getDefault().getPreferenceStore();
      // An unset key reads as 0, so the site minimum wins; e.g. with a site minimum of 30, a
      // stored 60 gives 60, while a stored 20 or nothing gives 30.
      int preMinGap = store.getInt(site.getId() + ".mingap");
      return preMinGap > siteMinGap ? preMinGap : siteMinGap;
   }
}
