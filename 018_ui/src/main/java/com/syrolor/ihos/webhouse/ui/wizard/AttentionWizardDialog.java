package com.syrolor.ihos.webhouse.ui.wizard;

import com.syrolor.ihos.core.enums.WebHouseType;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.webhouse.ui.data.AttentionHelper;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * 关注板块设置：勾选本城市要关注的区县，完成时通过 AttentionHelper 保存（多个以逗号分隔）
 */
public class AttentionWizardDialog extends WizardDialog {

	public AttentionWizardDialog(Shell parentShell, WebHouseType type) {
		super(parentShell, new AttentionWizard(type));
	}

	static class AttentionWizard extends Wizard {
		private WebHouseType type;
		private AttentionWizardPage page;

		AttentionWizard(WebHouseType type) {
			this.type = type;
			setWindowTitle("关注设置");
		}

		@Override
		public void addPages() {
			page = new AttentionWizardPage(type);
			addPage(page);
		}

		@Override
		public boolean performFinish() {
			new AttentionHelper().save(type, StringUtils.join(page.getSelectedTowns(), ","));
			return true;
		}
	}

	static class AttentionWizardPage extends WizardPage {
		private WebHouseType type;
		private List<Button> townButtons = new ArrayList<Button>();

		AttentionWizardPage(WebHouseType type) {
			super("attention");
			this.type = type;
			setTitle("关注板块");
			setDescription("选择要关注的区县，读取这些区县的" + type.title() + "房源");
		}

		public void createControl(Composite parent) {
			Composite comp = new Composite(parent, SWT.NONE);
			comp.setLayout(new GridLayout(4, true));
			List<String> attention = Arrays.asList(new AttentionHelper().getAttentionTown(type).split(","));
			for (Town town : EngineManager.getTowns()) {
				Button btn = new Button(comp, SWT.CHECK);
				btn.setText(town.getName());
				btn.setSelection(attention.contains(town.getName()));
				btn.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// 至少关注一个区县
						setPageComplete(!getSelectedTowns().isEmpty());
					}
				});
				townButtons.add(btn);
			}
			setControl(comp);
			setPageComplete(!getSelectedTowns().isEmpty());
		}

		List<String> getSelectedTowns() {
			List<String> towns = new ArrayList<String>();
			for (Button btn : townButtons) {
				if (btn.getSelection()) {
					towns.add(btn.getText());
				}
			}
			return towns;
		}
	}
}
