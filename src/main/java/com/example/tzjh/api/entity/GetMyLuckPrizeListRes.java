/*
 * Response wrapper carrying a list of PrizeLuck as data; the list is null until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.PrizeLuck;

import java.util.List;

public class GetMyLuckPrizeListRes extends CallResult {
	private List<PrizeLuck> data;

	public List<PrizeLuck> getData() {
		return data;
	}

	public void setData(List<PrizeLuck> data) {
		this.data = data;
	}
}
