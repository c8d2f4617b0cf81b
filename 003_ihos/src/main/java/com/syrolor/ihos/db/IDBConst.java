/*
 * Gives each database table used by this package a name and a set of column names. Each nested
 * class holds its column names as string constants, returns its base table name from toString, and
 * builds a per-owner table name in getPartitionName. getPartitionName asks
 * ConnectionManager.getPartition for the owner's suffix and appends it after an underscore, or
 * falls back to the base name when StringUtils.isEmpty reports the suffix empty. The interface
 * also holds one shared instance of each class. Code can reach both the column constants and the
 * table-name methods through that instance.
 */
package com.syrolor.ihos.db;

import com.syrolor.db.ConnectionManager;
import com.syrolor.util.StringUtils;

/**
 * Interface fields are implicitly public, static and final. Any class that implements this
 * interface can therefore use the TBL_ names unqualified.
 */
public interface IDBConst {
	
	/**
	 * Each field has the same name as its nested class. In an expression such as
	 * TBL_IHOS_HOUSE.FID_SH_GUID, Java resolves the name to the field, so the static constant is
	 * read through the instance. Either reading gives the same string. The instance is also what
	 * makes getPartitionName callable, and string concatenation with the field yields the table
	 * name via toString.
	 */
	public static final TBL_IHOS_BASE_LIBPIC TBL_IHOS_BASE_LIBPIC = new TBL_IHOS_BASE_LIBPIC();
	public static final TBL_IHOS_BASE_PARAM TBL_IHOS_BASE_PARAM = new TBL_IHOS_BASE_PARAM();
	public static final TBL_IHOS_HOUSE TBL_IHOS_HOUSE = new TBL_IHOS_HOUSE();
	public static final TBL_IHOS_HOUSE_PIC TBL_IHOS_HOUSE_PIC = new TBL_IHOS_HOUSE_PIC();
	public static final TBL_IHOS_PUBLISH_LOG TBL_IHOS_PUBLISH_LOG = new TBL_IHOS_PUBLISH_LOG();
	public static final TBL_IHOS_PUBLISH_RECORD TBL_IHOS_PUBLISH_RECORD = new TBL_IHOS_PUBLISH_RECORD();
	public static final TBL_IHOS_REFRESH_LOG TBL_IHOS_REFRESH_LOG = new TBL_IHOS_REFRESH_LOG();
	public static final TBL_IHOS_REFRESH_TASK TBL_IHOS_REFRESH_TASK = new TBL_IHOS_REFRESH_TASK();
	public static final TBL_IHOS_SITE_USER TBL_IHOS_SITE_USER = new TBL_IHOS_SITE_USER();
	public static final TBL_IHOS_SUGGEST TBL_IHOS_SUGGEST = new TBL_IHOS_SUGGEST();
	public static final TBL_IHOS_SITE_COOKIE TBL_IHOS_SITE_COOKIE = new TBL_IHOS_SITE_COOKIE();
	
	/**
	 * Column names for the table returned by toString. Each value must match the column name in
	 * the database exactly, because the constant is the only place the name appears.
	 */
	public static final class TBL_IHOS_BASE_LIBPIC
	{
		public final static String FID_BLP_GUID = "BLP_GUID";
		public final static String FID_BLP_FILENAME = "BLP_FILENAME";
		public final static String FID_BLP_DESC = "BLP_DESC";
		public final static String FID_BLP_STOREPATH = "BLP_STOREPATH";
		public final static String FID_BLP_ORDER = "BLP_ORDER";
		public final static String FID_BLP_OWNER = "BLP_OWNER";
		public final static String FID_BLP_TIMESTAMP = "BLP_TIMESTAMP";
		
		/**
		 * Base table name with no partition suffix. getPartitionName builds on it, so a change
		 * here also changes every partitioned name.
		 */
		public String toString(){
			return "IHOS_BASE_LIBPIC";
		}
		
		/**
		 * For example, if getPartition returns "02" for the owner, the result is
		 * "IHOS_BASE_LIBPIC_02". An empty suffix gives plain "IHOS_BASE_LIBPIC". The outcome for a
		 * null owner depends on what getPartition does with it.
		 */
		public String getPartitionName(String owner) {
			String pt = ConnectionManager.getPartition(owner);
			// Only a non-empty suffix is appended, so no name ever ends in a bare underscore.
			if(!StringUtils.isEmpty(pt)) {
				return toString() + "_" + pt;
			} else {
				return toString();
			}
		}
		
	}
	
