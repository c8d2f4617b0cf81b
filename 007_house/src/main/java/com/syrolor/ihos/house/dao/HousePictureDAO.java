/*
 * Saves and reads house pictures in the owner's partition of the house picture table. Each picture
 * is linked to a house through SH_GUID and can be linked to a favorite picture through BLP_GUID.
 * Writes bind values by position against SQL from private builders, so each builder's column order
 * must match the array order its caller uses. deleteHousePictures narrows a per-house delete to
 * chosen picture guids, and getHousePictures groups the rows for several houses into a map keyed
 * by house guid. The cover flag is stored as 1 or 0 and the picture type as the enum's integer
 * value, and both are converted back on read.
 */
package com.syrolor.ihos.house.dao;

import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.db.IDBConst;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 房源图片DAO类
 * <p>Title: HousePictureDAO</p>
 * </pre>
 */
public class HousePictureDAO
{
    /**
     * <p>Function: addHousePicture</p>
     * <p>Description: 添加房源图片</p>
     * @param picture
     * @throws Exception
     */
    public static void addHousePicture(HousePicture picture) throws Exception
    {
        // Binds twelve values in the column order of getInsertSql: the cover flag becomes 1 or 0,
        // the picture type its integer value, and the timestamp comes from ServiceContext.
        // getPicType must not return null here, or the getValue call throws.
        ContextDao.executeSQL(getInsertSql(picture.getOwner()), new Object[] { picture.getGuid(), picture.getFileName(),
                picture.getDesc(), picture.getStorePath(), picture.isCover() ? 1 : 0, picture.getHouseGuid(),
                picture.getRefFavPicGuid(), picture.getCommunityId(), picture.getPicType().getValue(), picture.getOrder(),
                picture.getOwner(), ServiceContext.getTimestamp() });
    }

    /**
     * <p>Function: updateHousePicture</p>
     * <p>Description: 更新图片</p>
     * @param picture
     * @throws Exception
     */
    public static void updateHousePicture(HousePicture picture) throws Exception
    {
        // Changes the description, cover flag, type and order. Owner and guid fill the WHERE
        // clause, so the house, file and favorite-picture fields stay as they are.
        ContextDao.executeSQL(getUpdateSql(picture.getOwner()), new Object[] { picture.getDesc(),
                picture.isCover() ? 1 : 0, picture.getPicType().getValue(), picture.getOrder(), picture.getOwner(),
                picture.getGuid() });
    }

    /**
     * <p>Function: deleteHousePictures</p>
     * <p>Description: 删除多余图片</p>
     * @param owner
     * @param houseGuid
     * @param picGuids
     * @throws Exception
     */
    public static void deleteHousePictures(String owner, String houseGuid, String... picGuids) throws Exception
    {
        // Without picture guids, this statement deletes every picture of the house for this owner.
        String sql = getDeleteSql(owner);
        Object[] params = new Object[] { owner, houseGuid };
        if (picGuids != null && picGuids.length > 0)
        {
            // With guids, the delete is narrowed to those pictures. The params become {owner,
            // houseGuid, g1, ...}, so two guids give an array of length 4.
            sql = new StringBuilder(sql).append(" AND ").append("HP_GUID").append(" IN (")
                    .append(StringUtils.joinChar('?', picGuids.length)).append(")").toString();
            params = new Object[picGuids.length + 2];
            params[0] = owner;
            params[1] = houseGuid;
            System.arraycopy(picGuids, 0, params, 2, picGuids.length);
        }
        ContextDao.executeSQL(sql, params);
    }

    /**
     * <p>Function: deleteHousePicturesByOwner</p>
     * <p>Description: 删除房源图片</p>
     * @param owner
     * @throws Exception
     */
    public static void deleteHousePicturesByOwner(String owner) throws Exception
    {
        // Removes every picture of the owner, across all houses.
        ContextDao.executeSQL(getDeleteByOwnerSql(owner), new Object[] { owner });
    }

    /**
     * <p>Function: getHousePictureGuids</p>
     * <p>Description: 获取房源图片guid</p>
     * @param owner
     * @param houseGuid
     * @return
     * @throws Exception
     */
    public static List<String> getHousePictureGuids(String owner, String houseGuid) throws Exception
    {
        List<String> picGuids = new ArrayList<String>();
        MemoryDataSet mds = ContextDao.queryDataBySQL(getQueryGuidSql(owner), new Object[] { owner, houseGuid });
        while (mds.next())
        {
            // Reads column 1 by position, which is HP_GUID because getQueryGuidSql selects only
            // that column.
            picGuids.add(mds.getString(1));
        }
        return picGuids;
    }

