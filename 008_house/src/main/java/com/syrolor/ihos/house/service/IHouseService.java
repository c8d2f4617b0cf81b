package com.syrolor.ihos.house.service;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseCondition;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.model.Community;
import com.syrolor.util.ReturnObject;

import java.util.List;
import java.util.Map;

/**
 * 房源接口信息
 * 
 */
public interface IHouseService {

    /**
     * 获取房屋信息总数
     * 
     * @param cond 查询条件
     * @return 房屋数
     * @throws Exception
     */
    public int getRowCount(HouseCondition cond) throws Exception;

    /**
     * 返回分页数据
     * 
     * @param cond
     * @param currentPage
     * @param pageNum
     * @return
     * @throws Exception
     */
    public List<HouseModel> getPageList(HouseCondition cond, int currentPage, int pageNum, boolean needTop) throws Exception;

    /**
     * 推顶房产
     * 
     * @param houseGuid
     * @throws Exception
     */
    public void moveToTop(String houseGuid, String... userGuids) throws Exception;

    /**
     * 返回查询出的数据
     * 
     * @param cond
     * @return
     * @throws Exception
     */
    public List<HouseModel> queryHouse(HouseCondition cond) throws Exception;

    /**
     * 返回房屋的信息
     * 
     * @param houseGuid 房屋的guid
     * @return
     * @throws Exception
     */
    public HouseModel getHouseByGuid(String houseGuid, String userGuid) throws Exception;

    /**
     * 返回多个房源数据
     * 
     * @param houseGuids
     * @return
     * @throws Exception
     */
    public Map<String, HouseModel> getHouseByGuids(String userGuid, String... houseGuids) throws Exception;

    /**
     * 获取某种类型房屋使用过的小区,并按使用频率多少排序
     * 
     * @param type 房屋类型(买卖和租赁)
     * @return 使用过的小区名称列表
     * @throws Exception
     */
    public List<Community> getUsedCommunityInfo(String userGuid, HouseType type) throws Exception;

    /**
     * 添加房产信息
     * 
     * @param model 房屋实体类
     * @return
     * @throws Exception
     */
    public ReturnObject addHouse(HouseModel model) throws Exception;

    /**
     * 更新房源信息
     * 
     * @param model 房屋实体类
     * @return
     * @throws Exception
     */
    public ReturnObject updateHouse(HouseModel model) throws Exception;

    /**
     * 删除房源
     * 
     * @param houseGuids
     * @return
     * @throws Exception
     */
    public boolean deleteHouses(String houseGuid, String... houseGuids) throws Exception;

    /**
     * 删除所有的房源信息
     * 
     * @param ownerGuid
     * @return
     * @throws Exception
     */
    public boolean deleteByOwner(String ownerGuid) throws Exception;

    /**
     * 获取房源编号
     * 
     * @param houseType
     * @return
     * @throws Exception
     */
    public int getMaxLsm(String userGuid, String cityCode, int houseType) throws Exception;

    /**
     * 获取某个用户拥有的房源数量
     * 
     * @param userGuid 用户guid
     * @return 房源数量
     * @throws Exception
     */
    public int getHouseTotal(String userGuid) throws Exception;

    /**
     * 获取某个用户所拥有的每种类型房源的数量
     * 
     * @param userGuid 用户guid
     * @return 房源数量对象,不为空
     * @throws Exception
     */
    public Map<PropertyTypeGroup, Integer> getHouseNumByPropTypeGroup(String userGuid) throws Exception;

    /**
     * 加载用户网站上传图片,按照最后更新时间排序,重置图片大小
     * 
     * @param userGuid
     * @param type
     * @param houseGuid
     * @param currentPage
     * @param pageNum
     * @return
     * @throws Exception
     */
    public List<HousePicture> loadUserPicture(String userGuid, HousePicType type, String houseGuid, int currentPage,
            int pageNum) throws Exception;

    /**
     * 获取用户网站上传图片数量
     * 
     * @param userGuid
     * @param type
     * @param houseGuid
     * @return
     * @throws Exception
     */
    public int getUserPictureTotalNum(String userGuid, HousePicType type, String houseGuid) throws Exception;

}
