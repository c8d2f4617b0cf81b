package com.syrolor.ihos.model;

import com.syrolor.util.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * The Class Community.
 */
public class Community {
	
	/** The id. */
	private String id;
	
	/** The name. */
	private String name;
	
	/** The address. */
	private String address;
	
	/** The build year. */
	private String buildYear;
	
	/** The plate id. */
	private String plateId;
	
	/** The town id. */
	private String townId;
	
	/** The city id. */
	private String cityId;
	
	/** The full spells. */
	private List<String> fullSpells;
	
	/** The first spells. */
	private List<String> firstSpells;
	
	/** The max match. */
	private double maxMatch = 1.0;
	
	/** The pro type group. */
	private String proTypeGroup;

	private String bus;
	private String school;
	private String market;
	private String hospital;
	private String cater;
	private String bank;
	private String otherSurr;
	
	private String coordinate;
	
	private Object extra;
	
	/**
	 * Instantiates a new community.
	 *
	 * @param name the name
	 */
	public Community(String name){
		// Both spell lists are built from this name only here. setName does not rebuild them, so
		// matches() keeps using the spellings of the first name.
		this.name = name;
		
		fullSpells = StringUtils.getSpells(name, false);
		firstSpells = StringUtils.getSpells(name, true);
	}
	
	/**
	 * Instantiates a new community.
	 *
	 * @param id the id
	 * @param name the name
	 * @param plateId the plate id
	 */
	public Community(String id, String name, String plateId){
		// Every constructor goes through this(name), so the spell lists are always set.
		this(name);
		this.id = id;
		this.plateId = plateId;
	}
	
	/**
	 * Instantiates a new community.
	 *
	 * @param id the id
	 * @param name the name
	 * @param address the address
	 * @param buildYear the build year
	 * @param plateId the plate id
	 * @param townId the town id
	 */
	public Community(String id, String name, String address, String buildYear, String plateId, String townId){
		this(name);
		this.id = id;
		this.address = address;
		this.buildYear = buildYear;
		this.plateId = plateId;
		this.townId = townId;
	}
	
	/**
	 * Instantiates a new community.
	 *
	 * @param id the id
	 * @param name the name
	 * @param address the address
	 * @param buildYear the build year
	 * @param plateId the plate id
	 * @param townId the town id
	 * @param cityId the city id
	 */
	public Community(String id, String name, String address, String buildYear, String plateId, String townId, String cityId){
		this(name);
		this.id = id;
		this.address = address;
		this.buildYear = buildYear;
		this.plateId = plateId;
		this.townId = townId;
		this.cityId = cityId;
	}
	
