/*
 * Extends HouseModel with the details held for a listing read back from a site, such as its site
 * id, url, text fields, the site user and any read errors, and it rewrites the title. Both
 * title-reset methods first strip known agency declarations, with or without one of the listed
 * bracket pairs around them, and then prepend a prefix. That prefix is either passed in directly
 * or looked up per company and house type.
 */
package com.syrolor.ihos.house.model;

import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.extprocess.UdefDynamicTplManager;
import com.syrolor.ihos.house.model.validate.ErrorMessage;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReadHouseModel extends HouseModel {
    private String webId;              // 房源id
    private String webUrl;             // 房源url
    private String houseInfo;
    private String houseTime;
    private String clickNum;
    private String message;
    private SiteUserModel siteUser;    // 房源所发布的站点
    /**
     * Starts as an empty LinkedList, so it is non-null unless the setter passes null.
     */
    private List<String> picRepairNames = new LinkedList<String>();

    
    public ReadHouseModel(HouseType houseType) {
        super(houseType);
    }
    
    /**
     * A null, empty or "-" prefix means none, so only the cleaned title remains; otherwise prefix
     * "A-" and cleaned title "Two rooms" give "A-Two rooms".
     */
    public void resetTitlePrefixByDefaultPrefix(String defaultPrex){
        if(StringUtils.isEmpty(defaultPrex))
            defaultPrex = ""; 
        if(defaultPrex.equals("-"))
            defaultPrex = "";
        preProcessTitle();
        setTitle(new StringBuilder(defaultPrex).append(getTitle()).toString());
    }
    
    // 标题中需要去除的中介声明及其包围符号
    public static List<String> declares = new ArrayList<String>();
    /**
     * Each pair holds opening and closing text, also used as regex; the square brackets are
     * escaped because a bare [ opens a character class.
     */
    public static List<String[]> enclosures = new ArrayList<String[]>();
    static{
        declares.add("链家100%真房源");
        declares.add("我爱我家全优房源");
        declares.add("我爱我家 全优房源");
        declares.add("我爱我家\u00a0全优房源");
        declares.add("我爱我家相约米兰");
        declares.add("我爱我家 相约米兰");
        declares.add("麦田认证房");
        declares.add("中原真实房");
        
        declares.add("21世纪官方推荐");
        declares.add("鑫尊主推优质房源");
        declares.add("万紫千红真房源，真价格");
        declares.add("鸿诚地产真房源");
        declares.add("第一空间真房源");
        declares.add("LANDZ豪宅专家");
        
        declares.add("满意行推荐");
        declares.add("华熙真房源");
        declares.add("爱屋吉屋佣金1%");
        declares.add("爱屋吉屋 佣金1%");
        declares.add("爱屋-吉屋佣金1%");
        declares.add("爱屋-吉屋 佣金1%");
        declares.add("Q房网，找房子");
        
        
        declares.add("中远信和★精品房");
        declares.add("Q房网，找房子");
        declares.add("晨建顺热销房源");
        declares.add("北京苏富比");
        declares.add("21世纪");
        declares.add("易房房产 优房推荐");
        declares.add("家思家");
        
        declares.add("房通网-思源地产");
        declares.add("垠坤低价推荐");
        declares.add("恒瑞地产");
        declares.add("金色时光佣金1%");
        declares.add("梦洁地产 家的方向");
        declares.add("百姓梦●万豪心");
        
        enclosures.add(new String[]{"【", "】"});
        enclosures.add(new String[]{"［", "］"});
        enclosures.add(new String[]{"\\[", "\\]"});
        enclosures.add(new String[]{"《", "》"});
        enclosures.add(new String[]{"〖", "〗"});
    }
    private void preProcessTitle(){
        String title = StringUtils.trimToEmpty(getTitle());
        // A blank title returns early and is not written back, not even trimmed.
        if(StringUtils.isEmpty(title))
            return;
        
        // Bracketed forms go first so the brackets vanish with the text: "【麦田认证房】两居" becomes "两居",
        // whereas running the bare pass first would leave "【】两居".
        for(final String[] enclosure:enclosures){
            for(final String declare: declares){
                String parttern = new StringBuilder(enclosure[0]).append(declare).append(enclosure[1]).toString();
                title = title.replaceAll(parttern, "");
            }
        }
        // Second pass removes declarations written anywhere without brackets.
        for(final String declare: declares){
            title = title.replaceAll(declare, "");
        }
         
        setTitle(title);
    }
    
    
    public List<String> getPicRepairNames() {
        return picRepairNames;
    }

    public void setPicRepairNames(List<String> picRepairNames) {
        this.picRepairNames = picRepairNames;
    }

    /**
     * 对标题重组前缀
     * @param companyId
     */
    public void resetTitlePrefix(String companyId) {
        preProcessTitle();
        // The prefix comes from UdefDynamicTplManager for this company and house type and is
        // passed through String.valueOf before the cleaned title is appended.
        setTitle(new StringBuilder(String.valueOf(UdefDynamicTplManager.getTitleFixPrefix(companyId, getHouseType()))).append(getTitle()).toString());
    }
    
    public String getWebUrl() {
        return webUrl;
    }
    
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(String houseInfo) {
        this.houseInfo = houseInfo;
    }

    public String getHouseTime() {
        return houseTime;
    }

    public void setHouseTime(String houseTime) {
        this.houseTime = houseTime;
    }

    public String getClickNum() {
        return clickNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SiteUserModel getSiteUser() {
        return siteUser;
    }

    public void setSiteUser(SiteUserModel siteUser) {
        this.siteUser = siteUser;
    }
    /**
     * Stays null until setErrors is called.
     */
    private List<ErrorMessage> errors; //如果读取过程中出现问题，保存错误到此处。

	public List<ErrorMessage> getErrors() {
		return errors;
	}

	public void setErrors(List<ErrorMessage> errors) {
		this.errors = errors;
	}
}
