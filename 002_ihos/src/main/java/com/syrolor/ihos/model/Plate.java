/*
 * Holds a plate's id, name and owning town id, set once in the constructor with no setters.
 */
package com.syrolor.ihos.model;

public class Plate {
	
	private String id;
	
	private String name;
	
	private String townId;

	public Plate(String id, String name, String townId) {
		this.id = id;
		this.name = name;
		this.townId = townId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTownId() {
		return townId;
	}
}
