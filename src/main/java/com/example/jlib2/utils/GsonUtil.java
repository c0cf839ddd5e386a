package com.example.jlib2.utils;

import com.google.gson.Gson;

import java.util.Collection;

/**
 * Gson 工具类
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * JSON 数组转成集合，clazz 为集合类型(如 List.class，得到 ArrayList)；json 为空时返回 null
	 */
	@SuppressWarnings("rawtypes")
	public static <T extends Collection> T json2ObjectArray(String json, Class<T> clazz) {
		if (MyStrUtil.isEmpty(json)) {
			return null;
		}
		return gson.fromJson(json, clazz);
	}
}
