/*
 * Response wrapper carrying one PrizeLuck as data, null until set.
 */
package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.PrizeLuck;

public class GetPrizeLuckRes extends CallResult {
	private PrizeLuck data;

	public PrizeLuck getData() {
		return data;
	}

	public void setData(PrizeLuck data) {
		this.data = data;
	}
}
