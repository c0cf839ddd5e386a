/*
 * Response wrapper carrying a list of DonationInfo as data; the list is null until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.DonationInfo;

import java.util.List;

public class DonationRes extends CallResult {
	private List<DonationInfo> data;

	public List<DonationInfo> getData() {
		return data;
	}

	public void setData(List<DonationInfo> data) {
		this.data = data;
	}
}
