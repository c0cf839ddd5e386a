/*
 * Response wrapper carrying a list of PrizeInfo as data; the list is null until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.PrizeInfo;

import java.util.List;

public class GetPrizeListRes extends CallResult {
	private List<PrizeInfo> data;

	public List<PrizeInfo> getData() {
		return data;
	}

	public void setData(List<PrizeInfo> data) {
		this.data = data;
	}
}
