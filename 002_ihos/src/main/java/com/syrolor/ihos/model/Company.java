package com.syrolor.ihos.model;

/**
 * All values are fixed at construction, since there are no setters.
 */
public class Company {

	private String id;

	private String name;

	private String cityId;

	public Company(String id, String name, String cityId) {
		this.id = id;
		this.name = name;
		this.cityId = cityId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
