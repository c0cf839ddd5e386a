/*
 * Groups one weather response as a location, a list of daily entries, current conditions, air data
 * and a last-update string, each with a getter and setter.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class WeatherInfo extends BaseTable{
	private WeatherLocation location=null;
	private List<DailyInfo> daily=null;
	private WeatherNow  now=null;
	private WeatherAir air=null;
	
	public WeatherAir getAir() {
		return air;
	}
	public void setAir(WeatherAir air) {
		this.air = air;
	}
	public WeatherNow getNow() {
		return now;
	}
	public void setNow(WeatherNow now) {
		this.now = now;
	}
	public String getLast_update() {
		return last_update;
	}
	public void setLast_update(String last_update) {
		this.last_update = last_update;
	}
	private String last_update="";
	
	/**
	 * Starts daily as an empty list, so getDaily returns a usable list before any setter runs.
	 * location, now and air stay null until set, so callers must check them.
	 */
	public WeatherInfo(){
		daily=new ArrayList<DailyInfo>();
	}

	public WeatherLocation getLocation() {
		return location;
	}
	public void setLocation(WeatherLocation location) {
		this.location = location;
	}
	public List<DailyInfo> getDaily() {
		return daily;
	}
	/**
	 * Replaces the list instance instead of filling the existing one, so passing null makes
	 * getDaily return null.
	 */
	public void setDaily(List<DailyInfo> daily) {
		this.daily = daily;
	}
	
	
}
