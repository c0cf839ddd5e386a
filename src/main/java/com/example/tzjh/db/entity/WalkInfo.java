/*
 * Carries a user's walking totals and today's rankings at four levels as string fields on a
 * BaseTable subclass, with get/set pairs and no other logic.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

/**
 * 步行数据
 */
public class WalkInfo extends BaseTable {
	private String  userID="0";			//用户ID
	
	private String  walkCount="0";	//当前用户累计行走总步数
	
	/**
	 * Counted in seconds, so "3600" means one hour of walking.
	 */
	private String  walkTime="0";	//累计行走时间(秒)
	/**
	 * Defaults to an empty string rather than "0", as todayTeamRanking does too. A check for "0"
	 * alone will not catch an unset value in these two fields.
	 */
	private String todayWalkCount="";//今日累计步数
	
	private String todayTeamRanking=""; //今日团队排名
	private String todayCompanyRanking="0"; //今日分公司排名
	
	private String todayAllRanking="0"; //今日全国排名
	private String todayProvinceRanking="0"; //今日省内部排名
	
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getWalkCount() {
		return walkCount;
	}
	public void setWalkCount(String walkCount) {
		this.walkCount = walkCount;
	}
	public String getWalkTime() {
		return walkTime;
	}
	public void setWalkTime(String walkTime) {
		this.walkTime = walkTime;
	}
	
	public String getTodayWalkCount() {
		return todayWalkCount;
	}
	public void setTodayWalkCount(String todayWalkCount) {
		this.todayWalkCount = todayWalkCount;
	}
	public String getTodayTeamRanking() {
		return todayTeamRanking;
	}
	public void setTodayTeamRanking(String todayTeamRanking) {
		this.todayTeamRanking = todayTeamRanking;
	}
	public String getTodayCompanyRanking() {
		return todayCompanyRanking;
	}
	public void setTodayCompanyRanking(String todayCompanyRanking) {
		this.todayCompanyRanking = todayCompanyRanking;
	}
	public String getTodayAllRanking() {
		return todayAllRanking;
	}
	public void setTodayAllRanking(String todayAllRanking) {
		this.todayAllRanking = todayAllRanking;
	}
	public String getTodayProvinceRanking() {
		return todayProvinceRanking;
	}
	public void setTodayProvinceRanking(String todayProvinceRanking) {
		this.todayProvinceRanking = todayProvinceRanking;
	}
}
