/*
 * Declares named ModelProperty constants for house listing fields and groups them into three
 * static lists that are filled once, in the static block, when the class loads. Each constant
 * pairs a key string, spelled like the field name, with a Chinese label. The base list is filled
 * first and the detail list second. The combined list is then built by appending base and then
 * detail, so it keeps that order. The three accessors hand out these shared lists directly, so one
 * caller's edits are seen by every other caller.
 */
package com.syrolor.ihos.house.model;

import java.util.LinkedList;
import java.util.List;

/**
 * 存放房源字段
 */
public class HouseProperties {

	//属性列表
	public static ModelProperty guid = new ModelProperty("guid","唯一标识");
	/**
	 * Every constant here takes the key as its first argument and the display label as its second,
	 * for example "innerCode" with the label for the listing number.
	 */
	public static ModelProperty innerCode = new ModelProperty("innerCode","房源编号");
	public static ModelProperty houseType = new ModelProperty("houseType","房源类型");
	//出租方式
	public static ModelProperty rentType = new ModelProperty("rentType","出租方式");
	public static ModelProperty unionRentType = new ModelProperty("unionRentType","合租类型");
	public static ModelProperty unionRentSex= new ModelProperty("unionRentSex","合租性别");


	public static ModelProperty recordCode = new ModelProperty("recordCode","备案编号");
	public static ModelProperty plateGuid = new ModelProperty("plateGuid","板块编号");
	//小区
	public static ModelProperty communityGuid = new ModelProperty("communityGuid","小区编号");
	public static ModelProperty communityName = new ModelProperty("communityName","小区名称");
	public static ModelProperty address = new ModelProperty("address","小区地址");

	//小区-物业类型
	public static ModelProperty propertyType = new ModelProperty("propertyType","物业类型");
	public static ModelProperty propertyRight = new ModelProperty("propertyRight","产权类型");

	//别墅属性
	public static ModelProperty villaType = new ModelProperty("villaType","别墅类型");
	public static ModelProperty villaHallType = new ModelProperty("villaHallType","别墅厅结构");

	//写字楼属性
	public static ModelProperty officeType = new ModelProperty("officeType","写字楼类型");
	public static ModelProperty officeLevel = new ModelProperty("officeLevel","写字楼等级");

	//商铺属性
	public static ModelProperty shopType = new ModelProperty("shopType","商铺类型");
	public static ModelProperty shopFacadeType = new ModelProperty("shopFacadeType","铺面类型");
	public static ModelProperty shopState = new ModelProperty("shopState","商铺状态");
	public static ModelProperty currentBusiness = new ModelProperty("currentBusiness","当前业态");
	public static ModelProperty targetBusinessList = new ModelProperty("targetBusinessList","目标业态");

	//面积
	public static ModelProperty buildArea = new ModelProperty("buildArea","建筑面积");
	public static ModelProperty liveArea = new ModelProperty("liveArea","使用面积");
	//地下室面积
	public static ModelProperty underGroundArea = new ModelProperty("underGroundArea","地下室面积");
	//花园面积
	public static ModelProperty gardenArea = new ModelProperty("gardenArea","花园面积");

	//价格
	public static ModelProperty price = new ModelProperty("price","价格");
	public static ModelProperty priceUnit = new ModelProperty("priceUnit","价格单位");
	public static ModelProperty hasPropertyPrice = new ModelProperty("hasPropertyPrice","是否含物业费");
	public static ModelProperty payment = new ModelProperty("payment","付款方式");
	public static ModelProperty propertyPrice = new ModelProperty("propertyPrice","物业费");
	public static ModelProperty propertyPriceUnit = new ModelProperty("propertyPriceUnit","物业费单位");
    public static ModelProperty propertyCompany = new ModelProperty("propertyCompany","物业公司");

	//朝向
    public static ModelProperty toward = new ModelProperty("toward","朝向");

	public static ModelProperty fitment = new ModelProperty("fitment","装修类型");

	//房型
	public static ModelProperty room = new ModelProperty("room","室");
	public static ModelProperty hall = new ModelProperty("hall","厅");
	public static ModelProperty kitchen = new ModelProperty("kitchen","橱");
	public static ModelProperty toilet = new ModelProperty("toilet","卫");
	public static ModelProperty balcony = new ModelProperty("balcony","阳台");
	public static ModelProperty typeUnit = new ModelProperty("typeUnit","户型");

