/*
 * Holds a step count and the calories derived from it. setFrequency updates both together and then
 * notifies the listener, frequency first and calories second.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;
import com.example.tzjh.Sensor.OnCalorieEventListener;

/**
 * 计步与卡路里：frequency 为步数，calorie 为消耗的千卡
 */
public class CalorieInfo extends BaseTable {
	private static final long serialVersionUID = 1L;
	// 每步消耗的千卡（约 60 公斤体重、0.6 米步长）
	private static final double CALORIE_PER_STEP = 0.04;

	private long frequency = 0;		//步数
	private double calorie = 0;		//卡路里(千卡)
	private String createTime = "";	//开始时间
	/**
	 * transient leaves the listener out of Java serialization, so a deserialized copy has none
	 * until one is set again.
	 */
	private transient OnCalorieEventListener lister = null;

	public long getFrequency() {
		return frequency;
	}

	/**
	 * 设置步数，并按步数算出卡路里，通知监听者
	 */
	public void setFrequency(long frequency) {
		this.frequency = frequency;
		// e.g. 2500 steps × 0.04 = 100 kcal.
		this.calorie = frequency * CALORIE_PER_STEP;
		if (lister != null) {
			lister.onFrequencyChange(this);
			lister.onCalorieChange(this);
		}
	}

	public double getCalorie() {
		return calorie;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setOnCalorieEventListener(OnCalorieEventListener lister) {
		this.lister = lister;
	}

	/**
	 * 步数与卡路里清零
	 */
	public void reset() {
		// Unlike setFrequency, reset does not notify the listener, so observers are not told about
		// the zeroing.
		frequency = 0;
		calorie = 0;
	}
}
