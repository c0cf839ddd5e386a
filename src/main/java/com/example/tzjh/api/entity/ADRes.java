/*
 * Response wrapper whose data is a list of ADVInfo, starting as an empty list rather than null.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.ADVInfo;

import java.util.ArrayList;
import java.util.List;

public class ADRes extends CallResult {
	private List<ADVInfo>  data = new ArrayList<ADVInfo>();

	public List<ADVInfo> getData() {
		return data;
	}

	public void setData(List<ADVInfo> data) {
		this.data = data;
	}
}
