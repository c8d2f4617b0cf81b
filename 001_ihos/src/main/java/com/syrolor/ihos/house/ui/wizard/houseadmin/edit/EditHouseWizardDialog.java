/*
 * Hosts the house-editing wizard for a given HouseModel in a dialog that keeps the wizard from
 * advancing until the current page validates. It also hides the wizard's progress-monitor strip,
 * centres itself and opens at a fixed size. The caller reads the edited house back through
 * getHouse.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.edit;

import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.house.ui.wizard.IWizardValidate;
import com.syrolor.ui.dialog.ErrorDialog;
import com.syrolor.ui.utils.ESRUILib;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Response for create editHouse wizardDialog
 */
public class EditHouseWizardDialog extends WizardDialog {

   /**
    * Typed copy of the wizard built in the constructor, kept so getHouse can reach it without a
    * cast.
    */
   private EditHouseWizard wizard;
   
   public EditHouseWizardDialog(Shell parentShell, HouseModel house) {
      super(parentShell,new EditHouseWizard(parentShell,house));
      setShellStyle(192);
      wizard = (EditHouseWizard) getWizard();
   }

   /*
    * (non-Javadoc)Method declared on WizardDialog.
    */
   protected void nextPressed() {
      // Pages that implement IWizardValidate are checked before moving on; other pages advance
      // unchecked.
      IWizardPage curPage = getCurrentPage();
      if (curPage instanceof IWizardValidate) {
         final IWizardValidate vPage = (IWizardValidate) curPage;
         List<ErrorMessage> errors = vPage.doValidate();
         // Any error keeps the wizard on the current page: all messages are shown together, focus
         // moves to the page's error field, and super.nextPressed is skipped.
         if (errors.size() > 0) {
            ErrorDialog.openError(getShell(), "错误", errors);
            vPage.forErrorFocus();
            return;
         }
      }

      super.nextPressed();
   }

   protected Control createDialogArea(Composite parent) {
      Control control = super.createDialogArea(parent);
      ProgressMonitorPart monitor = (ProgressMonitorPart)getProgressMonitor();
      GridData gridData = (GridData) monitor.getLayoutData();
      // Excluding the monitor's GridData takes the progress strip out of the layout, so it
      // occupies no space in this dialog.
      gridData.exclude = true;
      return control;
   }

   protected void configureShell(Shell newShell) {
      super.configureShell(newShell);
      ESRUILib.centerShell(newShell.getDisplay(), newShell);
   }

   protected void finishPressed() {
      super.finishPressed();
      
   }

   protected Point getInitialSize() {
      return new Point(700, 694);
   }

   public HouseModel getHouse(){
      return wizard.getHouse();
   }

}
