package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.CompanyInfo;

import java.util.List;

public class GetCompanyRes extends CallResult {
	/**
	 * The companies an employee can register with; null until set.
	 */
	private List<CompanyInfo> data;

	public List<CompanyInfo> getData() {
		return data;
	}
}
