/*
 * Holds one posted step share as string fields with non-null defaults, on a BaseTable subclass,
 * read and written only through getters and setters. FragmentHomePage takes up to three of these
 * from the home-page data and shows, for each, a picture parsed from pics, the like count from dz,
 * and loc with steps.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

/**
 * 晒单(用户晒的步数)
 *
 */
public class ShowInfo extends BaseTable {

	private String showID = "0";      //晒单ID
	private String publisherID = "0";   //发布者用户ID
	private String  publisherAvaster ="";//发布者头像
	private String  publisherName="";//发布者昵称

	private String msg="";//晒单内容
	/**
	 * Holds a JSON array as text. FragmentHomePage parses it with JSONArray and shows index 1 when
	 * there are two or more entries, else index 0. The empty default fails to parse, so no picture
	 * is shown for it.
	 */
	private String  pics  ="";//图片地址(JSON数组)
	/**
	 * Counts are kept as text with "0" as the default, so any arithmetic on them needs parsing
	 * first.
	 */
	private String dz  ="0";//点赞数
	private String  pl="0";//评论数
	private String  steps="0";//步数
	private String loc="";//位置

	private String status="0";

	private String iszan="0";
	private String  createTime="";//创建时间

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}


	public String getShowID() {
		return showID;
	}

	public void setShowID(String showID) {
		this.showID = showID;
	}

	public String getPublisherID() {
		return publisherID;
	}

	public void setPublisherID(String publisherID) {
		this.publisherID = publisherID;
	}

	public String getPublisherAvaster() {
		return publisherAvaster;
	}

	public void setPublisherAvaster(String publisherAvaster) {
		this.publisherAvaster = publisherAvaster;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getDz() {
		return dz;
	}

	public void setDz(String dz) {
		this.dz = dz;
	}

	public String getPl() {
		return pl;
	}

	public void setPl(String pl) {
		this.pl = pl;
	}

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}


	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIszan() {
		return iszan;
	}

	public void setIszan(String iszan) {
		this.iszan = iszan;
	}

	/**
	 * Declared after the accessors, which has no effect on them. getAdType returns "0" until
	 * setAdType is called.
	 */
	private String adType="0";//0普通 1广告
}