	//层
	public static ModelProperty currentFloor = new ModelProperty("currentFloor","当前楼层");
	public static ModelProperty totalFloor = new ModelProperty("totalFloor","总楼层");
	public static ModelProperty buildYear = new ModelProperty("buildYear","建筑年代");
	
	public static ModelProperty townName = new ModelProperty("townName","区县名称");
	public static ModelProperty plateName = new ModelProperty("plateName","板块名称");

    //租赁:分割方式
    public static ModelProperty splitType = new ModelProperty("splitType","分割方式");

    //看房时间
	public static ModelProperty lookTime = new ModelProperty("lookTime","看房时间");

    //详情属性
    public static ModelProperty title = new ModelProperty("title","房源标题");
    public static ModelProperty description = new ModelProperty("description","房源描述");
    public static ModelProperty facilities = new ModelProperty("facilities","设施");

	/**
	 * Plain insertion order defines the order of this list. Callers that walk it see the fields in
	 * the order the static block adds them.
	 */
	public static List<ModelProperty> baseProperties = new LinkedList<ModelProperty>();
	public static List<ModelProperty> detailProperties = new LinkedList<ModelProperty>();
	/**
	 * This list is left empty until the end of the static block. There it is filled by appending
	 * the base list and then the detail list.
	 */
	public static List<ModelProperty> houseProperties = new LinkedList<ModelProperty>();

	static{
		// A static initializer runs once, when the class is first loaded. Because of that, all
		// three lists are already filled by the time any accessor can be called.
		baseProperties.add(guid);
		baseProperties.add(innerCode);
		baseProperties.add(houseType);
		baseProperties.add(recordCode);
		baseProperties.add(plateGuid);
		baseProperties.add(communityGuid);
		baseProperties.add(communityName);
		baseProperties.add(address);
		baseProperties.add(price);
		baseProperties.add(payment);
		baseProperties.add(propertyRight);
		baseProperties.add(propertyType);
		baseProperties.add(fitment);
		baseProperties.add(toward);
		baseProperties.add(room);
		baseProperties.add(hall);
		baseProperties.add(kitchen);
		baseProperties.add(toilet);
		baseProperties.add(balcony);
		baseProperties.add(typeUnit);
		baseProperties.add(currentFloor);
		baseProperties.add(totalFloor);
		baseProperties.add(totalFloor);
		baseProperties.add(buildArea);
		baseProperties.add(liveArea);
		baseProperties.add(buildYear);
		baseProperties.add(townName);
		baseProperties.add(plateName);
		//别墅属性
		baseProperties.add(villaType);
		// The villa, office and shop fields share one base list with the residential fields. The
		// list is not narrowed by house type.
		baseProperties.add(villaHallType);
		//写字楼属性
		baseProperties.add(officeType);
		baseProperties.add(officeLevel);
		//商铺属性
		baseProperties.add(shopType);
		baseProperties.add(shopFacadeType);
		baseProperties.add(shopState);
		baseProperties.add(currentBusiness);
		baseProperties.add(targetBusinessList);

		// The area, property-fee, split-type and viewing-time fields come after the type-specific
		// group. Their position comes only from the order of these calls.
		baseProperties.add(underGroundArea);
		baseProperties.add(gardenArea);
		baseProperties.add(hasPropertyPrice);
		baseProperties.add(propertyPrice);
		baseProperties.add(propertyPriceUnit);
		baseProperties.add(propertyCompany);
        baseProperties.add(splitType);

		baseProperties.add(lookTime);

        // Only title, description and facilities go into the detail list. Callers can fetch this
        // text-heavy group on its own through detailAsList.
        detailProperties.add(title);
        detailProperties.add(description);
        detailProperties.add(facilities);

        // These calls must stay after both lists are filled. addAll copies only the elements
        // present at the moment it runs, so anything added to the base or detail list later would
        // not appear in the combined list.
        houseProperties.addAll(baseProperties);
        houseProperties.addAll(detailProperties);
	}
	
	/**
	 * The combined list itself is returned, not a copy. Adding or removing entries changes the
	 * result for every later caller in the program.
	 */
	public static List<ModelProperty> allAsList(){
		return houseProperties;
	}

	/**
	 * The shared base list is returned as it is, so callers must not modify it unless they mean to
	 * change it everywhere.
	 */
	public static List<ModelProperty> baseAsList(){
		return baseProperties;
	}

    /**
     * The shared detail list is returned as it is, with the same shared-mutation caveat as the
     * other accessors.
     */
    public static List<ModelProperty> detailAsList(){
        return detailProperties;
    }

}
