package com.example.tzjh.api.entity;

import com.example.tzjh.db.entity.UserInfo;

public class LoginRes extends CallResult {
	/**
	 * The user (login, registration and my info); null until set.
	 */
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}
}
