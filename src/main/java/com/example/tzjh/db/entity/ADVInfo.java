package com.example.tzjh.db.entity;

/**
 * 广告(adType "0" 首页轮播, "1" 固定位置)。继承 ShowInfo, 以便插入晒单列表。
 */
public class ADVInfo extends ShowInfo {
	private String adImage = "";	//图片地址
	private String adLink = "";		//点击打开的网页

	public String getAdImage() {
		return adImage;
	}

	public String getAdLink() {
		return adLink;
	}
}
