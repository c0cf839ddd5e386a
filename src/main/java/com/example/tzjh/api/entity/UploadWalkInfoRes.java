/*
 * Response wrapper carrying one WalkInfo as data, null until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.WalkInfo;

public class UploadWalkInfoRes extends CallResult {
	private WalkInfo data;

	public WalkInfo getData() {
		return data;
	}

	public void setData(WalkInfo data) {
		this.data = data;
	}
}
