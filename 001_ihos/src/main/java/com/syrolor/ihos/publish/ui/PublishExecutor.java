/*
 * Runs publishing as one PublishThread per site user, each on its own Java thread, all sharing a
 * single ProgressEnv. Construct it with the initial users and houses, then call start; addTask
 * appends more threads and starts them at once. Progress, task counts and unfinished tasks are
 * computed on demand by walking every thread's task list.
 */
package com.syrolor.ihos.publish.ui;

import com.syrolor.ihos.core.ui.progress.IExecutor;
import com.syrolor.ihos.core.ui.progress.IProgressTask;
import com.syrolor.ihos.core.ui.progress.ProgressEnv;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 发布执行器
 */
public class PublishExecutor implements IExecutor {

   private ProgressEnv env = new ProgressEnv();

   /**
    * Holds every thread created by the constructor and by addTask; all progress queries read from
    * this list.
    */
   private List<PublishThread> threads = new ArrayList<PublishThread>();

   public PublishExecutor(List<SiteUserModel> siteUserList,boolean ignoreTodayPublishedHouse, HouseModel... houseList) {
      for (SiteUserModel user : siteUserList) {
         threads.add(new PublishThread(env, user,ignoreTodayPublishedHouse, houseList));
      }
   }

   public void addTask(List<SiteUserModel> siteUserList,boolean ignoreTodayPublishedHouse, HouseModel... houseList) {
      for (SiteUserModel user : siteUserList) {
         PublishThread thread = new PublishThread(env, user,ignoreTodayPublishedHouse, houseList) ;
         threads.add(thread);
         new Thread(thread).start() ;
      }
   }

   public void start() {
      for(PublishThread thread : threads){
         new Thread(thread).start();
      }
   }

   @Override
   public int getProgress() {
      // Each task counts once; e.g. three tasks at 100, 50 and 0 give 150 / 3 = 50, with integer
      // division rounding down and 0 returned when there are no tasks.
      int size = 0;
      int total = 0;
      for (PublishThread thread : threads) {
         for (PublishTask task : thread.getTasks()) {
            size++;
            total += task.getMonitor().getProgress();
         }
      }
      // average progress over all tasks
      return size == 0 ? 0 : total/size;
   }

   @Override
   public List<IProgressTask> getCancelTasks() {
      List<IProgressTask> cancelTasks = new ArrayList<IProgressTask>();
      // A task counts as cancelled whenever the shared env has not recorded it as finished, so
      // tasks still running are included too.
      List<IProgressTask> finishTasks = env.getFinishedAllTasks();
      for (PublishThread thread : threads) {
         for (PublishTask task : thread.getTasks()) {
            if(!finishTasks.contains(task)){
               cancelTasks.add(task);
            }
         }
      }
      return cancelTasks;
   }

   @Override
   public ProgressEnv getEnv() {
      return env;
   }

   @Override
   public int getTaskSize() {
      int total = 0;
      for (PublishThread thread : threads) {
         total += thread.getTasks().size();
      }
      return total;
   }

   @Override
   public String getName() {
      return "发布";
   }

}
