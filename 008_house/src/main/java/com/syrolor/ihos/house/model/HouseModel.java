package com.syrolor.ihos.house.model;

import com.syrolor.ihos.core.model.PropertyTypeGroup;
import com.syrolor.ihos.core.model.SuggestionModel;
import com.syrolor.ihos.engine.EngineManager;
import com.syrolor.ihos.house.enums.BuildingType;
import com.syrolor.ihos.house.enums.Fitment;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.LookTime;
import com.syrolor.ihos.house.enums.OfficeLevel;
import com.syrolor.ihos.house.enums.OfficeType;
import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.enums.PriceUnit;
import com.syrolor.ihos.house.enums.PropertyRight;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.RentType;
import com.syrolor.ihos.house.enums.ShopBusiness;
import com.syrolor.ihos.house.enums.ShopFacadeType;
import com.syrolor.ihos.house.enums.ShopState;
import com.syrolor.ihos.house.enums.ShopType;
import com.syrolor.ihos.house.enums.SplitType;
import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.ihos.house.enums.UnionRentSex;
import com.syrolor.ihos.house.enums.UnionRentType;
import com.syrolor.ihos.house.enums.VillaHallType;
import com.syrolor.ihos.house.enums.VillaType;
import com.syrolor.ihos.house.refresh.RefreshTimeType;
import com.syrolor.ihos.model.Plate;
import com.syrolor.ihos.model.Town;
import com.syrolor.ihos.site.model.SiteUserModel;
import com.syrolor.util.DatetimeUtils;
import com.syrolor.util.Guid;
import com.syrolor.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源
 * <p>
 * 新建的房源带有新的标识和各枚举字段的默认值，列表字段不为 null。
 */
public class HouseModel implements Cloneable {

	/** 描述和标题中的手机号码 */
	private static final String MOBILE_REGEX = "(?<!\\d)1[3-9]\\d{9}(?!\\d)";

	/** 唯一标识，新建时生成 */
	private String guid;
	/** 出售或出租 */
	private HouseType houseType;
	/** 出租方式 */
	private RentType rentType;
	/** 合租类型 */
	private UnionRentType unionRentType;
	/** 合租性别 */
	private UnionRentSex unionRentSex;
	/** 房源编号 */
	private String innerCode;
	/** 备案编号 */
	private String recordCode;
	/**
	 * The town fields and plateName are filled by setPlateGuid when the plate is registered.
	 */
	private String townGuid;
	private String townName;
	private String plateGuid;
	private String plateName;
	private String communityGuid;
	private String communityName;
	private String address;
	/** 物业类型 */
	private PropertyType propertyType;
	/** 产权 */
	private PropertyRight propertyRight;
	/** 建筑结构 */
	private BuildingType buildingType;
	/** 别墅 */
	private VillaType villaType;
	private VillaHallType villaHallType;
	/** 写字楼 */
	private OfficeType officeType;
	private OfficeLevel officeLevel;
	/** 商铺 */
	private ShopType shopType;
	private ShopFacadeType shopFacadeType;
	private ShopState shopState;
	/** 当前经营行业 */
	private ShopBusiness currentBusiness;
	/** 目标经营行业 */
	private List<ShopBusiness> targetBusinessList;
	/** 户型 */
	private int room;
	private int hall;
	private int kitchen;
	private int toilet;
	private int balcony;
	private int currentFloor;
	private int totalFloor;
	private int buildYear;
	/** 面积（平米） */
	private double buildArea;
	private double liveArea;
	private double underGroundArea;
	private double gardenArea;
	private double price;
	private PriceUnit priceUnit;
	private boolean hasPropertyPrice;
	private Payment payment;
	/** 物业费 */
	private double propertyPrice;
	private PriceUnit propertyPriceUnit;
	private String propertyCompany;
	private Toward toward;
	private Fitment fitment;
	private SplitType splitType;
	private LookTime lookTime;
	/** 可入住时间 */
	private String liveTime;
	private String title;
	/** 描述（HTML） */
	private String description;
	/** 扩展属性，每行一个 key=value */
	private String remark;
	/** 配套设施的名称 */
	private List<String> facilities;
	/** 来源 */
	private String from;
	/** 更新时间（毫秒） */
	private long updDate;
	/** 排序值 */
	private String order;
	private String owner;
	private List<HousePicture> pictures;
	/** 已发布的站点帐号，extra 为发布时间和地址 */
	private List<SiteUserModel> publishSiteUserList;
	/** 已刷新的站点帐号 */
	private List<SiteUserModel> refreshSiteUserList;
	/** 刷新任务时间 */
	private Map<RefreshTimeType, List<String>> timeMap;
	/** 网站对房源的建议 */
	private List<SuggestionModel> suggestionList;
	/** 轻量查询时只加载发布次数、今日是否发布和今日刷新次数 */
	private int publishedNum;
	private boolean todayPublished;
	private int todayFreshedNum;

