/*
 * Variant of the home page data where ads and articles are lists instead of single objects. The
 * constructor creates all three lists empty, so they can be iterated right away; myinfo alone
 * starts null.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class HomePageInfo2 extends BaseTable{
	private List<ADVInfo> ad = null;
	private List<ArticleInfo> artcile = null;
	private List<ShowInfo> show = null;
	private MyInfo myinfo = null;
	 public HomePageInfo2()
	 {
		 show = new ArrayList<ShowInfo>();
		 ad = new ArrayList<ADVInfo>();
		 artcile = new ArrayList<ArticleInfo>();
	 }
	 
	public List<ADVInfo> getAd() {
		return ad;
	}
	/**
	 * Stores the given list itself; passing null makes the field null again.
	 */
	public void setAd(List<ADVInfo> list) {
		this.ad = list;
	}
	public  List<ArticleInfo> getArtcile() {
		return artcile;
	}
	public void setArtcile(List<ArticleInfo> artcile) {
		this.artcile = artcile;
	}
	
	public List<ShowInfo> getShow() {
		return show;
	}
	public void setShow(List<ShowInfo> show) {
		this.show = show;
	}
	public MyInfo getMyinfo() {
		return myinfo;
	}
	public void setMyinfo(MyInfo myinfo) {
		this.myinfo = myinfo;
	}
	
}