	public static final class TBL_IHOS_BASE_PARAM
	{
		public final static String FID_BP_NAME = "BP_NAME";
		public final static String FID_BP_DIM = "BP_DIM";
		public final static String FID_BP_TYPE = "BP_TYPE";
		public final static String FID_BP_VALUE = "BP_VALUE";
		public final static String FID_BP_DEFAULT = "BP_DEFAULT";
		public final static String FID_BP_ORDER = "BP_ORDER";
		
		public String toString(){
			return "IHOS_BASE_PARAM";
		}
		
		/**
		 * Same rule as the other tables. A suffix "02" gives "IHOS_BASE_PARAM_02", and an empty
		 * suffix gives "IHOS_BASE_PARAM".
		 */
		public String getPartitionName(String owner) {
			String pt = ConnectionManager.getPartition(owner);
			if(!StringUtils.isEmpty(pt)) {
				return toString() + "_" + pt;
			} else {
				return toString();
			}
		}
		
	}
	
	public static final class TBL_IHOS_HOUSE
	{
		public final static String FID_SH_GUID = "SH_GUID";
		public final static String FID_SH_HOUTYPE = "SH_HOUTYPE";
		public final static String FID_SH_RENTTYPE = "SH_RENTTYPE";
		public final static String FID_SH_INNERCODE = "SH_INNERCODE";
		public final static String FID_SH_RECORDCODE = "SH_RECORDCODE";
		/**
		 * These three columns use the BP_ and BC_ prefixes instead of SH_. Callers must use these
		 * exact strings, not a name built from the SH_ pattern.
		 */
		public final static String FID_BP_CODE = "BP_CODE";
		public final static String FID_BC_CODE = "BC_CODE";
		public final static String FID_BC_NAME = "BC_NAME";
		public final static String FID_SH_ADDRESS = "SH_ADDRESS";
		public final static String FID_SH_PROTYPE = "SH_PROTYPE";
		public final static String FID_SH_PRORIGHT = "SH_PRORIGHT";
		public final static String FID_SH_BUILDINGTYPE = "SH_BUILDINGTYPE";
		
		//新房、别墅特有
		public final static String FID_SH_VILLA_TYPE = "SH_VILLA_TYPE";
		public final static String FID_SH_VILLA_HALL_TYPE = "SH_VILLA_HALL_TYPE";
		
		//写字楼特有
		public final static String FID_SH_OFFICE_TYPE = "SH_OFFICE_TYPE";
		public final static String FID_SH_OFFICE_LEVEL = "SH_OFFICE_LEVEL";
		
		//商铺特有
		public final static String FID_SH_SHOP_TYPE = "SH_SHOP_TYPE";
		public final static String FID_SH_SHOP_FACADE_TYPE = "SH_SHOP_FACADE_TYPE";
		public final static String FID_SH_SHOP_STATE = "SH_SHOP_STATE";
		public final static String FID_SH_SHOP_CURRENT_BUSINESS = "SH_SHOP_CURRENT_BUSINESS";
		public final static String FID_SH_SHOP_TARGET_BUSINESS = "SH_SHOP_TARGET_BUSINESS";
		
		public final static String FID_SH_ROOM = "SH_ROOM";
		public final static String FID_SH_HALL = "SH_HALL";
		public final static String FID_SH_KITCHEN = "SH_KITCHEN";
		public final static String FID_SH_TOILET = "SH_TOILET";
		public final static String FID_SH_BALCONY = "SH_BALCONY";
		public final static String FID_SH_CURFLOOR = "SH_CURFLOOR";
		public final static String FID_SH_TOLFLOOR = "SH_TOLFLOOR";
		public final static String FID_SH_BUILDYEAR = "SH_BUILDYEAR";
		public final static String FID_SH_BUILDAREA = "SH_BUILDAREA";
		public final static String FID_SH_LIVEAREA = "SH_LIVEAREA";
		
		//别墅特有
		public final static String FID_SH_VILLA_UGAREA = "SH_VILLA_UGAREA";
		public final static String FID_SH_VILLA_GARDENAREA = "SH_VILLA_GARDENAREA";
		