	public HouseModel(HouseType houseType) {
		this.guid = Guid.newGuid();
		this.houseType = houseType;
		this.rentType = RentType.WHOLE;
		this.unionRentType = UnionRentType.MASTER;
		this.unionRentSex = UnionRentSex.NONE;
		this.propertyType = PropertyType.getDefault();
		this.propertyRight = PropertyRight.TRADE;
		this.buildingType = BuildingType.PING;
		this.villaType = VillaType.ONE;
		this.villaHallType = VillaHallType.FLAT;
		this.officeType = OfficeType.OFFICE;
		this.officeLevel = OfficeLevel.FIRST;
		this.shopType = ShopType.HOUSE;
		this.shopFacadeType = ShopFacadeType.SHOP;
		this.shopState = ShopState.OPEN;
		this.currentBusiness = ShopBusiness.OTHER;
		// Sale prices default to WAN, and every other type defaults to MONTH.
		this.priceUnit = houseType == HouseType.SALE ? PriceUnit.WAN : PriceUnit.MONTH;
		this.payment = Payment.OTHER;
		this.propertyPriceUnit = PriceUnit.SQUAREMONTH;
		this.toward = Toward.SOUTH;
		this.fitment = Fitment.MEDIUM;
		this.splitType = SplitType.DISABLE;
		this.lookTime = LookTime.ANY;
		// Milliseconds, as returned by DatetimeUtils.
		this.updDate = DatetimeUtils.getTimeInMillis();
		this.targetBusinessList = new ArrayList<ShopBusiness>();
		this.facilities = new ArrayList<String>();
		this.pictures = new ArrayList<HousePicture>();
		this.publishSiteUserList = new ArrayList<SiteUserModel>();
		this.refreshSiteUserList = new ArrayList<SiteUserModel>();
		this.timeMap = new HashMap<RefreshTimeType, List<String>>();
		this.suggestionList = new ArrayList<SuggestionModel>();
	}

	/**
	 * 物业类型取该类别的第一种
	 */
	public HouseModel(HouseType houseType, PropertyTypeGroup group) {
		this(houseType);
		// Scans in enum declaration order, so the first type of the group wins. If none matches,
		// the default from this(houseType) stays.
		for (PropertyType type : PropertyType.values()) {
			if (type.getGroup() == group) {
				this.propertyType = type;
				break;
			}
		}
	}

