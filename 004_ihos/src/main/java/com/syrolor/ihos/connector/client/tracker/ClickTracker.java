/*
 * Collects UI click records from any thread into a shared queue, and one background thread drains
 * it once a minute and posts the batch as a UTF-8 form to the click-trace URL. startTraceClick
 * must run before addUserClick, because addUserClick calls into the submitter that startTraceClick
 * creates. The queue is guarded by the submitter's own monitor. The drain copies and clears the
 * queue under that lock, so the HTTP post runs without holding it. A batch whose response body
 * lacks "success" is put back on the queue for the next round.
 */
package com.syrolor.ihos.connector.client.tracker;

import com.syrolor.ihos.connector.client.RemoteConfiger;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.util.CharSet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ClickTracker
{

    /**
     * The single submitter; it stays null until startTraceClick runs.
     */
    private static ClickTraceSubmiter consumeSubmiter;
    
    /**
     * 单一线程把点击事件先缓存起来，然后定期提交到服务器，帮助统计客户端UI操作分布情况
     */
    private static class ClickTraceSubmiter extends Thread
    {

        /**
         * Pending clicks shared between addClick callers and the run loop; every access holds this
         * object's lock.
         */
        private List<UserClick> clicks = new LinkedList<UserClick>();
        
        public synchronized void addClick(UserClick click)
        {
            clicks.add(click);
            setName("UserClick-Tracker");
        }

        @Override
        public void run()
        {
            // 循环提交点击事件
            List<UserClick> curClicks = new LinkedList<UserClick>();
            // The loop has no exit condition, so draining repeats every minute for as long as the
            // thread lives.
            while (true)
            {
                try
                {
                    // 等待1分钟, 延时缓存点击次数，减少客户端网络消耗
                    Thread.sleep(1000*60);
                    curClicks.clear();
                    // Copy and clear happen under one lock, so a click added during the post lands
                    // in the next batch and none slips in between the copy and the clear.
                    synchronized (this)
                    {
                        curClicks.addAll(clicks);
                        clicks.clear();
                    }
                    if (curClicks.isEmpty())
                    {
                        // 没有收集用户点击行为，无需提交跟踪数据
                        continue;
                    }
                    else
                    {
                        // 解析点击事件，并提交到服务器
                        DefaultHttpClient httpClient = new DefaultHttpClient();
                        List <NameValuePair> nvps = new ArrayList <NameValuePair>();
                        // Field suffixes start at 1: two clicks give widgetTxt_1 through
                        // widgetCls_2 (8 pairs), plus userName and clickNum=2, for 10 pairs in
                        // all.
                        for (int i = 0; i < curClicks.size(); i++)
                        {
                            UserClick userClick = curClicks.get(i);
                            nvps.add(new BasicNameValuePair("widgetTxt_"+(i+1), userClick.getWidgetText()));
                            nvps.add(new BasicNameValuePair("shellTitle_"+(i+1), userClick.getShellTitle()));
                            String location = userClick.getWidgetLocation();
                            // A missing location is sent as an empty string; the other three
                            // fields are passed as they are.
                            if(location == null)
                                location = "";
                            nvps.add(new BasicNameValuePair("widgetLocation_"+(i+1), location));
                            nvps.add(new BasicNameValuePair("widgetCls_"+(i+1), userClick.getWidgetCls()));
                        }
                        nvps.add(new BasicNameValuePair("userName", LoginContext.getUsername()));
                        nvps.add(new BasicNameValuePair("clickNum", curClicks.size()+""));
                        
                        // post数据到服务器
                        HttpPost post = new HttpPost(RemoteConfiger.getClickTraceUrl());
                        post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
                        
                        HttpResponse response = httpClient.execute(post);
                        String submitContent = EntityUtils.toString(response.getEntity(), CharSet.UTF8);
                        // Any body without the word counts as a failure; the restored clicks go
                        // after those added meanwhile, so their order changes on retry.
                        if(!submitContent.contains("success"))
                        {
                            //提交报错了，把前面过程中清空的行为记录再还原回去等待下一次提交
                            synchronized (this)
                            {
                                clicks.addAll(curClicks);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // The exception is only printed, and the loop goes back to its next one-minute
                    // sleep.
                    e.printStackTrace();
                }
            }
        }
        
    }
    
    // 记录用户的一次点击事件
    public static void addUserClick(UserClick userClick)
    {
        consumeSubmiter.addClick(userClick);
    }
    
    // 开始跟踪
    public static void startTraceClick()
    {
        // Only the first call creates and starts the thread; later calls do nothing.
        if(consumeSubmiter == null)
        {
            consumeSubmiter = new ClickTraceSubmiter();
            consumeSubmiter.start();
        }
    }
    
}
