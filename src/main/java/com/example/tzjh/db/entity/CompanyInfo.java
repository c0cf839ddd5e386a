/*
 * Company entry with an ID of "0" and an empty name until filled in; both are readable only
 * through getters.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

/**
 * 公司(企业员工注册时选择)
 */
public class CompanyInfo extends BaseTable {
	private String companyID = "0";
	private String companyName = "";

	public String getCompanyID() {
		return companyID;
	}

	public String getCompanyName() {
		return companyName;
	}
}
