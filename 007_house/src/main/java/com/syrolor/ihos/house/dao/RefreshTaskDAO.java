/*
 * Stores and reads per-house refresh schedules in a table partition chosen by owner. Each row
 * holds one time string of one refresh type, together with its 1-based position in that type's
 * list. add writes every non-placeholder time of a house's time map in one JDBC batch, and
 * getTaskTimes rebuilds the same map, padding gaps with "-:-" so each time returns to its index.
 * The delete, existence and period queries all filter on RT_OWNER and build their SQL against the
 * partition that getTableName picks from that same owner.
 */
package com.syrolor.ihos.house.dao;

import com.syrolor.db.ConnectionManager;
import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.db.IDBConst;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.RefreshTaskModel;
import com.syrolor.ihos.house.refresh.RefreshTimeType;
import com.syrolor.util.Guid;
import com.syrolor.util.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 刷新任务操作
 */
public class RefreshTaskDAO {
	/**
	 * 为指定房源添加刷新任务
	 * 
	 * @param house
	 * @throws Exception
	 */
	public static void add(HouseModel house) throws Exception {
		// Delegates with the house's owner, guid and time map, so the house must carry a non-null
		// time map.
		add(house.getOwner(), house.getGuid(), house.getTimeMap());
	}
	
	/**
	 * 为指定房源添加刷新任务
	 * 
	 * @param owner
	 * @param houseGuid
	 * @param timeMap
	 * @throws Exception
	 */
	public static void add(String owner, String houseGuid, Map<RefreshTimeType, List<String>> timeMap) throws Exception {
	    // An empty map returns before any connection is opened; a null map would throw here.
	    if (timeMap.isEmpty()) {
	        return;
	    }
	    Connection conn = ConnectionManager.getConnection();
	    try {
	    	int i = 0;     	// 已加入批处理的条数
	    	PreparedStatement pstmt = conn.prepareStatement(getInsertSql(owner));
	        try {
	            for (Map.Entry<RefreshTimeType, List<String>> e : timeMap.entrySet()) {
	            	// count is the 1-based index within this type's list and is advanced before
	            	// the placeholder check, so skipped slots still use up a position. Example:
	            	// ["08:00","-:-","09:30"] stores 08:00 at position 1 and 09:30 at position 3.
	            	int count = 0;
	                for (String n : e.getValue()) {
	                	count++;
	                	// "-:-" marks an empty slot. It is not stored, and getTaskTimes recreates
	                	// it from the gap in positions.
	                	if(n.equals("-:-"))
	                		continue;
	                    pstmt.setString(1, Guid.newGuid());
	                    pstmt.setString(2, houseGuid);
	                    pstmt.setInt(3, e.getKey().value());
	                    pstmt.setString(4, n);
	                    pstmt.setString(5, owner);
	                    pstmt.setInt(6, ServiceContext.getTimestamp());
	                    pstmt.setInt(7, count);
	                    pstmt.addBatch();
	                    ++i;
	                }
	            }
	            // Nothing is executed when every list was empty or held only placeholders.
	            if (i > 0) {
	                pstmt.executeBatch();
	            }
	        } finally {
	            // The nested finally blocks close the statement before the connection, even when
	            // the batch throws.
	            pstmt.close();
	        }
	    } finally {
	        conn.close();
	    }
	}
	
	
	
	/**
	 * 删除指定房源刷新任务
	 * 
	 * @param owner
	 * @param houseGuid
	 * @throws Exception
	 */
	public static void deleteByHouse(String owner, String houseGuid) throws Exception {
		// Parameters bind in the order of getDeleteSql: owner first, then house guid.
		ContextDao.executeSQL(getDeleteSql(owner), new Object[] { owner, houseGuid });
	}
	
	public static void deleteByOwner(String owner) throws Exception {
		ContextDao.executeSQL(getDeleteByOwnerSql(owner), new Object[] { owner });
	}
	
