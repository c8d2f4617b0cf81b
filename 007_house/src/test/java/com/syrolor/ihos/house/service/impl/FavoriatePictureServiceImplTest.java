package com.syrolor.ihos.house.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.syrolor.db.ConnectionManager;
import com.syrolor.ihos.db.DBSchema;
import com.syrolor.ihos.house.model.FavoritePicture;
import com.syrolor.ihos.house.model.FavoritePictureCondition;
import com.syrolor.ihos.house.model.PictureDirs;
import com.syrolor.util.OrderGenerator;

public class FavoriatePictureServiceImplTest {

	@ClassRule
	public static TemporaryFolder workspace = new TemporaryFolder();

	private FavoriatePictureServiceImpl service = new FavoriatePictureServiceImpl();

	@BeforeClass
	public static void createDatabase() throws Exception {
		ConnectionManager.init("jdbc:hsqldb:mem:picturetest", "SA", "");
		DBSchema.create();
		PictureDirs.register(workspace.getRoot().getPath());
	}

	private FavoritePicture add(String fileName, String desc, byte[] data) throws Exception {
		FavoritePicture picture = new FavoritePicture();
		picture.setOwner("agent");
		picture.setFileName(fileName);
		picture.setDesc(desc);
		// Naming the file after the guid gives each picture its own file.
		picture.setStorePath(picture.getGuid() + ".jpg");
		picture.setOrder(OrderGenerator.newOrder());
		picture.setPicData(data);
		service.addPicture(picture);
		return picture;
	}

	private String search(String keyword) throws Exception {
		FavoritePictureCondition condition = new FavoritePictureCondition("agent");
		condition.setKeyword(keyword);
		List<String> names = new ArrayList<String>();
		for (FavoritePicture picture : service.searchFavoritePicture(condition)) {
			names.add(picture.getFileName());
		}
		// Sorted so the assertions do not depend on the order the service returns.
		names.sort(null);
		return names.toString();
	}

	@Test
	public void picturesAreStoredAndFoundByNameOrCaption() throws Exception {
		byte[] data = { 1, 2, 3 };
		FavoritePicture livingRoom = add("客厅.jpg", "C1-indoor", data);
		add("户型.jpg", "C2-typeUnit", data);
		// A picture with no data.
		add("外景.jpg", "小区外景", null);

		// addPicture clears the bytes from the model once they are written to disk.
		assertNull(livingRoom.getPicData());
		assertArrayEquals(data, Files.readAllBytes(new File(livingRoom.getFullPath()).toPath()));
		assertEquals("[外景.jpg, 客厅.jpg, 户型.jpg]", search(null));
		assertEquals("[客厅.jpg]", search("客厅"));
		assertEquals("[外景.jpg]", search("外景"));
		List<String> communities = service.getAllCommunity("agent");
		communities.sort(null);
		// Only the first two captions are expected to yield a community.
		assertEquals("[C1, C2]", communities.toString());
	}
}
