/*
 * Response wrapper whose data is a list of PLInfo, starting empty rather than null.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.PLInfo;

import java.util.ArrayList;
import java.util.List;

public class GetPLListRes extends CallResult {
	private List<PLInfo> data = new ArrayList<PLInfo>();

	public List<PLInfo> getData() {
		return data;
	}

	public void setData(List<PLInfo> data) {
		this.data = data;
	}
}
