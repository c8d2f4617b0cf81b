/*
 * Replacement of the maker's com.syrolor.util library, which no registry serves: only the members
 * that the program's files call, written from those callers. Pictures are read and written with
 * javax.imageio and drawn with java.awt.
 */
package com.syrolor.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** Results are encoded picture bytes, in the format named ("jpg", "png" ...) or else JPEG. */
public class ImageHelper {

	private static final String JPG = "jpg";
	/** scaleAndAutoQuality lowers the JPEG quality until the picture is no larger than this. */
	private static final int AUTO_QUALITY_MAX_BYTES = 200 * 1024;

	private ImageHelper() {
	}

	/** The decoded picture, null when the bytes are no picture ImageIO can read. */
	public static BufferedImage read(byte[] data) throws IOException {
		return ImageIO.read(new ByteArrayInputStream(data));
	}

	/** Resized to exactly width x height. */
	public static byte[] scale(BufferedImage image, int width, int height, String format) throws IOException {
		return write(resize(image, width, height), format);
	}

	public static byte[] scale(byte[] data, int width, int height, String format) throws IOException {
		return scale(readOrFail(data), width, height, format);
	}

	public static byte[] stretchPictureToSize(BufferedImage image, int width, int height) throws IOException {
		return scale(image, width, height, JPG);
	}

	public static byte[] stretchPictureToSize(byte[] data, int width, int height) throws IOException {
		return scale(data, width, height, JPG);
	}

	/**
	 * Shrunk, keeping its proportions, to fit in maxWidth x maxHeight (a smaller picture keeps its
	 * size); as JPEG, at the best quality from 0.9 down to 0.5 that keeps it within 200 KB.
	 */
	public static byte[] scaleAndAutoQuality(byte[] data, int maxWidth, int maxHeight, String format)
			throws IOException {
		BufferedImage image = readOrFail(data);
		double factor = Math.min(1.0, Math.min((double) maxWidth / image.getWidth(), (double) maxHeight / image.getHeight()));
		BufferedImage scaled = resize(image, Math.max(1, (int) (image.getWidth() * factor)),
				Math.max(1, (int) (image.getHeight() * factor)));
		if (!isJpeg(format)) {
			return write(scaled, format);
		}
		byte[] out = null;
		for (int q = 9; q >= 5; q--) {
			out = writeJpeg(scaled, q / 10f);
			if (out.length <= AUTO_QUALITY_MAX_BYTES) {
				break;
			}
		}
		return out;
	}

	/** With the given number of pixels cut off each edge. */
	public static byte[] cut(BufferedImage image, int left, int top, int right, int bottom, String format)
			throws IOException {
		int width = image.getWidth() - left - right;
		int height = image.getHeight() - top - bottom;
		if (left < 0 || top < 0 || width <= 0 || height <= 0) {
			throw new IllegalArgumentException("Cut " + left + "," + top + "," + right + "," + bottom
					+ " leaves nothing of " + image.getWidth() + "x" + image.getHeight());
		}
		return write(image.getSubimage(left, top, width, height), format);
	}

