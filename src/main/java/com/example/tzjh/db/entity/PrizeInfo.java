/*
 * Prize data held as strings behind getters. The level defaults to "0", which the class comment
 * reads as no prize, and the count also defaults to "0".
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

/**
 * 奖品(等级 "0" 为未中奖)
 */
public class PrizeInfo extends BaseTable {
	private String prizeLeve = "0";		//奖品等级
	private String prizeTitle = "";		//奖品名称
	private String total = "0";			//数量
	private String description = "";	//说明

	public String getPrizeLeve() {
		return prizeLeve;
	}

	public String getPrizeTitle() {
		return prizeTitle;
	}

	public String getTotal() {
		return total;
	}

	public String getDescription() {
		return description;
	}
}
