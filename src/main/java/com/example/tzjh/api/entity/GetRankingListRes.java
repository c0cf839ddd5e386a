/*
 * Response wrapper carrying one RankingListInfo, which itself holds a ranking list, as data; null
 * until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.RankingListInfo;

public class GetRankingListRes extends CallResult {
	private RankingListInfo data;

	public RankingListInfo getData() {
		return data;
	}

	public void setData(RankingListInfo data) {
		this.data = data;
	}
}
