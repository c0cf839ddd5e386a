/*
 * Holds one record of ten string fields tied to a show: IDs default to "0" and text fields to
 * empty strings, so an unset record still reads without null checks. Getters and setters pass
 * values straight through without parsing or checking.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

public class PLInfo extends BaseTable {
	private String showID = "0";
	private String plTotal = "0";
	private String plID = "0";
	/**
	 * The pler fields and the bpler fields are separate ID and name pairs; setting one ID does not
	 * touch its name.
	 */
	private String plerID = "0";
	private String avaster = "";
	private String plerName = "";
	private String msg = "";
	private String bplerID = "0";
	private String bplerName = "";
	/**
	 * Creation time is kept as text in whatever format the setter is given.
	 */
	private String createTime = "";
	

	public String getShowID() {
		return showID;
	}

	public void setShowID(String showID) {
		this.showID = showID;
	}

	public String getPlTotal() {
		return plTotal;
	}

	public void setPlTotal(String plTotal) {
		this.plTotal = plTotal;
	}

	public String getPlID() {
		return plID;
	}

	public void setPlID(String plID) {
		this.plID = plID;
	}

	public String getPlerID() {
		return plerID;
	}

	public void setPlerID(String plerID) {
		this.plerID = plerID;
	}

	public String getAvaster() {
		return avaster;
	}

	public void setAvaster(String avaster) {
		this.avaster = avaster;
	}

	public String getPlerName() {
		return plerName;
	}

	public void setPlerName(String plerName) {
		this.plerName = plerName;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getBplerID() {
		return bplerID;
	}

	public void setBplerID(String bplerID) {
		this.bplerID = bplerID;
	}

	public String getBplerName() {
		return bplerName;
	}

	public void setBplerName(String bplerName) {
		this.bplerName = bplerName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
