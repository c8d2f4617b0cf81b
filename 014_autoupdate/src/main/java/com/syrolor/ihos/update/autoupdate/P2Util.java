/*
 * Checks a running Eclipse p2 installation for newer versions of its installed units and applies
 * them. checkForUpdates starts a daemon UpdateThread that reads the self profile, loads every
 * known metadata repository and asks the planner for a replacement for each installed unit. If any
 * are found, it hands the display thread a modal progress dialog whose runnable builds a
 * remove-and-add change request, plans it and performs it through the engine. A
 * ProgressWalkRunable thread advances the bar while this runs. A one-element boolean array carries
 * success back to the display thread, which then restarts the workbench or reports failure.
 */
package com.syrolor.ihos.update.autoupdate;

import com.syrolor.ihos.connector.client.tracker.UserTracker;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.update.autoupdate.internal.Activator;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.internal.p2.core.helpers.ServiceHelper;
import org.eclipse.equinox.internal.provisional.p2.artifact.repository.IArtifactRepositoryManager;
import org.eclipse.equinox.internal.provisional.p2.core.ProvisionException;
import org.eclipse.equinox.internal.provisional.p2.director.IPlanner;
import org.eclipse.equinox.internal.provisional.p2.director.ProfileChangeRequest;
import org.eclipse.equinox.internal.provisional.p2.director.ProvisioningPlan;
import org.eclipse.equinox.internal.provisional.p2.engine.DefaultPhaseSet;
import org.eclipse.equinox.internal.provisional.p2.engine.IEngine;
import org.eclipse.equinox.internal.provisional.p2.engine.IProfile;
import org.eclipse.equinox.internal.provisional.p2.engine.IProfileRegistry;
import org.eclipse.equinox.internal.provisional.p2.engine.ProvisioningContext;
import org.eclipse.equinox.internal.provisional.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.internal.provisional.p2.metadata.query.InstallableUnitQuery;
import org.eclipse.equinox.internal.provisional.p2.metadata.repository.IMetadataRepositoryManager;
import org.eclipse.equinox.internal.provisional.p2.query.Collector;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * 更新工具类
 * <p>
 * 实现在线自动更新功能
 * <li>UpdateThread: 检查更新并执行更新；在更新的时候再开启一个线程，用于控制进度前进；</li>
 * <li>ProgressWalkRunable: 定时推进进度条</li>
 * <p>
 *
 */
public class P2Util {

	/**
	 * 更新主流程，通过开启一个新线程实现（防止UI线程阻塞）
	 * <li>获取所有发布更新的仓库；</li>
	 * <li>比较本地组件与发布仓库组件的版本信息，获取需要更新的组件；</li>
	 * <li>在UI线程中显示进度并执行更新</li>
	 */
	static class UpdateThread extends Thread {

		/**
		 * Daemon status means a pending update check never keeps the JVM alive on shutdown.
		 */
		public UpdateThread() {
			super("iHos-Update");
			this.setDaemon(true);
		}

