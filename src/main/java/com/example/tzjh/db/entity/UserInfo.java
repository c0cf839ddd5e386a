/*
 * User record whose fields are all strings defaulting to "0" or "", so a new instance has no null
 * field. Numbers such as step counts must be parsed before any arithmetic. Only address and
 * companyName have setters, so the app can change those locally while the rest stay as filled.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

/**
 * 用户信息(登录、注册、我的信息接口返回)
 */
public class UserInfo extends BaseTable {
	private String userID = "0";		//用户ID
	private String name = "";			//姓名
	private String tel = "";			//手机号
	private String address = "";		//收货地址
	/**
	 * Uses the same "0"/"1" codes as the type field of ApiManager.regedit.
	 */
	private String type = "0";			//0企业员工 1个人
	private String companyName = "";	//所属公司
	private String province = "";		//所在省份
	private String avaster = "";		//头像地址
	private String allWalkCount = "0";	//累计步数
	/**
	 * Measured in seconds, whereas MyDateUtil.getFormatTime takes milliseconds.
	 */
	private String allWalkTimes = "0";	//累计行走时间(秒)
	private String todayWalkCount = "0";//今日步数
	private String donationMenoy = "0";	//累计捐款
	/**
	 * Ranks for the two rounds, matching the "0" and "1" round values of
	 * ApiManager.getRankingForMonth.
	 */
	private String firstRound = "0";	//第一轮排名
	private String secondRound = "0";	//第二轮排名

	public String getUserID() {
		return userID;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getProvince() {
		return province;
	}

	public String getAvaster() {
		return avaster;
	}

	public String getAllWalkCount() {
		return allWalkCount;
	}

	public String getAllWalkTimes() {
		return allWalkTimes;
	}

	public String getTodayWalkCount() {
		return todayWalkCount;
	}

	public String getDonationMenoy() {
		return donationMenoy;
	}

	public String getFirstRound() {
		return firstRound;
	}

	public String getSecondRound() {
		return secondRound;
	}
}