	public Community(String id, String name, String address, String buildYear, String plateId, String townId, String cityId,
			String bus, String school, String market, String hospital, String cater, String bank, String otherSurr) {
		this(name);
		this.id = id;
		this.address = address;
		this.buildYear = buildYear;
		this.plateId = plateId;
		this.townId = townId;
		this.cityId = cityId;
		this.bus = bus;
		this.school = school;
		this.market = market;
		this.hospital = hospital;
		this.cater = cater;
		this.bank = bank;
		this.otherSurr = otherSurr;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the address.
	 *
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Sets the address.
	 *
	 * @param address the new address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Gets the build year.
	 *
	 * @return the build year
	 */
	public String getBuildYear() {
		return buildYear;
	}

	/**
	 * Sets the build year.
	 *
	 * @param buildYear the new build year
	 */
	public void setBuildYear(String buildYear) {
		this.buildYear = buildYear;
	}

	/**
	 * Gets the plate id.
	 *
	 * @return the plate id
	 */
	public String getPlateId() {
		return plateId;
	}

	/**
	 * Sets the plate id.
	 *
	 * @param plateId the new plate id
	 */
	public void setPlateId(String plateId) {
		this.plateId = plateId;
	}

	/**
	 * Gets the town id.
	 *
	 * @return the town id
	 */
	public String getTownId() {
		return townId;
	}

	/**
	 * Sets the town id.
	 *
	 * @param townId the new town id
	 */
	public void setTownId(String townId) {
		this.townId = townId;
	}

	/**
	 * Gets the city id.
	 *
	 * @return the city id
	 */
	public String getCityId() {
		// There is no setter, so cityId can only come from a constructor.
		return cityId;
	}
	
	/**
	 * Gets the full spells.
	 *
	 * @return the full spells
	 */
	public List<String> getFullSpells() {
		return fullSpells;
	}

	/**
	 * Gets the first spells.
	 *
	 * @return the first spells
	 */
	public List<String> getFirstSpells() {
		return firstSpells;
	}

	/**
	 * Gets the max match.
	 *
	 * @return the max match
	 */
	public double getMaxMatch() {
		return maxMatch;
	}
	
	/**
	 * Sets the max match.
	 *
	 * @param maxMatch the new max match
	 */
	public void setMaxMatch(double maxMatch) {
		this.maxMatch = maxMatch;
	}

	/**
	 * Gets the pro type group.
	 *
	 * @return the pro type group
	 */
	public String getProTypeGroup() {
		return proTypeGroup;
	}

	/**
	 * Sets the pro type group.
	 *
	 * @param proTypeGroup the new pro type group
	 */
	public void setProTypeGroup(String proTypeGroup) {
		this.proTypeGroup = proTypeGroup;
	}

	public String getBus() {
		return bus;
	}

	public void setBus(String bus) {
		this.bus = bus;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getCater() {
		return cater;
	}

	public void setCater(String cater) {
		this.cater = cater;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getOtherSurr() {
		return otherSurr;
	}

	public void setOtherSurr(String otherSurr) {
		this.otherSurr = otherSurr;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}
	
	public Object getExtra() {
		return extra;
	}
	
	public void setExtra(Object extra) {
		this.extra = extra;
	}

	/**
	 * Matches.
	 *
	 * @param key the key
	 * @return true, if successful
	 */
	public boolean matches(String key){
		// True if the key is a substring of the name, or of any spell entry. An empty key matches
		// every community, and a null key throws.
		if (matchesName(key) || matches(firstSpells, key) || matches(fullSpells, key))
			return true;
		return false;
	}

	/**
	 * The name test is case-sensitive. A name with "·" also matches with the dots removed, so
	 * "A·B" matches the key "AB".
	 */
	private boolean matchesName(String key) {
		if (name.contains("·")) {
			String names = name.replaceAll("·", "");
			if (name.contains(key) || names.contains(key))
				return true;
			return false;
		}
		return name.contains(key);
	}
	
	/**
	 * Matches.
	 *
	 * @param spells the spells
	 * @param key the key
	 * @return true, if successful
	 */
	private boolean matches(List<String> spells, String key){
		// Spell entries lose their "·" and both sides are lowercased, so this test ignores case,
		// unlike matchesName.
		for (String spell : spells){
			if (spell.contains("·"))
				spell = spell.replaceAll("·", "");
			if (spell.toLowerCase().contains(key.toLowerCase()))
				return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Lists only the id, the location fields and the build year; spells, amenities, coordinate
		// and extra are left out.
		return new StringBuilder("Community [")
				.append("id=").append(id)
				.append(", name=").append(name)
				.append(", address=").append(address)
				.append(", buildYear=").append(buildYear)
				.append(", plateId=").append(plateId)
				.append(", townId=").append(townId)
				.append(", cityId=").append(cityId).append("]")
				.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Identity rests on id alone, matching equals(). Calling setId on an instance held in a
		// hash set or map key breaks its lookup.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass() rather than instanceof, so a subclass instance never equals a Community.
		if (getClass() != obj.getClass())
			return false;
		Community other = (Community) obj;
		// Two instances with null ids are equal, whatever their names.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