		/**
		 * The price and property-fee columns are separate pairs, each with its own unit column. A
		 * value must be read together with its matching unit constant.
		 */
		public final static String FID_SH_PRICE = "SH_PRICE";
		public final static String FID_SH_PRICEUNIT = "SH_PRICEUNIT";
		public final static String FID_SH_HAS_PROPERTY_PRICE = "SH_HAS_PROPERTY_PRICE";
		public final static String FID_SH_PAYTYPE = "SH_PAYTYPE";
		public final static String FID_SH_PROPERTY_PRICE = "SH_PROPERTY_PRICE";
		public final static String FID_SH_PROPERTY_PRICEUNIT = "SH_PROPERTY_PRICEUNIT";
		public final static String FID_SH_PROPERTY_COMPANY = "SH_PROPERTY_COMPANY";
		public final static String FID_SH_TOWARD = "SH_TOWARD";
		public final static String FID_SH_FITMENT = "SH_FITMENT";
		public final static String FID_SH_SPLIT = "SH_SPLIT";
		public final static String FID_SH_LOOKTIME = "SH_LOOKTIME";
		public final static String FID_SH_LIVETIME = "SH_LIVETIME";
	    public final static String FID_SH_TITLE = "SH_TITLE";
		public final static String FID_SH_DESC = "SH_DESC";
		public final static String FID_SH_REMARK = "SH_REMARK";
		public final static String FID_SH_FAICILITIES = "SH_FAICILITIES";
		public final static String FID_SH_FROM = "SH_FROM";
		public final static String FID_SH_UPDDATE = "SH_UPDDATE";
		public final static String FID_SH_ORDER = "SH_ORDER";
		public final static String FID_SH_OWNER = "SH_OWNER";
		public final static String FID_SH_TIMESTAMP = "SH_TIMESTAMP";
		/**
		 * SH_REMOVED and SH_REMOVE_TIME sit beside the other columns of this table. Queries that
		 * should skip removed rows must filter on them explicitly.
		 */
		public final static String FID_SH_REMOVED = "SH_REMOVED";
		public final static String FID_SH_REMOVE_TIME = "SH_REMOVE_TIME";
		
		public String toString(){
			return "IHOS_HOUSE";
		}
		
		/**
		 * The house table is partitioned per owner in the same way as the others. Owner "x" with
		 * suffix "02" maps to "IHOS_HOUSE_02".
		 */
		public String getPartitionName(String owner) {
			String pt = ConnectionManager.getPartition(owner);
			if(!StringUtils.isEmpty(pt)) {
				return toString() + "_" + pt;
			} else {
				return toString();
			}
		}
		
	}
	
	public static final class TBL_IHOS_HOUSE_PIC
	{
		public final static String FID_HP_GUID = "HP_GUID";
		public final static String FID_HP_FILENAME = "HP_FILENAME";
		public final static String FID_HP_DESC = "HP_DESC";
		/**
		 * The constant's value is the literal column string "HP_STOREPAHT", so SQL built from it
		 * uses that spelling. It does not share the spelling of the library table's store-path
		 * column.
		 */
		public final static String FID_HP_STOREPAHT = "HP_STOREPAHT";
		public final static String FID_HP_PICTYPE = "HP_PICTYPE";
		public final static String FID_HP_ISCOVER = "HP_ISCOVER";
		/**
		 * FID_SH_GUID and FID_BLP_GUID hold the same strings as the house key and the
		 * library-picture key. Either class's constant produces identical SQL.
		 */
		public final static String FID_SH_GUID = "SH_GUID";
		public final static String FID_BLP_GUID = "BLP_GUID";
		
		public final static String FID_BC_CODE = "BC_CODE";
		public final static String FID_HP_ORDER = "HP_ORDER";
		public final static String FID_HP_OWNER = "HP_OWNER";
		public final static String FID_HP_TIMESTAMP = "HP_TIMESTAMP";
		
		public String toString(){
			return "IHOS_HOUSE_PIC";
		}
		
		/**
		 * A picture row and its house row are looked up with the same owner. If both tables get
		 * their partition from that owner, they resolve to matching suffixes.
		 */
		public String getPartitionName(String owner) {
			String pt = ConnectionManager.getPartition(owner);
			if(!StringUtils.isEmpty(pt)) {
				return toString() + "_" + pt;
			} else {
				return toString();
			}
		}
		
	}
	
	public static final class TBL_IHOS_PUBLISH_LOG
	{
		public final static String FID_PL_GUID = "PL_GUID";
		/**
		 * SH_GUID, SU_SITE and SU_NAME repeat the strings used in the house and site-user tables.
		 * The log therefore shares their column names.
		 */
		public final static String FID_SH_GUID = "SH_GUID";
		public final static String FID_SH_TYPE = "SH_TYPE";
		public final static String FID_SU_SITE = "SU_SITE";
		public final static String FID_SU_NAME = "SU_NAME";
		public final static String FID_PL_TIME = "PL_TIME";
		public final static String FID_PL_RESULT = "PL_RESULT";
		public final static String FID_PL_MESSAGE = "PL_MESSAGE";
		public final static String FID_PL_DESTID = "PL_DESTID";
		public final static String FID_PL_DESTURL = "PL_DESTURL";
		public final static String FID_PL_OWNER = "PL_OWNER";
		public final static String FID_PL_TIMESTAMP = "PL_TIMESTAMP";
	
