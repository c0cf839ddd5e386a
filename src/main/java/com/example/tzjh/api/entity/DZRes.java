/*
 * Response wrapper carrying one DZInfo as data, null until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.DZInfo;

public class DZRes  extends CallResult {
	private DZInfo data;

	public DZInfo getData() {
		return data;
	}

	public void setData(DZInfo data) {
		this.data = data;
	}
}
