package com.syrolor.ihos.house.ui.wizard.advsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.model.HouseCondition;

public class AdvSearchWizardPageTest {

	@Test
	public void clearedFieldsAndUnrestrictedChoicesClearTheirFilters() {
		HouseCondition condition = new HouseCondition("agent1", HouseType.SALE);
		condition.setKey("H261213001");
		condition.setTitle("南北通透");
		condition.setPayment(Payment.BANK);
		Shell shell = new Shell(Display.getDefault());
		try {
			AdvSearchWizardPage page = new AdvSearchWizardPage(condition);
			page.createControl(shell);
			Composite container = (Composite) page.getControl();
			for (Control control : container.getChildren()) {
				if (control instanceof Text) {
					((Text) control).setText("");
				} else if (control instanceof Combo && ((Combo) control).indexOf(Payment.BANK.getTitle()) >= 0) {
					((Combo) control).setText("不限");
				}
			}

			HouseCondition searched = page.getCondition();
			assertNull(searched.getKey());
			assertNull(searched.getTitle());
			assertNull(searched.getPayment());
			assertEquals(HouseType.SALE, searched.getHouseType());
		} finally {
			shell.dispose();
		}
	}
}
