/*
 * Builds a read-only, scrollable SWT view of one house listing from a HouseModel. The constructor
 * records whether the listing is a sale and then calls createContentArea. That method lays out a
 * fixed header strip and calls createMiddle, which puts a six-column grid composite inside a
 * ScrolledComposite. The base-info, detail-info and picture sections then fill that grid in that
 * order, appending cells left to right, so changing the order moves every later cell. All three
 * sections share middelComposite, houseModel, isSell and the indent and width fields, so those
 * must be set before createMiddle runs.
 */
package com.syrolor.ihos.house.ui.wizard.houseadmin.view;

import com.syrolor.ihos.core.ui.engine.ExceptionReportor;
import com.syrolor.ihos.engine.IHosModule;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.model.HouseModel;
import com.syrolor.ihos.house.model.HousePicture;
import com.syrolor.ihos.house.ui.model.ExtPicture;
import com.syrolor.ihos.resource.ui.IHosImages;
import com.syrolor.ui.widgets.LineSperator;
import com.syrolor.util.DatetimeUtils;

import java.text.NumberFormat;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Composite that fills its parent with a header strip above a vertically scrolling body, both
 * built once from the HouseModel passed to the constructor.
 */
public class HouseViewComposite extends Composite {

    /**
     * Vertical indent applied to every cell of the header strip so the text sits lower on the
     * 33-pixel background image.
     */
    private int topVerticalIndent = 2;
    /**
     * Viewport for the body; createMiddle sets it, and resetScroll and the activation listener use
     * it.
     */
    private ScrolledComposite scrolledComp;
    /**
     * Six-column grid that every section method appends its widgets to; createMiddle assigns it
     * before any section runs.
     */
    private Composite middelComposite;
    private HouseModel houseModel;
    /**
     * Blue (RGB 25, 114, 173) used as the foreground of every value cell, so values stand out from
     * their grey-less labels.
     */
    private Color propertyColor = new Color(Display.getDefault(), 25, 114, 173);
    // 列间距、行间距、列宽度等常量定义
    int leftIndent = 5;
    int line1TopIndent = 10;
    /**
     * Hinted widths of the four grid columns beside the cover image: col1/col2 for the left label
     * and value, col3/col4 for the right label and value.
     */
    int col1Width = 80, col2Width = 120, col3Width = 80, col4Width = 120;
    /**
     * Set once in the constructor; it chooses the price wording, the span of the address value and
     * whether the record-code row exists.
     */
    private boolean isSell;
    /**
     * Bold 10-point font for the base-info header, kept in a field so dispose can release it.
     */
    private Font groupNameFont;

    /**
     * Uses FillLayout with zero margins so the single container created in createContentArea
     * covers this composite entirely. isSell must be computed before createContentArea, because
     * the base-info section reads it.
     */
    public HouseViewComposite(Composite parent, int style, HouseModel houseModel) {
        super(parent, style);
        FillLayout fillLayout = new FillLayout();
        fillLayout.marginWidth = 0;
        fillLayout.marginHeight = 0;
        this.setLayout(fillLayout);
        this.houseModel = houseModel;
        isSell = houseModel.getHouseType() == HouseType.SALE;
        createContentArea();
    }

