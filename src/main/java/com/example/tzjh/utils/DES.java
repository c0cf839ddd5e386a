package com.example.tzjh.utils;

/**
 * 接口密钥解码。密钥不随应用发布，这里不做任何解码：调用总是失败，
 * 调用方保留原有的密钥（ApiManager.MD5KEY）。
 */
public class DES {

	/**
	 * @param key  解码密钥
	 * @param data 编码后的字符串
	 * @return 不返回：总是抛出异常
	 * @throws Exception 密钥不在应用内，无法解码
	 */
	public static String decodeValue(String key, String data) throws Exception {
		throw new Exception("DES: no key in the app, nothing decoded");
	}
}
