/*
 * Wraps one named private preferences file holding strings and longs; every put takes a fresh
 * editor and commits at once.
 */
package com.example.jlib2.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSharedPreferencesHelper {
	SharedPreferences.Editor editor;
	SharedPreferences sp;
	
	Context context;
	public  UserSharedPreferencesHelper(Context c,String spname){
		context = c;
		sp = context.getSharedPreferences(spname, Context.MODE_PRIVATE);
		editor = sp.edit();  
	}
	
	public void putValue(String key,String value){
		editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public void putValueInt(String key,long value){
		editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	
	public String getString (String key){
		// A missing key gives an empty string.
		return sp.getString(key, "");  
	}
	
	/**
	 * Reads a long value; a missing key returns the given default.
	 */
	public long getInt (String key,long defalut){
		if (sp.contains(key)) {
			return sp.getLong(key, defalut);  
		}else{
			return defalut;
		}
		
	}

}
