/*
 * Coordinates house records with their refresh tasks, pictures, publish records and suggestions.
 * Both delete methods run inside one transaction that commits only after every DAO call succeeds.
 * addHouse and updateHouse save the house row, pick a cover, order the pictures as type-unit, then
 * indoor, then community, and save each picture's image and row. updateHouse also deletes pictures
 * that were no longer submitted, along with the house's suggestions. The remaining methods
 * delegate to HouseDAO.
 */
package com.syrolor.ihos.house.service.impl;

import com.syrolor.db.Transaction;
import com.syrolor.db.TransactionManager;
import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.suggestion.SuggestionDAO;
import com.syrolor.ihos.house.dao.HouseDAO;
import com.syrolor.ihos.house.dao.HousePictureDAO;
import com.syrolor.ihos.house.dao.PublishRecordDAO;
import com.syrolor.ihos.house.dao.RefreshTaskDAO;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseCondition;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.model.PictureDirs;
import com.syrolor.ihos.house.service.IHouseService;
import com.syrolor.ihos.model.Community;
import com.syrolor.util.FileUtil;
import com.syrolor.util.OrderGenerator;
import com.syrolor.util.ReturnObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class HouseServiceImpl implements IHouseService {
    @Override
    public int getRowCount(HouseCondition condition) throws Exception {
        return HouseDAO.getRowCount(condition);
    }

    @Override
    public List<HouseModel> getPageList(HouseCondition condition, int curPage, int pageSize, boolean loadBlob) throws Exception {
        return HouseDAO.getPageList(condition, curPage, pageSize, loadBlob);
    }

    @Override
    public boolean deleteHouses(String owner, String... houseGuids) throws Exception {
        // An empty guid list returns true without opening a transaction.
        if (houseGuids.length <= 0) {
            return true;
        }
        // The refresh tasks and house deletions for all guids share one transaction; commit runs
        // only after the loop finishes, and close always runs in finally.
        Transaction tran = TransactionManager.open();
        try {
            tran.begin();
            for (String houseGuid : houseGuids) {
                RefreshTaskDAO.deleteByHouse(owner, houseGuid);
                HouseDAO.deleteHouseByMark(owner, houseGuid);
            }
            tran.commit();
        } finally {
            tran.close();
        }
        return true;
    }

    @Override
    public boolean deleteByOwner(String owner) throws Exception {
        
        Transaction tran = TransactionManager.open();  
        try {  
            tran.begin();  
            
            // The dependent rows (publish records, refresh tasks and pictures) are deleted before
            // the house rows, all within one transaction.
            PublishRecordDAO.deleteByOwner(owner);
            RefreshTaskDAO.deleteByOwner(owner);  
            HousePictureDAO.deleteHousePicturesByOwner(owner);
            HouseDAO.deleteHouseByOwner(owner);  
            
            tran.commit();  
        } finally {  
            tran.close();  
        }
        return true;
    }

    @Override
    public void moveToTop(String owner, String... houseGuids) throws Exception {
        HouseDAO.moveToTop(owner, houseGuids);
    }

    @Override
    public ReturnObject updateHouse(HouseModel house) throws Exception {
        String owner = house.getOwner();
        String houseGuid = house.getGuid();
        HouseDAO.updateHouse(house);
        //维护房源图片信息
        List<String> reservedPicGuids = new ArrayList<String>();
        // The guids already stored. Kept guids are removed from this list later, so whatever
        // remains is deleted.
        List<String> oldPicGuids = HousePictureDAO.getHousePictureGuids(owner, houseGuid);
        // The cover is chosen before the loop, so the flag is saved with each picture's add or
        // update.
        autoPickCoverPicture(house.getPictures());
        List<String> picPathList = new ArrayList<String>();
        for (HousePicture picture : getOrderPictures(house)) {
            // Every picture gets a fresh order value following the grouped sequence from
            // getOrderPictures. addHousePicture then sets the order again for new pictures.
            picture.setOrder(OrderGenerator.newOrder());
            // A guid not yet stored is added along with its image; a stored guid is kept and
            // updated in place.
            if (!oldPicGuids.contains(picture.getGuid())) {
                addHousePicture(house, picture);
                // Only newly added pictures contribute store paths for reportPicture.
                picPathList.add(picture.getStorePath());
            } else {
                reservedPicGuids.add(picture.getGuid());
                updateHousePicture(picture);
            }
        }
        //删除在新传入的图片都没有出现的图
        oldPicGuids.removeAll(reservedPicGuids);
        deleteHousePicture(owner, houseGuid, oldPicGuids);
        
        //房源有修改时，删除该房源的可能相似房源列表
        SuggestionDAO.deleteSuggestionByHouse(owner, houseGuid);
        reportPicture(house.getOwner(), picPathList);
        return new ReturnObject();
    }

    @Override
    public int getMaxLsm(String owner, String prefix, int lsmSize) throws Exception {
        return HouseDAO.getMaxLsm(owner, prefix, lsmSize);
    }

    @Override
    public List<HouseModel> queryHouse(HouseCondition condition) throws Exception {
        return HouseDAO.queryHouse(condition);
    }

    @Override
    public ReturnObject addHouse(HouseModel house) throws Exception {
        HouseDAO.addHouse(house);
        // autoPickCoverPicture tolerates a null list, but getOrderPictures iterates
        // house.getPictures() directly, so the list must be non-null.
        autoPickCoverPicture(house.getPictures());
        List<String> picPathList = new ArrayList<String>();
        for (HousePicture picture : getOrderPictures(house)) {
            addHousePicture(house, picture);
            picPathList.add(picture.getStorePath());
        }
        reportPicture(house.getOwner(), picPathList);
        return new ReturnObject();
    }

    @Override
    public HouseModel getHouseByGuid(String owner, String guid) throws Exception {
        return HouseDAO.getHouseByGuid(owner, guid);
    }

    @Override
    public List<Community> getUsedCommunityInfo(String owner, HouseType houseType) throws Exception {
        return HouseDAO.getUsedCommunityInfo(owner, houseType);
    }

    @Override
    public int getHouseTotal(String owner) throws Exception {
        return HouseDAO.getHouseTotal(owner);
    }

    /**
     * 自动选择封面
     * <p>
     * 若用户自己选择了封面，则以用户选择的封面为准。
     * 若用户没有选择封面，第一张室内图被选择为封面。
     * 若无室内图，则第一张图片被选择为封面。
     * 
     * @param housePictures
     */
    private void autoPickCoverPicture(List<HousePicture> housePictures) {
        if (housePictures == null || housePictures.isEmpty()) {
            return;
        }
        for (HousePicture pic : housePictures) {
            if (pic.isCover()) {
                return;
            }
        }
        for (HousePicture pic : housePictures) {
            if (pic.getPicType() == HousePicType.indoor) {
                pic.setCover(true);
                return;
            }
        }
        // The loop returns on its first pass, so only the first picture is marked as cover.
        for (HousePicture pic : housePictures) {
            pic.setCover(true);
            return;
        }
    }
    
    /**
     * Receives the store paths of newly added pictures from addHouse and updateHouse; its body
     * performs no action.
     */
    public void reportPicture(String owner ,List<String> picPathList) {
        
    }
    
    /**
     * 将房子图片排序
     * @param house
     * @return
     */
    private List<HousePicture> getOrderPictures(HouseModel house) {
        List<HousePicture> picList = new ArrayList<HousePicture>();
        List<HousePicture> typeUnitPicList = new ArrayList<HousePicture>();
        List<HousePicture> indoorPicList = new ArrayList<HousePicture>();
        List<HousePicture> communityPicList = new ArrayList<HousePicture>();
        // Each group keeps its input order, and any type other than typeUnit or community goes to
        // the indoor group. Example: [community A, indoor B, typeUnit C] becomes [C, B, A].
        for (HousePicture pic : house.getPictures()) {
            if (pic.getPicType() == HousePicType.typeUnit) {
                typeUnitPicList.add(pic);
            } else if (pic.getPicType() == HousePicType.community) {
                communityPicList.add(pic);
            } else {
                indoorPicList.add(pic);
            }
        }
        picList.addAll(typeUnitPicList);
        picList.addAll(indoorPicList);
        picList.addAll(communityPicList);
        return picList;
    }
    
    /**
     * 添加房源图片，包括上传图片
     * 
     * @param house
     * @param picture
     * @throws Exception
     */
    private void addHousePicture(HouseModel house, HousePicture picture) throws Exception {
        String owner = house.getOwner();
        String houseGuid = house.getGuid();
        String picGuid = picture.getGuid();
        
        picture.setOwner(owner);
        picture.setHouseGuid(houseGuid);
        picture.setOrder(OrderGenerator.newOrder());
        picture.setCommunityId(house.getCommunityGuid());
        String storePath;
        //图片存储在本地
        if (picture.getPicData() != null) {
            storePath = PictureDirs.getHousePictureStorePath(owner, houseGuid, picGuid);
            picture.setStorePath(storePath);  
            InputStream picStream = new ByteArrayInputStream(picture.getPicData());
            if (!ImageIO.write(ImageIO.read(picStream), "jpg", new File(picture.getFullPath()))) {
                throw new Exception("房源图片保存失败：图片无法存为 JPEG 格式");
            }
            picture.setPicData(null);
        } else {
            picture.setStorePath(new StringBuilder(String.valueOf(houseGuid))
                                    .append(File.separator)
                                    .append(picGuid)
                                    .append(".jpg").toString());
        }
        
        // The row is inserted only after the file step, so a failed image write throws before any
        // row exists.
        HousePictureDAO.addHousePicture(picture);
    }
    
    private void updateHousePicture(HousePicture picture) throws Exception {
        // Stored bytes are written as given, with no JPEG re-encoding as in addHousePicture, and
        // are then cleared from the picture.
        if (picture.getPicData() != null) {
            String fullPath = picture.getFullPath();
            FileUtil.writeByte2File(new File(fullPath), picture.getPicData());
            picture.setPicData(null);
        }
        HousePictureDAO.updateHousePicture(picture);
    }

    /**
     * 删除指定房子的指定图片
     * 
     * @param owner
     * @param houseGuid
     * @param picGuidList
     * @throws Exception
     */
    private void deleteHousePicture(String owner, String houseGuid, List<String> picGuidList) throws Exception {
        // An empty list skips the DAO call.
        if (picGuidList.isEmpty()) {
            return;
        }
        HousePictureDAO.deleteHousePictures(owner, houseGuid, 
                picGuidList.toArray(new String[picGuidList.size()]));
    }

    @Override
    public Map<String, HouseModel> getHouseByGuids(String owner, String... houseGuids) throws Exception {
        return HouseDAO.getHouseByGuids(owner, houseGuids);
    }

    @Override
    public Map<PropertyTypeGroup, Integer> getHouseNumByPropTypeGroup(String owner) throws Exception {
        return HouseDAO.getHouseNumByPropTypeGroup(owner);
    }

    @Override
    public int getUserPictureTotalNum(String owner, HousePicType picType, String comId) throws Exception {
        return HouseDAO.getUserPictureTotalNum(owner, picType, comId);
    }

    @Override
    public List<HousePicture> loadUserPicture(String owner, HousePicType picType, String comId, int curPage, int size) throws Exception {
        return HouseDAO.loadUserPicture(owner, picType, comId, curPage, size);
    }

}
