/*
 * Holds the outcome of publishing one house with one site user and applies it when the result
 * arrives. Status, message and destination URL come from the PublishEvent passed to setEvent, and
 * status is CANCEL while no event exists. setEvent also records new house suggestions, updates the
 * usage tracker, moves a successful user to the front of the house's publish list, and pushes the
 * house state change through SynchronizedUtils.
 */
package com.syrolor.ihos.publish.ui;

import com.syrolor.ihos.connector.client.tracker.UserTracker;
import com.syrolor.ihos.core.enums.SuggestionType;
import com.syrolor.ihos.core.env.monitor.ProgressMonitor;
import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.core.ui.progress.ProgressLogger;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.PublishLogModel;
import com.syrolor.ihos.house.publish.PublishEvent;
import com.syrolor.ihos.house.ui.progress.ProgressTask;
import com.syrolor.ihos.house.ui.utils.SynchronizedUtils;
import com.syrolor.ihos.site.model.SiteUserModel;

import java.util.List;

public class PublishTask extends ProgressTask {

   private PublishEvent event;

   private ProgressLogger logger = new ProgressLogger();

   private ProgressMonitor monitor = new ProgressMonitor();

   public PublishTask(SiteUserModel user, HouseModel house) {
      super(user, house);
   }

   public ProgressLogger getLogger() {
      return logger;
   }

   public ProgressMonitor getMonitor() {
      return monitor;
   }

   /**
    * @return the event
    */
   public PublishEvent getEvent() {
      return event;
   }

   @Override
   public StatusCode getStatus() {
      // The log model's result takes precedence over the event's own status; with no event at all,
      // the task is treated as cancelled.
      if (event != null) {
         if(event.getLogModel() != null){
            return event.getLogModel().getResult();
         }else{
            return event.getStatus();
         }
      }else{
         return StatusCode.CANCEL;
      }
   }
   
   @Override
   public String getMessage() {
      if (event != null && event.getLogModel() != null) {
         return event.getLogModel().getMessage();
      } else {
         return getStatus().getTitle();
      }
   }

   public String getDestUrl() {
      // Expects setEvent to have run; returns an empty string when the event has no log model.
      if (event.getLogModel() != null) {
         return event.getLogModel().getDestUrl();
      }
      return "";
   }
   
   public void setEvent(PublishEvent event) {
      this.event = event;
      boolean hasSuggestion = false;
      List<SuggestionModel> sugList = event.getEnv().getSuggestions();
      synchronized (sugList) {
         for (SuggestionModel sug : sugList) {
            // hasSuggestion becomes true when a house-type suggestion for this house's guid is new
            // to the house; contains adds each new one as it goes, so a later equal entry in the
            // list then counts as known.
            if (sug.getType() == SuggestionType.HOUSE && getHouse().getGuid().equals(sug.getHouseGuid()) && !contains(sug)) {
               hasSuggestion = true;
            }
         }
      } 

      if (getStatus() == StatusCode.SUCCESS) {
         // 增加发布数
         if(event.getLogModel().getHouseType() == HouseType.SALE){
            UserTracker.trkAddPublish(1, 0, 0);
         }else{
            UserTracker.trkAddPublish(0, 1, 0);
         }      
         // 更新顺序
         SiteUserModel publishUser = getUser().clone();
         getHouse().getPublishSiteUserList().remove(publishUser);
         PublishLogModel log = this.event.getLogModel();
         publishUser.setExtra(log.getTime() + "," + log.getDestUrl());
         getHouse().getPublishSiteUserList().add(0, publishUser);// 将发布成功的用户放到最前面
         syncUI(true, hasSuggestion);
      } else if (getStatus().isAiHosError()) {
         syncUI(false, hasSuggestion);
         UserTracker.trkAddPublish(0, 0, 1);
      } else {
         syncUI(false, hasSuggestion);
      }
   }

   /**
    * A suggestion matches on site id, username, operation and house guid; one with no match is
    * appended to the house's list before false is returned.
    */
   private boolean contains(SuggestionModel sug) {
      List<SuggestionModel> suggestions = getHouse().getSuggestionList();
      for(SuggestionModel suggestion : suggestions){
         if(suggestion.getSiteId().equals(sug.getSiteId()) && suggestion.getUsername().equals(sug.getUsername()) 
               && suggestion.getOperate().equals(sug.getOperate()) && sug.getHouseGuid().equals(suggestion.getHouseGuid())){
            return true;
         }
      }
      suggestions.add(sug);
      return false;
   }   
   
   // house states: 2 = published, 4 = has suggestion
   private void syncUI(boolean isSuccess, boolean hasSuggestion) {
      if (isSuccess) {
         // Successful publishing always sets state 2. When hasSuggestion is true, state 4 is also
         // set.
         SynchronizedUtils.synHouseState(getHouse(), hasSuggestion ? new int[] { 2, 4 }
         : new int[] { 2 });
      } else {
         // A failed publish changes the house state only when a new suggestion arrived; otherwise
         // the house is left as it was.
         if (hasSuggestion) {
            SynchronizedUtils.synHouseState(getHouse(), 4);
         }
      }
   }
}
