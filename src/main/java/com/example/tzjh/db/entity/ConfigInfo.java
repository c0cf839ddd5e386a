/*
 * Holds settings as strings, each with a default that stays until its setter replaces it. Numeric
 * settings are stored as text, so readers must parse them and cope with bad values; the accessors
 * pass values through unchecked.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

public class ConfigInfo extends BaseTable {
	/**
	 * Defaults are text; Integer.parseInt("500") on stepTimeValue gives 500, but an empty or
	 * non-numeric value set later would throw NumberFormatException.
	 */
	private String luckTimes = "1";
	private String sensitivity = "3";
	private String stepTimeValue = "500";
	public String getStepTimeValue() {
		return stepTimeValue;
	}

	public void setStepTimeValue(String stepTimeValue) {
		this.stepTimeValue = stepTimeValue;
	}

	/**
	 * Accessors for fisrtRoundEndDate keep the field's spelling; the field itself is declared
	 * further down, which Java allows.
	 */
	public String getFisrtRoundEndDate() {
		return fisrtRoundEndDate;
	}

	public void setFisrtRoundEndDate(String fisrtRoundEndDate) {
		this.fisrtRoundEndDate = fisrtRoundEndDate;
	}

	public String getSecondRoundEndDate() {
		return secondRoundEndDate;
	}

	public void setSecondRoundEndDate(String secondRoundEndDate) {
		this.secondRoundEndDate = secondRoundEndDate;
	}

	/**
	 * Both default to the text 100 and need parsing before arithmetic, as do the settings above.
	 */
	private String walkPrize = "100";
	private String walkMenoy = "100";
	/**
	 * Text settings start as empty strings, not null, so string methods on them won't throw until
	 * a setter passes null.
	 */
	private String partyRuleUrl = "";
	private String shareUrl = "";
	/**
	 * The only URL-like default that is not empty.
	 */
	private String yibaijin = "http://m.charity.example";
	private String firstRoundStartDate = "";
	private String secondRoundStartDate = "";
	private String fisrtRoundEndDate = "";
	private String secondRoundEndDate = "";
	private String ywx ="";
	private String begin1 = "";
	private String begin2 = "";
	
	

	public String getBegin1() {
		return begin1;
	}

	public void setBegin1(String begin1) {
		this.begin1 = begin1;
	}

	public String getBegin2() {
		return begin2;
	}

	public void setBegin2(String begin2) {
		this.begin2 = begin2;
	}

	public String getYwx() {
		return ywx;
	}

	public void setYwx(String ywx) {
		this.ywx = ywx;
	}

	public String getFirstRoundStartDate() {
		return firstRoundStartDate;
	}

	public void setFirstRoundStartDate(String firstRoundStartDate) {
		this.firstRoundStartDate = firstRoundStartDate;
	}

	public String getSecondRoundStartDate() {
		return secondRoundStartDate;
	}

	public void setSecondRoundStartDate(String secondRoundStartDate) {
		this.secondRoundStartDate = secondRoundStartDate;
	}

	public String getYibaijin() {
		return yibaijin;
	}

	public void setYibaijin(String yibaijin) {
		this.yibaijin = yibaijin;
	}

	public String getLuckTimes() {
		return luckTimes;
	}

	public void setLuckTimes(String luckTimes) {
		this.luckTimes = luckTimes;
	}

	public String getSensitivity() {
		return sensitivity;
	}

	public void setSensitivity(String sensitivity) {
		this.sensitivity = sensitivity;
	}

	public String getWalkPrize() {
		return walkPrize;
	}

	public void setWalkPrize(String walkPrize) {
		this.walkPrize = walkPrize;
	}

	public String getWalkMenoy() {
		return walkMenoy;
	}

	public void setWalkMenoy(String walkMenoy) {
		this.walkMenoy = walkMenoy;
	}

	public String getPartyRuleUrl() {
		return partyRuleUrl;
	}

	public void setPartyRuleUrl(String partyRuleUrl) {
		this.partyRuleUrl = partyRuleUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
