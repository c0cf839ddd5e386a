package com.example.tzjh.api.entity;

/**
 * 接口返回的公共部分: {"result":..,"info":"..","data":..}。
 * result 为 RESULT_OK 时调用成功, 否则 info 是服务器给出的原因。
 */
public class CallResult {
	public static final int RESULT_OK = 1;	//成功

	private int result = 0;
	private String info = "";

	public int getResult() {
		return result;
	}

	public String getInfo() {
		return info;
	}
}
