/*
 * Shows a scrollable, wrapping grid of picture boxes whose order puts typeUnit pictures first,
 * community pictures last and every other type between them. Pictures enter through
 * addPictureBoxItem and leave through removeImage or removeAllImage, and each removed picture is
 * collected so getRemovedHousePictures can report it beside getHousePictures. A single NoItemImage
 * placeholder is created on demand, hidden and excluded from layout while pictures exist, and
 * shown again when none remain. After each change, setScrollSize recomputes the scroll area from
 * the picture boxes' bounds, and setCoverBox keeps at most one box flagged as cover.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.composites;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HousePicType;
import com.syrolor.ihos.house.ui.model.ExtPicture;
import com.syrolor.ihos.house.ui.widgets.NoItemImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * 
 * 房源图片列表
 * 
 */
public class HousePictureBoxContainer extends ScrolledComposite {
    
    /**
     * Content of the scrolled composite; its children are the picture boxes plus, once created,
     * the placeholder, laid out by a wrapping RowLayout.
     */
    private Composite imagesComp;
    /**
     * Every picture box is created at boxWidth by boxHeight pixels.
     */
    private static final int boxWidth = 210;
    private static final int boxHeight = 185;
    /**
     * Box currently flagged as cover, or null.
     */
    private ExtPictureBox coverBox;
    
    private Action addImgAction;

    /**
     * Pictures whose boxes were removed, in removal order; nothing in this class clears it.
     */
    private List<ExtPicture> removePicList = new ArrayList<ExtPicture>();

    /**
     * 图片父容器
     */
    private final Composite containerParent;
    
    /**
     * Handed to each new picture box.
     */
    private PropertyTypeGroup propertyGroup;

    public Composite getImagesComp() {
        return imagesComp;
    }

    public void setImagesComp(Composite imagesComp) {
        this.imagesComp = imagesComp;
    }

    /**
     * The new box is flagged before the old one is cleared, and the old one is left alone if it is
     * the same box or already disposed; passing null unflags the old box and leaves no cover.
     */
    public void setCoverBox(ExtPictureBox newCoverBox) {
        if (newCoverBox != null) {
            newCoverBox.setConver(true);
        }
        
        if( coverBox != null && coverBox != newCoverBox && !coverBox.isDisposed()) {
            coverBox.setConver(false);
        }
        coverBox = newCoverBox;
    }

    /**
     * The add action is stored after init, which is enough because the placeholder's action reads
     * the field only when clicked.
     */
    public HousePictureBoxContainer(final Composite parent, final int style, PropertyTypeGroup pGroup, Action addImgAction) {
        super(parent, SWT.V_SCROLL | SWT.H_SCROLL);
        this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginWidth = 5;
        gridLayout.marginHeight = 5;
        gridLayout.verticalSpacing = 0;
        gridLayout.horizontalSpacing = 0;
        this.setLayout(gridLayout);
        this.containerParent = parent;
        this.propertyGroup = pGroup;
        init(this, style);
        this.addImgAction = addImgAction;
    }

    private void init(Composite parent, int style) {
        setExpandHorizontal(true);
        setExpandVertical(true);
        imagesComp = new Composite(parent, SWT.NULL);
        imagesComp.setLayoutData(new GridData(GridData.FILL_BOTH));
        RowLayout rowLayout = new RowLayout();
        rowLayout.wrap = true;
        imagesComp.setLayout(rowLayout);
        imagesComp.layout();
        // Shows the placeholder whenever the content is painted empty; once the placeholder exists
        // it is itself a child, so this branch does not create a second one.
        imagesComp.addPaintListener(new PaintListener() {
            @Override
            public void paintControl(PaintEvent e) {
                if( imagesComp.getChildren().length == 0) {
                    addBgImg();
                }
            }
        });
        setContent(imagesComp);
    }
    
    private NoItemImage noImgLbl = null;
    
    /**
     * 隐藏背景提示
     */
    private void removeBgImg() {
        // Nothing to hide if the placeholder was never created.
        if( noImgLbl == null ) {
            return;
        }
        Composite parent = noImgLbl.getParent();
        if( noImgLbl != null) {
            noImgLbl.setVisible(false);
            RowData lyD= (RowData) noImgLbl.getLayoutData();
            // Excluding the layout data stops the hidden placeholder from taking a row slot.
            lyD.exclude=true;
        }
        parent.layout();
    }

