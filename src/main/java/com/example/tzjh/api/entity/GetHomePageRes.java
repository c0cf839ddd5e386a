/*
 * Response wrapper carrying one HomePageInfo as data; it starts explicitly null until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.HomePageInfo;

public class GetHomePageRes extends CallResult {
	private HomePageInfo  data = null ;

	public HomePageInfo getData() {
		return data;
	}

	public void setData(HomePageInfo data) {
		this.data = data;
	}
}
