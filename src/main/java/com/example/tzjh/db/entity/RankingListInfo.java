/*
 * Holds ranking figures as strings defaulting to "0", plus a list of RankingInfo rows. The list
 * has no initializer, so it stays null until setList is called and callers must check it before
 * iterating. MyInfo extends this class.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

import java.util.List;

public class RankingListInfo extends BaseTable {
	/**
	 * Rankings and counts are text; for example, Integer.parseInt("0") gives 0 for an unset field,
	 * while non-numeric text would throw.
	 */
	private String todayAllRanking = "0";
	private String todayAreaRanking = "0";
	private String walkCount = "0";
	private String todayWalkCount = "0";
	private List<RankingInfo> list;
	private String monthRanking = "0";
	
	public String getMonthRanking() {
		return monthRanking;
	}

	public void setMonthRanking(String monthRanking) {
		this.monthRanking = monthRanking;
	}

	public String getTodayAllRanking() {
		return todayAllRanking;
	}

	public void setTodayAllRanking(String todayAllRanking) {
		this.todayAllRanking = todayAllRanking;
	}

	public String getTodayAreaRanking() {
		return todayAreaRanking;
	}

	public void setTodayAreaRanking(String todayAreaRanking) {
		this.todayAreaRanking = todayAreaRanking;
	}

	public String getWalkCount() {
		return walkCount;
	}

	public void setWalkCount(String walkCount) {
		this.walkCount = walkCount;
	}

	public String getTodayWalkCount() {
		return todayWalkCount;
	}

	public void setTodayWalkCount(String todayWalkCount) {
		this.todayWalkCount = todayWalkCount;
	}

	public List<RankingInfo> getList() {
		return list;
	}

	public void setList(List<RankingInfo> list) {
		this.list = list;
	}

	
}
