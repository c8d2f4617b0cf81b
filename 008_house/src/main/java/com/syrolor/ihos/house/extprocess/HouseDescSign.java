/*
 * Holds a four-field signature (name, company, phone, date) and converts it to and from a
 * semicolon-joined line.
 */
package com.syrolor.ihos.house.extprocess;

import com.syrolor.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class HouseDescSign {

	private String name;
	private String companyname;
	private String phone;
	private String signDate;
	
	public static String signPattern = " ";
	
	private HouseDescSign() {
		
	}
	
	public HouseDescSign(String name, String companyname, String phone,
			String signDate) {
		super();
		this.name = name;
		this.companyname = companyname;
		this.phone = phone;
		this.signDate = signDate;
	}
	
	public static HouseDescSign parse(String txt) {
		// Exactly four parts are required, otherwise null is returned. String.split drops trailing
		// empty parts, so a line with an empty date yields three parts and null.
		String[] signParts = txt.split(";");
		HouseDescSign houseSign = null;
		if (signParts.length == 4) {
			houseSign = new HouseDescSign();
			houseSign.name = signParts[0];
			houseSign.companyname = signParts[1];
			houseSign.phone = signParts[2];
			houseSign.signDate = signParts[3];
		}
		return houseSign;
	}
	
	
	/**
	 * Semicolons are removed from each field first so that parse gets four parts back. Every field
	 * must be non-null.
	 */
	public String toTxt() {
		List<String> signParts = new LinkedList<String>();		
		signParts.add(name.replaceAll(";", ""));
		signParts.add(companyname.replaceAll(";", ""));
		signParts.add(phone.replaceAll(";", ""));
		signParts.add(signDate.replaceAll(";", ""));
		return StringUtils.join(signParts, ";");
	}
	
}
