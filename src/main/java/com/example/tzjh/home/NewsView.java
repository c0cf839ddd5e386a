/*
 * Builds the home-page news panel from an article list and rotates it. Two slots show consecutive
 * articles, and a Runnable posted on the panel's own view reposts itself to advance the pair.
 * Clicking a slot opens ActivityAircle with the article currently shown in that slot.
 */
package com.example.tzjh.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.jlib2.utils.MyDateTimeUtil;
import com.example.tzjh.db.entity.ArticleInfo;

import java.util.List;

@SuppressLint({ "Instantiatable", "NewApi" })
public class NewsView implements View.OnClickListener{// 首页资讯视图，每次轮换显示两条
	

	private int mStillTime = 100;//首次延迟，之后每10秒切换一次
	private List<ArticleInfo> _data = null;
	private View _view = null;
	private Context _con=null;
	private TextView tv_title;
	private TextView tv_desc;
	private TextView tv_time;
	private TextView tv_title2;
	private TextView tv_desc2;
	private TextView tv_time2;
	private int currentIndex=0;
	private ArticleInfo new1;
	private ArticleInfo new2;
	

	public NewsView(Context con, List<ArticleInfo> data) {
		_data = data;
		_con=con;
    	_view = LayoutInflater.from(_con).inflate(R.layout.view_article, null);
    	initview();
		//延时启动自动轮换
    	_view.postDelayed(runnable, mStillTime);
	}
	private void initview(){
		tv_title=(TextView)_view.findViewById(R.id.tv_aircle_title);
		tv_desc=(TextView)_view.findViewById(R.id.tv_aircle_desc);
		tv_time=(TextView)_view.findViewById(R.id.tv_aircle_more);
		tv_title2=(TextView)_view.findViewById(R.id.tv_aircle_title2);
		tv_desc2=(TextView)_view.findViewById(R.id.tv_aircle_desc2);
		tv_time2=(TextView)_view.findViewById(R.id.tv_aircle_more2);
		
		_view.findViewById(R.id.ly_new1).setOnClickListener(this);
		_view.findViewById(R.id.ly_new2).setOnClickListener(this);
	}
	private Runnable runnable = new Runnable() {
	

		@Override
		public void run() {
			// The first run uses the 100 ms delay. Every later run is rescheduled at 10000 ms, even
			// when there is no data, until the view has left its window.
			updateView();
			mStillTime = 10000;
			// Reposting needs a window token. If the view is not attached yet when a run fires, no
			// further run is posted.
			if (_view.getWindowToken()!=null)
				_view.postDelayed(runnable, mStillTime);
		}
	};
	// Reads currentIndex and advances it by two, wrapping to 0 past the end. With three articles,
	// successive runs show (0,1), (2,0), (1,2), and with one article both slots show it. Null or
	// empty data leaves the slots and new1/new2 untouched.
	private void updateView(){
		if (_data!=null&&_data.size()>0){
			new1=_data.get(currentIndex);
			tv_title.setText(new1.getTitle());
			tv_desc.setText(new1.getSubtitle());
			// Turns createTime into yyyy/MM/dd text, using MyDateTimeUtil for the conversion.
			String strDate = MyDateTimeUtil.getStringByFormat(new1.getCreateTime(), "yyyy/MM/dd");
			tv_time.setText(strDate);
			currentIndex++;
			if (currentIndex>_data.size()-1) currentIndex=0;
			 new2=_data.get(currentIndex);
			tv_title2.setText(new2.getTitle());
			tv_desc2.setText(new2.getSubtitle());
			strDate = MyDateTimeUtil.getStringByFormat(new2.getCreateTime(), "yyyy/MM/dd");
			tv_time2.setText(strDate);
			currentIndex++;
			if (currentIndex>_data.size()-1) currentIndex=0;
		}
	}
	private void up(){
		
	}
	
	public View getView(){
		return _view;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId())
        {
        case R.id.ly_new1:
        	Intent intent = new Intent(_con,
					ActivityAircle.class);
        	// Passing an ArticleInfo as an extra compiles only because it is Serializable or
        	// Parcelable.
        	intent.putExtra("data", new1);
			_con.startActivity(intent);
			break;
        case R.id.ly_new2:
        	 intent = new Intent(_con,
					ActivityAircle.class);
        	intent.putExtra("data", new2);
			_con.startActivity(intent);
			break;
        }
		
	}
}
