/*
 * Response wrapper carrying one CanLuckInfo as its data, null until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.CanLuckInfo;

public class CanLuckRes extends CallResult {
	private CanLuckInfo data;

	public CanLuckInfo getData() {
		return data;
	}

	public void setData(CanLuckInfo data) {
		this.data = data;
	}
}
