/*
 * Response wrapper carrying a single DonationInfo as data, unlike DonationRes, which carries a
 * list.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.DonationInfo;

public class GetMyDonationRes extends CallResult {
	private DonationInfo data;

	public DonationInfo getData() {
		return data;
	}

	public void setData(DonationInfo data) {
		this.data = data;
	}
}
