/*
 * Response wrapper carrying a single PLInfo as data, null until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.PLInfo;

public class PLRes extends CallResult {
	private PLInfo data;

	public PLInfo getData() {
		return data;
	}

	public void setData(PLInfo data) {
		this.data = data;
	}
}