    /**
     * 添加背景提示
     */
    public void addBgImg() {
        // An existing placeholder is reused: it is put back into the layout and shown instead of
        // creating another.
        if (noImgLbl != null && !noImgLbl.isDisposed()) {
            RowData lyD = (RowData) noImgLbl.getLayoutData();
            lyD.exclude = false;
            noImgLbl.setVisible(true);
            this.containerParent.layout();
            return;
        }
        
        RowData lyD = new RowData();
        lyD.width = 600;
        noImgLbl = new NoItemImage(imagesComp, SWT.NULL, new Action() {
            public void run() {
                addImgAction.run();
            }
        });
        noImgLbl.setLayoutData(lyD);
        imagesComp.layout();
    }

    /**
     * 清除所有图片
     */
    public void removeAllImage() {
        Control[] children = imagesComp.getChildren();
        for (Control control : children) {
            if (control instanceof ExtPictureBox) {
                // Each box's picture is recorded before the box is disposed; disposing fires the
                // box's dispose listener, which recomputes the scroll size.
                removePicList.add(((ExtPictureBox) control).getExtPicture());
                control.dispose();
            }
        }
        imagesComp.layout();
        addBgImg();
    }
    
    /**
     * 删除图片格子控件
     * 
     * @param picBox
     */
    public void removeImage(ExtPictureBox picBox) {
        // The picture is recorded even though the box is gone; layout runs before setScrollSize so
        // the remaining boxes' bounds are current.
        removePicList.add(picBox.getExtPicture());
        picBox.dispose();
        layout();
        imagesComp.layout();
        final Control[] children = imagesComp.getChildren();
        setScrollSize();
        // Returns as soon as one live picture box remains; the placeholder is shown only when none
        // is left.
        for( Control control : children) {
            if( control instanceof ExtPictureBox) {
                if(!control.isDisposed()) {
                    return;
                }
            }
        }
        addBgImg();
    }
    
    /**
     * 将选中的图片格子左移动
     * 
     * @param picBox
     */
    public void moveLeft(final ExtPictureBox picBox) {
        // Tracks the nearest preceding picture box, skipping the placeholder; e.g. with A, B, C,
        // moving C puts it above B, giving A, C, B.
        Control prev = null;
        final Control[] children = imagesComp.getChildren();
        for (Control control : children) {
            if (control instanceof ExtPictureBox) {
                if( control == picBox ) {
                    if( prev != null ) {
                        picBox.moveAbove(prev);
                        break;
                    }
                    // The first picture box cannot move left, so no layout is done.
                    return;
                }
                prev = control;
            }
        }
        imagesComp.layout();
    }
    
    /**
     * 将选中的图片格子右移动
     * 
     * @param picBox
     */
    public void moveRight(final ExtPictureBox picBox) {
        Control next = null;
        final Control[] children = imagesComp.getChildren();
        // Scans from the end so next is the nearest following picture box; e.g. with A, B, C,
        // moving A puts it below B, giving B, A, C.
        for( int i = children.length -1; i >= 0; i--) {
            if( children[i] instanceof ExtPictureBox) {
                if (children[i] == picBox) {
                    if (next != null) {
                        picBox.moveBelow(next);
                        break;
                    }
                    return;
                }
                next = children[i];
            }
        }
        imagesComp.layout();
    }
    
    /**
     * Sets the minimum scroll size to the furthest right and bottom edges of the picture boxes,
     * from their bounds after the last layout; e.g. two boxes at x 0 and 215, each 210 wide, give
     * 425. The placeholder is ignored, so with no boxes the minimum is 0 by 0. The returned value
     * is the content's preferred size, not the minimum just set.
     */
    public Point setScrollSize() {
        final Point computeSize = this.getImagesComp().computeSize(-1, -1);
        Control[] children = this.getImagesComp().getChildren();
        int maxX = 0;
        int maxY = 0;
        for (Control control : children) {
            if (control instanceof ExtPictureBox) {
                Rectangle bounds = control.getBounds();
                int rightX = bounds.x + bounds.width;
                int bottomY = bounds.y + bounds.height;
                if (maxX < rightX) {
                    maxX = rightX;
                }
                if (maxY < bottomY) {
                    maxY = bottomY;
                }
            }
        }
        this.setMinSize(maxX,maxY);
        return computeSize;
    }

