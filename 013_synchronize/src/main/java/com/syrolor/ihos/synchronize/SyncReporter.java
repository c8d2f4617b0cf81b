/*
 * Runs a background thread that periodically pushes local data changes to the server and then
 * re-sends pictures the server reports as missing. check compares each table's local record
 * versions with the shared mirror in SyncEngine.MIRROR_MAP and groups the differing guids into
 * insert, update and delete MethodMaps. commit queries the row data for those guids, uploads
 * referenced pictures in batches and reports one XML document. It then runs only the method maps
 * the server acknowledges, which updates the mirror. Callers read and steer the loop through the
 * static isRunning and shutdown flags.
 */
package com.syrolor.ihos.synchronize;

import com.syrolor.ihos.connector.privacy.OnLineContext;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.core.ui.login.LoginContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.sync.engine.SyncDao;
import com.syrolor.ihos.synchronize.model.DeleteMap;
import com.syrolor.ihos.synchronize.model.InsertMap;
import com.syrolor.ihos.synchronize.model.MethodMap;
import com.syrolor.ihos.synchronize.model.UpdateMap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

/**
 * ClassName:SyncReporter <br/>
 * Function: 同步监测区 <br/>
 */
public class SyncReporter {

    /**
     * Checked once per loop pass; setting it ends the thread only after the current pass and its
     * sleep finish.
     */
    private static boolean shutdown;
    /**
     * True only while check and commit run, so the picture re-upload and the sleep do not count as
     * running.
     */
    private static boolean isRunning;

    public static void start() {

        Thread execThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (!shutdown) {
                    try {
                        isRunning = true;
                        // check must finish before commit; an exception in either skips
                        // commitLostPicture for this pass.
                        commit(check());
                        isRunning = false;
                        commitLostPicture();
                    } catch (Throwable t) {
                        // Reset here because the exception bypassed the assignment that follows
                        // commit.
                        isRunning = false;
                        t.printStackTrace();
                        ExceptionReportor.report(IHosModule.SYNC, t);
                    } finally {
                        sleep();
                    }
                }
            }

