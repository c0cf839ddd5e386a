/*
 * News article data read only through getters. Each field defaults to "", so a new instance reads
 * empty text rather than null. createTime is reformatted for display by MyDateTimeUtil.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

/**
 * 资讯文章
 */
public class ArticleInfo extends BaseTable {
	private String title = "";		//标题
	private String subtitle = "";	//副标题
	private String createTime = "";	//发布时间 yyyy-MM-dd HH:mm:ss
	private String text = "";		//正文

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getText() {
		return text;
	}
}
