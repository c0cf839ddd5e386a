/*
 * Response wrapper carrying one HomePageInfo2, whose lists are prefilled, as data; null until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.HomePageInfo2;

public class GetHomePageRes2 extends CallResult {
	private HomePageInfo2  data = null ;

	public HomePageInfo2 getData() {
		return data;
	}

	public void setData(HomePageInfo2 data) {
		this.data = data;
	}
}