	/**
	 * 查询该用户下是否有刷新任务
	 * 
	 * @param owner
	 * @return 
	 * @throws Exception
	 */
	public static boolean hasRefreshTask(String owner) throws Exception{
		String sql = getHasTaskSql(owner);
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, new Object[] { owner });
		// True as soon as one row exists for the owner; only the first row is examined.
		return mds.next();
	}
	
	/**
	 * 获取房源刷新时间信息
	 * <p>
	 * 使用guids查询, 如果guids为null或为空则返回空Map
	 * 
	 * @param owner
	 * @param guids
	 * @return Map<房源GUID,房源对应刷新时间<刷新时间类型,房源对应刷新时间的刷新时间>>
	 * @throws Exception
	 */
	public static Map<String, Map<RefreshTimeType, List<String>>> getTaskTimes(String owner, String[] guids)
	        throws Exception {
		Map<String, Map<RefreshTimeType, List<String>>> timeMap = new HashMap<String, Map<RefreshTimeType, List<String>>>();
		// A null or empty guid array returns an empty map without querying.
		if (guids == null || guids.length <= 0) {
			return timeMap;
		}
		// Rows come back ordered by house, type and position, so the padding loop below appends
		// each type's times in index order.
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQuerySql(owner, guids), new Object[] { owner });
		while (mds.next()) {
			String houseGuid = mds.getString("SH_GUID");
			Map<RefreshTimeType, List<String>> houseTimeMap = timeMap.get(houseGuid);
			if (houseTimeMap == null) {
			    houseTimeMap = new HashMap<RefreshTimeType, List<String>>();
			    timeMap.put(houseGuid, houseTimeMap);
			}
			int typeValue = mds.getInt("RT_TYPE");
			int position = mds.getInt("RT_POSITION");
			RefreshTimeType type = RefreshTimeType.valueOf(typeValue);
			String time = mds.getString("RT_TIME");
			List<String> timeList = houseTimeMap.get(type);
			if (timeList == null) {
			    timeList = new ArrayList<String>();
			    houseTimeMap.put(type, timeList);
			}
			// Pads with "-:-" until the list has position-1 entries, so the time lands at index
			// position-1. Example: with ["08:00"] and a row at position 3, one "-:-" is added and
			// then the time, giving ["08:00","-:-","09:30"].
			for (int i = timeList.size(); i < position - 1; ++i) {     //重新加占位符
				timeList.add("-:-");
			}
			timeList.add(time);
		}
		return timeMap;
	}
	
	/** 查询开始和结束时间之内需要刷新的任务 */
	public static List<RefreshTaskModel> getRefreshTaskModelsByPeriod(String owner, String start, String finish) throws Exception{
	    List<RefreshTaskModel> taskModels = new LinkedList<RefreshTaskModel>();
	    String sql = getQueryByPeriodSql(owner, start, finish);
	    MemoryDataSet mds = ContextDao.queryDataBySQL(sql, new Object[] {owner, start, finish});
	    while (mds.next()) {
	        RefreshTaskModel model = new RefreshTaskModel();
	        model.setHouseGuid(mds.getString("SH_GUID"));
	        model.setRefreshTime(mds.getString("RT_TIME"));
	        // RT_TYPE is read here as a string and parsed, whereas getTaskTimes reads it as an int
	        // and uses valueOf.
	        model.setTimeType(RefreshTimeType.parse(mds.getString("RT_TYPE")));
	        taskModels.add(model);
	    }
	    return taskModels;
	}
	
	/**
	 * 获取刷新任务表名
	 * 
	 * @param owner
	 * @return
	 */
	private static String getTableName(String owner) {
		// Both the table and the RT_OWNER parameter derive from the owner, so each query passes
		// the same owner to both.
		return IDBConst.TBL_IHOS_REFRESH_TASK.getPartitionName(owner);
	}
	
	/**
	 * 获取添加刷新任务的SQL
	 * 
	 * @param owner
	 * @return
	 */
	private static String getInsertSql(String owner) {
	    // The column order fixes the placeholder indexes 1 to 7 that add sets.
	    return new StringBuilder("INSERT INTO ")
                    .append(getTableName(owner))
                    .append("(").append("RT_GUID")
                    .append(",").append("SH_GUID")       // 房源GUID
                    .append(",").append("RT_TYPE")       // 刷新时间类型
                    .append(",").append("RT_TIME")       // 刷新时间
                    .append(",").append("RT_OWNER")      // 用户名
                    .append(",").append("RT_TIMESTAMP")  // 时间戳
                    .append(",").append("RT_POSITION")   // 位置
                    .append(")")
                    .append(" VALUES (?, ?, ?, ?, ?, ? , ?)")
                    .toString();
	}
	
	/**
	 * 获取删除刷新任务的SQL
	 * 
	 * @param owner
	 * @return
	 */
	private static String getDeleteSql(String owner) {
		return new StringBuilder("DELETE FROM ")
        		.append(getTableName(owner))
        		.append(" WHERE ").append("RT_OWNER").append(" = ?")     // 用户名
        		.append(" AND ").append("SH_GUID").append(" = ?")       // 房源GUID
        		.toString();
	}
	
	private static String getDeleteByOwnerSql(String owner) {
		return new StringBuilder("DELETE FROM ")
        		.append(getTableName(owner))
        		.append(" WHERE ").append("RT_OWNER").append(" = ?")     // 用户名
        		.toString();
	}
	
	/**
	 * 根据房源GUIDs获取查询房源信息的SQL
	 * 
	 * @param owner
	 * @param guids     房源GUID
	 * @return
	 */
	private static String getQuerySql(String owner, String[] guids) {
	    // The guids are written into the IN clause by makeSqlInCluster rather than bound; only the
	    // owner is a bound parameter.
	    return new StringBuilder("SELECT SH_GUID,RT_TYPE, RT_POSITION, RT_TIME FROM ")
        		.append(getTableName(owner))
        		.append(" WHERE ").append("RT_OWNER").append(" = ?")    // 用户名
	    		.append(" AND ").append("SH_GUID").append(" IN ")       // 房源GUID
	    		.append(StringUtils.makeSqlInCluster(guids, true))
	    		.append(" ORDER BY ").append("SH_GUID").append(" ASC, ") // 排序
	    		.append("RT_TYPE").append(" ASC, ")
        		.append("RT_POSITION").append(" ASC")
        		.toString();
	}
	
	private static String getQueryByPeriodSql(String owner, String start, String finish) {
	    String timeConditionStr;
	    // Times are compared as strings, so the result matches clock order only for a fixed-width
	    // format. With start "08:00" and finish "10:00", this selects 08:00 <= t < 10:00. With
	    // "23:00" and "01:00", it selects t >= 23:00 or t < 01:00. Equal start and finish take the
	    // else branch and match every time.
	    if (start.compareTo(finish) < 0) {
	        timeConditionStr = new StringBuilder("RT_TIME >= ?").append(" AND ")
	                .append("RT_TIME").append(" < ?")
	                .toString();
	    } else {
	        // 时间段跨越零点
	        timeConditionStr = new StringBuilder("(RT_TIME >= ?").append(" OR ")
	                .append("RT_TIME").append(" < ?)")
	                .toString();
	    }
	    // The placeholders are bound as owner, start and finish, in the order they appear.
	    return new StringBuilder("SELECT * FROM ")
	                .append(getTableName(owner))
	                .append(" WHERE ").append("RT_OWNER")
	                .append(" = ? AND ")
	                .append(timeConditionStr)            // 刷新时间
	                .toString();
	}
	
	private static String getHasTaskSql(String owner) {
		return new StringBuilder("SELECT * FROM ")
		        .append(getTableName(owner))
		        .append(" WHERE ").append("RT_OWNER")
		        .append(" = ?").toString();
	}
}
