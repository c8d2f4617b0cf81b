/*
 * Lets the user pick tags for a listing in a wizard dialog. The page chooses a preset tag list
 * using a key built from the listing's house type and property group. It creates a check box for
 * each preset, plus one for each saved tag outside the presets, and ticks those found in the saved
 * comma-separated hsLabels property. A button in the button bar adds new ticked tags through an
 * input dialog that rejects names already present. Finish joins the ticked texts with commas, and
 * getLabels returns that result, or null if Finish never ran.
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * 房源标签配置对话框
 * 
 */
public class HouseLabelDialog {

	/**
	 * Keys use the same "type_group" form as buildKey. A pair with no entry here, such as rent
	 * with villa, gets no preset tags.
	 */
	private static Map<String, String[]> wordsGroupMap = new LinkedHashMap<String, String[]>();
	static {
		wordsGroupMap.put(HouseType.SALE.getValue() + "_"+ PropertyTypeGroup.HOUSE.getValue(), new String[]{"不限购","LOFT","复式","小户型","低总价","地铁房","学区房","商住两用","南北通透","房产证满五年","业主唯一住房"});
		wordsGroupMap.put(HouseType.SALE.getValue() + "_"+ PropertyTypeGroup.VILLA.getValue(), new String[]{"送车库","不限购","景观房","首层花园","指纹入户","中式风格","美式风格","欧式风格","南北通透","房产证满五年","业主唯一住房"});
		wordsGroupMap.put(HouseType.SALE.getValue() + "_"+ PropertyTypeGroup.SHOP.getValue(), new String[]{"高回报率","底层沿街","近地铁口","知名商户入驻","繁华地段","独栋","低价急售","可分隔两层"});
		wordsGroupMap.put(HouseType.SALE.getValue() + "_"+ PropertyTypeGroup.OFFICE.getValue(), new String[]{"免中介费","可注册","高回报率","交通便利","中心商务区","地标建筑","知名物业","繁华商圈","创业首选","独栋写字楼"});
		wordsGroupMap.put(HouseType.RENT.getValue() + "_" + PropertyTypeGroup.HOUSE.getValue(), new String[]{"免中介费","无隔断","可注册","紧临地铁","可短租","学校周边","随时看房","免费停车","南北通透","带飘窗"});
		wordsGroupMap.put(HouseType.RENT.getValue() + "_" + PropertyTypeGroup.SHOP.getValue(), new String[]{"底层沿街","近地铁口","大开间","繁华地段","可分隔两层","独栋","带车位","学校周边"});
		wordsGroupMap.put(HouseType.RENT.getValue() + "_" + PropertyTypeGroup.OFFICE.getValue(), new String[]{"免中介费","可注册","赠免租期","交通便利","中心商务区","地标建筑","知名物业","繁华商圈","创业首选","独栋写字楼"});
	}

	private HouseLabelWizard wizard;
	private WizardDialog wizardDialog;
	
	public HouseLabelDialog(Shell parent, HouseModel houseModel) {
		wizard = new HouseLabelWizard(houseModel);
		// The wizard must be created first because this dialog's constructor reads the wizard's
		// page field.
		wizardDialog = new HouseLabelWizardDialog(parent, wizard);
	}
	
	public int open() {
		return wizardDialog.open();
	}
	
	public String getLabels() {
		return this.wizard.getLabels();
	}
	
	class HouseLabelWizardDialog extends WizardDialog{

		private HouseLabelWizardPage wizardPage;
		public HouseLabelWizardDialog(Shell parentShell, HouseLabelWizard newWizard) {
			super(parentShell, newWizard);
			wizardPage = newWizard.page;
		}
		
		@Override
		protected Control createDialogArea(Composite parent) {
			Control control = super.createDialogArea(parent);
			// Collapses the progress monitor area to zero height. The casts assume the default
			// monitor is a ProgressMonitorPart laid out with GridData.
			ProgressMonitorPart monitor = (ProgressMonitorPart) getProgressMonitor();
			GridData gridData = (GridData) monitor.getLayoutData();
			gridData.heightHint = 0;
			return control;
		}

		@Override
		protected Point getInitialSize() {
			return new Point(400, 300);
		}
		
