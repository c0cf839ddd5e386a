/*
 * Groups the home page parts: one ad, one article, a list of shows and the user's info. Only the
 * show list is created in the constructor; the other three stay null until set, so callers must
 * check them.
 */
package com.example.tzjh.db.entity;

import com.example.jlib2.db.base.BaseTable;

import java.util.ArrayList;
import java.util.List;

public class HomePageInfo extends BaseTable{
	private ADVInfo ad = null;
	private ArticleInfo artcile = null;
	private List<ShowInfo> show = null;
	private MyInfo myinfo = null;
	 public HomePageInfo()
	 {
		 show = new ArrayList<ShowInfo>();
	 }
	 
	public ADVInfo getAd() {
		return ad;
	}
	public void setAd(ADVInfo ad) {
		this.ad = ad;
	}
	public ArticleInfo getArtcile() {
		return artcile;
	}
	public void setArtcile(ArticleInfo artcile) {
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
