package com.syrolor.ihos.house.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ExtPictureTest {

	@Test
	public void loadDataKeepsThePicture() throws Exception {
		BufferedImage picture = new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 640, 960);
		g.setColor(Color.BLUE);
		g.fillRect(640, 0, 640, 960);
		g.dispose();
		File file = File.createTempFile("picture", ".jpg");
		file.deleteOnExit();
		ImageIO.write(picture, "jpg", file);

		ExtPicture extPicture = new ExtPicture(file.getPath());
		extPicture.loadData();
		BufferedImage loaded = ImageIO.read(new ByteArrayInputStream(extPicture.getTmpImgData()));
		assertEquals(800, loaded.getWidth());
		assertEquals(600, loaded.getHeight());
		for (int y = 10; y < 600; y += 50) {
			Color left = new Color(loaded.getRGB(200, y)), right = new Color(loaded.getRGB(600, y));
			assertTrue(y + ": " + left, left.getRed() > 200 && left.getBlue() < 50);
			assertTrue(y + ": " + right, right.getBlue() > 200 && right.getRed() < 50);
		}
	}
}
