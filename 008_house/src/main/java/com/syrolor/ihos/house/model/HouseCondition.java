/*
 * Carries the filters of a house search for one owner. Numeric bounds start at Integer.MIN_VALUE
 * or MAX_VALUE, which stand for no limit, and the four lists start empty. reset puts the filter
 * fields back to those defaults, and isSelected reports whether any of a subset of filters differs
 * from them. clone gives a copy whose lists can be changed without touching the original.
 */
package com.syrolor.ihos.house.model;

import com.syrolor.ihos.house.enums.Fitment;
import com.syrolor.ihos.house.enums.HouseType;
import com.syrolor.ihos.house.enums.Payment;
import com.syrolor.ihos.house.enums.PropertyRight;
import com.syrolor.ihos.house.enums.PropertyType;
import com.syrolor.ihos.house.enums.SortType;
import com.syrolor.ihos.house.enums.Toward;
import com.syrolor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseCondition implements Cloneable {
	private String owner;
	private HouseType houseType;
	private String key;
	private String communityId;
	private String title;
	private List<PropertyType> propertyTypes; // 物业类型
	private List<PropertyRight> propertyRights; // 产权性质
	private boolean isUnionRent = false;
	/**
	 * Room, area and price use the same sentinels as the floor and year bounds, but isSelected
	 * ignores them, as it does communityId and isUnionRent.
	 */
	private int room = Integer.MIN_VALUE; // 房间数
	private int minFloor = Integer.MIN_VALUE; // 最小楼层
	private int maxFloor = Integer.MAX_VALUE; // 最大楼层
	private int minArea = Integer.MIN_VALUE; // 最小面积
	private int maxArea = Integer.MAX_VALUE; // 最大面积
	private int minYear = Integer.MIN_VALUE; // 最小建造年代
	private int maxYear = Integer.MAX_VALUE; // 最大建造年代
	private int minPrice = Integer.MIN_VALUE; // 最小价格
	private int maxPrice = Integer.MAX_VALUE; // 最大价格
	private Payment payment;
	private List<Toward> towardList;
	private List<Fitment> fitmentList;

	/**
	 * Zero means no state filter; isSelected treats any other value as a chosen filter.
	 */
	private int publishState;
	private int refreshState;

	private SortType sortType = SortType.DEFAULT;

	/**
	 * The lists are created here so that reset, isSelected and clone can use them without null
	 * checks. For that reason, the list setters must not be given null.
	 */
	public HouseCondition(String owner) {
		this.owner = owner;
		this.propertyTypes = new ArrayList<PropertyType>();
		this.propertyRights = new ArrayList<PropertyRight>();
		this.towardList = new ArrayList<Toward>();
		this.fitmentList = new ArrayList<Fitment>();
	}

	public HouseCondition(String owner, HouseType houseType) {
		this(owner);
		this.houseType = houseType;
	}

	public SortType getSortType() {
		return sortType;
	}

	public void setSortType(SortType sortType) {
		this.sortType = sortType;
	}

	/**
	 * Clears filters only; owner, houseType, isUnionRent and sortType keep their values. The lists
	 * are cleared in place, so a list that was passed to a setter is emptied as well.
	 */
	public void reset() {
		key = null;
		communityId = null;
		title = null;
		propertyTypes.clear();
		propertyRights.clear();
		room = Integer.MIN_VALUE; // 房间数
		minFloor = Integer.MIN_VALUE; // 最小楼层
		maxFloor = Integer.MAX_VALUE; // 最大楼层
		minArea = Integer.MIN_VALUE; // 最小面积
		maxArea = Integer.MAX_VALUE; // 最大面积
		minYear = Integer.MIN_VALUE; // 最小建造年代
		maxYear = Integer.MAX_VALUE; // 最大建造年代
		minPrice = Integer.MIN_VALUE; // 最小价格
		maxPrice = Integer.MAX_VALUE; // 最大价格
		payment = null;
		towardList.clear();
		fitmentList.clear();
		publishState = 0;
		refreshState = 0;
	}

	/**
	 * Returns true on the first filter found set: a non-empty title or key, a payment, any
	 * non-empty list, a floor or year bound moved off its sentinel, or a non-zero publish or
	 * refresh state. For example, setMinFloor(3) alone makes it true, while setMinPrice(100) alone
	 * leaves it false.
	 */
	public boolean isSelected() {
		if (!StringUtils.isEmpty(title)) {
			return true;
		}
		if (!StringUtils.isEmpty(key)) {
			return true;
		}
		if (payment != null) {
			return true;
		}
		if (!propertyTypes.isEmpty()) {
			return true;
		}
		if (!propertyRights.isEmpty()) {
			return true;
		}
		if (!towardList.isEmpty()) {
			return true;
		}
		if (!fitmentList.isEmpty()) {
			return true;
		}
		if (minFloor != Integer.MIN_VALUE) {
			return true;
		}
		if (maxFloor != Integer.MAX_VALUE) {
			return true;
		}
		if (minYear != Integer.MIN_VALUE) {
			return true;
		}
		if (maxYear != Integer.MAX_VALUE) {
			return true;
		}
		if (publishState != 0) {
			return true;
		}
		if (refreshState != 0) {
			return true;
		}
		return false;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public int getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	public int getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}

	public HouseType getHouseType() {
		return houseType;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Payment getPayment() {
		return payment;
	}

	public void setPayment(Payment payment) {
		this.payment = payment;
	}

	/**
	 * Returns the live list, so callers can add filters to it directly. The matching setter stores
	 * the given list itself rather than a copy.
	 */
	public List<PropertyType> getUseTypeList() {
		return propertyTypes;
	}

	public void setUseTypeList(List<PropertyType> useTypeList) {
		this.propertyTypes = useTypeList;
	}

	public List<PropertyRight> getPropertyList() {
		return propertyRights;
	}

	public void setPropertyList(List<PropertyRight> propertyList) {
		this.propertyRights = propertyList;
	}

	public List<Toward> getTowardList() {
		return towardList;
	}

	public void setTowardList(List<Toward> towardList) {
		this.towardList = towardList;
	}

	public List<Fitment> getFitmentList() {
		return fitmentList;
	}

	public void setFitmentList(List<Fitment> fitmentList) {
		this.fitmentList = fitmentList;
	}

	public int getRoom() {
		return room;
	}

	public void setRoom(int room) {
		this.room = room;
	}

	public int getMinFloor() {
		return minFloor;
	}

	public void setMinFloor(int minFloor) {
		this.minFloor = minFloor;
	}

	public int getMaxFloor() {
		return maxFloor;
	}

	public void setMaxFloor(int maxFloor) {
		this.maxFloor = maxFloor;
	}

	public int getMinArea() {
		return minArea;
	}

	public void setMinArea(int minArea) {
		this.minArea = minArea;
	}

	public int getMaxArea() {
		return maxArea;
	}

	public void setMaxArea(int maxArea) {
		this.maxArea = maxArea;
	}

	public int getMinYear() {
		return minYear;
	}

	public void setMinYear(int minYear) {
		this.minYear = minYear;
	}

	public int getMaxYear() {
		return maxYear;
	}

	public void setMaxYear(int maxYear) {
		this.maxYear = maxYear;
	}

	public int getPublishState() {
		return publishState;
	}

	public void setPublishState(int publishState) {
		this.publishState = publishState;
	}

	public int getRefreshState() {
		return refreshState;
	}

	public void setRefreshState(int refreshState) {
		this.refreshState = refreshState;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean isUnionRent() {
		return isUnionRent;
	}

	public void setUnionRent(boolean isUnionRent) {
		this.isUnionRent = isUnionRent;
	}

	/**
	 * Deep-copies only the lists. super.clone copies every field, then each list is replaced by a
	 * new ArrayList holding the same enum values, so adding to the clone's lists leaves this
	 * object's lists unchanged.
	 */
	@Override
	public HouseCondition clone() {
		try {
			HouseCondition condition = (HouseCondition) super.clone();
			condition.propertyTypes = new ArrayList<PropertyType>();
			for (PropertyType useType : this.propertyTypes) {
				condition.getUseTypeList().add(useType);
			}
			condition.propertyRights = new ArrayList<PropertyRight>();
			for (PropertyRight property : this.propertyRights) {
				condition.getPropertyList().add(property);
			}
			condition.towardList = new ArrayList<Toward>();
			for (Toward toward : this.towardList) {
				condition.getTowardList().add(toward);
			}
			condition.fitmentList = new ArrayList<Fitment>();
			for (Fitment fitment : this.fitmentList) {
				condition.getFitmentList().add(fitment);
			}
			return condition;
		} catch (CloneNotSupportedException e) {
			// Object.clone throws this only when Cloneable is not implemented, and this class
			// implements it, so the null branch is not reached.
			return null;
		}

	}

}