	/** Draws the picture onto the target (scaled to its size) and gives the target. */
	public static byte[] draw(BufferedImage image, BufferedImage target, String format) throws IOException {
		Graphics2D g = target.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, target.getWidth(), target.getHeight(), null);
		g.dispose();
		return write(target, format);
	}

	/**
	 * Placed, unscaled, on a white width x height picture (each at least the picture's own size):
	 * in the middle when centered, else at the top left.
	 */
	public static byte[] fillOutPictureWithBlank(BufferedImage image, int width, int height, boolean centered)
			throws IOException {
		width = Math.max(width, image.getWidth());
		height = Math.max(height, image.getHeight());
		BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = canvas.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		int x = centered ? (width - image.getWidth()) / 2 : 0;
		int y = centered ? (height - image.getHeight()) / 2 : 0;
		g.drawImage(image, x, y, null);
		g.dispose();
		return write(canvas, JPG);
	}

	/** Widened or heightened with white, picture in the middle, to the 4:3 shape that sites show. */
	public static byte[] fillOutPictureWithBlank(BufferedImage image) throws IOException {
		int width = image.getWidth();
		int height = image.getHeight();
		if (width * 3 < height * 4) {
			width = (height * 4 + 2) / 3;
		} else {
			height = (width * 3 + 3) / 4;
		}
		return fillOutPictureWithBlank(image, width, height, true);
	}

	/**
	 * A mosaic over the width x height area at (x, y), clipped to the picture: each block of
	 * blockSize pixels takes its mean colour. Given as JPEG.
	 */
	public static byte[] addMosaic(byte[] data, int blockSize, int x, int y, int width, int height)
			throws IOException {
		BufferedImage image = toRgb(readOrFail(data));
		int x1 = Math.min(image.getWidth(), x + width);
		int y1 = Math.min(image.getHeight(), y + height);
		int size = Math.max(1, blockSize);
		for (int by = Math.max(0, y); by < y1; by += size) {
			for (int bx = Math.max(0, x); bx < x1; bx += size) {
				int ex = Math.min(x1, bx + size);
				int ey = Math.min(y1, by + size);
				long r = 0, gr = 0, b = 0, n = 0;
				for (int py = by; py < ey; py++) {
					for (int px = bx; px < ex; px++) {
						int rgb = image.getRGB(px, py);
						r += (rgb >> 16) & 0xFF;
						gr += (rgb >> 8) & 0xFF;
						b += rgb & 0xFF;
						n++;
					}
				}
				int mean = (int) (r / n) << 16 | (int) (gr / n) << 8 | (int) (b / n);
				for (int py = by; py < ey; py++) {
					for (int px = bx; px < ex; px++) {
						image.setRGB(px, py, mean);
					}
				}
			}
		}
		return write(image, JPG);
	}

	/**
	 * A copy of the picture file that differs from every other copy: a random 1 to 2 percent cut
	 * off each edge and slightly changed pixels, with the given lines of text (if any) written
	 * small in the bottom left corner. Given as JPEG.
	 */
	public static byte[] asRandomImage(String path, String[] texts) throws IOException {
		BufferedImage image = ImageIO.read(new File(path));
		if (image == null) {
			throw new IOException("Not a picture: " + path);
		}
		Random random = new Random();
		int w = image.getWidth();
		int h = image.getHeight();
		int left = w / 100 == 0 ? 0 : w / 100 + random.nextInt(w / 100 + 1);
		int right = w / 100 == 0 ? 0 : w / 100 + random.nextInt(w / 100 + 1);
		int top = h / 100 == 0 ? 0 : h / 100 + random.nextInt(h / 100 + 1);
		int bottom = h / 100 == 0 ? 0 : h / 100 + random.nextInt(h / 100 + 1);
		BufferedImage copy = toRgb(image.getSubimage(left, top, w - left - right, h - top - bottom));
		for (int i = 0; i < 16; i++) {
			int px = random.nextInt(copy.getWidth());
			int py = random.nextInt(copy.getHeight());
			copy.setRGB(px, py, copy.getRGB(px, py) ^ (1 + random.nextInt(3)));
		}
		if (texts != null && texts.length > 0) {
			Graphics2D g = copy.createGraphics();
			g.setColor(Color.GRAY);
			int lineHeight = g.getFontMetrics().getHeight();
			int ty = copy.getHeight() - 5 - lineHeight * (texts.length - 1);
			for (String text : texts) {
				g.drawString(text, 5, ty);
				ty += lineHeight;
			}
			g.dispose();
		}
		return write(copy, JPG);
	}

	private static BufferedImage readOrFail(byte[] data) throws IOException {
		BufferedImage image = read(data);
		if (image == null) {
			throw new IOException("Not a picture");
		}
		return image;
	}

	private static BufferedImage resize(BufferedImage image, int width, int height) {
		int type = image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
		BufferedImage out = new BufferedImage(width, height, type);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return out;
	}

	/** An RGB copy on white (JPEG has no transparency). */
	private static BufferedImage toRgb(BufferedImage image) {
		BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(image, 0, 0, Color.WHITE, null);
		g.dispose();
		return out;
	}

	private static boolean isJpeg(String format) {
		return format == null || format.equalsIgnoreCase("jpg") || format.equalsIgnoreCase("jpeg");
	}

	private static byte[] write(BufferedImage image, String format) throws IOException {
		if (isJpeg(format)) {
			return writeJpeg(image, 0.9f);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!ImageIO.write(image, format, out)) {
			throw new IOException("No writer for " + format);
		}
		return out.toByteArray();
	}

	private static byte[] writeJpeg(BufferedImage image, float quality) throws IOException {
		if (image.getType() != BufferedImage.TYPE_INT_RGB) {
			image = toRgb(image);
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpg");
		ImageWriter writer = writers.next();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(quality);
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			writer.dispose();
			ios.close();
		}
		return out.toByteArray();
	}
}
