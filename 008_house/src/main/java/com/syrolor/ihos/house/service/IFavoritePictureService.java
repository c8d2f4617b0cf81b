package com.syrolor.ihos.house.service;

import com.syrolor.ihos.house.model.FavoritePicture;
import com.syrolor.ihos.house.model.FavoritePictureCondition;

import java.util.List;

/**
 * 收藏图片服务接口
 * 
 */
public interface IFavoritePictureService {

    /**
     * 新增图片
     * 
     * @param fp
     * @throws Exception
     */
    public void addPicture(FavoritePicture fp) throws Exception;

    /**
     * 删除图片
     * 
     * @param userGuid
     * @param picGuid
     * @throws Exception
     */
    public void deletePicture(String userGuid, String picGuid) throws Exception;

    /**
     * Returns the favorite pictures of the given user whose guids are listed in picGuid. Because
     * picGuid is varargs, callers may pass one guid, several, an existing String array, or none at
     * all; how an empty or null picGuid is handled is up to the implementation, so callers should
     * not rely on it.
     */
    public List<FavoritePicture> getPictureByGuid(String userGuid, String... picGuid) throws Exception;

    /**
     * 修改图片信息
     * 
     * @param fp
     * @throws Exception
     */
    public void updatePicture(FavoritePicture fp) throws Exception;

    /**
     * 搜索记录
     * 
     * @param condition
     * @return
     * @throws Exception
     */
    public List<FavoritePicture> searchFavoritePicture(FavoritePictureCondition condition) throws Exception;

    /**
     * 返回是否已经收藏图片
     * 
     * @param uploadUserGuid
     * @param site
     * @param url
     * @return
     */
    public FavoritePicture getSavedPicture(String uploadUserGuid, String site, String url) throws Exception;

    /**
     * 获取所有收藏的小区数据
     * 
     * @param cityGuid
     * @return
     */
    public List<String> getAllCommunity(String cityGuid) throws Exception;

}
