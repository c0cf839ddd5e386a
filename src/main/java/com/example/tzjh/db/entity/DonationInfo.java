/*
 * Holds donation figures as strings, each defaulting to "0" so an unset field still prints as
 * zero; amounts and walk counts must be parsed before any arithmetic.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

public class DonationInfo extends BaseTable {
	/**
	 * Field names keep the spelling Menoy, and their getters and setters match it, so both must
	 * change together.
	 */
	private String donationMenoy = "0";
	private String allWalkCount = "0";
	private String allDonationMoney = "0";
	private String todayMenoy = "0";
	/**
	 * For example, Integer.parseInt on the default "0" gives 0, while an empty string set later
	 * would throw.
	 */
	private String canDonationWalkCount = "0";
	public String getDonationMenoy() {
		return donationMenoy;
	}
	public void setDonationMenoy(String donationMenoy) {
		this.donationMenoy = donationMenoy;
	}
	public String getAllWalkCount() {
		return allWalkCount;
	}
	public void setAllWalkCount(String allWalkCount) {
		this.allWalkCount = allWalkCount;
	}
	public String getAllDonationMoney() {
		return allDonationMoney;
	}
	public void setAllDonationMoney(String allDonationMoney) {
		this.allDonationMoney = allDonationMoney;
	}
	public String getTodayMenoy() {
		return todayMenoy;
	}
	public void setTodayMenoy(String todayMenoy) {
		this.todayMenoy = todayMenoy;
	}
	public String getCanDonationWalkCount() {
		return canDonationWalkCount;
	}
	public void setCanDonationWalkCount(String canDonationWalkCount) {
		this.canDonationWalkCount = canDonationWalkCount;
	}

	
}
