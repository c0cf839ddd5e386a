/*
 * Extends the ranking data with three round values defaulting to "0" and a second RankingInfo
 * list, data, which the constructor creates empty.
 */
package com.example.tzjh.db.entity;

import java.util.ArrayList;
import java.util.List;

public class MyInfo extends RankingListInfo{
	private String myRound = "0";
	private String firstRound = "0";
	private String secondRound = "0";
	
	public String getMyRound() {
		return myRound;
	}

	public void setMyRound(String myRound) {
		this.myRound = myRound;
	}

	public String getFirstRound() {
		return firstRound;
	}

	public void setFirstRound(String firstRound) {
		this.firstRound = firstRound;
	}

	public String getSecondRound() {
		return secondRound;
	}

	public void setSecondRound(String secondRound) {
		this.secondRound = secondRound;
	}

	/**
	 * Kept apart from the inherited list field, which this class does not create and which starts
	 * null.
	 */
	private List<RankingInfo> data = null;
	public MyInfo(){
		data = new ArrayList<RankingInfo>();
	}

	public List<RankingInfo> getData() {
		return data;
	}

	public void setData(List<RankingInfo> data) {
		this.data = data;
	}
	
}