		public String toString(){
			return "IHOS_PUBLISH_LOG";
		}
		
		/**
		 * Publish-log names follow the common pattern. An empty suffix gives "IHOS_PUBLISH_LOG".
		 */
		public String getPartitionName(String owner) {
			String pt = ConnectionManager.getPartition(owner);
			if(!StringUtils.isEmpty(pt)) {
				return toString() + "_" + pt;
			} else {
				return toString();
			}
		}
		
	}
	
	public static final class TBL_IHOS_PUBLISH_RECORD
	{
		public final static String FID_PR_GUID = "PR_GUID";
		/**
		 * The record table repeats SH_TYPE, SH_RENTTYPE and SH_PROTYPE, using the same strings as
		 * the house and log columns. Changing one of those values affects SQL against every table
		 * that uses it.
		 */
		public final static String FID_SH_GUID = "SH_GUID";
		public final static String FID_SH_TYPE = "SH_TYPE";
		public final static String FID_SH_RENTTYPE = "SH_RENTTYPE";
		public final static String FID_SH_PROTYPE = "SH_PROTYPE";
		public final static String FID_SU_SITE = "SU_SITE";
		public final static String FID_SU_NAME = "SU_NAME";
		public final static String FID_PR_TIME = "PR_TIME";
		public final static String FID_PR_OPTION = "PR_OPTION";
		public final static String FID_PR_DESTID = "PR_DESTID";
		public final static String FID_PR_DESTURL = "PR_DESTURL";
		public final static String FID_PR_OWNER = "PR_OWNER";
		public final static String FID_PR_TIMESTAMP = "PR_TIMESTAMP";
	
		public String toString(){
			return "IHOS_PUBLISH_RECORD";
		}
		
		/**
		 * With suffix "07" the record table is "IHOS_PUBLISH_RECORD_07".
		 */
		public String getPartitionName(String owner) {
			String pt = ConnectionManager.getPartition(owner);
			if(!StringUtils.isEmpty(pt)) {
				return toString() + "_" + pt;
			} else {
				return toString();
			}
		}
		
	}
	
	public static final class TBL_IHOS_REFRESH_LOG
	{
		public final static String FID_RL_GUID = "RL_GUID";
		public final static String FID_SH_GUID = "SH_GUID";
		public final static String FID_SH_TYPE = "SH_TYPE";
		public final static String FID_RL_TYPE = "RL_TYPE";
		public final static String FID_SU_SITE = "SU_SITE";
		public final static String FID_SU_NAME = "SU_NAME";
		/**
		 * RT_TIME here is the same string as the refresh task's FID_RT_TIME, while RL_TIME is a
		 * separate column. The two constants are not interchangeable.
		 */
		public final static String FID_RT_TIME = "RT_TIME";
		public final static String FID_RL_TIME = "RL_TIME";
		public final static String FID_RL_RESULT = "RL_RESULT";
		public final static String FID_RL_MESSAGE = "RL_MESSAGE";
		public final static String FID_RL_OWNER = "RL_OWNER";
		public final static String FID_RL_TIMESTAMP = "RL_TIMESTAMP";
		
		public String toString(){
			return "IHOS_REFRESH_LOG";
		}
		
		/**
		 * Refresh-log names follow the common pattern. An empty suffix gives "IHOS_REFRESH_LOG".
		 */
		public String getPartitionName(String owner) {
			String pt = ConnectionManager.getPartition(owner);
			if(!StringUtils.isEmpty(pt)) {
				return toString() + "_" + pt;
			} else {
				return toString();
			}
		};
	
	}
	
	public static final class TBL_IHOS_REFRESH_TASK
	{
		public final static String FID_RT_GUID = "RT_GUID";
		public final static String FID_SH_GUID = "SH_GUID";
		public final static String FID_RT_TYPE = "RT_TYPE";
		public final static String FID_RT_TIME = "RT_TIME";
		public final static String FID_RT_OWNER = "RT_OWNER";
		/**
		 * RT_POSITION is one of seven column constants in this class. Its string must stay in step
		 * with the task table's schema, like the others.
		 */
		public final static String FID_RT_POSITION = "RT_POSITION";
		public final static String FID_RT_TIMESTAMP = "RT_TIMESTAMP";
	
		public String toString(){
			return "IHOS_REFRESH_TASK";
		}
		
