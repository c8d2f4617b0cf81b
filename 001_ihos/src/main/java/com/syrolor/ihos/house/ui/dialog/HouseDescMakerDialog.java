/*
 * Builds a listing description from feature words that the user ticks under four headings, shown
 * in a wizard dialog. Every tick change rebuilds descLines from all ticked boxes and shows a
 * plain-text preview. Finish copies the HTML form of those lines into the outer html field.
 * getHtml returns the constructor's initText unless Finish has run; that text is never shown on
 * the page.
 */
package com.syrolor.ihos.house.ui.dialog;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * 房源描述生成器
 * 
 */
public class HouseDescMakerDialog {
	
	/**
	 * LinkedHashMap keeps insertion order, so groups appear on screen, and lines appear in the
	 * description, in the order put here.
	 */
	private static Map<String,String[]> wordsGroupMap = new LinkedHashMap<String, String[]>();
	static{
		wordsGroupMap.put("小区概述", new String[]{"成熟小区","有停车场","有游泳池","有健身场地","环境非常好","绿化面积大","周边配套设施齐全"});
		wordsGroupMap.put("房屋情况", new String[]{"明橱明卫","采光好","户型方正","户型好","通气透风","通风好","不临街安静","临小街","结构非常好","双证全","带入户花园","无公摊","带屋顶花园"});
		wordsGroupMap.put("周边环境", new String[]{"医院","银行","学校","邮局","幼儿园","物管","大型超市","花园","大型商场","公园","运动休闲"});
		wordsGroupMap.put("交通状况", new String[]{"交通便利","地铁附近","公交站附近","机场附近","离码头近"});
	}
	
	private String html;
	private WizardDialog wizardDialog = null;

	public HouseDescMakerDialog(Shell parent, String initText) {
	    
		HouseDescMakerWizard houseDescMakerWizard = new HouseDescMakerWizard();
		// Fixes the initial window size at 700 by 530 pixels.
		this.wizardDialog = new WizardDialog(parent,houseDescMakerWizard) {
			protected Point getInitialSize() {
				int width = 700;
				return new Point(width, 530);
			}
		};
		html = initText;
	}

	public int open() {
		int btnId = wizardDialog.open();
		return btnId;
	}

	public String getHtml() {
		return this.html;
	}

	private class HouseDescMakerWizard extends Wizard {

		private HTMLWizardPage page;

		public HouseDescMakerWizard() {
			page = new HTMLWizardPage();
			addPage(page);
			setWindowTitle("房源描述生成器");
		}

		public boolean performFinish() {
			// Writes the enclosing dialog's html field, which getHtml then returns.
			html = page.getHTMLText();
			return true;
		}

	}

	static class HTMLWizardPage extends WizardPage {
		
		/**
		 * Holds one entry per group that has at least one ticked word, in the form
		 * "heading：word，word".
		 */
		List<String> descLines = new LinkedList<String>();
		Text previewInfoTxt;
		Composite preferenceComposite;
		
		public HTMLWizardPage() {
			super("wizardPage");
			setTitle("房源描述配置");
			setDescription("请选择当前房源所符合的模板信息，也可以直接输入并进行样式格式化调整。");
		}

		public void createControl(Composite parent) {
			Composite container = new Composite(parent, SWT.NULL);
			container.setLayout(new GridLayout(1, false));
			container.setLayoutData(GridData.FILL_BOTH);
			setControl(container);
			
			SashForm tbForm = new SashForm(container, SWT.SMOOTH | SWT.VERTICAL);
			GridData supFormData = new GridData(GridData.FILL_BOTH);
			tbForm.setLayoutData(supFormData);
			tbForm.setLayout(new GridLayout(1, false));
			
			preferenceComposite = new Composite(tbForm,SWT.NONE);
			GridData perGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			preferenceComposite.setLayoutData(perGridData);
			// Four columns, so the four groups sit side by side in one row.
			preferenceComposite.setLayout(new GridLayout(4, false));

			for (Map.Entry<String, String[]> featureGroup : wordsGroupMap
					.entrySet()) {
				Group communityGroup = new Group(preferenceComposite, SWT.NONE);
				communityGroup.setText(featureGroup.getKey());
				communityGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
				String[] features = featureGroup.getValue();
				// Column count is the ceiling of length/7, which keeps each column at most 7 boxes
				// tall: 13 words give 1+1=2 columns, 7 words give 1.
				int column = (features.length / 7)
						+ (features.length % 7 == 0 ? 0 : 1);
				communityGroup.setLayout(new GridLayout(column, false));
				for (String feature : features) {
					Button csxqButton = new Button(communityGroup, SWT.CHECK);
					csxqButton.setText(feature);
					// Every box shares one listener that rebuilds the whole description, so a
					// box's order in the text follows its group and position, not the click order.
					csxqButton.addSelectionListener(listener);
				}
			}

			// Lower pane of the sash form, holding the read-only preview.
			Group otherGroup = new Group(tbForm,SWT.NONE);
			otherGroup.setText("预览");
			FillLayout fillLayout = new FillLayout();
			fillLayout.marginWidth = 5;
			fillLayout.marginHeight = 5;
			otherGroup.setLayout(fillLayout);
			previewInfoTxt = new Text(otherGroup, SWT.WRAP | SWT.MULTI
					| SWT.READ_ONLY | SWT.VERTICAL | SWT.BORDER);
			previewInfoTxt.setBackground(Display.getDefault().getSystemColor(
					SWT.COLOR_INFO_BACKGROUND));
			
			// Splits the height 62 to 38 between the word groups and the preview.
			int topPercent = 62;
			tbForm.setWeights(new int[]{topPercent,100-topPercent});
		}
		
		/**
		 * Each line is followed by a blank line so the preview shows the groups as separate
		 * paragraphs.
		 */
		public String getFlatText(){
			StringBuffer desc = new StringBuffer();
			for(String line : descLines){
				desc.append(line).append("\n\n");
			}
			return desc.toString();
		}
		
		/**
		 * Wraps each line in a paragraph tag with nothing in between; this returns an empty string
		 * when nothing is ticked.
		 */
		public String getHTMLText(){
			StringBuffer desc = new StringBuffer();
			for(String line : descLines){
				desc.append("<p>").append(line).append("</p>");
			}
			return desc.toString();
		}
		
		/**
		 * Field initializers run when the page is constructed, so the listener already exists when
		 * createControl attaches it to the buttons.
		 */
		private SelectionAdapter listener = new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				Control[] controls = preferenceComposite.getChildren();
				descLines.clear();
				for(Control control : controls){
					// The casts rely on createControl having put only Groups in
					// preferenceComposite and only Buttons in each Group.
					Group group = (Group)control;
					StringBuffer valBuffer = new StringBuffer();
					for(Control child : group.getChildren()){
						Button button = (Button) child;
						if(button.getSelection()){
							valBuffer.append(button.getText());
							valBuffer.append("，");
						}
					}
					if(valBuffer.length() > 0){
						StringBuffer buffer = new StringBuffer();
						// Drops the trailing full-width comma. For example, ticking 采光好 and 户型好
						// under 房屋情况 yields "房屋情况：采光好，户型好".
						valBuffer.deleteCharAt(valBuffer.length()-1);
						buffer.append(group.getText()).append("：");
						buffer.append(valBuffer.toString());
						descLines.add(buffer.toString());
					}
				}
				
				previewInfoTxt.setText(getFlatText());
			}
			
			
		};
	}
}
