/*
 * Response wrapper carrying a list of ShowInfo as data; the list is null until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.ShowInfo;

import java.util.List;

public class GetShowListRes extends CallResult {
	private List<ShowInfo> data;

	public List<ShowInfo> getData() {
		return data;
	}

	public void setData(List<ShowInfo> data) {
		this.data = data;
	}
}
