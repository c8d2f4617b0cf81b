/*
 * Stores, updates, deletes and reads favorite-picture rows, and every statement is limited to one
 * owner. Each public method gets its SQL from a private builder, which first resolves the owner's
 * partition table through getTableName. It then passes positional parameters to ContextDao in the
 * same order as the placeholders. Reads go through getData, which turns each result row into a
 * FavoritePicture. For the statements that take a list of guids, getParams and getInPlaceholders
 * work as a pair: the owner fills the first placeholder and the guids fill the IN list in order.
 */
package com.syrolor.ihos.house.dao;

import com.syrolor.db.ContextDao;
import com.syrolor.db.dataset.MemoryDataSet;
import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.db.IDBConst;
import com.syrolor.ihos.house.model.FavoritePicture;
import com.syrolor.ihos.house.model.FavoritePictureCondition;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 收藏图片DAO类
 * <p>Title: FavoritePictureDAO</p>
 * </pre>
 */
public class FavoritePictureDAO
{
    /**
     * <p>Description: 增加图片</p>
     * @param picture
     * @throws Exception
     */
    public static void addPicture(FavoritePicture picture) throws Exception
    {
        // The parameter order must match the column list in getInsertSql. The timestamp is taken
        // from ServiceContext at insert time, not from the picture.
        ContextDao.executeSQL(getInsertSql(picture.getOwner()), new Object[] { picture.getGuid(),
                picture.getFileName(), picture.getDesc(), picture.getStorePath(), picture.getOrder(), picture.getOwner(),
                ServiceContext.getTimestamp() });
    }

    /**
     * <p>Description: 更新图片</p>
     * @param picture
     * @throws Exception
     */
    public static void updatePicture(FavoritePicture picture) throws Exception
    {
        // Only the description changes. Owner and guid are bound in the WHERE clause, so a guid
        // that belongs to another owner matches no row.
        ContextDao.executeSQL(getUpdateSql(picture.getOwner()), new Object[] { picture.getDesc(), picture.getOwner(),
                picture.getGuid() });
    }

    /**
     * <p>Function: deletePicture</p>
     * <p>Description: 删除图片</p>
     * @param owner
     * @param guids
     * @throws Exception
     */
    public static void deletePicture(String owner, String... guids) throws Exception
    {
        // The SQL and the params are built from the same guids array, so the IN placeholders and
        // the bound values line up; for guids {a, b} the params are {owner, a, b}.
        ContextDao.executeSQL(getDeleteSql(owner, guids), getParams(owner, guids));
    }

    /**
     * <p>Function: getPictureByGuid</p>
     * <p>Description: 获取图片</p>
     * @param owner
     * @param guids
     * @return
     * @throws Exception
     */
    public static List<FavoritePicture> getPictureByGuid(String owner, String... guids) throws Exception
    {
        // Uses the same pairing as deletePicture: getQueryByKeySql emits one placeholder per guid,
        // and getParams puts the owner first, then the guids.
        String sql = getQueryByKeySql(owner, guids);
        MemoryDataSet mds = ContextDao.queryDataBySQL(sql, getParams(owner, guids));
        return getData(mds);
    }

    /**
     * <p>Function: searchFavoritePicture</p>
     * <p>Description: 查询图片</p>
     * @param condition
     * @return
     * @throws Exception
     */
    public static List<FavoritePicture> searchFavoritePicture(FavoritePictureCondition condition) throws Exception
    {
        MemoryDataSet mds = null;
        String owner = condition.getOwner();
        // With no keyword, all of the owner's pictures are returned; otherwise the keyword is
        // matched against both the description and the file name.
        if (StringUtils.isEmpty(condition.getKeyword()))
        {
            mds = ContextDao.queryDataBySQL(getQueryByOwnerSql(owner), new Object[] { owner });
        }
        else
        {
            // The keyword is wrapped in % for a substring LIKE match, so "cat" becomes "%cat%". It
            // is bound twice because the query has one LIKE for the description and one for the
            // file name.
            String keyWord = new StringBuilder("%").append(condition.getKeyword()).append("%").toString();
            mds = ContextDao.queryDataBySQL(getQueryByNameSql(owner), new Object[] { owner, keyWord, keyWord });
        }
        return getData(mds);
    }

    /**
     * <p>Function: getSavedPicture</p>
     * <p>Description:获取保存图片 </p>
     * @param picName
     * @param owner
     * @param desc
     * @return
     * @throws Exception
     */
    public static FavoritePicture getSavedPicture(String picName, String owner, String desc) throws Exception
    {
        // Looks up an already saved picture by exact owner, file name and description.
        MemoryDataSet mds = ContextDao.queryDataBySQL(getSavedPictureSql(owner), new Object[] { owner, picName, desc });
        List<FavoritePicture> pics = getData(mds);
        // If several rows match, only the first in result order is returned; null means no row
        // matched.
        if (pics.size() > 0)
        {
            return pics.get(0);
        }
        return null;
    }