		@Override
		protected void createButtonsForButtonBar(Composite parent) {
			// The original layout is kept so it can be reused on the inner composite. The bar
			// itself becomes two columns: the custom-tag button on the left and the standard
			// buttons on the right.
			GridLayout layout = (GridLayout) parent.getLayout();
			parent.setLayout(new GridLayout(2, false));
			parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			Button tipLabel = new Button(parent, SWT.NONE);
			tipLabel.setText("自定义标签");

			tipLabel.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Snapshot of every label text on the page, ticked or not, taken when the
					// button is clicked and used by the validator below.
					final List<String> existLabels = wizardPage.getAllLabels();
					InputDialog dialog = new InputDialog(getShell(),
							"添加自定义标签", "请填写房源标签：", "",
							new IInputValidator() {
								public String isValid(String newText) {
									// Only an exact match counts as a duplicate.
									if (existLabels.contains(newText))
										return "该标签已存在，请重新输入";
									return null;
								}
							});
					if (dialog.open() == Window.OK) {
						String houseLabel = dialog.getValue();
						// The new tag starts ticked, and the container is re-laid out so the added
						// button gets a position.
						wizardPage.newButton(houseLabel, true);
						wizardPage.layout();
					}
				}
			});

			Composite comp = new Composite(parent, SWT.NONE);
			// The margins are set on the reused layout before it is given to the inner composite.
			layout.marginWidth = convertHorizontalDLUsToPixels(4);
			layout.marginHeight = convertVerticalDLUsToPixels(4);
			comp.setLayout(layout);
			comp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END
					| GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL));
			comp.setFont(parent.getFont());

			// The standard Finish and Cancel buttons go into the inner composite instead of the
			// two-column bar.
			super.createButtonsForButtonBar(comp);
		}
	}

	private class HouseLabelWizard extends Wizard {

		private HouseLabelWizardPage page;
		/**
		 * Stays null until performFinish copies the page's selection.
		 */
		private String hsLabels;

		public HouseLabelWizard(HouseModel houseModel) {
			page = new HouseLabelWizardPage(houseModel);
			addPage(page);
			setWindowTitle("房源标签配置");
		}

		public boolean performFinish() {
			hsLabels = page.getLabels();
			return true;
		}

		public String getLabels() {
			return this.hsLabels;
		}
	}

	private class HouseLabelWizardPage extends WizardPage {

		private String labelKey;
		private String hsLabels;
		private Composite container;
		private List<Button> buttonList;

		public HouseLabelWizardPage(HouseModel houseModel) {
			super("wizardPage");
			setTitle("房源标签配置");
			setDescription("请选择当前房源所符合的标签信息。");
			labelKey = buildKey(houseModel);
			// Comma-separated tags saved earlier; may be empty or null.
			hsLabels = houseModel.getExtProp("hsLabels");
			buttonList = new ArrayList<Button>();
		}

		public void createControl(Composite parent) {
			container = new Composite(parent, SWT.NULL);
			container.setLayout(new GridLayout(3, false));
			container.setLayoutData(GridData.FILL_BOTH);
			setControl(container);

			// Null when no list exists for this type and group pair, e.g. a rental villa, and an
			// empty list is used then.
			String[] labels = wordsGroupMap.get(labelKey);
			if (labels == null)
				labels = new String[0];
			boolean isEmpty = StringUtils.isEmpty(hsLabels);
			for (String label : labels) {
				// A preset is ticked when the saved string contains its text anywhere, not only as
				// a whole comma-separated item.
				newButton(label,!isEmpty && hsLabels.contains(label));
			}
			//手动填写的标签
			if(!isEmpty){
				List<String> labelList = Arrays.asList(labels);
				// Saved tags not among the presets come back as ticked buttons after the presets,
				// so custom tags survive reopening the dialog.
				for(String label : hsLabels.split(",")){
					if(!labelList.contains(label)){
						newButton(label,true);
					}
				}
			}
		}
		
		private String buildKey(HouseModel houseModel){
			int houseType = houseModel.getHouseType().getValue();
			// Example: a house type value of 1 and a group value of 2 give the key "1_2".
			int proType = houseModel.getPropertyType().getGroup().getValue();
			return new StringBuilder(String.valueOf(houseType)).append("_").append(proType).toString();
		}

		public void newButton(String houseLabel, boolean selected) {
			Button labelButton = new Button(container, SWT.CHECK);
			labelButton.setText(houseLabel);
			labelButton.setSelection(selected);
			labelButton.setLayoutData(new GridData(
					GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL));
			// buttonList keeps creation order, which is also the order getLabels writes the tags
			// in.
			buttonList.add(labelButton);
		}

		public void layout() {
			container.layout();
		}

		/**
		 * Joins ticked texts with commas and drops the last comma. Ticking "A" and "B" gives
		 * "A,B"; ticking none gives an empty string.
		 */
		public String getLabels() {
			StringBuffer buffer = new StringBuffer();
			for (Button button : buttonList) {
				if (button.getSelection()) {
					buffer.append(button.getText());
					buffer.append(",");
				}
			}
			if (buffer.length() > 0)
				buffer.deleteCharAt(buffer.length() - 1);

			return buffer.toString();
		}
		
		public List<String> getAllLabels(){
			List<String> labelList = new ArrayList<String>();
			for (Button button : buttonList)
				labelList.add(button.getText());
			return labelList;
		}
	}
}
