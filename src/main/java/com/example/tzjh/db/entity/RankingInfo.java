/*
 * One leaderboard row held as strings; rank and step count default to "0" and the name to "".
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

/**
 * 排行榜中的一行
 */
public class RankingInfo extends BaseTable {
	private String ranking = "0";	//名次
	private String name = "";		//姓名
	private String walkCount = "0";	//步数

	public String getRanking() {
		return ranking;
	}

	public String getName() {
		return name;
	}

	public String getWalkCount() {
		return walkCount;
	}
}