		@Override
		public void run() {
			super.run();

			IProfileRegistry profileRegistry=(IProfileRegistry)ServiceHelper.getService(Activator.bundleContext, IProfileRegistry.class.getName());
			if(profileRegistry==null){
				return;
			}

			final IProfile profile=profileRegistry.getProfile(IProfileRegistry.SELF);
			if(profile==null){
				LogiWriter.writeLog("profile is null,return ");
				return;
			}			

			// Collects every installable unit in the running profile; an empty result means there
			// is nothing to compare against the repositories.
			final Collector collector= profile.query(InstallableUnitQuery.ANY,new Collector(),null);
			if(collector.isEmpty()){
				LogiWriter.writeLog("collector is null,return ");
				return;
			}


			IMetadataRepositoryManager manager = (IMetadataRepositoryManager)ServiceHelper.getService(Activator.bundleContext,IMetadataRepositoryManager.class.getName());
			if(manager==null){
				LogiWriter.writeLog("manager is null,return ");
				return;
			}

			URI[] reposToSearch=manager.getKnownRepositories(IMetadataRepositoryManager.REPOSITORIES_ALL);
			if(reposToSearch.length==0){
				LogiWriter.writeLog("reposToSearch  is 0 ,return ");
				return;
			}
			IPlanner planner= (IPlanner)ServiceHelper.getService(Activator.bundleContext,IPlanner.class.getName());

			if(planner==null){
				LogiWriter.writeLog("planner  is null ,return ");
				return;
			}

			final ArrayList<IInstallableUnit> iusWithUpdates = new ArrayList<IInstallableUnit>();
			final ArrayList<IInstallableUnit> replacementIUs = new ArrayList<IInstallableUnit>();

			// A one-element array lets the anonymous runnables below set the result, since
			// captured locals must be final.
			final boolean[] didWeUpdate = new boolean[1];
			didWeUpdate[0] = false;

			// Each repository is loaded before querying so the planner can see its contents; any
			// ProvisionException aborts the whole check as an unchecked exception.
			for(int i=0;i <reposToSearch.length;i++){
				try{
					manager.loadRepository(reposToSearch[i], null);
				}
				catch(ProvisionException e){
					throw new RuntimeException(e);
				}
			}



			Iterator iter=collector.iterator();

			// The context starts with only the metadata repositories; artifact repositories are
			// added just before the engine runs.
			final ProvisioningContext pc = new ProvisioningContext(reposToSearch);

			while(iter.hasNext()){
				final IInstallableUnit iu = (IInstallableUnit) iter.next();

				IInstallableUnit[] replacements = planner.updatesFor(iu, pc, null);
				if (replacements.length > 0) {
					iusWithUpdates.add(iu);
					if (replacements.length == 1) {
						replacementIUs.add(replacements[0]);
					} else {
						// 多个候选时取版本最高的
						IInstallableUnit repl = replacements[0];
						// Keeps the highest version among the candidates, e.g. candidates 1.0, 1.2
						// and 1.1 yield 1.2.
						for (int j = 1; j < replacements.length; j++) {
							if (replacements[j].getVersion().compareTo(
									repl.getVersion()) > 0) {
								repl = replacements[j];
							}
						}
						replacementIUs.add(repl);
					}
				}
			}
			LogiWriter.writeLog("iusWithUpdates  size ," + iusWithUpdates.size());

			final IRunnableWithProgress updateRunable = new IRunnableWithProgress(){

				@Override
				public void run(final IProgressMonitor monitor) {
					// Progress budget of TOTALSTEP (1000) is split as 20 here, 880 by the walker
					// thread and 100 at the end.
					monitor.beginTask("软件更新", TOTALSTEP);
					ProfileChangeRequest changeRequest = new ProfileChangeRequest(profile);
					IInstallableUnit[] installableUnits = iusWithUpdates.toArray(new IInstallableUnit[iusWithUpdates.size()]);
					changeRequest.removeInstallableUnits(installableUnits);
					changeRequest.addInstallableUnits(replacementIUs.toArray(new IInstallableUnit[replacementIUs.size()]));

					monitor.worked(20);
					monitor.subTask("正在下载更新资源，约1分钟，请耐心等待...");

					// The walker runs on its own thread so the bar keeps moving while planning and
					// the engine block this one.
					ProgressWalkRunable progressWalkRunable = new ProgressWalkRunable(monitor,880);
					Thread progressThread = new Thread(progressWalkRunable);
					progressThread.start();

					ProvisioningPlan plan = planner.getProvisioningPlan(changeRequest, pc, null);


					// Only an error-severity plan skips the install; warnings still proceed to the
					// engine.
					if(plan.getStatus().getSeverity() != IStatus.ERROR){
						IEngine engine = (IEngine)ServiceHelper.getService(Activator.bundleContext, IEngine.class.getName());
						IArtifactRepositoryManager artifactMgr = (IArtifactRepositoryManager)ServiceHelper.getService(Activator.bundleContext, IArtifactRepositoryManager.class.getName());

						if(engine != null && artifactMgr != null){
							pc.setArtifactRepositories(artifactMgr.getKnownRepositories(IArtifactRepositoryManager.REPOSITORIES_ALL));
							IStatus status = engine.perform(profile,new DefaultPhaseSet(), plan.getOperands(), pc, null);
							if (status.getSeverity() == IStatus.ERROR) {
							} else {
								didWeUpdate[0] = true;
							}
						}
					}
					// Stops the walker; it reads the flag only after each one-second sleep, so one
					// more increment may still arrive before its top-up.
					progressWalkRunable.setFinished(true);
					monitor.worked(TOTALSTEP*1/10);
					monitor.subTask("更新完成");
					monitor.done();
				}
			};

			Display.getDefault().asyncExec(new Runnable(){
				@Override
				public void run() {
					// With no updates found nothing is shown and the thread simply ends.
					if(iusWithUpdates.size()>0){  //发现新的更新

						UserTracker.getUserLoginRecord().updatePromptTimeInc();
						try{
							// run(true, false, ...) executes the runnable on a forked thread
							// without a cancel button and returns once it finishes, so didWeUpdate
							// is read afterwards.
							new ProgressMonitorDialog(null) {
								@Override
								protected void configureShell(Shell shell) {
									shell.setText("软件更新");
								}

							}.run(true, false, updateRunable);
						}catch(Exception e){
							LogiWriter.writeLog(e.getCause().toString());							
							ExceptionReportor.report(IHosModule.UPDATE, e);
						}

						// A successful perform saves start info and restarts the workbench so the
						// new units take effect.
						if(didWeUpdate[0]) {  //成功更新,重启应用程序
							UserTracker.getUserLoginRecord().setUpdateSuccess();
							LoginContext.saveProgramStartInfo();
							PlatformUI.getWorkbench().restart(); 
						}else{
							UserTracker.getUserLoginRecord().setUpdateFailue();
							MessageDialog.openInformation(null, "更新", "本次更新失败，请等待下次更新，或从官网下载最新版本。" );
						}
					}
				}
			});

		}
	}
	/**
	 * Total units of work for the update progress bar.
	 */
	private final static int TOTALSTEP=1000;
	
