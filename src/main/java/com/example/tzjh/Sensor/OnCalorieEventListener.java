/*
 * Listener base with two no-op calorie callbacks; subclasses override only the notifications they
 * need.
 */
package com.example.tzjh.Sensor;

import com.example.tzjh.db.entity.CalorieInfo;

import java.util.EventListener;

public class OnCalorieEventListener implements EventListener {

	public void onCalorieChange(CalorieInfo calorieInfo) {
	}
	public void onFrequencyChange(CalorieInfo calorieInfo){
		
	}
}
