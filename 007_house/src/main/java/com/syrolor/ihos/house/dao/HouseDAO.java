/*
 * Reads and writes house listings in a table partitioned by owner, building each SQL string by
 * hand and binding values by position. Each method therefore keeps its parameter list in the same
 * order as the placeholders it emits. Reads go through getData, which turns rows into HouseModel
 * objects. The list queries then attach pictures, publish records, refresh logs, refresh task
 * times and suggestions, fetched from other DAOs by house GUID. Listing queries hide rows whose
 * SH_REMOVED flag is 1, which deleteHouseByMark sets, while the key, update-time, code and
 * serial-number lookups have no such filter.
 */
package com.syrolor.ihos.house.dao;

import com.syrolor.db.ConnectionManager;
import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.core.suggestion.SuggestionDAO;
import com.syrolor.ihos.db.IDBConst;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.engine.StatusCode;
import com.syrolor.ihos.house.enums.BuildingType;
import com.syrolor.ihos.house.enums.Fitment;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.LookTime;
import com.syrolor.ihos.house.enums.OfficeLevel;
import com.syrolor.ihos.house.enums.OfficeType;
import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.enums.PriceUnit;
import com.syrolor.ihos.house.enums.PropertyRight;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.RentType;
import com.syrolor.ihos.house.enums.ShopBusiness;
import com.syrolor.ihos.house.enums.ShopFacadeType;
import com.syrolor.ihos.house.enums.ShopState;
import com.syrolor.ihos.house.enums.ShopType;
import com.syrolor.ihos.house.enums.SplitType;
import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.ihos.house.enums.VillaHallType;
import com.syrolor.ihos.house.enums.VillaType;
import com.syrolor.ihos.house.model.HouseCondition;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.refresh.RefreshTimeType;
import com.syrolor.ihos.model.Community;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.util.CharSet;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.OrderGenerator;
import com.syrolor.util.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class HouseDAO {

	/**
	 * Ordering used by queryHouse: highest SH_ORDER first. moveToTop rewrites SH_ORDER, and
	 * getOrderSQL falls back to the same ordering when no sort type matches.
	 */
	private static final String SQL_ORDER = " ORDER BY SH_ORDER DESC";

	/**
	 * 总记录数的查询
	 * @param condition
	 * @return
	 * @throws Exception
	 */
	public static int getRowCount(HouseCondition condition) throws Exception {
		// Parameters go in placeholder order: owner and house type fill the two placeholders of
		// getQueryPageCountSql, then getFilterSql appends its own. The count SQL always contains
		// SH_HOUTYPE = ?, so the condition must carry a house type here, unlike getPageList.
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(condition.getOwner());
		paramList.add(condition.getHouseType().getValue());
		// The count query aliases the table as h, which the publish and refresh EXISTS subqueries
		// from getFilterSql refer to as h.SH_GUID.
		String sql = getQueryPageCountSql(condition.getOwner()) + getFilterSql(condition, paramList);
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, paramList.toArray(new Object[paramList.size()]));
		// COUNT(*) yields one row; the 0 fallback applies only if the data set comes back empty.
		if (mds.next()) {
			return mds.getInt(1);
		}
		return 0;
	}

	/**
	 * 获取租售房源
	 * @param condition
	 * @param curPage
	 * @param pageSize
	 * @return
	 */
	public static List<HouseModel> getPageList(HouseCondition condition, int curPage, int pageSize, boolean loadBlob) throws Exception {
		String owner = condition.getOwner();
		List<Object> paramList = new ArrayList<Object>();
		// curPage is 1-based: page 3 with pageSize 20 gives offset 40, so rows 41 to 60 are
		// returned.
		int offset = (curPage - 1) * pageSize;

		paramList.add(owner);
		// getQuerySql emits the SH_HOUTYPE placeholder only for a non-null type, so the value is
		// added under the same test to keep the later filter parameters aligned.
		if (condition.getHouseType() != null) {
			paramList.add(condition.getHouseType().getValue());
		}
		String filterSql = getFilterSql(condition, paramList);			//过滤
		String orderSql = " ORDER BY " + getOrderSQL(condition);		//排序
		// Assembled as the selected columns, FROM with the owner and removed filters, the optional
		// filters, the chosen sort, and the limit clause from ConnectionManager.
		String sql = "SELECT " + buildSelectStatement(loadBlob) + getQuerySql(owner, condition.getHouseType()) + filterSql + orderSql
				+ ConnectionManager.getLimitStatement(offset, pageSize); // 分页
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, paramList.toArray(new Object[paramList.size()]));
		List<HouseModel> models = getData(mds, loadBlob);
		
		// Without the description the query counts as light, and the publish and refresh loaders
		// then fetch only counts and latest times instead of per-site user lists.
		boolean isLightQuery = !loadBlob;
		// Enrichment runs only when rows came back, so this path never hands the other DAOs an
		// empty GUID array. Each loader matches its results back to the models by GUID.
		if(!models.isEmpty()) {
			String[] guids = getHouseGuids(models);
			loadHousePictureFormHouse(owner, models, guids);
			loadPublishSiteUserFormHouse(owner, models, guids, isLightQuery);
			loadRefreshSiteUserFormHouse(owner, models, guids, isLightQuery);
			loadRefreshTimeListFormHouse(owner, models, guids);
			loadSuggestionFormHouse(owner, models, guids);
		}
		return models;
	}

	// 查询列，不加载大字段时省略描述
	private static String buildSelectStatement(boolean loadBlob) {
		// Column list for getPageList. SH_DESC is included only when loadBlob is true, and getData
		// reads SH_DESC under the same flag, so both must get the same value. The list ends
		// without a trailing comma because getQuerySql starts with " FROM".
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("SH_GUID,");
		stringBuilder.append("SH_HOUTYPE,");
		stringBuilder.append("SH_RENTTYPE,");
		stringBuilder.append("SH_INNERCODE,");
		stringBuilder.append("SH_RECORDCODE,");
		stringBuilder.append("BP_CODE,");
		stringBuilder.append("BC_CODE,");
		stringBuilder.append("BC_NAME,");
		stringBuilder.append("SH_ADDRESS,");
		stringBuilder.append("SH_PROTYPE,");
		stringBuilder.append("SH_PRORIGHT,");
		stringBuilder.append("SH_BUILDINGTYPE,");
		stringBuilder.append("SH_VILLA_TYPE,");
		stringBuilder.append("SH_VILLA_HALL_TYPE,");
		stringBuilder.append("SH_OFFICE_TYPE,");
		stringBuilder.append("SH_OFFICE_LEVEL,");
		stringBuilder.append("SH_SHOP_TYPE,");
		stringBuilder.append("SH_SHOP_FACADE_TYPE,");
		stringBuilder.append("SH_SHOP_STATE,");
		stringBuilder.append("SH_SHOP_CURRENT_BUSINESS,");
		stringBuilder.append("SH_SHOP_TARGET_BUSINESS,");
		stringBuilder.append("SH_ROOM,");
		stringBuilder.append("SH_HALL,");
		stringBuilder.append("SH_KITCHEN,");
		stringBuilder.append("SH_TOILET,");
		stringBuilder.append("SH_BALCONY,");
		stringBuilder.append("SH_CURFLOOR,");
		stringBuilder.append("SH_TOLFLOOR,");
		stringBuilder.append("SH_BUILDYEAR,");
		stringBuilder.append("SH_BUILDAREA,");
		stringBuilder.append("SH_LIVEAREA,");
		stringBuilder.append("SH_VILLA_UGAREA,");
		stringBuilder.append("SH_VILLA_GARDENAREA,");
		stringBuilder.append("SH_PRICE,");
		stringBuilder.append("SH_PRICEUNIT,");
		stringBuilder.append("SH_HAS_PROPERTY_PRICE,");
		stringBuilder.append("SH_PAYTYPE,");
		stringBuilder.append("SH_PROPERTY_PRICE,");
		stringBuilder.append("SH_PROPERTY_PRICEUNIT,");
		stringBuilder.append("SH_PROPERTY_COMPANY,");
		stringBuilder.append("SH_TOWARD,");
		stringBuilder.append("SH_FITMENT,");
		stringBuilder.append("SH_SPLIT,");
		stringBuilder.append("SH_LOOKTIME,");
		stringBuilder.append("SH_LIVETIME,");
		stringBuilder.append("SH_TITLE,");
		if (loadBlob) {
			stringBuilder.append("SH_DESC,");
		}
		stringBuilder.append("SH_REMARK,");
		stringBuilder.append("SH_FAICILITIES,");
		stringBuilder.append("SH_FROM,");
		stringBuilder.append("SH_UPDDATE,");
		stringBuilder.append("SH_ORDER,");
		stringBuilder.append("SH_OWNER,");
		stringBuilder.append("SH_TIMESTAMP");
		return stringBuilder.toString();
	}

	/**
	 * 房源置顶
	 * @param houseGuids
	 * @throws Exception
	 */
	public static void moveToTop(String owner, String... houseGuids) throws Exception {
		// All GUIDs share one statement and one batch, and each gets its own fresh OrderGenerator
		// value. Parameters are bound as order, owner, GUID to match getUpdateOrderSql. The nested
		// finally blocks close the statement and then the connection even when the batch fails.
		Connection conn = ConnectionManager.getConnection();
		try {
			PreparedStatement pstmt = conn.prepareStatement(getUpdateOrderSql(owner));
			try {
				for (String houseGuid : houseGuids) {
					pstmt.setString(1, OrderGenerator.newOrder());
					pstmt.setString(2, owner);
					pstmt.setString(3, houseGuid);
					pstmt.addBatch();
				}
				pstmt.executeBatch();
			} finally {
				pstmt.close();
			}

		} finally {
			conn.close();
		}
	}

	/**
	 * Counts the owner's houses that are not soft-deleted, across every house type, with no filter
	 * conditions applied.
	 */
	public static int getHouseTotal(String owner) throws Exception {
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQueryCountSql(owner), new Object[] { owner });
		if (mds.next()) {
			return mds.getInt(1);
		}
		return 0;
	}

	/**
	 * Unlike getPageList, this returns every matching row at once and loads full descriptions
	 * through SELECT *. It sorts by SQL_ORDER whatever the condition's sort type, and attaches
	 * only pictures. The house type must be non-null because its value is always bound as the
	 * second parameter.
	 */
	public static List<HouseModel> queryHouse(HouseCondition condition) throws Exception {
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(condition.getOwner());
		paramList.add(condition.getHouseType().getValue());
		String filterSql = getFilterSql(condition, paramList);			//过滤
		String sql = "SELECT * " + getQuerySql(condition.getOwner(), condition.getHouseType()) + filterSql + SQL_ORDER;
		MemoryDataSet mds = ContextDao.queryDataBySQL(sql, paramList.toArray(new Object[paramList.size()]));
		List<HouseModel> models = getData(mds, true);
		if(!models.isEmpty()) {
			String[] guids = getHouseGuids(models);
			loadHousePictureFormHouse(condition.getOwner(), models, guids);
		}
		return models;
	}

	/**
	 * GUIDs come out in the same order as the models, one per model.
	 */
	private static String[] getHouseGuids(List<HouseModel> models) {
		String[] houseGuids = new String[models.size()];
		for (int i = 0; i < models.size(); i++) {
			houseGuids[i] = models.get(i).getGuid();
		}
		return houseGuids;
	}

	/**
	 * In light mode the publish DAO returns, per GUID, a pair of strings: the publish count, then
	 * the latest publish time. Houses absent from the returned map are left unchanged.
	 */
	private static void loadPublishSiteUserFormHouse(String owner, List<HouseModel> models, String[] houseGuids, boolean isLightQuery) throws Exception {
		if(isLightQuery) { //高效查询
			String curDate = DatetimeUtils.getCurrentDate();
			Map<String, String[]> maps = PublishRecordDAO.getPublishNumAndMaxTime(owner, houseGuids);
			for(HouseModel model : models) {
				String houseGuid = model.getGuid();
				if(maps.containsKey(houseGuid)) {
					String[] cols = maps.get(houseGuid);
					model.setPublishedNum(Integer.parseInt(cols[0]));
					// The comparison is lexical: a time string that begins with today's date
					// string and has more characters after it compares greater. So any publish
					// time from today onward marks the house as published today, provided both
					// strings share one date format.
					model.setTodayPublished(cols[1].compareTo(curDate) > 0);
				}
			}
			return;
		}
		// Full mode attaches the list of site users the house was published through.
		Map<String, List<SiteUserModel>> siteUserList = PublishRecordDAO.getSiteUsers(owner, houseGuids);
		for(HouseModel model : models) {
			String houseGuid = model.getGuid();
			if(siteUserList.containsKey(houseGuid)) {
				model.setPublishSiteUserList(siteUserList.get(houseGuid));
			}
		}
	}

	/**
	 * Light mode stores only today's refresh count per house; full mode attaches the site users
	 * found in the refresh log. Houses with no entry keep their existing values.
	 */
	private static void loadRefreshSiteUserFormHouse(String owner, List<HouseModel> models, String[] houseGuids, boolean isLightQuery) throws Exception {
		if(isLightQuery) { //高效查询,只查询刷新次数
			Map<String, Integer> maps = RefreshLogDAO.getTodayRefreshNums(owner, houseGuids);
			for(HouseModel model : models) {
				String houseGuid = model.getGuid();
				if(maps.containsKey(houseGuid)) {
					model.setTodayFreshedNum(maps.get(houseGuid));
				}
			}
			return;
		}
		Map<String, List<SiteUserModel>> siteUserList = RefreshLogDAO.getLogSiteUsers(owner, houseGuids);
		for(HouseModel model : models) {
			String houseGuid = model.getGuid();
			if(siteUserList.containsKey(houseGuid)) {
				model.setRefreshSiteUserList(siteUserList.get(houseGuid));
			}
		}
	}

	private static void loadRefreshTimeListFormHouse(String owner, List<HouseModel> models, String[] houseGuids) throws Exception {
		// Each house gets its refresh task times grouped by RefreshTimeType; houses without tasks
		// are not touched.
		Map<String, Map<RefreshTimeType, List<String>>> timeMap = RefreshTaskDAO.getTaskTimes(owner, houseGuids);

		for(HouseModel model : models) {
			String houseGuid = model.getGuid();
			if(timeMap.containsKey(houseGuid)) {
				model.setTimeMap(timeMap.get(houseGuid));
			}
		}
	}

	private static void loadHousePictureFormHouse(String owner, List<HouseModel> models, String[] houseGuids) throws Exception {
		// Pictures for all GUIDs are fetched in one call and assigned by GUID; a house without
		// pictures keeps whatever list it already had.
		Map<String, List<HousePicture>> picMap = HousePictureDAO.getHousePictures(owner, houseGuids);
		for(HouseModel model : models) {
			String houseGuid = model.getGuid();
			if(picMap.containsKey(houseGuid)) {
				model.setPictures(picMap.get(houseGuid));
			}
		}

	}
	
	private static void loadSuggestionFormHouse(String owner, List<HouseModel> models, String[] houseGuids) throws Exception {
		// Suggestions for the whole page are loaded in a single call and attached by GUID.
		Map<String, List<SuggestionModel>> sugMap = SuggestionDAO.getSuggestions(owner, houseGuids);
		for(HouseModel model : models) {
			String houseGuid = model.getGuid();
			if(sugMap.containsKey(houseGuid)) {
				model.setSuggestionList(sugMap.get(houseGuid));
			}
		}
	}

	/**
	 * 根据房源标识值获取房源实体
	 * @param owner
	 * @param guid
	 * @return
	 * @throws Exception
	 */
	public static final HouseModel getHouseByGuid(String owner, String guid) throws Exception {
		// The key query has no SH_REMOVED filter, so a soft-deleted house is still returned here.
		// The first matching row is returned, or null when none matches.
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQueryByKeySql(owner), new Object[] { owner, guid });
		List<HouseModel> models = getData(mds, true);
		loadHousePictureFormHouse(owner, models, getHouseGuids(models));
		if (!models.isEmpty()) {
			return models.get(0);
		}
		return null;
	}

	/**
	 * 指定用户，指定更新时间段内的房源（增量）
	 * @param owner
	 * @param littleTime
	 * @param bigTime
	 * @return
	 * @throws Exception
	 */
	public static final List<HouseModel> getHousesByUpdateTime(String owner, long littleTime, long bigTime) throws Exception {
		// The window is half-open, SH_UPDDATE >= littleTime and < bigTime, so consecutive windows
		// that share a bound never return a row twice. Soft-deleted rows are included, and
		// descriptions are not decoded because loadBlob is false.
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQueryByUpdateTimeSql(owner), new Object[] {owner, littleTime, bigTime });
		return getData(mds, false);
	}

	/**
	 * 获取用户已被使用的楼盘信息
	 * @param owner
	 * @param houseType 指定房源类型
	 * @return
	 * @throws Exception
	 */
	public static final List<Community> getUsedCommunityInfo(String owner, HouseType houseType) throws Exception {
		// Yields one Community per distinct BC_CODE among the owner's non-removed houses, with
		// that house count stored as its extra value. A null houseType counts all types.
		List<Community> retList = new ArrayList<Community>();
		MemoryDataSet mds = null;
		if(houseType == null){
			mds = ContextDao.queryDataBySQL(getQueryCommunitySql(owner), new Object[] { owner });
		} else {
			mds = ContextDao.queryDataBySQL(getQueryCommunityByHouseTypeSql(owner), new Object[] { owner, houseType.getValue() });
		}
		while (mds.next()) {
			String communityId = mds.getString(1);
			// Codes that EngineManager cannot resolve are skipped, so the result can be shorter
			// than the number of grouped rows.
			Community community = EngineManager.getCommunity(communityId);
			if (community != null) {
				int houseNum = mds.getInt(2);
				community.setExtra(houseNum);
				retList.add(community);
			}
		}
		return retList;
	}

	/**
	 * 判断房源编号是否存在
	 * @param owner
	 * @param code
	 * @param houseGuid
	 * @return
	 * @throws Exception
	 */
	public static final boolean checkCodeExits(String owner, String code, String houseGuid) throws Exception {
		MemoryDataSet mds = null;
		// With no house GUID the check is for a new house. Otherwise that house is excluded, so
		// saving it with its own unchanged code is not a clash. Soft-deleted rows still take part
		// in the count.
		if (StringUtils.isEmpty(houseGuid)) {
			mds = ContextDao.queryDataBySQL(getQueryByCodeSql(owner), new Object[] { owner, code });
		} else {
			// The appended clause adds a third placeholder after owner and code, so houseGuid is
			// bound last.
			String sql = getQueryByCodeSql(owner) + " AND " + "SH_GUID" + " != ?";
			mds = ContextDao.queryDataBySQL(sql, new Object[] { owner, code, houseGuid });
		}

		if (mds.next()) {
			if (mds.getInt(1) > 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 添加房源
	 * @param house
	 * @throws Exception
	 */
	public static final void addHouse(HouseModel house) throws Exception {
		// A current floor above the total is clamped in the caller's model before storing: floor
		// 12 of 10 is saved as 10.
		if(house.getCurrentFloor() > house.getTotalFloor()){
			house.setCurrentFloor(house.getTotalFloor());
		}

		// A plate GUID of "-1" is treated the same as an empty one.
		if (StringUtils.isEmpty(house.getPlateGuid()) || house.getPlateGuid().equals("-1")) {
			throw new Exception("房源添加失败：板块信息丢失");
		}

		// Only shops (PropertyType.SHANGPU) may be stored without a community.
		if(StringUtils.isEmpty(house.getCommunityGuid()) && house.getPropertyType() != PropertyType.SHANGPU){
			throw new Exception("房源添加失败：楼盘信息丢失");
		}
		String desc = house.getDescription();
		// The description is trimmed and cleaned by trimWordChars and encodeUtf8EspecialChars,
		// then UTF-8 encoded and gzipped. That is the form getData later detects with isGzipBytes
		// and unpacks.
		desc = StringUtils.trimToEmpty(desc);
		desc = StringUtils.trimWordChars(desc);
		desc = StringUtils.encodeUtf8EspecialChars(desc);
		byte[] descByteData = desc.getBytes(CharSet.UTF8);
		byte[] gZipDesc = StringUtils.gZipCompress(descByteData);
		// Values follow the exact column order of getInsertSql, 54 in all from SH_GUID to
		// SH_TIMESTAMP; that SQL writes SH_REMOVED as the literal 0. A new column must be added to
		// both lists at the same position. Enum fields are stored as their getValue() codes, and
		// the property-price flag as 1 or 0.
		ContextDao.executeSQL(getInsertSql(house.getOwner()),
				new Object[] { house.getGuid(), house.getHouseType().getValue(), house.getRentTypeForStorage(), house.getInnerCode(), house.getRecordCode(),
				house.getPlateGuid(), house.getCommunityGuid(), house.getCommunityName(), house.getAddress(), house.getPropertyType().getValue(), house.getPropertyRight().getValue(),
				house.getBuildingType().getValue(), house.getVillaType().getValue(), house.getVillaHallType().getValue(),
				house.getOfficeType().getValue(), house.getOfficeLevel().getValue(), house.getShopType().getValue(), house.getShopFacadeType().getValue(),
				house.getShopState().getValue(), house.getCurrentBusiness().getValue(), house.getTargetBusinessForStorage(), house.getRoom(),
				house.getHall(), house.getKitchen(), house.getToilet(), house.getBalcony(),
				house.getCurrentFloor(), house.getTotalFloor(), house.getBuildYear(),
				house.getBuildArea(), house.getLiveArea(), house.getUnderGroundArea(), house.getGardenArea(), house.getPrice(), house.getPriceUnit().getValue(),
				house.isHasPropertyPrice() ? 1 : 0, house.getPayment().getValue(), house.getPropertyPrice(), house.getPropertyPriceUnit().getValue(), house.getPropertyCompany(),
				house.getToward().getValue(), house.getFitment().getValue(), house.getSplitType().getValue(), house.getLookTime().getValue(),
				house.getLiveTime(), house.getTitle(), gZipDesc, house.getRemark(), house.getFacilityForStorage(), house.getFrom(),
				house.getUpdDate(), house.getOrder(), house.getOwner(), ServiceContext.getTimestamp()
		});
	}

	public static final void deleteHouseByMark(String owner, String houseGuid) throws Exception {
		// Soft delete: the row stays but is flagged removed and stamped with the removal time, so
		// queries filtering SH_REMOVED<>1 hide it; the raised timestamp has the sync reporter send
		// the removal.
		String sql = "UPDATE " + getTableName(owner) + " SET " + "SH_REMOVED" + "=1 " + " , " +
		"SH_REMOVE_TIME" + "=?, " + StringUtils.increase("SH_TIMESTAMP") +
		" WHERE " + "SH_OWNER" + " = ? AND " + "SH_GUID" + " = ?";
		// Bound in placeholder order: removal time, owner, GUID.
		ContextDao.executeSQL(sql, new Object[] { DatetimeUtils.getCurrentTime(), owner, houseGuid });
	}

	public static final void deleteHouse(String owner, String houseGuid) throws Exception {
		// Unlike deleteHouseByMark, this removes the row itself, so no later query finds it,
		// including the key and update-time lookups.
		ContextDao.executeSQL(getDeleteSql(owner), new Object[] { owner, houseGuid });
	}

	public static final void deleteHouseByOwner(String owner) throws Exception {
		// Deletes every row of the owner, soft-deleted ones included.
		ContextDao.executeSQL(getDeleteByOwnerSql(owner), new Object[] { owner });
	}

	public static final void updateHouse(HouseModel house) throws Exception {
		// The same floor clamp and the same plate and community checks as in addHouse run before
		// any write.
		if(house.getCurrentFloor() > house.getTotalFloor()){
			house.setCurrentFloor(house.getTotalFloor());
		}

		if (StringUtils.isEmpty(house.getPlateGuid()) || house.getPlateGuid().equals("-1")) {
			throw new Exception("房源添加失败：板块信息丢失");
		}

		if(StringUtils.isEmpty(house.getCommunityGuid()) && house.getPropertyType() != PropertyType.SHANGPU){
			throw new Exception("房源更新失败：楼盘信息丢失");
		}
		// Same description encoding as addHouse, except that it has no trimToEmpty step first.
		String desc = house.getDescription();
		desc = StringUtils.trimWordChars(desc);
		desc = StringUtils.encodeUtf8EspecialChars(desc);
		byte[] descByteData = desc.getBytes(CharSet.UTF8);
		byte[] gZipDesc = StringUtils.gZipCompress(descByteData);
		// Values follow getUpdateSql: 48 SET columns from SH_RENTTYPE to SH_UPDDATE, then owner
		// and GUID for the WHERE clause. An update leaves house type, source, order, owner and
		// GUID unchanged.
		ContextDao.executeSQL(getUpdateSql(house.getOwner()),
				new Object[] { house.getRentTypeForStorage(), house.getInnerCode(),
				house.getRecordCode(), house.getPlateGuid(), house.getCommunityGuid(),
				house.getCommunityName(), house.getAddress(), house.getPropertyType().getValue(), house.getPropertyRight().getValue(),
				house.getBuildingType().getValue(), house.getVillaType().getValue(), house.getVillaHallType().getValue(),
				house.getOfficeType().getValue(), house.getOfficeLevel().getValue(), house.getShopType().getValue(), house.getShopFacadeType().getValue(),
				house.getShopState().getValue(), house.getCurrentBusiness().getValue(), house.getTargetBusinessForStorage(), house.getRoom(),
				house.getHall(), house.getKitchen(), house.getToilet(), house.getBalcony(),
				house.getCurrentFloor(), house.getTotalFloor(), house.getBuildYear(),
				house.getBuildArea(), house.getLiveArea(), house.getUnderGroundArea(), house.getGardenArea(), house.getPrice(), house.getPriceUnit().getValue(),
				house.isHasPropertyPrice() ? 1 : 0, house.getPayment().getValue(), house.getPropertyPrice(), house.getPropertyPriceUnit().getValue(), house.getPropertyCompany(),
				house.getToward().getValue(), house.getFitment().getValue(), house.getSplitType().getValue(), house.getLookTime().getValue(),
				house.getLiveTime(), house.getTitle(), gZipDesc, house.getRemark(), house.getFacilityForStorage(), house.getUpdDate(),
				house.getOwner(), house.getGuid()
		});
	}

	/**
	 * 用于计算房源编号的流水
	 * @param owner
	 * @return
	 * @throws Exception
	 */
	public static final int getMaxLsm(String owner,String prefix,int lsmSize) throws Exception {
		int maxLsm = 0;
		// The pattern prefix+"%" selects the owner's codes that start with prefix. Removed rows
		// are included, so their serial numbers stay taken.
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQueryMaxLsmSql(owner), new Object [] {owner,prefix+"%"});
		while(mds.next()){
			String maxCode = mds.getString(1);
			// A code shorter than lsmSize has no full tail and is skipped.
			int start = maxCode.length() - lsmSize;
			if (start < 0) {
				continue;
			}
			String lsmStr = maxCode.substring(start, maxCode.length());
			// Example with lsmSize 4: codes "FY0012", "FY00A3" and "FY0107" give tails "0012",
			// "00A3" and "0107". The second is skipped as non-numeric and the result is 107. With
			// no usable code the result is 0. A tail whose digits exceed the int range makes
			// Integer.valueOf throw.
			if(Pattern.matches("\\d+", lsmStr)){ //判断是否为数字
				int lsm = Integer.valueOf(lsmStr);
				if(lsm > maxLsm){
					maxLsm = lsm; //把最大值写入变量中
				}
			}
		}
		return maxLsm;
	}

	private static final List<HouseModel> getData(MemoryDataSet rs, boolean loadBlob) throws Exception {
		// Rows become HouseModels in data-set order, with integer codes turned back into enums
		// through each enum's valueOf. The house type is read first because the constructor takes
		// it.
		List<HouseModel> list = new ArrayList<HouseModel>();
		while (rs.next()) {
			int houseType = rs.getInt("SH_HOUTYPE");
			HouseModel house = new HouseModel(HouseType.valueOf(houseType));
			house.setGuid(rs.getString("SH_GUID"));
			house.setRentTypeForStorage(rs.getInt("SH_RENTTYPE"));
			house.setInnerCode(rs.getString("SH_INNERCODE"));
			house.setRecordCode(rs.getString("SH_RECORDCODE"));
			house.setPlateGuid(rs.getString("BP_CODE"));
			house.setCommunityGuid(rs.getString("BC_CODE"));
			house.setCommunityName(rs.getString("BC_NAME"));
			house.setAddress(rs.getString("SH_ADDRESS"));
			house.setPropertyType(PropertyType.valueOf(rs.getInt("SH_PROTYPE")));
			house.setPropertyRight(PropertyRight.valueOf(rs.getInt("SH_PRORIGHT")));
			house.setBuildingType(BuildingType.valueOf(rs.getInt("SH_BUILDINGTYPE")));
			house.setVillaType(VillaType.valueOf(rs.getInt("SH_VILLA_TYPE")));
			house.setVillaHallType(VillaHallType.valueOf(rs.getInt("SH_VILLA_HALL_TYPE")));
			house.setOfficeType(OfficeType.valueOf(rs.getInt("SH_OFFICE_TYPE")));
			house.setOfficeLevel(OfficeLevel.valueOf(rs.getInt("SH_OFFICE_LEVEL")));
			house.setShopType(ShopType.valueOf(rs.getInt("SH_SHOP_TYPE")));
			house.setShopFacadeType(ShopFacadeType.valueOf(rs.getInt("SH_SHOP_FACADE_TYPE")));
			house.setShopState(ShopState.valueOf(rs.getInt("SH_SHOP_STATE")));
			house.setCurrentBusiness(ShopBusiness.valueOf(rs.getInt("SH_SHOP_CURRENT_BUSINESS")));
			house.setTargetBusinessForStorage(rs.getString("SH_SHOP_TARGET_BUSINESS"));
			house.setRoom(rs.getInt("SH_ROOM"));
			house.setHall(rs.getInt("SH_HALL"));
			house.setKitchen(rs.getInt("SH_KITCHEN"));
			house.setToilet(rs.getInt("SH_TOILET"));
			house.setBalcony(rs.getInt("SH_BALCONY"));
			house.setCurrentFloor(rs.getInt("SH_CURFLOOR"));
			house.setTotalFloor(rs.getInt("SH_TOLFLOOR"));
			house.setBuildYear(rs.getInt("SH_BUILDYEAR"));
			house.setBuildArea(rs.getDouble("SH_BUILDAREA"));
			house.setLiveArea(rs.getDouble("SH_LIVEAREA"));
			house.setUnderGroundArea(rs.getDouble("SH_VILLA_UGAREA"));
			house.setGardenArea(rs.getDouble("SH_VILLA_GARDENAREA"));
			house.setPrice(rs.getDouble("SH_PRICE"));
			house.setPriceUnit(PriceUnit.valueOf(rs.getInt("SH_PRICEUNIT")));
			house.setHasPropertyPrice(rs.getInt("SH_HAS_PROPERTY_PRICE") > 0);
			house.setPayment(Payment.valueOf(rs.getInt("SH_PAYTYPE")));
			house.setPropertyPrice(rs.getDouble("SH_PROPERTY_PRICE"));
			house.setPropertyPriceUnit(PriceUnit.valueOf(rs.getInt("SH_PROPERTY_PRICEUNIT")));
			house.setPropertyCompany(rs.getString("SH_PROPERTY_COMPANY"));
			house.setToward(Toward.valueOf(rs.getInt("SH_TOWARD")));
			house.setFitment(Fitment.valueOf(rs.getInt("SH_FITMENT")));
			house.setSplitType(SplitType.valueOf(rs.getInt("SH_SPLIT")));
			house.setLookTime(LookTime.valueOf(rs.getInt("SH_LOOKTIME")));
			house.setLiveTime(rs.getString("SH_LIVETIME"));
			house.setTitle(rs.getString("SH_TITLE"));
			house.setRemark(rs.getString("SH_REMARK"));
			// The description is decoded only when the caller asks for it; with loadBlob false it
			// stays unset even if SELECT * fetched the column.
			if (loadBlob) {
				try {
					byte[] blob = rs.getBytes("SH_DESC");
					// Rows not stored as gzip are decoded directly as plain UTF-8 bytes.
					if (StringUtils.isGzipBytes(blob)) {
						blob = StringUtils.gZipUnPack(blob);
					}
					String desc = new String(blob, CharSet.UTF8);
					// Descriptions containing that literal have their small font style replaced by
					// a 12pt style with 115% line height.
					if (desc.contains("链家")) {
						desc = desc.replaceAll("font-size:small", "line-height:115%;font-size:12pt");
					}
					house.setDescription(desc);
				} catch (Exception e) {
					ServiceContext.report(house.getOwner(), IHosModule.HOUSE, e);
				}
			}
			house.setFacilityForStorage(rs.getString("SH_FAICILITIES"));
			house.setFrom(rs.getString("SH_FROM"));
			house.setUpdDate(rs.getLong("SH_UPDDATE"));
			house.setOrder(rs.getString("SH_ORDER"));
			house.setOwner(rs.getString("SH_OWNER"));
			list.add(house);
		}
		return list;
	}

	public static Map<String,HouseModel> getHouseByGuids(String owner, String[] houseGuids) throws Exception {
		// makeSqlInCluster writes the GUIDs into the SQL instead of binding them, so the owner is
		// the only bound parameter. Removed or unknown GUIDs are simply absent from the map.
		MemoryDataSet mds = ContextDao.queryDataBySQL(getQueryHousesSql(owner, houseGuids), new Object[]{owner});
		List<HouseModel> houseModels = getData(mds, true);
		if(!houseModels.isEmpty()) {
			String[] guids = getHouseGuids(houseModels);
			loadHousePictureFormHouse(owner, houseModels, guids);
			// Here the full publish site user lists are loaded rather than the light counts, and
			// refresh data is not loaded at all.
			loadPublishSiteUserFormHouse(owner, houseModels, guids, false);
		}
		// Keyed by GUID so callers look houses up directly; the HashMap does not keep the query
		// order.
		Map<String, HouseModel> houseModelMap = new HashMap<String, HouseModel>();
		for(HouseModel houseModel : houseModels) {
			houseModelMap.put(houseModel.getGuid(), houseModel);
		}
		return houseModelMap;
	}

	/**
	 * 按物业类型分组统计房源数
	 * @param owner
	 * @return
	 */
	public static Map<PropertyTypeGroup, Integer> getHouseNumByPropTypeGroup(String owner) throws Exception {
		Map<PropertyTypeGroup, Integer> numMap = new HashMap<PropertyTypeGroup, Integer>();
		MemoryDataSet mds = ContextDao.queryDataBySQL(getHouseNumByPropTypeGroupSql(owner), new Object[]{owner});
		while(mds.next()) {
			String proType = mds.getString(1);
			// Several property types can fall into one group, and their counts are summed: types
			// with 3 and 5 houses in the same group give 8.
			PropertyTypeGroup group = PropertyType.parse(proType).getGroup();
			Integer integer = numMap.get(group);
			if(integer == null) {
				integer = 0;
			}
			integer += mds.getInt(2);
			numMap.put(group, integer);
		}
		return numMap;
	}

	public static List<HousePicture> loadUserPicture(String owner, HousePicType picType, String communityId, int curPage, int pageSize) throws Exception {
		// curPage is 1-based: page 2 with pageSize 10 starts at row 10. Start and size are written
		// into the LIMIT clause directly.
		int start = (curPage - 1) * pageSize;  // 封装分页sql
		String queryPicturePageSql = getQueryPicturePageSql(owner, communityId, start, pageSize);
		// Two parameters without a community. With a community, owner and community ID are added
		// for the subquery placeholders of getQueryPicturePageSql.
		Object[] params = StringUtils.isEmpty(communityId) ? new Object[] { owner, picType.getValue() }
				: new Object[] { owner, picType.getValue(), owner, communityId };
		MemoryDataSet mds = ContextDao.queryDataBySQL(queryPicturePageSql, params);

		List<HousePicture> housePictures = new LinkedList<HousePicture>();
		while (mds.next()) {
			HousePicture pic = new HousePicture();
			pic.setGuid(mds.getString("HP_GUID"));
			pic.setFileName(mds.getString("HP_FILENAME"));
			pic.setDesc(mds.getString("HP_DESC"));
			pic.setStorePath(mds.getString("HP_STOREPAHT"));
			pic.setCover(mds.getInt("HP_ISCOVER") == 1);
			pic.setHouseGuid(mds.getString("SH_GUID"));
			pic.setRefFavPicGuid(mds.getString("BLP_GUID"));
			int picTypeValue = mds.getInt("HP_PICTYPE");
			pic.setPicType(HousePicType.valueOf(picTypeValue));
			pic.setOwner(mds.getString("HP_OWNER"));
			pic.setOrder(mds.getString("HP_ORDER"));
			housePictures.add(pic);
		}
		return housePictures;
	}

	public static int getUserPictureTotalNum(String owner, HousePicType picType, String communityId) throws Exception {
		String queryPictureTotalNumSql = getQueryPictureTotalNumSql(owner, communityId);
		// Parameters are chosen by the same rule as in loadUserPicture, matching the optional
		// subquery of getQueryPictureTotalNumSql.
		Object[] params = StringUtils.isEmpty(communityId) ? new Object[] { owner, picType.getValue() }
				: new Object[] { owner, picType.getValue(), owner, communityId };
		MemoryDataSet mds = ContextDao.queryDataBySQL(queryPictureTotalNumSql, params);

		int totalNum = 0;
		// COUNT(*) returns a single row; the loop keeps its value and leaves 0 if none comes back.
		while (mds.next()) {
			totalNum = mds.getInt(1);
		}
		return totalNum;
	}
	
	public static List<HouseModel> getUserHousesByUpddate(List<String> owners, Calendar start, Calendar end) throws Exception {
		List<HouseModel> retList = new ArrayList<HouseModel>();
		// A null or empty owner list returns an empty list without querying.
		if (owners == null || owners.size() <= 0) {
			return retList;
		}
		// The table partition is taken from the first owner only, so only rows stored in that
		// owner's partition can be found. makeSqlInCluster then inlines the owner list as an IN
		// list.
		String sql = getUserHousesByUpddateSql(owners.get(0));
		sql = sql + " and " + "SH_OWNER" + " in " + StringUtils.makeSqlInCluster(owners, true);

		List<Object> param = new ArrayList<Object>();
		long startTime = start.getTimeInMillis();
		long endTime = end.getTimeInMillis();
		// Both bounds are exclusive (SH_UPDDATE > start and < end) and are compared as epoch
		// milliseconds taken from the Calendars.
		param.add(startTime);
		param.add(endTime);

		MemoryDataSet rs = ContextDao.queryDataBySQL(sql, param.toArray());
		while (rs.next()) {
			// Only GUID, code, owner, update time and house type are selected, so the other model
			// fields stay at their defaults.
			int houseType = rs.getInt("SH_HOUTYPE");
			HouseModel house = new HouseModel(HouseType.valueOf(houseType));
			house.setGuid(rs.getString("SH_GUID"));
			house.setInnerCode(rs.getString("SH_INNERCODE"));
			house.setOwner(rs.getString("SH_OWNER"));
			house.setUpdDate(rs.getLong("SH_UPDDATE"));
			retList.add(house);
		}
		return retList;
	}

	private static String getUserHousesByUpddateSql(String owner) {
		// Soft-deleted rows are not excluded by this query.
		String sql = "select " + "SH_GUID" + ", " + "SH_OWNER" + ", " + "SH_INNERCODE" + ", " + "SH_UPDDATE"
		+ ", " + "SH_HOUTYPE"
		+ " from " + getTableName(owner)
		+ " where " + "SH_UPDDATE" + ">? "
		+ " and " + "SH_UPDDATE" + "<? ";
		return sql;
	}

	private static String getTableName(String owner) {
		// Every house query takes its table name from the owner's partition, so the owner also
		// decides which physical table is read or written.
		return IDBConst.TBL_IHOS_HOUSE.getPartitionName(owner);
	}

	private static String getHousePictureTableName(String owner) {
		return IDBConst.TBL_IHOS_HOUSE_PIC.getPartitionName(owner);
	}

	private static String getQueryPicturePageSql(String owner, String communityId, int start, int pageSize) {
		// Selects pictures of one owner and type, highest HP_ORDER first. With a community ID, a
		// subquery limits them to that owner's houses whose BC_CODE matches, adding two
		// placeholders after the first two. The LIMIT offset, count clause is built from the
		// integers directly.
		final String q = "SELECT *"
				+ "  FROM " + getHousePictureTableName(owner) + " h WHERE "
				+ "HP_OWNER" + " = ? AND "
				+ "HP_PICTYPE" + " = ? "
				+ (StringUtils.isEmpty(communityId) ? "" : (
						" AND SH_GUID IN ( SELECT SH_GUID FROM " // 封装楼盘查询条件
						+ getTableName(owner)
						+ " WHERE  " + "SH_OWNER" + " = ? AND " + "BC_CODE" + "=?)"))
						+ " ORDER BY " + "HP_ORDER" + " DESC " + " LIMIT " + start + ", " + pageSize;
		return q;
	}

	private static String getQueryPictureTotalNumSql(String owner, String communityId) {
		// Same conditions as getQueryPicturePageSql without ordering or limit, so the total agrees
		// with the pages.
		final String q = "SELECT COUNT(*)"
				+ "  FROM " + getHousePictureTableName(owner) + " h WHERE "
				+ "HP_OWNER" + " = ? AND "
				+ "HP_PICTYPE" + " = ? "
				+ (StringUtils.isEmpty(communityId) ? "" : (
						" AND SH_GUID IN ( SELECT SH_GUID FROM "
						+ getTableName(owner)
						+ " WHERE  " + "SH_OWNER" + " = ? AND " + "BC_CODE" + "= ?)"));
		return q;
	}

	private static String getQuerySql(String owner, HouseType houseType) {
		// Starts with " FROM" so it can follow a column list. The alias h is required by the
		// EXISTS subqueries from getFilterSql. The SH_HOUTYPE placeholder appears only for a
		// non-null type.
		return " FROM " + getTableName(owner) + " h WHERE " + "SH_OWNER" + " = ? " +
		(houseType != null ? " AND SH_HOUTYPE = ?" : "")
		+ " AND " + "SH_REMOVED" + "<>1 ";
	}

	private static String getHouseNumByPropTypeGroupSql(String owner) {
		// Counts non-removed houses per SH_PROTYPE value; grouping into PropertyTypeGroup happens
		// afterwards in Java.
		return "SELECT " + "SH_PROTYPE" + ", COUNT(*) FROM " + getTableName(owner) + " WHERE " + "SH_OWNER" + " = ? "
		+ " AND " + "SH_REMOVED" + "<>1 "
		+ " GROUP BY " + "SH_PROTYPE";
	}

	private static String getQueryHousesSql(String owner, String... houseGuids) {
		// The GUID list is inlined, so the only bound parameter is the owner.
		return "SELECT * FROM " + getTableName(owner)
		+ " h WHERE " + "SH_OWNER" + " = ? "
		+ " AND " + "SH_REMOVED" + "<>1 "
		+ " AND " + StringUtils.makeSqlInCluster("SH_GUID", houseGuids, true);
	}
	
	private static final String getFilterSql(HouseCondition condition, List<Object> paramList) {
		// Appends one AND clause per set condition and pushes its values onto paramList in the
		// same order, after the owner and house type already there. Integer filters treat
		// Integer.MIN_VALUE or MAX_VALUE as unset: minPrice 100 with maxPrice MAX_VALUE adds only
		// SH_PRICE >= ? bound to 100.
		StringBuffer sql = new StringBuffer();
		String key = condition.getKey();
		if(key != null) {
			// The key adds five parameters, one for each OR'ed LIKE column in order: code,
			// community name, title, remark, address. The key "A12" becomes "%A12%" for every
			// column except the remark.
			paramList.add("%" + condition.getKey() + "%");
			paramList.add("%" + condition.getKey() + "%");
			paramList.add("%" + condition.getKey() + "%");
			paramList.add("%houseMark=%" + condition.getKey() + "%"); // 备注只匹配 houseMark 键的值
			paramList.add("%" + condition.getKey() + "%"); // 详细地址
			sql.append(" AND ").append(" (" + "SH_INNERCODE" + " LIKE ? ").append(" OR " + "BC_NAME" + " LIKE ? ")
					.append(" OR " + "SH_TITLE" + " LIKE ? ")
					.append(" OR " + "SH_REMARK" + " LIKE ? ")
					.append(" OR " + "SH_ADDRESS" + " LIKE ? ")
					.append(")");
		}
		int minPrice = condition.getMinPrice();
		if(Integer.MIN_VALUE != minPrice) {
			paramList.add(minPrice);
			sql.append(" AND " + "SH_PRICE" + " >= ?");
		}
		int maxPrice = condition.getMaxPrice();
		if(Integer.MAX_VALUE != maxPrice) {
			paramList.add(maxPrice);
			sql.append(" AND " + "SH_PRICE" + " <= ?" );
		}
		int room = condition.getRoom();
		if(Integer.MIN_VALUE != room) {
			paramList.add(room);
			sql.append(" AND " + "SH_ROOM" + " = ?" );
		}
		int minArea = condition.getMinArea();
		if(Integer.MIN_VALUE != minArea) {
			paramList.add(minArea);
			sql.append(" AND " + "SH_BUILDAREA" + " >= ?" );
		}
		int maxArea = condition.getMaxArea();
		if(Integer.MAX_VALUE != maxArea) {
			paramList.add(maxArea);
			sql.append(" AND " + "SH_BUILDAREA" + " <= ?" );
		}
		String communityId = condition.getCommunityId();
		// A null community or title means no filter, but an empty title still adds a LIKE '%%'
		// clause.
		if(communityId != null) {
			paramList.add(communityId);
			sql.append(" AND " + "BC_CODE" + " = ?" );
		}
		String title = condition.getTitle();
		if(title != null) {
			paramList.add("%" + title + "%");
			sql.append(" AND " + "SH_TITLE" + " LIKE ?");
		}
		int minFloor = condition.getMinFloor();
		if(Integer.MIN_VALUE != minFloor) {
			paramList.add(minFloor);
			sql.append(" AND " + "SH_CURFLOOR" + " >= ?" );
		}
		int maxFloor = condition.getMaxFloor();
		if(Integer.MAX_VALUE != maxFloor) {
			paramList.add(maxFloor);
			sql.append(" AND " + "SH_CURFLOOR" + " <= ?" );
		}
		int minYear = condition.getMinYear();
		if(Integer.MIN_VALUE != minYear) {
			paramList.add(minYear);
			sql.append(" AND " + "SH_BUILDYEAR" + " >= ?" );
		}
		int maxYear = condition.getMaxYear();
		if(Integer.MAX_VALUE != maxYear) {
			paramList.add(maxYear);
			sql.append(" AND " + "SH_BUILDYEAR" + " <= ?" );
		}

		Payment payment = condition.getPayment();
		if(payment != null) {
			paramList.add(payment.getValue());
			sql.append(" AND " + "SH_PAYTYPE" + " = ?");
		}
		List<PropertyType> proTypeList = condition.getUseTypeList();
		// These list filters must be non-null. One value gives an equality test. Several give IN
		// with one placeholder each and the trailing comma removed, so three types yield IN
		// (?,?,?). An empty list adds nothing.
		if(!proTypeList.isEmpty()) {
			if(proTypeList.size() > 1){
				sql.append(" AND " + "SH_PROTYPE" + " IN (");
				for(PropertyType proType : proTypeList) {
					paramList.add(proType.getValue());
					sql.append("?,");
				}
				sql.deleteCharAt(sql.length() - 1);
				sql.append(")");
			} else {
				paramList.add(proTypeList.get(0).getValue());
				sql.append(" AND " + "SH_PROTYPE" + " = ?");
			}
		}

		// 联租房过滤
		if(condition.isUnionRent()) {
			// Union rentals are matched by a stored rent-type code greater than RentType.UNION's
			// value times 100.
			paramList.add(RentType.UNION.getValue() * 100);
			sql.append(" AND " + "SH_RENTTYPE" + " > ?");
		}

		List<PropertyRight> proRightList = condition.getPropertyList();
		if(!proRightList.isEmpty()) {
			if(proRightList.size() > 1){
				sql.append(" AND " + "SH_PRORIGHT" + " IN (");
				for(PropertyRight proRight : proRightList) {
					paramList.add(proRight.getValue());
					sql.append("?,");
				}
				sql.deleteCharAt(sql.length() - 1);
				sql.append(")");
			} else {
				paramList.add(proRightList.get(0).getValue());
				sql.append(" AND " + "SH_PRORIGHT" + " = ?");
			}
		}
		List<Toward> towardList = condition.getTowardList();
		if(!towardList.isEmpty()) {
			if(towardList.size() > 1){
				sql.append(" AND " + "SH_TOWARD" + " IN (");
				for(Toward toward : towardList) {
					paramList.add(toward.getValue());
					sql.append("?,");
				}
				sql.deleteCharAt(sql.length() - 1);
				sql.append(")");
			} else {
				paramList.add(towardList.get(0).getValue());
				sql.append(" AND " + "SH_TOWARD" + " = ?");
			}
		}
		List<Fitment> fitmentList = condition.getFitmentList();
		if(!fitmentList.isEmpty()) {
			if(fitmentList.size() > 1){
				sql.append(" AND " + "SH_FITMENT" + " IN (");
				for(Fitment fitment : fitmentList) {
					paramList.add(fitment.getValue());
					sql.append("?,");
				}
				sql.deleteCharAt(sql.length() - 1);
				sql.append(")");
			} else {
				paramList.add(fitmentList.get(0).getValue());
				sql.append(" AND " + "SH_FITMENT" + " = ?");
			}
		}

		int publishState = condition.getPublishState();
		// A publishState of 0 or below adds no filter. 2 keeps houses with no publish record, and
		// any other positive value keeps houses with one. A record counts only when a site user
		// row exists with the same owner, site and name. The subquery is tied to the outer row
		// through h.SH_GUID.
		if(publishState > 0) { //过滤发布情况
			sql.append(" AND ");
			if(publishState == 2) { //未发布
				sql.append(" NOT ");
			}
			sql.append(" EXISTS (SELECT *")
			.append(" FROM ").append(IDBConst.TBL_IHOS_PUBLISH_RECORD.getPartitionName(condition.getOwner())).append(" pr")
			.append(" INNER JOIN ").append(IDBConst.TBL_IHOS_SITE_USER.getPartitionName(condition.getOwner())).append(" su")
			.append(" ON pr.").append("PR_OWNER").append(" = su.").append("SU_OWNER").append(" AND pr.").append("SU_SITE").append(" = su.").append("SU_SITE").append(" AND pr.").append("SU_NAME").append(" = su.").append("SU_NAME")
			.append(" WHERE pr.").append("SH_GUID").append(" = h.").append("SH_GUID").append(")");
		}
		
		int refreshState = condition.getRefreshState();
		// refreshState works the same way, but counts only successful refresh log rows whose
		// RL_TIME starts with today's date. The status code and the date are written into the SQL
		// as literals, so no parameter is added.
		if(refreshState > 0) { //过滤刷新情况
			sql.append(" AND ");
			if(refreshState == 2) { //今日未刷新
				sql.append(" NOT ");
			}
			sql.append(" EXISTS (SELECT *")
			.append(" FROM ").append(IDBConst.TBL_IHOS_REFRESH_LOG.getPartitionName(condition.getOwner())).append(" rl")
			.append(" INNER JOIN ").append(IDBConst.TBL_IHOS_SITE_USER.getPartitionName(condition.getOwner())).append(" su")
			.append(" ON rl.").append("RL_OWNER").append(" = su.").append("SU_OWNER").append(" AND rl.").append("SU_SITE").append(" = su.").append("SU_SITE").append(" AND rl.").append("SU_NAME").append(" = su.").append("SU_NAME")
			.append(" WHERE rl.").append("RL_RESULT").append(" = ").append(StatusCode.SUCCESS.getValue())
			.append(" AND rl.").append("RL_TIME").append(" LIKE '").append(DatetimeUtils.getCurrentDate()).append("%'")
			.append(" AND rl.").append("SH_GUID").append(" = h.").append("SH_GUID").append(")");
		}
		
		return sql.toString();
	}
	
	private static String getQueryByKeySql(String owner) {
		// No SH_REMOVED filter, so soft-deleted houses are still found by key.
		return "SELECT * FROM " + getTableName(owner) + " WHERE " + "SH_OWNER" + " = ? AND " + "SH_GUID" +" = ?";
	}

	private static String getQueryByUpdateTimeSql(String owner) {
		// Half-open window on SH_UPDDATE, bound as owner, lower bound, upper bound.
		return "SELECT * FROM " + getTableName(owner) + " WHERE " + "SH_OWNER" + " = ? AND " + "SH_UPDDATE"
		+" >= ? AND " + "SH_UPDDATE" + " < ?";
	}

	private static String getQueryByCodeSql(String owner) {
		// Counts matching codes for checkCodeExits, which may append a further condition after the
		// code placeholder.
		return "SELECT count(*) FROM " + getTableName(owner) + " WHERE " + "SH_OWNER" + " = ? AND " +
				"SH_INNERCODE" + " = ?";
	}

	private static String getQueryCountSql(String owner) {
		// Used by getHouseTotal. Unlike getQueryPageCountSql, it has no house type placeholder.
		return "SELECT COUNT(*) FROM " + getTableName(owner)
		+ " WHERE " + "SH_OWNER" + " = ?"
		+ " AND " + "SH_REMOVED" + "<>1 ";
	}

	private static String getQueryCommunitySql(String owner) {
		// Counts houses per community; the house-type variant below adds a second placeholder.
		return "SELECT " + "BC_CODE" + ", count(*) FROM " + getTableName(owner) + " WHERE " + "SH_OWNER" + " = ? "
		+ " AND " + "SH_REMOVED" + "<>1 "
		+ "group by " + "BC_CODE";
	}

	private static String getQueryCommunityByHouseTypeSql(String owner) {
		return "SELECT " + "BC_CODE" + ", count(*) FROM " + getTableName(owner) + " WHERE " + "SH_OWNER" + " = ? "
		+ " AND " + "SH_REMOVED" + "<>1 "
		+ " AND " + "SH_HOUTYPE" + " = ? "
		+ "group by " + "BC_CODE";
	}

	private static String getQueryMaxLsmSql(String owner) {
		// Returns every matching code, not just one, and getMaxLsm compares the numeric tails
		// itself.
		return "SELECT " + "SH_INNERCODE" + " FROM " + getTableName(owner) + " WHERE " +
		"SH_OWNER" + " = ? AND " + "SH_INNERCODE" + " LIKE ?";
	}

	private static String getDeleteSql(String owner) {
		// Hard delete by owner and GUID.
		return "DELETE FROM " + getTableName(owner) + " WHERE " + "SH_OWNER" + " = ? AND " + "SH_GUID" + " = ?";
	}

	private static String getDeleteByOwnerSql(String owner) {
		return "DELETE FROM " + getTableName(owner) + " WHERE " + "SH_OWNER" + " = ?";
	}

	private static String getInsertSql(String owner) {
		StringBuilder sb = new StringBuilder();
		// The column order here fixes the order of the values in addHouse. SH_REMOVED comes last
		// and gets the literal 0, so the 54 placeholders cover only the columns before it.
		sb.append("INSERT INTO " + getTableName(owner) + "(");
		sb.append("SH_GUID").append(",");

		// 分类
		sb.append("SH_HOUTYPE").append(",");
		sb.append("SH_RENTTYPE").append(",");
		sb.append("SH_INNERCODE").append(",");
		sb.append("SH_RECORDCODE").append(",");
		sb.append("BP_CODE").append(",");
		sb.append("BC_CODE").append(",");
		sb.append("BC_NAME").append(",");
		sb.append("SH_ADDRESS").append(",");
		sb.append("SH_PROTYPE").append(",");
		sb.append("SH_PRORIGHT").append(",");
		sb.append("SH_BUILDINGTYPE").append(",");

		// 其他
		sb.append("SH_VILLA_TYPE").append(",");
		sb.append("SH_VILLA_HALL_TYPE").append(",");
		sb.append("SH_OFFICE_TYPE").append(",");
		sb.append("SH_OFFICE_LEVEL").append(",");
		sb.append("SH_SHOP_TYPE").append(",");
		sb.append("SH_SHOP_FACADE_TYPE").append(",");
		sb.append("SH_SHOP_STATE").append(",");
		sb.append("SH_SHOP_CURRENT_BUSINESS").append(",");
		sb.append("SH_SHOP_TARGET_BUSINESS").append(",");

		// 房型信息
		sb.append("SH_ROOM").append(",");
		sb.append("SH_HALL").append(",");
		sb.append("SH_KITCHEN").append(",");
		sb.append("SH_TOILET").append(",");
		sb.append("SH_BALCONY").append(",");
		sb.append("SH_CURFLOOR").append(",");
		sb.append("SH_TOLFLOOR").append(",");
		sb.append("SH_BUILDYEAR").append(",");
		sb.append("SH_BUILDAREA").append(",");
		sb.append("SH_LIVEAREA").append(",");
		sb.append("SH_VILLA_UGAREA").append(", ");
		sb.append("SH_VILLA_GARDENAREA").append(", ");

		// 基础信息
		sb.append("SH_PRICE").append(",");
		sb.append("SH_PRICEUNIT").append(",");
		sb.append("SH_HAS_PROPERTY_PRICE").append(",");
		sb.append("SH_PAYTYPE").append(",");
		sb.append("SH_PROPERTY_PRICE").append(",");
		sb.append("SH_PROPERTY_PRICEUNIT").append(",");
		sb.append("SH_PROPERTY_COMPANY").append(",");
		sb.append("SH_TOWARD").append(",");
		sb.append("SH_FITMENT").append(",");
		sb.append("SH_SPLIT").append(",");
		sb.append("SH_LOOKTIME").append(",");
		sb.append("SH_LIVETIME").append(",");
		sb.append("SH_TITLE").append(",");
		sb.append("SH_DESC").append(",");
		sb.append("SH_REMARK").append(",");
		sb.append("SH_FAICILITIES").append(",");
		sb.append("SH_FROM").append(",");
		sb.append("SH_UPDDATE").append(",");
		sb.append("SH_ORDER").append(",");
		sb.append("SH_OWNER").append(",");
		sb.append("SH_TIMESTAMP").append(",");
		sb.append("SH_REMOVED").append(")");
		sb.append(" VALUES(").append(StringUtils.joinChar('?', 54)).append(", 0)");

		return sb.toString();
		}

	private static String getUpdateSql(String owner) {
		StringBuilder sb = new StringBuilder();
		// The column order here fixes the value order in updateHouse. SH_TIMESTAMP is not bound
		// but advanced by the expression from StringUtils.increase. SH_GUID, SH_HOUTYPE, SH_FROM,
		// SH_ORDER and SH_OWNER are not in the SET list.
		sb.append("UPDATE " + getTableName(owner) + " SET ");
		sb.append("SH_RENTTYPE").append("=?, ");
		sb.append("SH_INNERCODE").append("=?, ");
		sb.append("SH_RECORDCODE").append("=?, ");
		sb.append("BP_CODE").append("=?, ");
		sb.append("BC_CODE").append("=?, ");
		sb.append("BC_NAME").append("=?, ");
		sb.append("SH_ADDRESS").append("=?, ");
		sb.append("SH_PROTYPE").append("=?, ");
		sb.append("SH_PRORIGHT").append("=?, ");
		sb.append("SH_BUILDINGTYPE").append("=?, ");

		// 其他
		sb.append("SH_VILLA_TYPE").append("=?, ");
		sb.append("SH_VILLA_HALL_TYPE").append("=?, ");
		sb.append("SH_OFFICE_TYPE").append("=?, ");
		sb.append("SH_OFFICE_LEVEL").append("=?, ");
		sb.append("SH_SHOP_TYPE").append("=?, ");
		sb.append("SH_SHOP_FACADE_TYPE").append("=?, ");
		sb.append("SH_SHOP_STATE").append("=?, ");
		sb.append("SH_SHOP_CURRENT_BUSINESS").append("=?, ");
		sb.append("SH_SHOP_TARGET_BUSINESS").append("=?, ");

		// 房型信息
		sb.append("SH_ROOM").append("=?, ");
		sb.append("SH_HALL").append("=?, ");
		sb.append("SH_KITCHEN").append("=?, ");
		sb.append("SH_TOILET").append("=?, ");
		sb.append("SH_BALCONY").append("=?, ");
		sb.append("SH_CURFLOOR").append("=?, ");
		sb.append("SH_TOLFLOOR").append("=?, ");
		sb.append("SH_BUILDYEAR").append("=?, ");
		sb.append("SH_BUILDAREA").append("=?, ");
		sb.append("SH_LIVEAREA").append("=?, ");
		sb.append("SH_VILLA_UGAREA").append("=?, ");
		sb.append("SH_VILLA_GARDENAREA").append("=?, ");

		// 基础信息
		sb.append("SH_PRICE").append("=?, ");
		sb.append("SH_PRICEUNIT").append("=?, ");
		sb.append("SH_HAS_PROPERTY_PRICE").append("=?, ");
		sb.append("SH_PAYTYPE").append("=?, ");
		sb.append("SH_PROPERTY_PRICE").append("=?, ");
		sb.append("SH_PROPERTY_PRICEUNIT").append("=?, ");
		sb.append("SH_PROPERTY_COMPANY").append("=?, ");
		sb.append("SH_TOWARD").append("=?, ");
		sb.append("SH_FITMENT").append("=?, ");
		sb.append("SH_SPLIT").append("=?, ");
		sb.append("SH_LOOKTIME").append("=?, ");
		sb.append("SH_LIVETIME").append("=?, ");
		sb.append("SH_TITLE").append("=?, ");
		sb.append("SH_DESC").append("=?, ");
		sb.append("SH_REMARK").append("=?, ");
		sb.append("SH_FAICILITIES").append("=?, ");
		sb.append("SH_UPDDATE").append("=?, ");
		sb.append(StringUtils.increase("SH_TIMESTAMP"));

		sb.append(" WHERE " + "SH_OWNER" + "=? AND " + "SH_GUID" + "=?");

		return sb.toString();
		}

	private static String getUpdateOrderSql(String owner) {
		// Bound as new order, owner, GUID; the timestamp is advanced the same way as in
		// getUpdateSql.
		return "UPDATE " + getTableName(owner) + " set " + "SH_ORDER"
		+ " = ?, "
		+ StringUtils.increase("SH_TIMESTAMP")
		+ " WHERE "
		+ "SH_OWNER" + " = ?"
		+ " AND " + "SH_GUID" + " = ?";
	}

	private static String getQueryPageCountSql(String owner) {
		// The house type is required here, and the alias h lets getFilterSql's EXISTS subqueries
		// refer to the outer row.
		return "SELECT COUNT(*) FROM " + getTableName(owner) + " h WHERE " + "SH_OWNER" + " = ? AND " + "SH_HOUTYPE" + " = ?"
		+ " AND " + "SH_REMOVED" + "<>1 "
		;
	}

	private static String getOrderSQL(HouseCondition condition) {
		// Maps the condition's sort type to an ORDER BY expression. Any other sort type falls back
		// to SH_ORDER DESC, the same ordering as SQL_ORDER.
		switch (condition.getSortType()) {
		case AREAASC:
			return "SH_BUILDAREA" + " ASC";
		case AREADESC:
			return "SH_BUILDAREA" + " DESC";
		case PRICEASC:
			return "SH_PRICE" + " ASC";
		case PRICEDESC:
			return "SH_PRICE" + " DESC";
		case DATETIMEASC:
			return "SH_UPDDATE" + " ASC";
		case DATETIMEDESC:
			return "SH_UPDDATE" + " DESC";
		case COMMUNITY:
			return "BC_NAME" + " ASC";
		default:
			return "SH_ORDER DESC";
		}
	}

}