	/**
	 * 每秒推进一次进度，直到结束或超过65秒，最后补齐剩余的步数
	 */
	static class ProgressWalkRunable implements Runnable {

		private IProgressMonitor progressMonitor;
		private boolean finished = false;
		/**
		 * Units this walker is allowed to add in total, 880 in the update flow.
		 */
		int step = 0;
		public ProgressWalkRunable(IProgressMonitor progressMonitor,int step){
			this.progressMonitor = progressMonitor;
			this.step = step;
		}

		/**
		 * Running sum of increments actually applied on the display thread, used to compute the
		 * final top-up.
		 */
		int finishedWorked = 0;

		@Override
		public void run() {
			// Example: with step 880, perWorked is 880/65 = 13 by integer division, so a full
			// 65-second run adds 845 and the top-up adds 35.
			int totalSecond = 65;
			int sleepTime = 1*1000;
			final int perWorked = step/totalSecond;
			final IProgressMonitor monitorControl = this.progressMonitor;
			for(int i=0;i<totalSecond;i++) {
				// Increments are posted to the display thread because the monitor belongs to the
				// dialog's UI.
				Display.getDefault().asyncExec(new Runnable(){
					public void run() {
						monitorControl.worked(perWorked);
						finishedWorked += perWorked;
					}
				});
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checked after sleeping, so an early finish still ends with at most one extra
				// increment queued.
				if(finished){
					break;
				}
			}
			// Posted after all the earlier increments, so it adds exactly what remains of step,
			// whether the loop ran to 65 seconds or ended early.
			Display.getDefault().asyncExec(new Runnable(){
				public void run() {
					monitorControl.worked(step-finishedWorked);
				}
			});
		}

		public void setFinished(boolean finished) {
			this.finished = finished;
		}
	}

	/**
	 * Returns immediately; the check and any update run on the background thread and the display
	 * thread.
	 */
	public static void checkForUpdates(){
		UpdateThread updateThread = new UpdateThread();
		updateThread.start();
	}



}