    /**
     * Builds a one-column container holding the header strip on top and the scrolled body below,
     * then appends a spacer to the body. White background with INHERIT_FORCE makes every
     * descendant paint the same white unless it sets its own colour.
     */
    private void createContentArea() {
        Composite container = new Composite(this, SWT.NONE);
        final GridLayout formLayout = new GridLayout(1, false);
        formLayout.marginWidth = 0;
        formLayout.marginHeight = 0;
        container.setLayout(formLayout);
        setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        setBackgroundMode(SWT.INHERIT_FORCE);
        // Header strip, 33 pixels high, with a background image, laid out as eight columns holding
        // four label/value pairs: type, inner code, property type and update time.
        Composite topPanel = new Composite(container, SWT.NONE);
        Image topBgImg = IHosImages.getImage("icons/house/headBg.jpg");
        topPanel.setBackgroundImage(topBgImg);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.heightHint = 33;
        topPanel.setLayoutData(gd);
        // INHERIT_FORCE lets the labels show the strip's background image through instead of
        // painting their own background.
        topPanel.setBackgroundMode(SWT.INHERIT_FORCE);
        GridLayout gridLayout2 = new GridLayout(8, false);
        topPanel.setLayout(gridLayout2);
        Label lbl = new Label(topPanel, SWT.NONE);
        lbl.setText("类型:");
        gd = new GridData();
        // Only the first pair gets a 24-pixel left indent; each later label gets 40 pixels to
        // separate it from the previous pair.
        gd.horizontalIndent = 24;
        gd.verticalIndent = topVerticalIndent;
        lbl.setLayoutData(gd);

        lbl = new Label(topPanel, SWT.NONE);
        lbl.setText(houseModel.getHouseType().getTitle());
        gd = new GridData();
        gd.verticalIndent = topVerticalIndent;
        lbl.setLayoutData(gd);

        lbl = new Label(topPanel, SWT.NONE);
        lbl.setText("内部编号:");
        gd = new GridData();
        gd.verticalIndent = topVerticalIndent;
        gd.horizontalIndent = 40;
        lbl.setLayoutData(gd);

        lbl = new Label(topPanel, SWT.NONE);
        lbl.setText(houseModel.getInnerCode());
        gd = new GridData();
        gd.verticalIndent = topVerticalIndent;
        lbl.setLayoutData(gd);

        lbl = new Label(topPanel, SWT.NONE);
        lbl.setText("物业类型:");
        gd = new GridData();
        gd.verticalIndent = topVerticalIndent;
        gd.horizontalIndent = 40;
        lbl.setLayoutData(gd);

        lbl = new Label(topPanel, SWT.NONE);
        lbl.setText(houseModel.getPropertyType().getTitle());
        gd = new GridData();
        gd.verticalIndent = topVerticalIndent;
        lbl.setLayoutData(gd);

        lbl = new Label(topPanel, SWT.NONE);
        lbl.setText("更新时间:");
        gd = new GridData();
        gd.verticalIndent = topVerticalIndent;
        gd.horizontalIndent = 40;
        lbl.setLayoutData(gd);

        lbl = new Label(topPanel, SWT.NONE);
        // Update timestamp is stored as a long and rendered with the YYYYMMDDHHMM pattern constant
        // of DatetimeUtils.
        long updDate = houseModel.getUpdDate();
        String updTime = DatetimeUtils.getTime(updDate, DatetimeUtils.YYYYMMDDHHMM);
        lbl.setText(updTime);
        gd = new GridData();
        gd.verticalIndent = topVerticalIndent;
        lbl.setLayoutData(gd);

        // 创建中间部分
        try {
            // A failure while building the body is reported to ExceptionReportor under the HOUSE
            // module instead of propagating, so the constructor still returns a widget.
            createMiddle(container);
        } catch(Exception e){
            ExceptionReportor.report(IHosModule.HOUSE, e);
            
        }

        // Spacer appended after the picture section, giving the bottom of the scrolled content 30
        // pixels of vertical padding.
        Composite spaceComposite = new Composite(middelComposite, SWT.NONE);
        gd = new GridData();
        gd.verticalIndent = 30;
        gd.verticalSpan = 6;
        spaceComposite.setLayoutData(gd);
    }

