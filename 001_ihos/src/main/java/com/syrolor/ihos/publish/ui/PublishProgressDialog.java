/*
 * Progress dialog for a publish run: it hands ProgressDialog a PublishExecutor built from the
 * chosen site users and houses, draws a result cell for each task, and refreshes an open publish
 * log editor after the whole run. Success cells offer a link to the published page, plus a
 * suggestion icon whose tooltip lists the task's logged messages when there are any. Failure cells
 * show the task's message in red. A hidden listener opens the publish time dialog only while Ctrl
 * is held.
 */
package com.syrolor.ihos.publish.ui;

import com.syrolor.ihos.core.enums.SuggestionType;
import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.ui.progress.ProgressDialog;
import com.syrolor.ihos.house.ui.progress.ProgressTask;
import com.syrolor.ihos.publish.ui.editor.PublishLogEditor;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.ui.listener.LinkMouseListener;
import com.syrolor.util.StringUtils;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class PublishProgressDialog extends ProgressDialog {

   public PublishProgressDialog(Shell shell, List<SiteUserModel> userList, boolean ignoreTodayPublishedHouse,HouseModel... houses) {
      super(shell, new PublishExecutor(userList, ignoreTodayPublishedHouse,houses));
      setHiddenListener(new ShowTimeListener());
   }

   class ShowTimeListener implements Listener {

      public void handleEvent(Event event) {
         if ((event.stateMask & SWT.CTRL) != 0) {
            // The time dialog is given the same listener that finishProgress later reads its
            // success, failure and cancel counts from.
            PublishTimeDialog dialog = new PublishTimeDialog(getShell(),listener);
            dialog.open();
         }
      }
   }

   @Override
   public void createHouseResultArea(Composite parent, ProgressTask pTask) {
      PublishTask task = (PublishTask) pTask;
      if (task.getStatus() == StatusCode.SUCCESS) {// 发布成功
         Label label = new Label(parent, SWT.NONE);
         label.setText("发布成功，");
         label.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
         // The success label sends mouse-down clicks to the same handler as the failure label.
         label.addListener(SWT.MouseDown, mouseDownListener);
         List<String> messages = task.getLogger().getMessages();
         if (!messages.isEmpty()) {// 如果有消息则显示
            // Messages are joined one per line to form the tooltip shared by the link and the
            // icon.
            StringBuffer buffer = new StringBuffer();
            for (String message : messages) {
               buffer.append(message).append("\n");
            }
            // A two-column borderless grid places the preview link and the suggestion icon side by
            // side within one cell.
            GridLayout modifyCompLayout = new GridLayout(2, false);
            modifyCompLayout.marginWidth = 0;
            modifyCompLayout.marginHeight = 0;
            modifyCompLayout.horizontalSpacing = 0;
            GridData modifyCompData = new GridData(GridData.FILL_BOTH);
            modifyCompData.verticalAlignment = SWT.CENTER;
            Composite modifyComp = new Composite(parent, SWT.NONE);
            modifyComp.setLayout(modifyCompLayout);
            modifyComp.setLayoutData(modifyCompData);
            modifyComp.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));

            Link link = createPreviewLink(modifyComp, task);
            link.setToolTipText(buffer.toString());

            Label tipLabel = new Label(modifyComp, SWT.NONE);
            tipLabel.setImage(IHosImages.getImage("icons/house/suggestion.gif"));
            tipLabel.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
            tipLabel.setToolTipText(buffer.toString());
         } else {
            // With no messages, the link goes straight into the cell with no icon or tooltip.
            createPreviewLink(parent, task);
         }
      } else {// 发布失败
         Label label = new Label(parent, SWT.NONE);
         // The text is the log model's message if there is one, otherwise the status title.
         label.setText(task.getMessage());
         label.setToolTipText(task.getMessage());
         label.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
         label.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
         label.addListener(SWT.MouseDown, mouseDownListener);
      }
   }

   private Link createPreviewLink(Composite parent, final PublishTask task) {
      Link link = new Link(parent, SWT.NONE);
      link.setText("立即查看");
      link.addMouseTrackListener(new LinkMouseListener(link));
      link.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
      link.addSelectionListener(new SelectionAdapter() {

         @Override
         public void widgetSelected(SelectionEvent e) {
            // An empty URL means the publish left no destination page, so the user is shown a
            // message asking them to report the problem instead of launching anything.
            String destUrl = task.getDestUrl();
            try {
               if (!StringUtils.isEmpty(destUrl)) {
                  // open the published page in the system's default browser
                  Program.launch(destUrl);
               } else {
                  MessageDialog.openInformation(getShell(), "信息", "出现未处理的异常，请反馈问题。");
               }
            } catch (Exception ex) {
               // Launch failures are reported under the publish module rather than shown directly
               // to the user.
               ExceptionReportor.report(IHosModule.PUBLISH, ex);
            }
         }
      });
      return link;
   }

   @Override
   public void finishProgress() {
      super.finishProgress();
      IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      // Only the first PublishLogEditor among the active page's editors is refreshed;
      // getEditor(false) returns null for editors not yet restored, so those are passed over.
      IEditorReference[] editorRefs = window.getActivePage().getEditorReferences();
      for (IEditorReference editorRef : editorRefs) {
         IEditorPart editor = editorRef.getEditor(false);
         if (editor instanceof PublishLogEditor) {
            int success = listener.getSuccessCount();
            int failure = listener.getFailureCount();
            int cancel = listener.getCancelTasks().size();
            PublishLogEditor pEditor = (PublishLogEditor) editor;
            // The log list is reloaded only when something succeeded, while the statistic bar is
            // reloaded when any task succeeded, failed or was cancelled.
            if (success > 0) {
               pEditor.reloadLogData();
            }

            if (success > 0 || failure > 0 || cancel > 0) {
               pEditor.reloadStatisticBar();
            }

            // 存在非房源类的建议时才刷新建议树
            for (SuggestionModel sug : env.getSuggestions()) {
               if (sug.getType() == SuggestionType.HOUSE) {
                  continue;
               } else {
                  pEditor.reloadSuggestion();
                  break;
               }
            }
            break;
         }
      }
   }
}
