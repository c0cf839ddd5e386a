/*
 * Response wrapper carrying one ConfigInfo as its data, null until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.ConfigInfo;

public class GetConfigRes extends CallResult {
	private ConfigInfo data;

	public ConfigInfo getData() {
		return data;
	}

	public void setData(ConfigInfo data) {
		this.data = data;
	}
}