    /**
     * 显示图片格子控件
     * 
     * @param extPicture
     *            图片 VO 对象
     */
    public void addPictureBoxItem(ExtPicture extPicture) {
        ExtPictureBox picBox = null;
        try {
            // The cover flag is applied before placement so a cover picture is marked wherever it
            // lands.
            picBox = new ExtPictureBox(this, imagesComp, propertyGroup, SWT.NONE, new Point(boxWidth,boxHeight), extPicture);
            picBox.addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent devent) {
                    setScrollSize();
                }
            });
            
            boolean cover = extPicture.isCover();
            if ( cover ) {
                setCoverBox(picBox);
            }
            
            Control[] children = this.getImagesComp().getChildren();
            if (children != null && children.length > 0) {
                // A picture joins right after the last box of its own type, e.g. another community
                // picture goes after the existing community pictures.
                final Control sameTypeLastControl = this.findControlByHousePicType(picBox, picBox.getExtPicture().getPicType(), false); 
                if (sameTypeLastControl != null) {
                    picBox.moveBelow(sameTypeLastControl);
                } else {
                    if( extPicture.getPicType() == HousePicType.typeUnit ) {
                        picBox.moveAbove(children[0]);
                    } else if( extPicture.getPicType() == HousePicType.community ){
                        picBox.moveBelow(children[children.length-1]);
                    } else {
                        // A type not yet shown goes after the last typeUnit box and then before
                        // the first community box; with typeUnit U and community C present, a new
                        // type X ends up as U, X, C.
                        final Control lastTypeUnitContorl = this.findControlByHousePicType(picBox, HousePicType.typeUnit, false);
                        if( lastTypeUnitContorl != null ) {
                            picBox.moveBelow(lastTypeUnitContorl);
                        }
                        final Control firstCommunityContorl = this.findControlByHousePicType(picBox, HousePicType.community, true);
                        if( firstCommunityContorl != null ) {
                            picBox.moveAbove(firstCommunityContorl);
                        }
                    }
                }
            }
            imagesComp.layout();
            removeBgImg();
            setScrollSize();
            // Scrolls so the newly added box is visible.
            showControl(picBox);
        } catch (Exception e) {
            // Any failure disposes the partly built box, which also reruns setScrollSize through
            // its dispose listener, then reports the error and tells the user the picture format
            // is wrong.
            if( picBox != null && !picBox.isDisposed()) {
                picBox.dispose();
            }
            ExceptionReportor.report(IHosModule.HOUSE, e);
            MessageDialog.openInformation(getShell(), "提示", "您选择的图片格式不正确！");
        }
    }
    
    /**
     * 以房源图片类型查找第一张/最后一张房源图片
     * 
     * @param targetHousePicType 房源图片类型
     */
    private Control findControlByHousePicType(final ExtPictureBox curExtPicture, final HousePicType targetHousePicType, final boolean isFirst) {
        // Returns the first match when isFirst is true, otherwise the last, and null when none
        // exists; the box passed in is never matched, so a newly added box does not find itself.
        final Control[] children = this.getImagesComp().getChildren();
        Control last = null;
        for (Control control : children) {
            if (control instanceof ExtPictureBox) {
                final ExtPictureBox pictureBox = (ExtPictureBox) control;
                final ExtPicture extPicture = pictureBox.getExtPicture();
                if( extPicture.getPicType() == targetHousePicType && curExtPicture != pictureBox) {
                    if( isFirst) {
                        return pictureBox;
                    } else {
                        last = pictureBox;
                    }
                }
            }
        }
        return last;
    }
    
    /**
     * 获取所有房源图片
     */
    public List<ExtPicture> getHousePictures() {
        // Builds a new list in display order, skipping the placeholder, so the result reflects any
        // moves done by the user.
        final Control[] children = this.getImagesComp().getChildren();
        List<ExtPicture> pictures = new LinkedList<ExtPicture>();
        for (Control control : children) {
            if( control instanceof ExtPictureBox) {
                final ExtPictureBox pictureBox = (ExtPictureBox) control;
                final ExtPicture extPicture = pictureBox.getExtPicture();
                pictures.add(extPicture);
            }
        }
        return pictures;
    }
    
    /**
     * get delete house pictures.
     */
    public List<ExtPicture> getRemovedHousePictures() {
        // Returns the internal list itself, not a copy, so it keeps growing with later removals
        // and any change the caller makes to it affects this container.
        return this.removePicList;
    }
}
