/*
 * Holds one int flag, canLuck, which stays at 1 unless set.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

public class CanLuckInfo extends BaseTable {
	private int canLuck = 1;

	public int getCanLuck() {
		return canLuck;
	}

	public void setCanLuck(int canLuck) {
		this.canLuck = canLuck;
	}
}
