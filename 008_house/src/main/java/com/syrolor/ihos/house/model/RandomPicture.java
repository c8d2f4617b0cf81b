/*
 * Applies a small random crop, a small random resize, or a crop followed by a resize to an image's
 * bytes, so each call returns a slightly different image. getRandomPicture picks the mode. Each
 * step reads from target when an earlier step filled it, otherwise from srcByte, and writes its
 * jpg result from ImageHelper back into target, which is how a crop feeds the resize that follows
 * it. The offsets each step draws are kept in the cut_* and scale_* fields, which toString, equals
 * and hashCode expose. Any exception falls back to the original bytes and is reported through
 * ServiceContext.
 */
package com.syrolor.ihos.house.model;

import com.syrolor.ihos.core.ServiceContext;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.util.ImageHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Random;

/**
 * 发布房源图片（原始图片）反追踪随机处理
 * 
 */
public class RandomPicture {
    
    /**
     * Cleared to null once getRandomPicture finishes, so afterwards the instance holds only the
     * result.
     */
    private byte[] srcByte;
    private String picProvicerName;
    
    // 图片随机处理方式
    // 1 - 裁剪图片
    // 2 - 对图片进行缩放
    // 3 - 先裁剪再缩放
    // 4 - 在图片上标记提供商
    private static final int OPT_CUT = 1;
    private static final int OPT_SCALE = 2;
    private static final int OPT_CUT_SCALE = 3;
    private static final int OPT_DRAW_PROVIDER = 4;
    
    // 图片裁剪相关参数
    private int cut_top = 0;
    private int cut_right = 0;
    private int cut_bottom = 0;
    private int cut_left = 0;
    
    // 图片缩放相关参数
    private int scale_width = 0;
    private int scale_height = 0;
    
    // 图片标记提供商相关参数
    private int draw_corner = 0;
    private int draw_margin_x = 0;
    private int draw_margin_y = 0;
    
    
    /**
     * One generator serves every random choice here: the mode and every offset.
     */
    private Random intRandom = new Random();
    
    /**
     * 最终生成的图片字节流
     */
    private byte[] target = null;

    /**
     * Only used to attribute a failure in ServiceContext.report; it is not part of equals or
     * hashCode.
     */
    private String owner;
    
    public RandomPicture(String owner, byte[] srcByte) {
        this.srcByte = srcByte;
        this.owner = owner;
    }
    
    /**
     * 设置图片提供商名称，该信息将生成到图片上
     * @param picProvicerName
     */
    public void setPicProvicerNameName(String picProvicerName) {
        this.picProvicerName = picProvicerName;
    }
    
    /**
     * 获取随机图片
     */
    public byte[] getRandomPicture() {
        try {
            // 产生随机图片处理方式，初始化相关参数
            int optType = randomIntIn(3) + 1;
            switch(optType) {
            case OPT_CUT: { randomCutPicture(); break; }
            case OPT_SCALE: { randomScalePicture(); break; }
            // Order matters: the cut writes target first and the scale then reads target, so the
            // resize acts on the cropped image.
            case OPT_CUT_SCALE: { randomCutPicture(); randomScalePicture(); break; }
            default: { randomCutPicture(); break; }
            }
        }
        catch (Exception e) {
            // On any failure the caller still gets an image: the untouched source bytes, even if a
            // step had already written target.
            target = srcByte;
            ServiceContext.report(owner, IHosModule.PUBLISH, e);
        }
        
        // Drops the input reference so the array can be collected; a later call therefore works
        // from the previous target.
        srcByte = null;
        
        return target;
    }
    
    /**
     * 在图片随机的角落上标记提供商
     * @throws Exception 
     */
    private void randomDrawProvider() throws Exception {
        
        // 生成标记的基本信息
        draw_corner = randomIntIn(4);
        draw_margin_x = randomIntIn(35);
        draw_margin_y = randomIntIn(35);
        String provider_msg = new StringBuilder("该图片由").append(picProvicerName).append("提供").toString();
            
        // 在图片上输出提供商标记
        BufferedImage img = ImageHelper.read(srcByte);
        Graphics g = img.getGraphics();
        
        Color[] colors = new Color[] {
            Color.WHITE, Color.BLACK, Color.BLUE, Color.RED, Color.GRAY
        };
        g.setColor(colors[randomIntIn(colors.length)]);
        
        int width = img.getWidth();
        int height = img.getHeight();
        int msg_width = g.getFontMetrics().stringWidth(provider_msg);
        int margin = 5;
        int pos_x;
        int pos_y;
        switch(draw_corner) {
        case 0: {
            pos_x = margin + draw_margin_x;
            pos_y = margin + draw_margin_y;
            break; 
        }
        case 1: {
            pos_x = width - margin - draw_margin_x - msg_width;
            pos_y = margin + draw_margin_y;
            break; 
        }
        case 2: {
            pos_x = width - margin - draw_margin_x - msg_width;
            pos_y = height - draw_margin_y - 20 - margin;
            break; 
        }
        default: {
            pos_x = margin + draw_margin_x;
            pos_y = height - margin - 20;
            break; 
        }
        }
        
        g.drawString(provider_msg, pos_x, pos_y);
        g.dispose();
        
        BufferedImage tag = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        target = ImageHelper.draw(img, tag, "jpg");
        
        img.flush();
        img = null;
        tag.flush();
        tag = null; // 垃圾回收
    }
    