            private void sleep() {
                try {
                    // The period is configured in minutes, e.g. 5 becomes 5 * 60 * 1000 = 300000
                    // ms; an interrupt only cuts the wait short, and the loop goes on unless
                    // shutdown is set.
                    Thread.sleep(OnLineContext.getControlParam()
                            .getSyncPeriodTime() * 60 * 1000);
                } catch (InterruptedException e) {
                }
            }
        }, "iHosDataSyncSaveThread");
        execThread.start();
    }

    /**
     * Asks the server which pictures it lacks for the current user and re-sends them table by
     * table; a table without pic children is skipped.
     */
    private static void commitLostPicture() throws Exception {
        String owner = LoginContext.getUsername();
        Element rootTag = SyncConnector.queryLostPicture(owner);
        List<String> pathList;
        for (Object object : rootTag.getChildren("table")) {
            // A fresh list per table, so paths of different tables never share a batch.
            pathList = new ArrayList<String>();
            Element tableTag = (Element) object;
            for (Object item : tableTag.getChildren("pic")) {
                pathList.add(((Element) item).getText());
            }
            if (!pathList.isEmpty()) {
                batchReportPicture(owner, tableTag, pathList);
            }
        }
    }

    /**
     * Splits the paths into batches of at most maxNum, e.g. 7 paths with maxNum 3 are sent as 3, 3
     * and 1.
     */
    private static void batchReportPicture(String owner, Element tableTag,
            List<String> pathList) {
        File picRoot = LoginContext.getUserPictureDir();
        String tableName = tableTag.getAttributeValue("name");
        int maxNum = OnLineContext.getControlParam().getSyncMaxPicNum();
        List<String> batchList = new ArrayList<String>();
        for (String path : pathList) {
            batchList.add(path);
            if (batchList.size() >= maxNum) {
                // The callee clears batchList in its finally block, so collection restarts from an
                // empty list for the next batch.
                batchReportPicture(owner, picRoot, tableName, batchList);
            }
        }
        // Sends the remainder that did not fill a whole batch.
        if (!batchList.isEmpty()) {
            batchReportPicture(owner, picRoot, tableName, batchList);
        }
    }

    /**
     * Reads the picture files under the user's picture directory into a table element and uploads
     * it. Failures are printed and reported but not rethrown, so later batches and the data commit
     * still go ahead.
     */
    private static void batchReportPicture(String owner, File picRoot,
            String tableName, List<String> pathList) {
        try {
            String[] picPaths = pathList.toArray(new String[pathList.size()]);
            Element picTableTag = SyncDao.readPicture(picRoot, picPaths,
                    tableName);
            // Skips the upload when readPicture returns an element without children.
            if (!picTableTag.getChildren().isEmpty()) {
                SyncConnector.reportPicture(picTableTag, owner);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReportor.report(IHosModule.SYNC, e);
        } finally {
            // 清空批次列表，以便继续收集下一批
            pathList.clear();
        }
    }

    /**
     * Builds, per table, the change sets to report; a table appears only if at least one set is
     * non-empty, and sets are listed in insert, update, delete order. Example: server {a:3, b:2}
     * and local {a:5, c:0} give insert c→1, update a→5, and delete b only when the last sync state
     * is SUCCESS.
     */
    public static Map<String, List<MethodMap>> check() throws Exception {
        String owner = LoginContext.getUsername();
        Map<String, List<MethodMap>> dataMap = new HashMap<String, List<MethodMap>>();
        for (Map.Entry<String, Map<String, Integer>> entry : SyncEngine.MIRROR_MAP
                .entrySet()) {
            String tableName = entry.getKey();
            // This is the live mirror map; each MethodMap keeps the reference, so run() edits the
            // mirror itself.
            Map<String, Integer> serverMap = entry.getValue();
            Map<String, Integer> localMap = SyncDao.execQueryMirror(tableName,
                    owner);
            MethodMap insertMap = new InsertMap(tableName, serverMap);
            Integer tmp;
            // 本地版本为 0 的记录尚未上报，作为新增处理
            for (Map.Entry<String, Integer> localEntry : localMap.entrySet()) {
                tmp = localEntry.getValue();
                if (tmp == 0) {
                    // Version 1 is the value written into the mirror once the insert is
                    // acknowledged.
                    insertMap.put(localEntry.getKey(), 1);
                }
            }
            MethodMap updateMap = new UpdateMap(tableName, serverMap);
            MethodMap deleteMap = new DeleteMap(tableName, serverMap);
            // Tables with a log time field get inserts only, never updates or deletes.
            if (SyncDao.getLogTimeFieldName(tableName) == null) {
                int localVersion;
                for (Map.Entry<String, Integer> serverEntry : serverMap
                        .entrySet()) {
                    String guid = serverEntry.getKey();
                    if (localMap.containsKey(guid)) {
                        localVersion = localMap.get(guid);
                        if (localVersion > serverEntry.getValue()) {
                            updateMap.put(guid, localVersion);
                        }
                    } else if (SyncEngine.state == SyncState.SUCCESS) {
                        deleteMap.put(guid, -1);
                    }
                }
            }
            if (!insertMap.isEmpty() || !updateMap.isEmpty()
                    || !deleteMap.isEmpty()) {
                List<MethodMap> methodMapList = new ArrayList<MethodMap>();
                if (!insertMap.isEmpty()) {
                    methodMapList.add(insertMap);
                }
                if (!updateMap.isEmpty()) {
                    methodMapList.add(updateMap);
                }
                if (!deleteMap.isEmpty()) {
                    methodMapList.add(deleteMap);
                }
                dataMap.put(tableName, methodMapList);
            }
        }
        return dataMap;
    }

    /**
     * Sends all change sets in one XML document carrying owner and authKey, with one table element
     * per table holding the queried rows of each method. Pictures referenced by a table are
     * uploaded before the data report. Only method maps the server marks true for their table are
     * run; a missing table or method, or false, leaves the mirror untouched, so check finds the
     * same differences on the next pass.
     */
    public static void commit(Map<String, List<MethodMap>> dataMap)
            throws Exception {
        // Empty input returns before any login lookup or network call.
        if (dataMap.isEmpty()) {
            return;
        }
        String owner = LoginContext.getUsername();
        Element rootTag = new Element("root");
        rootTag.setAttribute("owner", owner);
        rootTag.setAttribute("authKey", LoginContext.getDataAuthKey());
        for (Map.Entry<String, List<MethodMap>> entry : dataMap.entrySet()) {
            String tableName = entry.getKey();
            Element tableTag = new Element("table");
            tableTag.setAttribute("name", tableName);
            for (MethodMap methodMap : entry.getValue()) {
                String method = methodMap.getName();
                String[] guids = methodMap.getKeys();
                tableTag.addContent(SyncDao.execQueryData(method, tableName,
                        owner, guids));
            }
            rootTag.addContent(tableTag);
            // getFilePath is given the filled table element, so it must run after the row data was
            // added.
            List<String> pathList = SyncDao.getFilePath(tableName, tableTag);
            if (!pathList.isEmpty()) {
                batchReportPicture(owner, tableTag, pathList);
            }
        }
        Map<String, Map<String, Boolean>> result = SyncConnector
                .reportData(new Document(rootTag));
        for (Map.Entry<String, List<MethodMap>> entry : dataMap.entrySet()) {
            Map<String, Boolean> tableMap = result.get(entry.getKey());
            if (tableMap == null) {
                continue;
            }
            for (MethodMap methodMap : entry.getValue()) {
                String name = methodMap.getName();
                // containsKey keeps a method absent from the reply from being unboxed.
                if (tableMap.containsKey(name) && tableMap.get(name)) {
                    methodMap.run();
                }
            }
        }
    }

    public static boolean isRunning() {
        return isRunning;
    }

    /**
     * Only stops the loop from starting another pass; it does not interrupt the sleeping thread.
     */
    public static void setShutdown(boolean value) {
        SyncReporter.shutdown = value;
    }

}