    /**
     * <p>Function: getHousePictures</p>
     * <p>Description: 获取房源图片对象</p>
     * @param owner
     * @param houseGuids
     * @return
     * @throws Exception
     */
    public static Map<String, List<HousePicture>> getHousePictures(String owner, String... houseGuids) throws Exception
    {
        Map<String, List<HousePicture>> picMap = new HashMap<String, List<HousePicture>>();
        // Null or empty input returns an empty map without querying the database.
        if (houseGuids == null || houseGuids.length <= 0)
            return picMap;
        String sql = getQuerySql(owner, houseGuids);
        // Puts the owner first, then the house guids in the order of the IN placeholders.
        Object[] params = new Object[houseGuids.length + 1];
        params[0] = owner;
        System.arraycopy(houseGuids, 0, params, 1, houseGuids.length);
        MemoryDataSet mds = ContextDao.queryDataBySQL(sql, params);
        while (mds.next())
        {
            String houseGuid = mds.getString("SH_GUID");
            // Lists are created only when a house's first row arrives, so houses with no pictures
            // have no entry in the map. Rows come ordered by HP_ORDER, so each list keeps that
            // order.
            List<HousePicture> picList = picMap.get(houseGuid);
            if (picList == null)
            {
                picList = new ArrayList<HousePicture>();
                picMap.put(houseGuid, picList);
            }
            HousePicture pic = new HousePicture();
            pic.setGuid(mds.getString("HP_GUID"));
            pic.setFileName(mds.getString("HP_FILENAME"));
            pic.setDesc(mds.getString("HP_DESC"));
            pic.setStorePath(mds.getString("HP_STOREPAHT"));
            // Any stored value other than 1 reads as not a cover.
            pic.setCover(mds.getInt("HP_ISCOVER") == 1);
            pic.setHouseGuid(mds.getString("SH_GUID"));
            pic.setRefFavPicGuid(mds.getString("BLP_GUID"));
            int picType = mds.getInt("HP_PICTYPE");
            // Maps the stored integer back to the enum value that getValue wrote on insert or
            // update.
            pic.setPicType(HousePicType.valueOf(picType));
            pic.setOwner(mds.getString("HP_OWNER"));
            pic.setOrder(mds.getString("HP_ORDER"));
            picList.add(pic);
        }
        return picMap;
    }

    /**
     * Resolves the table per owner from the partition name of the table constant; every builder
     * here goes through this.
     */
    private static String getTableName(String owner)
    {
        return IDBConst.TBL_IHOS_HOUSE_PIC.getPartitionName(owner);
    }

    private static String getInsertSql(String owner)
    {
        // The placeholder count passed to joinChar must match the twelve listed columns.
        return new StringBuilder("INSERT INTO ").append(getTableName(owner)).append(" (")
                .append("HP_GUID").append(", ").append("HP_FILENAME")
                .append(", ").append("HP_DESC").append(", ")
                .append("HP_STOREPAHT").append(", ").append("HP_ISCOVER")
                .append(", ").append("SH_GUID").append(", ")
                .append("BLP_GUID").append(", ")
                .append("BC_CODE").append(", ")
                .append("HP_PICTYPE").append(", ").append("HP_ORDER")
                .append(", ").append("HP_OWNER").append(", ").append("HP_TIMESTAMP")
                .append(")").append(" VALUES(").append(StringUtils.joinChar('?', 12)).append(")").toString();
    }

    private static String getUpdateSql(String owner)
    {
        // The timestamp expression comes from StringUtils.increase and has no bound value, which
        // leaves six placeholders.
        return new StringBuilder("UPDATE ").append(getTableName(owner)).append(" SET ")
                .append("HP_DESC").append("=?, ").append("HP_ISCOVER")
                .append("=?, ").append("HP_PICTYPE").append("=?, ")
                .append("HP_ORDER").append("=?, ")
                .append(StringUtils.increase("HP_TIMESTAMP")).append(" WHERE ")
                .append("HP_OWNER").append("=? AND ").append("HP_GUID")
                .append("=? ").toString();
    }

    private static String getDeleteByOwnerSql(String owner)
    {
        return new StringBuilder("DELETE FROM ").append(getTableName(owner)).append(" WHERE ")
                .append("HP_OWNER").append(" = ?").toString();
    }

    private static String getDeleteSql(String owner)
    {
        return new StringBuilder("DELETE FROM ").append(getTableName(owner)).append(" WHERE ")
                .append("HP_OWNER").append(" = ? AND ").append("SH_GUID")
                .append(" = ?").toString();
    }

    private static String getQueryGuidSql(String owner)
    {
        return new StringBuilder("SELECT ").append("HP_GUID").append(" FROM ")
                .append(getTableName(owner)).append(" WHERE ").append("HP_OWNER")
                .append(" = ? AND ").append("SH_GUID").append(" = ?").toString();
    }

    private static String getQuerySql(String owner, String... houseGuids)
    {
        // ORDER BY HP_ORDER ASC sets the order in which getHousePictures adds pictures to each
        // house's list.
        return new StringBuilder("SELECT * FROM ").append(getTableName(owner)).append(" WHERE ")
                .append("HP_OWNER").append(" = ? AND ")
                .append("SH_GUID").append(" IN (").append(StringUtils.joinChar('?', houseGuids.length)).append(")")
                .append(" ORDER BY ").append("HP_ORDER").append(" ASC").toString();
    }
}