    /**
     * Walks the dataset cursor once and builds one FavoritePicture per row from the BLP_ columns.
     * An empty result gives an empty list, not null, and the timestamp column is not read.
     */
    private static List<FavoritePicture> getData(MemoryDataSet mds) throws Exception
    {
        List<FavoritePicture> list = new ArrayList<FavoritePicture>();
        while (mds.next())
        {
            FavoritePicture picture = new FavoritePicture();
            picture.setGuid(mds.getString("BLP_GUID"));
            picture.setFileName(mds.getString("BLP_FILENAME"));
            picture.setDesc(mds.getString("BLP_DESC"));
            picture.setStorePath(mds.getString("BLP_STOREPATH"));
            picture.setOrder(mds.getString("BLP_ORDER"));
            picture.setOwner(mds.getString("BLP_OWNER"));
            list.add(picture);
        }
        return list;
    }

    /**
     * Every builder calls this, so the table name follows the owner's partition of the table
     * constant.
     */
    private static String getTableName(String owner)
    {
        return IDBConst.TBL_IHOS_BASE_LIBPIC.getPartitionName(owner);
    }

    /**
     * Builds owner-first parameter arrays. A null or empty guids array yields just {owner}, while
     * {g1, g2, g3} gives an array of length 4: {owner, g1, g2, g3}.
     */
    private static Object[] getParams(String owner, String... guids)
    {
        int count = guids == null ? 0 : guids.length;
        Object[] params = new Object[count + 1];
        params[0] = owner;
        if (count > 0)
        {
            System.arraycopy(guids, 0, params, 1, count);
        }
        return params;
    }

    /**
     * Wraps in parentheses the output of StringUtils.joinChar for the guid count, for use after
     * IN. Null guids count as zero.
     */
    private static String getInPlaceholders(String... guids)
    {
        return new StringBuilder("(").append(StringUtils.joinChar('?', guids == null ? 0 : guids.length))
                .append(")").toString();
    }
    
    private static String getSavedPictureSql(String owner)
    {
        return new StringBuilder("SELECT * FROM ").append(getTableName(owner)).append(" WHERE ")
            .append("BLP_OWNER").append(" = ? and ")
            .append("BLP_FILENAME").append("=? and ")
            .append("BLP_DESC").append("=?").toString();
    }

    /**
     * Lists seven columns against seven placeholders, in the order in which addPicture binds its
     * values.
     */
    private static String getInsertSql(String owner)
    {
        return new StringBuilder("INSERT INTO ").append(getTableName(owner)).append(" (")
                .append("BLP_GUID").append(", ").append("BLP_FILENAME")
                .append(", ").append("BLP_DESC").append(", ")
                .append("BLP_STOREPATH").append(", ").append("BLP_ORDER")
                .append(", ").append("BLP_OWNER").append(", ").append("BLP_TIMESTAMP")
                .append(")").append(" values (?, ?, ?, ?, ?, ?, ?)").toString();
    }

    /**
     * The timestamp expression comes from StringUtils.increase. The bound values are the
     * description, then the owner and the guid in the WHERE clause.
     */
    private static String getUpdateSql(String owner)
    {
        return new StringBuilder("UPDATE ").append(getTableName(owner)).append(" SET ")
                .append("BLP_DESC").append(" = ?, ")
                .append(StringUtils.increase("BLP_TIMESTAMP")).append(" WHERE ")
                .append("BLP_OWNER").append(" = ? AND ").append("BLP_GUID")
                .append(" = ?").toString();
    }

    private static String getQueryByOwnerSql(String owner)
    {
        return new StringBuilder("SELECT * FROM ").append(getTableName(owner)).append(" WHERE ")
                .append("BLP_OWNER").append(" = ?").toString();
    }

    /**
     * Parameter order is owner, then the description pattern, then the file name pattern. The OR
     * is in parentheses so the owner condition applies to both.
     */
    private static String getQueryByNameSql(String owner)
    {
        return new StringBuilder("SELECT * FROM ").append(getTableName(owner)).append(" WHERE ")
                .append("BLP_OWNER").append(" = ? AND (").append("BLP_DESC")
                .append(" LIKE ? OR ").append("BLP_FILENAME").append(" LIKE ?)").toString();
    }

    private static String getQueryByKeySql(String owner, String... guids)
    {
        return new StringBuilder("SELECT * FROM ").append(getTableName(owner)).append(" WHERE ")
                .append("BLP_OWNER").append(" = ? AND ").append("BLP_GUID")
                .append(" IN ").append(getInPlaceholders(guids)).toString();
    }

    /**
     * Has the same WHERE shape as getQueryByKeySql, so getParams serves both.
     */
    private static String getDeleteSql(String owner, String... guids)
    {
        return new StringBuilder("DELETE FROM ").append(getTableName(owner)).append(" WHERE ")
                .append("BLP_OWNER").append(" = ? AND ").append("BLP_GUID")
                .append(" IN ").append(getInPlaceholders(guids)).toString();
    }
}