    /**
     * Creates the scrolled viewport and its content grid, then runs the three section builders in
     * order. The grid has 25-pixel side margins.
     */
    private void createMiddle(Composite container) {
        scrolledComp = new ScrolledComposite(container, SWT.V_SCROLL);

        // Whenever this composite is activated, focus moves to the scrolled area, so keyboard
        // scrolling acts on the body.
        addListener(SWT.Activate, new Listener() {
            @Override
            public void handleEvent(Event e) {
                scrolledComp.setFocus();
            }
        });
        // Each arrow step on the vertical bar scrolls 8 pixels.
        scrolledComp.getVerticalBar().setIncrement(8);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.heightHint = 33;
        gd.horizontalIndent = 1;
        scrolledComp.setLayoutData(gd);

        middelComposite = new Composite(scrolledComp, SWT.NONE);

        // With both expand flags on, the content is stretched to fill the viewport but never
        // shrinks below the minimum size set later. Scroll bars appear once the viewport is
        // smaller than that minimum.
        scrolledComp.setExpandHorizontal(true);
        scrolledComp.setExpandVertical(true);
        scrolledComp.setContent(middelComposite);
        GridLayout gridLayout = new GridLayout(6, false);
        gridLayout.marginWidth = 25;
        middelComposite.setLayout(gridLayout);

        // 基本信息
        createBaseInfoComposite();

        //详细信息
        createDetailInfoComposite();

        //图片信息
        createPictureInfoComposite();

        // Gives initial focus to the viewport after all content exists.
        scrolledComp.setFocus();
    }

    /**
     * Returns the price per square meter as text. getPrice is in units of ten thousand yuan (the
     * sale text appends 万元), so it is multiplied by 10000 before dividing by the build area.
     * Example: price 150 and area 120 give 1,500,000 / 120 = 12500, shown as "12500".
     */
    private String getAvgPrice()  {
        // 均价
        double pmeter = houseModel.getPrice() * 10000 / houseModel.getBuildArea();
        // Formatter settings: no thousands grouping, at least one integer digit, at most two
        // fraction digits. With them, 12345.678 becomes "12345.68" and 0.5 becomes "0.5". The
        // decimal separator follows the default locale.
        NumberFormat numFormater = NumberFormat.getNumberInstance();
        numFormater.setGroupingUsed(false);
        numFormater.setMinimumIntegerDigits(1);
        numFormater.setMaximumFractionDigits(2);
        return numFormater.format(pmeter);
    }