	/**
	 * 列表和图片都复制一份，修改副本不影响原房源
	 */
	@Override
	public HouseModel clone() {
		try {
			// super.clone copies the fields only. The lines below replace the lists so the copy
			// can be changed on its own.
			HouseModel house = (HouseModel) super.clone();
			house.targetBusinessList = copy(targetBusinessList);
			house.facilities = copy(facilities);
			house.publishSiteUserList = copy(publishSiteUserList);
			house.refreshSiteUserList = copy(refreshSiteUserList);
			house.suggestionList = copy(suggestionList);
			// Only the map itself is copied. Its value lists, and the elements of the copied
			// lists, stay shared with the original.
			if (timeMap != null) {
				house.timeMap = new HashMap<RefreshTimeType, List<String>>(timeMap);
			}
			if (pictures != null) {
				house.pictures = new ArrayList<HousePicture>();
				for (HousePicture picture : pictures) {
					// Pictures are cloned one by one, so editing a picture of the copy leaves the
					// original's unchanged.
					house.pictures.add((HousePicture) picture.clone());
				}
			}
			return house;
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable. It is wrapped so clone needs no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}

	private static <T> List<T> copy(List<T> list) {
		// A null list stays null in the copy.
		return list == null ? null : new ArrayList<T>(list);
	}

	/**
	 * 出租方式的存储值：出租方式 * 100，合租时再加合租类型 * 10 和合租性别，例如整租为 100
	 */
	public int getRentTypeForStorage() {
		// Each union part takes one decimal digit, so both values must be 0 to 9. For example,
		// rent value 2, union type 1 and sex 2 give 212. For a non-union rent type, the union
		// fields are not stored.
		int value = rentType.getValue() * 100;
		if (rentType == RentType.UNION) {
			value += unionRentType.getValue() * 10 + unionRentSex.getValue();
		}
		return value;
	}

	public void setRentTypeForStorage(Integer value) {
		// The value must not be null, because unboxing it throws. The union fields are read back
		// only for UNION. Otherwise they keep their current values.
		this.rentType = RentType.valueOf(value / 100);
		if (rentType == RentType.UNION) {
			this.unionRentType = UnionRentType.valueOf(value / 10 % 10);
			this.unionRentSex = UnionRentSex.valueOf(value % 10);
		}
	}

	/**
	 * 目标经营行业的存储值：行业数值以逗号分隔
	 */
	public String getTargetBusinessForStorage() {
		List<Integer> values = new ArrayList<Integer>();
		for (ShopBusiness business : targetBusinessList) {
			values.add(business.getValue());
		}
		// Values [3, 5] are stored as "3,5".
		return StringUtils.join(values, ",");
	}

	public void setTargetBusinessForStorage(String value) {
		targetBusinessList = new ArrayList<ShopBusiness>();
		// Empty items, as in "3,,5", are skipped. Items are trimmed before parsing, and a
		// non-numeric item throws NumberFormatException.
		for (String item : StringUtils.split(value, ",")) {
			if (!StringUtils.isEmpty(item)) {
				targetBusinessList.add(ShopBusiness.valueOf(Integer.parseInt(item.trim())));
			}
		}
	}

	/**
	 * 配套设施的存储值：名称以逗号分隔
	 */
	public String getFacilityForStorage() {
		// A name that contains a comma is read back as two names.
		return StringUtils.join(facilities, ",");
	}

	public void setFacilityForStorage(String value) {
		facilities = new ArrayList<String>();
		for (String item : StringUtils.split(value, ",")) {
			if (!StringUtils.isEmpty(item)) {
				// Unlike the target business list, items are kept untrimmed.
				facilities.add(item);
			}
		}
	}

	/**
	 * 扩展属性，保存在备注中；没有时返回 null
	 */
	public String getExtProp(String key) {
		// The first matching line wins. The match includes "=", so key "a" does not match "ab=1".
		// The value is the rest of the line, including any further "=". Neither the key nor the
		// value may contain a newline.
		for (String line : StringUtils.split(remark, "\n")) {
			if (line.startsWith(key + "=")) {
				return line.substring(key.length() + 1);
			}
		}
		return null;
	}

	/**
	 * 设置扩展属性，值为 null 时删除该属性
	 */
	public void setExtProp(String key, String value) {
		List<String> lines = new ArrayList<String>();
		for (String line : StringUtils.split(remark, "\n")) {
			// Empty lines and every old entry for the key are dropped. The new entry goes last.
			// For example, "a=1\nb=2" with a=3 becomes "b=2\na=3".
			if (line.length() > 0 && !line.startsWith(key + "=")) {
				lines.add(line);
			}
		}
		if (value != null) {
			lines.add(key + "=" + value);
		}
		remark = StringUtils.join(lines, "\n");
	}

	/**
	 * 把标题和描述中的手机号码换成指定号码
	 */
	public void replacePhoneNumber(String mobile) {
		// A null or empty number leaves the text unchanged. The pattern matches 1, then 3 to 9,
		// then nine more digits. A longer run of digits is not matched.
		if (StringUtils.isEmpty(mobile)) {
			return;
		}
		if (title != null) {
			title = title.replaceAll(MOBILE_REGEX, mobile);
		}
		if (description != null) {
			description = description.replaceAll(MOBILE_REGEX, mobile);
		}
	}

	/**
	 * 封面图片，没有时返回 null
	 */
	public HousePicture getCover() {
		// Returns the first cover found. The pictures list must not be null, or the loop throws
		// NullPointerException.
		for (HousePicture picture : pictures) {
			if (picture.isCover()) {
				return picture;
			}
		}
		return null;
	}

	/**
	 * 户型，如 3室2厅1卫；full 时为 3室2厅1厨1卫1阳台
	 */
	public String getTypeUnit(boolean full) {
		// Room 3, hall 2, kitchen 1, toilet 1 and balcony 1 give "3室2厅1卫", or with full,
		// "3室2厅1厨1卫1阳台".
		StringBuilder sb = new StringBuilder().append(room).append("室").append(hall).append("厅");
		if (full) {
			sb.append(kitchen).append("厨");
		}
		sb.append(toilet).append("卫");
		if (full) {
			sb.append(balcony).append("阳台");
		}
		return sb.toString();
	}

	/** 价格单位的简称，如“万” */
	public String getShortPriceUnit() {
		if (priceUnit == null) {
			return "";
		}
		// Only WAN is shortened. Other units show their title.
		return priceUnit == PriceUnit.WAN ? "万" : priceUnit.getTitle();
	}

	/** 朝向名称，如“南”、“东南” */
	public String getShortToward() {
		return toward == null ? "" : toward.getTitle();
	}

	public String getFormatBuildArea() {
		return format(buildArea);
	}

	public String getFormatLiveArea() {
		return format(liveArea);
	}

	public String getFormatUnderGroundArea() {
		return format(underGroundArea);
	}

	public String getFormatGardenArea() {
		return format(gardenArea);
	}

	public String getFormatPrice() {
		return format(price);
	}

	public String getFormatPropertyPrice() {
		return format(propertyPrice);
	}

	/**
	 * 最多两位小数，不分组，去掉末尾的 0，例如 89.456 为 "89.46"，1200.0 为 "1200"
	 */
	private static String format(double value) {
		// BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1. HALF_UP turns 0.005
		// into "0.01". Stripping 1200.00 gives 1.2E+3, which toPlainString prints as "1200". NaN
		// or infinity throws NumberFormatException.
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	@Override
	public String toString() {
		// String.valueOf keeps a null guid from throwing, because StringBuilder(null) would.
		return new StringBuilder(String.valueOf(guid)).append("[").append(houseType).append("，").append(innerCode)
				.append("，").append(communityName).append("，").append(propertyType).append("，").append(getTypeUnit(false))
				.append("，").append(currentFloor).append("/").append(totalFloor).append("层，").append(getFormatBuildArea())
				.append("平米，").append(getFormatPrice()).append(getShortPriceUnit()).append("，").append(title).append("]")
				.toString();
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		// Giving a clone a new guid lets it be stored as a separate house.
		this.guid = guid;
	}

	public HouseType getHouseType() {
		return houseType;
	}

	public RentType getRentType() {
		return rentType;
	}

	public void setRentType(RentType rentType) {
		this.rentType = rentType;
	}

	public UnionRentType getUnionRentType() {
		return unionRentType;
	}

	public void setUnionRentType(UnionRentType unionRentType) {
		this.unionRentType = unionRentType;
	}

	public UnionRentSex getUnionRentSex() {
		return unionRentSex;
	}

	public void setUnionRentSex(UnionRentSex unionRentSex) {
		this.unionRentSex = unionRentSex;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getRecordCode() {
		return recordCode;
	}

	public void setRecordCode(String recordCode) {
		this.recordCode = recordCode;
	}

	public String getTownGuid() {
		return townGuid;
	}

	public void setTownGuid(String townGuid) {
		this.townGuid = townGuid;
	}

	public String getTownName() {
		return townName;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public String getPlateGuid() {
		return plateGuid;
	}

	/**
	 * The database and the sync data keep only the plate's id, so a registered plate also gives
	 * the house its plate name and its town.
	 */
	public void setPlateGuid(String plateGuid) {
		this.plateGuid = plateGuid;
		// The id is stored even when the plate is not registered. In that case the plate name and
		// town keep whatever they held before.
		Plate plate = EngineManager.getPlate(plateGuid);
		if (plate != null) {
			this.plateName = plate.getName();
			this.townGuid = plate.getTownId();
			// The lookup uses the town id just taken from the plate, so it must come after that
			// assignment.
			Town town = EngineManager.getTown(townGuid);
			// An unknown town clears the name but keeps the town id from the plate.
			this.townName = town == null ? null : town.getName();
		}
	}

	public String getPlateName() {
		return plateName;
	}

	public void setPlateName(String plateName) {
		this.plateName = plateName;
	}

	public String getCommunityGuid() {
		return communityGuid;
	}

	public void setCommunityGuid(String communityGuid) {
		this.communityGuid = communityGuid;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public PropertyType getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(PropertyType propertyType) {
		this.propertyType = propertyType;
	}

	public PropertyRight getPropertyRight() {
		return propertyRight;
	}

	public void setPropertyRight(PropertyRight propertyRight) {
		this.propertyRight = propertyRight;
	}

	public BuildingType getBuildingType() {
		return buildingType;
	}

	public void setBuildingType(BuildingType buildingType) {
		this.buildingType = buildingType;
	}

	public VillaType getVillaType() {
		return villaType;
	}

	public void setVillaType(VillaType villaType) {
		this.villaType = villaType;
	}

	public VillaHallType getVillaHallType() {
		return villaHallType;
	}

	public void setVillaHallType(VillaHallType villaHallType) {
		this.villaHallType = villaHallType;
	}

	public OfficeType getOfficeType() {
		return officeType;
	}

	public void setOfficeType(OfficeType officeType) {
		this.officeType = officeType;
	}

	public OfficeLevel getOfficeLevel() {
		return officeLevel;
	}

	public void setOfficeLevel(OfficeLevel officeLevel) {
		this.officeLevel = officeLevel;
	}

	public ShopType getShopType() {
		return shopType;
	}

	public void setShopType(ShopType shopType) {
		this.shopType = shopType;
	}

	public ShopFacadeType getShopFacadeType() {
		return shopFacadeType;
	}

	public void setShopFacadeType(ShopFacadeType shopFacadeType) {
		this.shopFacadeType = shopFacadeType;
	}

	public ShopState getShopState() {
		return shopState;
	}

	public void setShopState(ShopState shopState) {
		this.shopState = shopState;
	}

	public ShopBusiness getCurrentBusiness() {
		return currentBusiness;
	}

	public void setCurrentBusiness(ShopBusiness currentBusiness) {
		this.currentBusiness = currentBusiness;
	}

	public List<ShopBusiness> getTargetBusinessList() {
		return targetBusinessList;
	}

	public void setTargetBusinessList(List<ShopBusiness> targetBusinessList) {
		// Stores the caller's list itself, so later changes to that list show here. A null list
		// makes getTargetBusinessForStorage throw.
		this.targetBusinessList = targetBusinessList;
	}

	public int getRoom() {
		return room;
	}

	public void setRoom(int room) {
		this.room = room;
	}

	public int getHall() {
		return hall;
	}

	public void setHall(int hall) {
		this.hall = hall;
	}

	public int getKitchen() {
		return kitchen;
	}

	public void setKitchen(int kitchen) {
		this.kitchen = kitchen;
	}

	public int getToilet() {
		return toilet;
	}

	public void setToilet(int toilet) {
		this.toilet = toilet;
	}

	public int getBalcony() {
		return balcony;
	}

	public void setBalcony(int balcony) {
		this.balcony = balcony;
	}

	public int getCurrentFloor() {
		return currentFloor;
	}

	public void setCurrentFloor(int currentFloor) {
		this.currentFloor = currentFloor;
	}

	public int getTotalFloor() {
		return totalFloor;
	}

	public void setTotalFloor(int totalFloor) {
		this.totalFloor = totalFloor;
	}

	public int getBuildYear() {
		return buildYear;
	}

	public void setBuildYear(int buildYear) {
		this.buildYear = buildYear;
	}

	public double getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(double buildArea) {
		this.buildArea = buildArea;
	}

	public double getLiveArea() {
		return liveArea;
	}

	public void setLiveArea(double liveArea) {
		this.liveArea = liveArea;
	}

	public double getUnderGroundArea() {
		return underGroundArea;
	}

	public void setUnderGroundArea(double underGroundArea) {
		this.underGroundArea = underGroundArea;
	}

	public double getGardenArea() {
		return gardenArea;
	}

	public void setGardenArea(double gardenArea) {
		this.gardenArea = gardenArea;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public PriceUnit getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(PriceUnit priceUnit) {
		this.priceUnit = priceUnit;
	}

	public boolean isHasPropertyPrice() {
		return hasPropertyPrice;
	}

	public void setHasPropertyPrice(boolean hasPropertyPrice) {
		this.hasPropertyPrice = hasPropertyPrice;
	}

	public Payment getPayment() {
		return payment;
	}

	public void setPayment(Payment payment) {
		this.payment = payment;
	}

	public double getPropertyPrice() {
		return propertyPrice;
	}

	public void setPropertyPrice(double propertyPrice) {
		this.propertyPrice = propertyPrice;
	}

	public PriceUnit getPropertyPriceUnit() {
		return propertyPriceUnit;
	}

	public void setPropertyPriceUnit(PriceUnit propertyPriceUnit) {
		this.propertyPriceUnit = propertyPriceUnit;
	}

	public String getPropertyCompany() {
		return propertyCompany;
	}

	public void setPropertyCompany(String propertyCompany) {
		this.propertyCompany = propertyCompany;
	}

	public Toward getToward() {
		return toward;
	}

	public void setToward(Toward toward) {
		this.toward = toward;
	}

	public Fitment getFitment() {
		return fitment;
	}

	public void setFitment(Fitment fitment) {
		this.fitment = fitment;
	}

	public SplitType getSplitType() {
		return splitType;
	}

	public void setSplitType(SplitType splitType) {
		this.splitType = splitType;
	}

	public LookTime getLookTime() {
		return lookTime;
	}

	public void setLookTime(LookTime lookTime) {
		this.lookTime = lookTime;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<String> getFacilities() {
		return facilities;
	}

	public void setFacilities(List<String> facilities) {
		this.facilities = facilities;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getUpdDate() {
		return updDate;
	}

	public void setUpdDate(long updDate) {
		this.updDate = updDate;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public List<HousePicture> getPictures() {
		return pictures;
	}

	public void setPictures(List<HousePicture> pictures) {
		// A null list makes getCover throw.
		this.pictures = pictures;
	}

	public List<SiteUserModel> getPublishSiteUserList() {
		return publishSiteUserList;
	}

	public void setPublishSiteUserList(List<SiteUserModel> publishSiteUserList) {
		this.publishSiteUserList = publishSiteUserList;
	}

	public List<SiteUserModel> getRefreshSiteUserList() {
		return refreshSiteUserList;
	}

	public void setRefreshSiteUserList(List<SiteUserModel> refreshSiteUserList) {
		this.refreshSiteUserList = refreshSiteUserList;
	}

	public Map<RefreshTimeType, List<String>> getTimeMap() {
		return timeMap;
	}

	public void setTimeMap(Map<RefreshTimeType, List<String>> timeMap) {
		this.timeMap = timeMap;
	}

	public List<SuggestionModel> getSuggestionList() {
		return suggestionList;
	}

	public void setSuggestionList(List<SuggestionModel> suggestionList) {
		this.suggestionList = suggestionList;
	}

	public void setPublishedNum(int publishedNum) {
		this.publishedNum = publishedNum;
	}

	public boolean isTodayPublished() {
		return todayPublished;
	}

	public void setTodayPublished(boolean todayPublished) {
		this.todayPublished = todayPublished;
	}

	public void setTodayFreshedNum(int todayFreshedNum) {
		this.todayFreshedNum = todayFreshedNum;
	}
}
