/*
 * Pairs a showID with its dzTotal, both stored as text and starting at "0" until set.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

public class DZInfo extends BaseTable {
	private String showID = "0";
	private String dzTotal = "0";
	public String getShowID() {
		return showID;
	}
	public void setShowID(String showID) {
		this.showID = showID;
	}
	public String getDzTotal() {
		return dzTotal;
	}
	public void setDzTotal(String dzTotal) {
		this.dzTotal = dzTotal;
	}

	
}