    /**
     * 基本信息面板创建
     */
    private void createBaseInfoComposite() {
        // 基本信息
        CLabel baseInfoHeadLbl = new CLabel(middelComposite, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 6;
        baseInfoHeadLbl.setBackground(new Color(Display.getCurrent(), 247, 247, 247));
        baseInfoHeadLbl.setText("基本信息");
        // The font is stored in the field rather than a local, which is what lets dispose release
        // it.
        groupNameFont = new Font(Display.getDefault(), "", 10, SWT.BOLD);
        baseInfoHeadLbl.setFont(groupNameFont);
        baseInfoHeadLbl.setLayoutData(gd);
        // Clicking an empty spot of the body pulls focus onto the grid, out of the read-only Text
        // fields.
        middelComposite.addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent e) {
                middelComposite.forceFocus();
            }
        });
        // 房源第一行
        Label lbl = new Label(middelComposite, SWT.NONE);
        // Full-width spaces pad the two-character labels to the width of the four-character ones
        // so the colons line up.
        lbl.setText(isSell?"价　　格：" : "租　　金：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.horizontalIndent = leftIndent;
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col1Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        // A Text rather than a Label, so the price can be selected and copied; setEditable(false)
        // keeps it read-only.
        Text txt = new Text(middelComposite, SWT.NONE);
        txt.setEditable(false);
        txt.setCapture(false);
        // Sale example: "150万元    12500元/平米". Rent shows only the formatted rent followed by 元/月.
        if(isSell){
            // 价格单位：万 | 均价
            txt.setText(houseModel.getFormatPrice()+"万元    "+ getAvgPrice() +"元/平米");
        }else{
            // 租金00元/月
            txt.setText(houseModel.getFormatPrice() + "元/月");
        }
        gd = new GridData();
        gd.widthHint = col2Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.horizontalSpan = 1;
        gd.grabExcessHorizontalSpace = true;
        txt.setLayoutData(gd);
        txt.setForeground(propertyColor);
        // 建筑面积
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText("建筑面积：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.horizontalIndent = leftIndent;
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col1Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        // Build area is also shown in a Text, placed in columns three and four of the first row.
        txt = new Text(middelComposite, SWT.NONE);
        txt.setText(houseModel.getFormatBuildArea() + "平米");
        gd = new GridData();
        gd.widthHint = col2Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        txt.setLayoutData(gd);
        txt.setForeground(propertyColor);
        // 图片区域
        Composite facadeImgCmp = new Composite(middelComposite, SWT.NONE);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.verticalSpan = 12;
        gd.widthHint = 276;
        gd.heightHint = 214;
        gd.horizontalSpan = 2;
        gd.verticalIndent = 4;
        facadeImgCmp.setLayoutData(gd);
        facadeImgCmp.setBackgroundImage(IHosImages.getImage("icons/house/imgSlide.png"));
        GridLayout gl = new GridLayout();
        gl.horizontalSpacing = 0;
        gl.verticalSpacing = 0;
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        facadeImgCmp.setLayout(gl);
        // 显示图片
        final Label facadeImg = new Label(facadeImgCmp, SWT.NONE);
        GridData ld = new GridData(SWT.LEFT, SWT.TOP, false, false);
        ld.horizontalIndent = 11;
        ld.verticalIndent = 10;
        ld.widthHint = 254;
        ld.heightHint = 190;
        facadeImg.setLayoutData(ld);
        facadeImg.setImage(IHosImages.getImage("icons/house/bottomBg.jpg"));
        HousePicture cover = houseModel.getCover();
        // With a cover, its data is parsed and scaled to gd's hints. At this point gd is the
        // frame's GridData, so the target is 276 by 214.
        if (cover != null) {
            ExtPicture coverModel = ExtPicture.parsePictureModel(cover);
            try {
                // The Image is created here and owned by this code, so it is disposed when the
                // label is disposed, releasing its OS resources.
                final Image coverImg = new Image(getDisplay(), coverModel.scaleTo(gd.widthHint,gd.heightHint));
                facadeImg.setImage(coverImg);
                facadeImg.addListener(SWT.Dispose, new Listener() {
                    @Override
                    public void handleEvent(Event e) {
                        coverImg.dispose();
                    }
                });
            } catch (Exception e) {
                ExceptionReportor.report(IHosModule.HOUSE, e);
                MessageDialog.openInformation(getShell(),"提示","房源图片不能正常显示！");
            }
        }else{
            facadeImg.setImage(IHosImages.getImage("icons/house/noHouseImg.png"));
        }

        // 线
        LineSperator lineSperator = new LineSperator(middelComposite, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.heightHint = 4;
        gd.horizontalSpan = 4;
        lineSperator.setLayoutData(gd);

        // 户型
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText("户　　型：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.horizontalIndent = leftIndent;
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col1Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        lbl = new Label(middelComposite, SWT.NONE);
        // Passes true to getTypeUnit; the returned text is shown unchanged.
        lbl.setText(houseModel.getTypeUnit(true));
        gd = new GridData();
        gd.widthHint = col2Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        lbl.setLayoutData(gd);
        lbl.setForeground(propertyColor);

        // 楼层
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText("楼　　层：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col3Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        lbl = new Label(middelComposite, SWT.NONE);
        // Floor shown as current over total, for example 5 and 18 give "5/18层".
        lbl.setText(houseModel.getCurrentFloor() + "/" + houseModel.getTotalFloor() + "层");
        gd = new GridData();
        gd.widthHint = col4Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        lbl.setLayoutData(gd);
        lbl.setForeground(propertyColor);
        lineSperator = new LineSperator(middelComposite, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.heightHint = 4;
        gd.horizontalSpan = 4;
        lineSperator.setLayoutData(gd);

        // 建筑年代
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText("建筑年代：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.horizontalIndent = leftIndent;
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col1Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText(houseModel.getBuildYear() + "年");
        gd = new GridData();
        gd.widthHint = col2Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        lbl.setLayoutData(gd);
        lbl.setForeground(propertyColor);
        // 装修
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText("装　　修：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col3Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText(houseModel.getFitment().getTitle());
        gd = new GridData();
        gd.widthHint = col4Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        lbl.setLayoutData(gd);
        lbl.setForeground(propertyColor);
        lineSperator = new LineSperator(middelComposite, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.heightHint = 4;
        gd.horizontalSpan = 4;
        lineSperator.setLayoutData(gd);

        // 使用面积
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText("使用面积：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.horizontalIndent = leftIndent;
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col1Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        lbl = new Label(middelComposite, SWT.NONE);
        // A live area of zero or less is shown as "--" instead of a number.
        lbl.setText(houseModel.getLiveArea() > 0 ? houseModel.getFormatLiveArea() + "平米" : "--");
        gd = new GridData();
        gd.widthHint = col2Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        lbl.setLayoutData(gd);
        lbl.setForeground(propertyColor);
        // 朝向
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText("朝　　向：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col3Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText(houseModel.getToward().getTitle());
        gd = new GridData();
        gd.widthHint = col4Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        lbl.setLayoutData(gd);
        lbl.setForeground(propertyColor);
        lineSperator = new LineSperator(middelComposite, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.heightHint = 4;
        gd.horizontalSpan = 4;
        lineSperator.setLayoutData(gd);

        // 物业类型
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText("物业类型：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.horizontalIndent = leftIndent;
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col1Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText(houseModel.getPropertyType().getTitle());
        gd = new GridData();
        gd.widthHint = col2Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        lbl.setLayoutData(gd);
        lbl.setForeground(propertyColor);
        // 产权性质
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText("产权性质：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col3Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText(houseModel.getPropertyRight().getTitle());
        gd = new GridData();
        gd.widthHint = col4Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        lbl.setLayoutData(gd);
        lbl.setForeground(propertyColor);
        lineSperator = new LineSperator(middelComposite, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.heightHint = 4;
        gd.horizontalSpan = 4;
        lineSperator.setLayoutData(gd);

        // 小区名称
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText("小　　区：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.horizontalIndent = leftIndent;
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col1Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        // Community value spans three columns, so the row fills the four cells beside the frame.
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText(houseModel.getCommunityName());
        gd = new GridData();
        gd.widthHint = col2Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 3;
        lbl.setLayoutData(gd);
        lbl.setForeground(propertyColor);
        lineSperator = new LineSperator(middelComposite, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.heightHint = 4;
        gd.horizontalSpan = 4;
        lineSperator.setLayoutData(gd);

        // 地址
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText("地　　址：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.horizontalIndent = leftIndent;
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col1Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText(houseModel.getAddress());
        gd = new GridData();
        gd.widthHint = col2Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        // Below the frame all six columns are free. For a sale the address takes three so the
        // label, address and record-code pair add up to 1+3+1+1 = 6. For a rental the address
        // takes five and fills the row with its label.
        gd.horizontalSpan = isSell?3:5;
        lbl.setLayoutData(gd);
        lbl.setForeground(propertyColor);
        if (isSell) {
            // 备案编号
            lbl = new Label(middelComposite, SWT.NONE);
            lbl.setText("备案编号：");
            lbl.setAlignment(SWT.RIGHT);
            gd = new GridData();
            gd.horizontalIndent = leftIndent;
            gd.verticalIndent = line1TopIndent;
            // This label gets a 140-pixel hint instead of col1Width and sits in column five.
            gd.widthHint = 140;
            gd.horizontalAlignment = SWT.RIGHT;
            lbl.setLayoutData(gd);
            lbl = new Label(middelComposite, SWT.NONE);
            String recordCode = houseModel.getRecordCode();
            // A missing record code is shown as a dash placeholder instead of an empty cell.
            if(recordCode == null){
                recordCode = "— —";
            }
            lbl.setText(recordCode);
            gd = new GridData();
            gd.widthHint = col2Width;
            gd.verticalAlignment = SWT.LEFT;
            gd.horizontalAlignment = SWT.FILL;
            gd.verticalIndent = line1TopIndent;
            gd.grabExcessHorizontalSpace = true;
            lbl.setLayoutData(gd);
            lbl.setForeground(propertyColor);
        }

        // 线
        lineSperator = new LineSperator(middelComposite, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.heightHint = 4;
        gd.horizontalSpan = 6;
        lineSperator.setLayoutData(gd);
    }

    /**
     * 创建详细信息面板
     */
    private void createDetailInfoComposite() {
        CLabel detailInfoHeadLbl = new CLabel(middelComposite, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.verticalIndent = 12;
        gd.horizontalSpan = 6;
        detailInfoHeadLbl.setBackground(new Color(Display.getCurrent(), 247, 247, 247));
        detailInfoHeadLbl.setText("详细信息");
        // Local font, separate from the groupNameFont field.
        Font groupNameFont = new Font(Display.getDefault(), "", 10, SWT.BOLD);
        detailInfoHeadLbl.setFont(groupNameFont);
        detailInfoHeadLbl.setLayoutData(gd);

        //配套设施
        Label lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText("配套设施：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.horizontalIndent = leftIndent;
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col1Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);

        lbl = new Label(middelComposite, SWT.NONE);
        // Facilities are joined with commas, for example ["A","B","C"] gives "A,B,C". An empty
        // list gives an empty label. The separator test is on the text built so far, so ["", "B"]
        // gives "B" with no leading comma.
        List<String> facilities = houseModel.getFacilities();
        String faciStr = "";
        for (String facility : facilities) {
            if (!"".equals(faciStr)) {
                faciStr += ',';
            }
            faciStr += facility;
        }
        lbl.setText(faciStr);
        gd = new GridData();
        gd.widthHint = col2Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        // The label takes one column and the value spans the other five, filling the six-column
        // row.
        gd.horizontalSpan = 5;
        lbl.setLayoutData(gd);
        lbl.setForeground(propertyColor);
        LineSperator lineSperator = new LineSperator(middelComposite, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.heightHint = 4;
        gd.horizontalSpan = 6;
        lineSperator.setLayoutData(gd);

        //房源标题
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText( "房源标题：");
        lbl.setAlignment(SWT.RIGHT);
        gd = new GridData();
        gd.horizontalIndent = leftIndent;
        gd.verticalIndent = line1TopIndent;
        gd.widthHint = col1Width;
        gd.horizontalAlignment = SWT.RIGHT;
        lbl.setLayoutData(gd);
        lbl = new Label(middelComposite, SWT.NONE);
        lbl.setText(houseModel.getTitle());
        gd = new GridData();
        gd.widthHint = col2Width;
        gd.verticalAlignment = SWT.LEFT;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalIndent = line1TopIndent;
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalSpan = 5;
        lbl.setLayoutData(gd);
        lbl.setForeground(propertyColor);
        lineSperator = new LineSperator(middelComposite, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.heightHint = 4;
        gd.horizontalSpan = 6;
        lineSperator.setLayoutData(gd);
        
        // Renders the description through BrowserHtmlView. This composite is passed along with the
        // grid parent, which gives the view a reference back to this composite.
        BrowserHtmlView browserHtmlView = new BrowserHtmlView(HouseViewComposite.this, middelComposite, SWT.NONE, houseModel.getDescription());
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.verticalIndent = 12;
        gd.horizontalIndent = 25;
        gd.horizontalSpan = 6;
        gd.heightHint = 2;
        browserHtmlView.setLayoutData(gd);
        
        // Minimum scroll size is the content's preferred size at this moment. The scrolled area
        // can scroll to reveal anything up to that size; resetScroll recomputes it later.
        Point computeSize = middelComposite.computeSize(-1, -1);
        scrolledComp.setMinSize(computeSize);
    }

    /**
     * 创建图片信息面板
     */
    private void createPictureInfoComposite(){
        CLabel imgInfoHeadLbl = new CLabel(middelComposite, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.verticalIndent = 12;
        gd.horizontalSpan = 6;
        imgInfoHeadLbl.setBackground(new Color(Display.getCurrent(), 247, 247, 247));
        imgInfoHeadLbl.setText("房源图片");
        Font groupNameFont = new Font(Display.getDefault(), "", 10, SWT.BOLD);
        imgInfoHeadLbl.setFont(groupNameFont);
        imgInfoHeadLbl.setLayoutData(gd);

        // Box hinted 800 pixels wide with wrapping on. Each tile is 254 wide with 5-pixel spacing,
        // so three tiles (3×254 + 2×5 = 772) fit on a row and a fourth wraps.
        Composite imgBox = new Composite(middelComposite, SWT.NONE);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.widthHint = 800;
        gd.horizontalSpan = 6;
        imgBox.setLayoutData(gd);
        RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
        rowLayout.spacing = 5;
        rowLayout.wrap = true;
        imgBox.setLayout(rowLayout);

        List<HousePicture> pictures = houseModel.getPictures();
        for (int i = 0; i < pictures.size(); i++) {
            HousePicture housePicture = pictures.get(i);
            // Each tile attaches itself to imgBox through its constructor, so no reference needs
            // to be kept here.
            new ImageViewBox(imgBox, SWT.NONE, housePicture);
        }
    }

    @Override
    public void dispose() {
        if(groupNameFont != null){
            groupNameFont.dispose();
        }
        super.dispose();
    }
    
    /**
     * 图片查看组件
     */
    private class ImageViewBox extends Composite {

        /**
         * displayImg stays null when the picture cannot be loaded, which is why both disposal
         * paths check it.
         */
        private Image displayImg = null;;private HousePicture housePicture;

        public ImageViewBox(Composite parent, int style, HousePicture picture) {
            super(parent, style);
            this.housePicture = picture;
            createArea();
        }

        /**
         * Sets the tile's RowData size first, because imgBox's RowLayout reads it to place the
         * tile.
         */
        private void createArea(){
            RowData rd = new RowData();
            rd.width = 254;
            rd.height = 200;
            this.setLayoutData(rd);
            this.setLayout(new GridLayout(1, false));
            Label imgLabel = new Label(this, SWT.NONE);
            imgLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            try {
                ExtPicture picture = ExtPicture.parsePictureModel(housePicture);
                // Scales to 252 wide by (int)(254 × 0.7) = 177 high, leaving room under the image
                // for the description inside the 200-pixel cell.
                displayImg = new Image(getDisplay(), picture.scaleTo(252, (int)(rd.width *.7)));
                imgLabel.setImage(displayImg);
                addListener(SWT.Dispose, new Listener() {
                    @Override
                    public void handleEvent(Event e) {
                        if (displayImg != null) {
                            displayImg.dispose();
                        }
                    }
                });
            } catch (Exception e) {
                ExceptionReportor.report(IHosModule.HOUSE, e);
                MessageDialog.openInformation(getShell(),"提示","房源图片不能正常显示！");
            }
            Label descLable = new Label(this, SWT.WRAP);
            String desc = housePicture.getDesc();
            // A null description becomes an empty string, so the label can always be given text.
            if(desc == null){
                desc = "";
            }
            descLable.setText(desc);
            descLable.setAlignment(SWT.CENTER);
        }

        @Override
        public void dispose() {
            if(displayImg != null){
                displayImg.dispose();
            }
            super.dispose();
        }
    }
    
    /**
     * 立即重设滚动面板的内容
     */
    public void resetScroll() {
        Point computeSize = middelComposite.computeSize(-1, -1);
        scrolledComp.setMinSize(computeSize);
    }
}