    /**
     * 对图片进行随机的缩放
     * @throws Exception 
     */
    private void randomScalePicture() throws Exception {
        // Reads target when it is already set, for example after a cut, and otherwise the source.
        BufferedImage img = ImageHelper.read(target != null ? target : srcByte); // 读取原始图片信息
        // A null image means the bytes could not be decoded; the source bytes become the result,
        // and any crop written earlier is dropped.
        if (img == null) { // 如果读取图片失败，则直接返回
            target = srcByte;
            return 
            ;
        }
        
        double scaleMaxRatio = 0.02; 
        // num1 is one sign shared by left and top, and num2 one shared by right and bottom, so
        // each pair of offsets grows or shrinks the size together.
        int num1 = randomIntIn(2) == 1 ? -1 : 1; // 取反
        int num2 = randomIntIn(2) == 1 ? -1 : 1;  // 取反
        
        // These reuse the cut_* fields and overwrite any crop offsets recorded earlier. The bound
        // is 2% of the side plus one, because nextInt needs a positive bound: width 800 gives
        // nextInt(17), so offsets run 0 to 16, and a 10-pixel side gives nextInt(1), which is
        // always 0.
        cut_left = randomIntIn((int)(img.getWidth() * scaleMaxRatio) + 1);
        cut_top = randomIntIn((int)(img.getHeight() * scaleMaxRatio) + 1);
        cut_right = randomIntIn((int)(img.getWidth() * scaleMaxRatio) + 1);
        cut_bottom = randomIntIn((int)( img.getHeight() * scaleMaxRatio) + 1);
        // Example: width 800, cut_left 10, cut_right 5, num1 -1 and num2 1 give 800 - 10 + 5 =
        // 795, so each side changes by at most about 4% either way.
        scale_width = img.getWidth() + num1 * cut_left + num2 * cut_right;
        scale_height = img.getHeight() + num1 * cut_top + num2 * cut_bottom;
        
        // 保存图片缩放后的改变结果
        target = ImageHelper.scale(img, scale_width, scale_height, "jpg");
        
        img.flush();
        img = null; // 垃圾回收
    }
    
    /**
     * 对图片进行随机的裁剪
     * @throws Exception 
     */
    private void randomCutPicture() throws Exception {
        // Same source choice as the scale step: target if already set, else srcByte.
        BufferedImage img = ImageHelper.read(target != null ? target : srcByte); // 读取原始图片信息
        // Undecodable bytes leave the source bytes as the result, and no offsets are drawn.
        if (img == null) { // 如果读取图片失败，则直接返回
            target = srcByte;
            return ;
        }
        
        double cutMaxRatio = 0.03; 
        // Up to 3% per edge plus one: a 1000-pixel width gives nextInt(31), so each horizontal
        // offset is 0 to 30.
        cut_left = randomIntIn((int)(img.getWidth() * cutMaxRatio) + 1);
        cut_top = randomIntIn((int)(img.getHeight() * cutMaxRatio) + 1);
        cut_right = randomIntIn((int)(img.getWidth() * cutMaxRatio) + 1);
        cut_bottom = randomIntIn((int)(img.getHeight() * cutMaxRatio) + 1);
        // 保存图片裁剪后的改变结果
        target = ImageHelper.cut(img, cut_left, cut_top, cut_right, cut_bottom, "jpg");
    }
    
    /**
     * 产生[0, max)范围的随机整数
     * @param max
     * @return
     */
    private int randomIntIn(int max) {
        // Result lies in [0, max); Random.nextInt rejects a non-positive max, which is why the
        // ratio-based bounds add one.
        return intRandom.nextInt(max);
    }

    @Override
    public String toString() {
        // Prints both byte arrays element by element, so the output grows with the image size.
        return "RandomPicture [srcByte=" + Arrays.toString(srcByte) + ", picProvicerName=" + picProvicerName + ", cut_top=" + cut_top
                + ", cut_right=" + cut_right + ", cut_bottom=" + cut_bottom + ", cut_left=" + cut_left + ", scale_width=" + scale_width
                + ", scale_height=" + scale_height + ", draw_corner=" + draw_corner + ", draw_margin_x=" + draw_margin_x + ", draw_margin_y="
                + draw_margin_y + ", intRandom=" + intRandom + ", target=" + Arrays.toString(target) + "]";
    }

    @Override
    public int hashCode() {
        // Covers the same fields equals compares, with owner left out of both, so equal objects
        // hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + cut_bottom;
        result = prime * result + cut_left;
        result = prime * result + cut_right;
        result = prime * result + cut_top;
        result = prime * result + draw_corner;
        result = prime * result + draw_margin_x;
        result = prime * result + draw_margin_y;
        result = prime * result + ((intRandom == null) ? 0 : intRandom.hashCode());
        result = prime * result + ((picProvicerName == null) ? 0 : picProvicerName.hashCode());
        result = prime * result + scale_height;
        result = prime * result + scale_width;
        result = prime * result + Arrays.hashCode(srcByte);
        result = prime * result + Arrays.hashCode(target);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        RandomPicture other = (RandomPicture)obj;
        if (cut_bottom != other.cut_bottom) return false;
        if (cut_left != other.cut_left) return false;
        if (cut_right != other.cut_right) return false;
        if (cut_top != other.cut_top) return false;
        if (draw_corner != other.draw_corner) return false;
        if (draw_margin_x != other.draw_margin_x) return false;
        if (draw_margin_y != other.draw_margin_y) return false;
        if (intRandom == null) {
            if (other.intRandom != null) return false;
        }
        else if (!intRandom.equals(other.intRandom)) return false;
        if (picProvicerName == null) {
            if (other.picProvicerName != null) return false;
        }
        else if (!picProvicerName.equals(other.picProvicerName)) return false;
        if (scale_height != other.scale_height) return false;
        if (scale_width != other.scale_width) return false;
        if (!Arrays.equals(srcByte, other.srcByte)) return false;
        if (!Arrays.equals(target, other.target)) return false;
        return true;
    }
}
