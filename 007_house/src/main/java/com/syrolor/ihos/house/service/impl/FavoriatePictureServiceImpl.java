/*
 * Keeps a favorite picture's file on disk in step with its database row through
 * FavoritePictureDAO. Adding inserts the row and then writes any bytes; deleting removes the file
 * and its ".thumbnail.jpg" sibling before the row. getAllCommunity derives community ids from
 * picture descriptions, and the other methods pass straight to the DAO.
 */
package com.syrolor.ihos.house.service.impl;

import com.syrolor.ihos.house.dao.FavoritePictureDAO;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.model.FavoritePicture;
import com.syrolor.ihos.house.model.FavoritePictureCondition;
import com.syrolor.ihos.house.service.IFavoritePictureService;
import com.syrolor.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoriatePictureServiceImpl implements IFavoritePictureService {

    @Override
    public void addPicture(FavoritePicture picture) throws Exception {
        // The row is inserted before any file is written, so a failed write leaves the row in
        // place.
        FavoritePictureDAO.addPicture(picture);
        
        // A picture without bytes gets only the database row.
        if (picture.getPicData() != null) {
            File pictureFile = new File(picture.getFullPath());
            File parentFile = pictureFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();      
            }
            if (!pictureFile.exists())
                pictureFile.createNewFile();
            FileUtil.writeByte2File(pictureFile, picture.getPicData());
            // The bytes are cleared once written, so the caller's object no longer holds the image
            // data.
            picture.setPicData(null);
        }
    }

    @Override
    public void deletePicture(String owner, String guid) throws Exception {
        List<FavoritePicture> pictures = FavoritePictureDAO.getPictureByGuid(owner, guid);
        // An unknown guid returns silently and nothing is deleted.
        if (pictures.size() < 1) {
            return;
        }
        FavoritePicture picture = pictures.get(0);
        
        String fullPath = picture.getFullPath();
        File pictureFile = new File(fullPath);
        pictureFile.delete();
        
        // The thumbnail path replaces the last four characters of the full path; for example
        // "a/b.jpg" becomes "a/b.thumbnail.jpg". Both delete results are ignored, so a missing
        // file does not stop the row deletion.
        String thumFilePath = new StringBuilder(fullPath.substring(0, fullPath.length() - 4)).append(".thumbnail.jpg").toString();
        File thumFile = new File(thumFilePath);
        thumFile.delete();
        
        FavoritePictureDAO.deletePicture(owner, guid);
    }

    @Override
    public List<String> getAllCommunity(String owner) throws Exception {
        List<String> commIds = new ArrayList<String>();
        FavoritePictureCondition condition = new FavoritePictureCondition(owner);
        List<FavoritePicture> pics = searchFavoritePicture(condition );
        for (FavoritePicture pic : pics) {
            String desc = pic.getDesc();
            boolean isWebSave = false;
            for (HousePicType picType : HousePicType.values()) {
                // A description counts when it contains "-" followed by a HousePicType name, and
                // its community id is the text before the first "-". Example: "C100-indoor" gives
                // "C100".
                if (desc.contains("-" + picType.name())) {
                    isWebSave = true;
                    break;
                }
            }
            if (isWebSave) {
                String commId = desc.split("-")[0];
                // contains keeps the ids unique, in the order first seen.
                if (!commIds.contains(commId)) {
                    commIds.add(commId);
                }
            }
        }
        return commIds;
    }

    @Override
    public List<FavoritePicture> searchFavoritePicture(FavoritePictureCondition condition) throws Exception{
        return FavoritePictureDAO.searchFavoritePicture(condition);
    }

    @Override
    public List<FavoritePicture> getPictureByGuid(String owner, String... guids) throws Exception {
        return FavoritePictureDAO.getPictureByGuid(owner,guids);
    }

    @Override
    public void updatePicture(FavoritePicture picture) throws Exception {
        FavoritePictureDAO.updatePicture(picture);
    }

    @Override
    public FavoritePicture getSavedPicture(String picName, String owner, String desc) throws Exception {
        return FavoritePictureDAO.getSavedPicture(picName, owner, desc);
    }

}
