/*
 * Extends PrizeInfo with two text fields, luckDate and luckFrom, both empty by default rather than
 * null.
 */
package com.example.tzjh.db.entity;

public class PrizeLuck extends PrizeInfo {
	private String luckDate = "";
	private String luckFrom = "";
	public String getLuckDate() {
		return luckDate;
	}
	public void setLuckDate(String luckDate) {
		this.luckDate = luckDate;
	}
	public String getLuckFrom() {
		return luckFrom;
	}
	public void setLuckFrom(String luckFrom) {
		this.luckFrom = luckFrom;
	}
	

}
