/*
 * Swing panel that decodes image bytes, shows the image centred on black, and lets callers adjust
 * brightness, adjust contrast and crop it. After setting brighten or contrastInc, callers call
 * changeOffSet or changeScaleFactor, then rescale. cut adds to the edge crops and reprocesses at
 * once. process applies RescaleOp from the unchanged source copy, crops, and stores the result in
 * bi. paintComponent shows bi and also makes it the image that getImageResult encodes as JPG.
 * reset decodes the original bytes again and clears all adjustments.
 */
package com.syrolor.ihos.house.ui.dialog;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RescaleOp;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
* 显示图片的Panel
*/
class DisplayPanel extends JPanel {
	private static final long serialVersionUID = -5706380062247365784L;
	 
	/**
	 * Holds the decoded image at load; paintComponent then replaces it with bi, so it always holds
	 * what was last painted.
	 */
	private BufferedImage displayImage;         	//当前显示的图像
	/**
	 * Never changed after createBufferedImages, so repeated adjustments start from the source and
	 * do not compound.
	 */
	BufferedImage biSrc;                        	//原图
	BufferedImage biDest;                       	//过程中产生的BufferedImage图像
	BufferedImage bi;                           	//过程中的BufferedImage图像
	Graphics2D big;                          		//过程中的biSrc的Graphics2D对象
	RescaleOp rescale;                     		//RescaleOp对象
	/**
	 * RescaleOp multiplier; init resets it to 1.0.
	 */
	float scaleFactor = 1.0f;                     	//缩放的因子
	/**
	 * RescaleOp additive term; init resets it to 2.0.
	 */
	float offset = 2.0f;                           	//偏移的因子
	boolean brighten;                           	//判断是否增加图片亮度
	boolean contrastInc;                        	//判断是否增加图片对比度
	/**
	 * Edge crops in pixels, summed over cut calls and zeroed by init.
	 */
	private int leftCut;                            //左侧边裁剪
	private int topCut;                             //顶部边裁剪
	private int bottomCut;                          //底部边裁剪
	private int rightCut;                           //右侧边裁剪
	
	/**
	 * Original bytes; every reset decodes the image again from them.
	 */
	byte[] oldImgData = null;
	
	public void reset() {
		init();
	}
	
	DisplayPanel(byte[] initData) {
		oldImgData = initData;
		init();
    }
    
    /**
     * Order matters: the crops and factors are cleared, the image is decoded, and then the buffers
     * are built from it, so reset drops all earlier edits.
     */
    private void init() {
    	setBackground(Color.black);
    	
		scaleFactor = 1.0f;
		offset = 2.0f;
		bottomCut = 0;
		rightCut  = 0;
		topCut = 0;
        leftCut = 0;
        loadImage();
        createBufferedImages();
        this.repaint();
    }
    
    //加载原图
    public void loadImage() {
		try {
			// Decode or wait failures are reported, and a 1x1 black image stands in for the
			// picture.
			displayImage = ImageIO.read(new ByteArrayInputStream(oldImgData));
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(displayImage, 1);
			mt.waitForAll();
		} catch (Exception e) {
			ExceptionReportor.report(IHosModule.HOUSE, e);
		} 
        if (displayImage == null) {
            displayImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        }
        if (displayImage.getWidth(this) == -1) {
            System.out.println("No jpg file");
            System.exit(0);
        }
    }
	    
    //创建BufferedImage的过程图像
    public void createBufferedImages() {
    	// biSrc is an RGB copy drawn once from the decoded image, and biDest is a same-size target
    	// for RescaleOp.
    	biSrc = new BufferedImage(displayImage.getWidth(this),
                                  displayImage.getHeight(this),
                                  BufferedImage.TYPE_INT_RGB);
                                  
        big = biSrc.createGraphics();
        big.drawImage(displayImage, 0, 0, this);
        
        biDest = new BufferedImage(displayImage.getWidth(this),
                                   displayImage.getHeight(this),
                                   BufferedImage.TYPE_INT_RGB);
        // Until process runs, the unadjusted source is painted.
        bi = biSrc;                   
    }
    
    //调整偏移参数
	public void changeOffSet() {
		// Steps by 5, with the bound checked before each step, so from the default 2 brightening
		// climbs to 257 and one darkening step gives -3.
		if (brighten) {
            if (offset < 255) {                 //亮度default步长为5 
                offset += 5;
            }
        } else {
            if (offset > 0) {
                offset -= 5;
            } 
        }
	}
	
	//调整缩放因子
	public void changeScaleFactor() {
		// Steps by 0.1, with the bound checked before each step, so the factor can finish one step
		// past 0 or 2.
		if (contrastInc) {
            if (scaleFactor < 2) {             //对比度default步长为0.1
                scaleFactor += 0.1f;
            }
        } else {
            if (scaleFactor > 0) {
                scaleFactor -= 0.1f;
            }
        }
	}
    
    //根据因子缩放图片
    public void rescale() {          
        // Applies the current factors and crops in one pass.
        process();
    }
        
    //重写update克服闪烁
    public void update(Graphics g) {
        g.clearRect(0, 0, getWidth(), getHeight());
        paintComponent(g);			
    }       
    
    //重绘JPanel
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2D = (Graphics2D)g;
        //居中显示
        int x = (getWidth() - bi.getWidth()) / 2;
        int y = (getHeight() - bi.getHeight()) / 2;
        //当调整亮度或对比度时只改变缩放的bi
        displayImage = bi;
        g2D.drawImage(bi, x, y, this);
    }
    
    //将Source按因子进行缩放并裁剪
    private void process() {
        rescale = new RescaleOp(scaleFactor, offset, null);
        rescale.filter(biSrc, biDest);
        
        Image croppedImage = null;
        int x = leftCut;
        int y = topCut;
        // For example, a width of 800 with leftCut 10 and rightCut 20 leaves 770.
        int width  = biSrc.getWidth() - (leftCut + rightCut);
        int height = biSrc.getHeight() - (topCut + bottomCut);
        // When the crops exceed the image, nothing is repainted, and bi and the crop totals stay
        // as they are.
        if(width < 0 || height < 0){
        	return;
        }
        
        ImageFilter cropFilter = new CropImageFilter(x, y, width, height);
        ImageProducer producer = new FilteredImageSource(biDest.getSource(), cropFilter);
        croppedImage = Toolkit.getDefaultToolkit().createImage(producer);
        
        BufferedImage tag = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        tag.getGraphics().drawImage(croppedImage, 0, 0, width, height, this);
        bi = tag;
        
        repaint();
    }
    
    public void cut(int top, int right, int bottom, int left) {
    	// Arguments are relative and arrive in top, right, bottom, left order; negative values
    	// give back cropped pixels.
    	leftCut   += left;
    	topCut    += top;
    	bottomCut += bottom;
    	rightCut  += right;
    	process();
	}
    
    public byte[] getImageResult() throws IOException {
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	// Encodes displayImage, which is the last painted bi, so it includes the adjustments and
    	// crops shown on screen.
    	ImageIO.write(displayImage, "JPG", out);
    	return out.toByteArray();
    }
}