		/**
		 * With suffix "02" the task table is "IHOS_REFRESH_TASK_02".
		 */
		public String getPartitionName(String owner) {
			String pt = ConnectionManager.getPartition(owner);
			if(!StringUtils.isEmpty(pt)) {
				return toString() + "_" + pt;
			} else {
				return toString();
			}
		}
		
	}
	
	public static final class TBL_IHOS_SITE_USER
	{
		public final static String FID_SU_GUID = "SU_GUID";
		/**
		 * SU_SITE and SU_NAME are the same strings used by the log, record, suggest and cookie
		 * tables. Renaming either value here alone would leave those classes using the old name.
		 */
		public final static String FID_SU_SITE = "SU_SITE";
		public final static String FID_SU_NAME = "SU_NAME";
		public final static String FID_SU_PASSWORD = "SU_PASSWORD";
		public final static String FID_SU_STATE = "SU_STATE";
		public final static String FID_SU_UPDTIME = "SU_UPDTIME";
		public final static String FID_SU_ORDER = "SU_ORDER";
		public final static String FID_SU_OWNER = "SU_OWNER";
		public final static String FID_SU_TIMESTAMP = "SU_TIMESTAMP";
	
		public String toString(){
			return "IHOS_SITE_USER";
		}
		
		/**
		 * Site-user names follow the common pattern. An empty suffix gives "IHOS_SITE_USER".
		 */
		public String getPartitionName(String owner) {
			String pt = ConnectionManager.getPartition(owner);
			if(!StringUtils.isEmpty(pt)) {
				return toString() + "_" + pt;
			} else {
				return toString();
			}
		}
		
	}
	
	public static final class TBL_IHOS_SUGGEST
	{
		public final static String FID_SG_GUID = "SG_GUID";
		public final static String FID_SG_TYPE = "SG_TYPE";
		public final static String FID_SH_GUID = "SH_GUID";
		public final static String FID_SU_SITE = "SU_SITE";
		public final static String FID_SU_NAME = "SU_NAME";
		public final static String FID_SG_STATUS_CODE = "SG_STATUS_CODE";
		public final static String FID_SG_VIEWTYPE = "SG_VIEWTYPE";
		public final static String FID_SG_OPERATE = "SG_OPERATE";
		/**
		 * SG_OCCUNUM sits beside SG_STATE and SG_UPDTIME in the suggest table. Like every FID_
		 * value, it is only a column name and carries no type information, so callers choose the
		 * JDBC getter themselves.
		 */
		public final static String FID_SG_OCCUNUM = "SG_OCCUNUM";
		public final static String FID_SG_STATE = "SG_STATE";
		public final static String FID_SG_UPDTIME = "SG_UPDTIME";
		public final static String FID_SG_OWNER = "SG_OWNER";
		public final static String FID_SG_TIMESTAMP = "SG_TIMESTAMP";
	
		public String toString(){
			return "IHOS_SUGGEST";
		}
		
		/**
		 * With suffix "03" the suggest table is "IHOS_SUGGEST_03". An empty suffix gives
		 * "IHOS_SUGGEST".
		 */
		public String getPartitionName(String owner) {
			String pt = ConnectionManager.getPartition(owner);
			if(!StringUtils.isEmpty(pt)) {
				return toString() + "_" + pt;
			} else {
				return toString();
			}
		}
		
	}
	
	public static final class TBL_IHOS_SITE_COOKIE
	{
		public final static String FID_SC_GUID = "SC_GUID";
		/**
		 * The cookie table is keyed by its own SC_GUID but carries SU_SITE and SU_NAME. These
		 * match the site-user columns by string.
		 */
		public final static String FID_SU_SITE = "SU_SITE";
		public final static String FID_SU_NAME = "SU_NAME";
		public final static String FID_SC_COOKIE = "SC_COOKIE";
		public final static String FID_SC_UPDTIME = "SC_UPDTIME";
		public final static String FID_SC_OWNER = "SC_OWNER";
		public final static String FID_SC_TIMESTAMP = "SC_TIMESTAMP";
	
		public String toString(){
			return "IHOS_SITE_COOKIE";
		}
		
		/**
		 * Cookie-table names follow the common pattern. With suffix "02" the result is
		 * "IHOS_SITE_COOKIE_02", and with an empty suffix it is "IHOS_SITE_COOKIE".
		 */
		public String getPartitionName(String owner) {
			String pt = ConnectionManager.getPartition(owner);
			if(!StringUtils.isEmpty(pt)) {
				return toString() + "_" + pt;
			} else {
				return toString();
			}
		}
		
	}

}
